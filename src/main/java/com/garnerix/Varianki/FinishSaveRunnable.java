/*
 * Ends a save on the editor's handler thread. If the progress dialog exists, it is dismissed, the
 * "edited" toast shows and the editor finishes; otherwise nothing happens.
 */
package com.garnerix.Varianki;

import android.widget.Toast;

final class FinishSaveRunnable
    implements Runnable
{

    public final void run()
    {
        if (saveTask.editActivity.progressDialog != null)
        {
        	saveTask.editActivity.progressDialog.dismiss();
            FVA.showToastResource(R.string.msg_edited, Toast.LENGTH_SHORT);
            saveTask.editActivity.finish();
            System.gc();
        }
    }

    FinishSaveRunnable(SaveEditRunnable task)
    {
    	super();
        saveTask = task;
    }

    final SaveEditRunnable saveTask;
}
