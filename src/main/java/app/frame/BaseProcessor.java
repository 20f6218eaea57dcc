package app.frame;

import b4.Recyclable;
import b4.BaseComponent;

import s3.ConstructorToken;

public abstract class BaseProcessor extends BaseComponent implements Recyclable {
    /**
     * The no-argument constructor is private, so a subclass can only be built through the token
     * constructor below.
     */
    private BaseProcessor() {

    }

    // The token only tells this constructor apart from the private one.
    public BaseProcessor(ConstructorToken token) {
        this();
    }
}
