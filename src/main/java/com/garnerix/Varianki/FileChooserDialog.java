/*
 * Shows an FLV file browser inside an AlertDialog and reports the chosen file or directory.
 * showDialog builds a fresh FLV and registers this object as its selection listener. Both
 * selection callbacks release the list view, close the dialog and pass the File to the optional
 * PickCallback. Cancel and dismiss listeners release the list view as well, so a selection
 * releases it twice. close reads fileListView, so showDialog must have run first.
 */
package com.garnerix.Varianki;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;

public final class FileChooserDialog
    implements com.garnerix.Varianki.FLV.SelectionListener
{

    public FileChooserDialog(Context context)
    {
    	super();
        this.context = null;
        selectedFile = null;
        callback = null;
        selectMode = false;
        dialog = null;
        this.context = context;
    }

    /**
     * selectMode is read only when showDialog builds the FLV, so this affects later dialogs, not
     * one already open.
     */
    public final void disableSelectMode()
    {
        selectMode = false;
    }

    public final void setCallback(PickCallback pickcallback)
    {
    	callback = pickcallback;
    }

    @Override
    public final void onDirectorySelected(File file) {
    	fileListView.release();
    	selectedFile = file;
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        // Without a callback the choice is only kept in selectedFile.
        if (callback != null)
        	callback.onPicked(file);
    }

    @Override
    public final void onFileSelected(File file) {
    	fileListView.release();
    	selectedFile = file;
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        if (callback != null)
        	callback.onPicked(file);
    }

    public final void showDialog(String startPath, String title) {
    	// A null or empty start path falls back to FVA.sdcardPath.
    	if (startPath==null)
    		startPath = FVA.sdcardPath;
    			else if (startPath.length()==0)
    				startPath = FVA.sdcardPath;
		// Each call replaces any earlier browser held in fileListView.
		fileListView = new FLV(context, new File(startPath), selectMode);
		fileListView.setSelectionListener(this);
		dialog = new PickerDialog(context);
		dialog.setTitle(title);
		dialog.setView(fileListView);
		dialog.setOnCancelListener(new CancelListener(this));
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
    }

    public final void close()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
		// Detaching the adapter leaves the list empty if the view is shown again.
		if ((fileListView.listView != null) && (fileListView.listView.getAdapter() != null))
			fileListView.listView.setAdapter(null);
    }
    
    private Context context;
    private File selectedFile;
    private PickCallback callback;
    private boolean selectMode;
    
    /**
     * Receives the picked file or directory once per selection.
     */
    public interface PickCallback
    {
        public abstract void onPicked(File file);
    }


    FLV fileListView;
    
    private PickerDialog dialog;
    public final class PickerDialog extends AlertDialog
    {
        protected PickerDialog(Context context1)
        {
            super(context1);
        }
    }
}
