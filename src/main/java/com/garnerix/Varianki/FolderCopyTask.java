package com.garnerix.Varianki;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Copies a folder with CF.copyRecursively on its own thread while CF's progress dialog counts the
 * entries, then reports on the UI thread through CF's handler.
 */
final class FolderCopyTask implements Runnable, DialogInterface.OnClickListener {
	private final CF activity;
	private final File src;
	private final File dst;
	private final boolean restore;
	private boolean done = false;
	private boolean failed = false;

	private FolderCopyTask(CF cf, File src, File dst, boolean restore) {
		activity = cf;
		this.src = src;
		this.dst = dst;
		this.restore = restore;
	}

	static void start(CF cf, File src, File dst, boolean restore) {
		cf.progressDialog = new ProgressDialog(cf);
		cf.progressDialog.setMessage(cf.getString(R.string.msg_processing));
		cf.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		cf.progressDialog.setMax(countEntries(src));
		cf.progressDialog.setCancelable(false);
		cf.progressDialog.show();
		cf.resetProgressCount();
		cf.handler = new Handler();
		new Thread(new FolderCopyTask(cf, src, dst, restore)).start();
	}

	/** Counts every file and folder that copyRecursively visits. */
	static int countEntries(File f) {
		int n = 1;
		String[] names = f.list();
		if (names != null) {
			for (String s : names) {
				n += countEntries(new File(f, s));
			}
		}
		return n;
	}

	public final void run() {
		if (!done) {
			try {
				activity.copyRecursively(src, dst);
			} catch (IOException e) {
				failed = true;
			}
			done = true;
			Handler h = activity.handler;
			if (h != null) {
				h.post(this);
			}
			return;
		}
		activity.progressDialog.dismiss();
		if (failed) {
			FVA.showToastResource(R.string.err_default_io, Toast.LENGTH_SHORT);
		} else if (restore) {
			DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(activity);
			builder.withTitle(R.string.ui_confirm);
			builder.withMessage(R.string.msg_restartapp);
			builder.withPositiveButton(R.string.ui_yes, this);
			builder.withCancelable(true);
			activity.processDialog = builder.build();
			activity.processDialog.show();
		}
	}

	/**
	 * The restart prompt's Yes ends the app as the import's does: finishing FVA ends the process in
	 * its onDestroy, so the next start reads the restored files.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		FVA.currentActivity.finish();
	}
}
