package com.garnerix.Varianki;

import android.content.Context;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The uncaught exception handler FVA installs: appends each uncaught exception (time, thread,
 * stack trace) to crash.txt in the app's files folder, then hands it to the handler that was
 * installed before, which ends the process as usual.
 */
final class CrashReporter implements Thread.UncaughtExceptionHandler {
	static final String FILE_NAME = "crash.txt";
	private static CrashReporter current;
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	CrashReporter(Context appContext) {
		context = appContext;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		current = this;
	}

	/**
	 * Makes the reporter made last the default handler again, if other code replaced it since.
	 */
	static void start() {
		if (current != null && Thread.getDefaultUncaughtExceptionHandler() != current) {
			Thread.setDefaultUncaughtExceptionHandler(current);
		}
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(context.getFileStreamPath(FILE_NAME), true));
			writer.println(new Date() + " " + thread.getName());
			ex.printStackTrace(writer);
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		if (previous != null && previous != this) {
			previous.uncaughtException(thread, ex);
		}
	}
}
