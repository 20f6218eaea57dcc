/*
 * Keeps the screen height and width in pixels as process-wide static values. They are filled from
 * the context's display metrics by setBaseWindowDimensions or set directly through the setters.
 */
package com.common.module.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

public final class CommonUtilsKt {
    /**
     * Both values stay zero until setBaseWindowDimensions or a setter runs. They are not refreshed
     * on their own afterwards, so readers always get the last stored size.
     */
    private static int SCREEN_HEIGHT;
    private static int SCREEN_WIDTH;

    public static final int getSCREEN_HEIGHT() {
        return SCREEN_HEIGHT;
    }

    public static final void setSCREEN_HEIGHT(int i) {
        SCREEN_HEIGHT = i;
    }

    public static final int getSCREEN_WIDTH() {
        return SCREEN_WIDTH;
    }

    public static final void setSCREEN_WIDTH(int i) {
        SCREEN_WIDTH = i;
    }


    public static final void setBaseWindowDimensions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        SCREEN_HEIGHT = displayMetrics.heightPixels;
        SCREEN_WIDTH = displayMetrics.widthPixels;
    }

}
