/*
 * Declares the Room database behind the clips DAO and hands out one shared instance. On first use,
 * getInstance builds it from the application context under the class lock, stores it in a volatile
 * static field and turns on write-ahead logging. Later calls return the same object.
 * destroyInstance clears the field, so the next call builds a new one.
 */
package com.quaroria.transparentkeyboard.datalayers.databases;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ClipsDatabase extends RoomDatabase {

    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built database.
     */
    private static volatile ClipsDatabase db = null;
    public static final Companion Companion = new Companion(null);
    public abstract ClipsDao ClipsDao();

    // The companion's getInstance, reachable from Kotlin callers as ClipsDatabase.getInstance.
    public static final ClipsDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only drops the reference, so the next getInstance call builds a fresh database object.
         */
        public final void destroyInstance() {
            ClipsDatabase.db = null;
        }

        public final com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Double-checked locking avoids taking the lock after the first build. The field is
            // volatile, and the inner check under the class lock stops two threads from building
            // two instances.
            if (db == null) {
                synchronized (ClipsDatabase.class) {
                    if (db == null) {
                        // Building from the application context keeps the database from holding a
                        // shorter-lived context such as an Activity.
                        ClipsDatabase.db = (ClipsDatabase) Room.databaseBuilder(context.getApplicationContext(), ClipsDatabase.class, "clips.db").build();
                        com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase clipsDatabase = db;
                        Intrinsics.checkNotNull(clipsDatabase);
                        SupportSQLiteOpenHelper supportDatabase = clipsDatabase.getOpenHelper();
                        supportDatabase.setWriteAheadLoggingEnabled(true);
                    }
                    Unit kotlinUnit = Unit.INSTANCE;
                }
            }
            com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase clipsDatabase2 = db;
            Intrinsics.checkNotNull(clipsDatabase2);
            return clipsDatabase2;
        }
    }
}
