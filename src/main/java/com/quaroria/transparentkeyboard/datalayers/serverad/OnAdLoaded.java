package com.quaroria.transparentkeyboard.datalayers.serverad;

/**
 * Callback reporting the outcome of an ad load as one boolean.
 */
public interface OnAdLoaded {
    void adLoad(boolean valid);
}
