// Stand-in for androidx.viewbinding (the Android Gradle plugin's view binding runtime), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding: typed references to the views of one layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
