package com.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the trace of an uncaught exception to crash_<time>.txt in the app's files folder, then
 * hands the exception on to the handler that was the default before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final File dir;
    private final Thread.UncaughtExceptionHandler previous;

    public CustomExceptionHandler(Context context) {
        dir = context.getFilesDir();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // SplashActivity installs one on every onCreate: chain to the original handler only, so a
        // crash is written once.
        previous = current instanceof CustomExceptionHandler ? ((CustomExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        try (FileWriter out = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
            out.write(trace.toString());
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
