package app.frame;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseProcessor extends MainCoroutineDispatcher implements Delay {
    /**
     * The no-argument constructor is private, so a subclass can only be built through the token
     * constructor below.
     */
    private BaseProcessor() {

    }

    // The token only tells this constructor apart from the private one.
    public BaseProcessor(DefaultConstructorMarker token) {
        this();
    }
}
