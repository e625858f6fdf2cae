package com.android.utils;

import android.os.SystemClock;

/**
 * Back twice to exit: the first press opens a window of the given length, a second press inside
 * it may exit.
 */
public class ExitStrategy {

    private static long exitUntil;

    public static boolean canExit() {
        return SystemClock.uptimeMillis() < exitUntil;
    }

    public static void startExitDelay(long delay) {
        exitUntil = SystemClock.uptimeMillis() + delay;
    }
}
