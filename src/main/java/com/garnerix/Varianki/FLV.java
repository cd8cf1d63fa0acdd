package com.garnerix.Varianki;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The file list view: one folder's sub-folders and .csv files. A folder entry opens that folder,
 * ".." its parent; a file entry is reported to the SelectionListener. In select mode a "." entry
 * picks the folder being shown.
 */
public final class FLV extends LinearLayout
    implements AdapterView.OnItemClickListener
{

    public interface SelectionListener
    {
        public abstract void onDirectorySelected(File file);

        public abstract void onFileSelected(File file);
    }

    public FLV(Context context, File dir, boolean selectMode)
    {
    	super(context);
    	setOrientation(VERTICAL);
    	this.selectMode = selectMode;
    	listView = new ListView(context);
    	// The rows take the activity's dark text: a white list, as the app's other list dialogs show.
    	listView.setBackgroundColor(Color.WHITE);
    	addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	adapter = new FileListAdapter(this, context);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	showDirectory(dir);
    }

    public final void setSelectionListener(SelectionListener listener)
    {
    	selectionListener = listener;
    }

    /**
     * Drops the listener and the entries; safe to call more than once.
     */
    public final void release()
    {
    	selectionListener = null;
    	listView.setOnItemClickListener(null);
    	adapter.clear();
    	entries.clear();
    }

    private void showDirectory(File dir)
    {
    	entries.clear();
    	adapter.clear();
    	if (selectMode)
    		addEntry(dir, ".");
    	if (dir.getParentFile() != null)
    		addEntry(dir.getParentFile(), "..");
    	File[] all = dir.listFiles();
    	if (all != null)
    	{
    		Arrays.sort(all);
    		for (File f : all)
    			if (f.isDirectory() && !f.isHidden())
    				addEntry(f, f.getName() + "/");
    	}
    	File[] csvFiles = dir.listFiles(new CsvFileFilter(this));
    	if (csvFiles != null)
    	{
    		Arrays.sort(csvFiles);
    		for (File f : csvFiles)
    			if (f.isFile())
    				addEntry(f, f.getName());
    	}
    	adapter.notifyDataSetChanged();
    }

    private void addEntry(File file, String label)
    {
    	entries.add(file);
    	adapter.add(label);
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	if (position >= entries.size())
    		return;
    	File file = entries.get(position);
    	SelectionListener listener = selectionListener;
    	if (selectMode && position == 0)
    	{
    		if (listener != null)
    			listener.onDirectorySelected(file);
    	}
    	else if (file.isDirectory())
    		showDirectory(file);
    	else if (listener != null)
    		listener.onFileSelected(file);
    }

    ListView listView;
    private final FileListAdapter adapter;
    private final ArrayList<File> entries = new ArrayList<File>();
    private final boolean selectMode;
    private SelectionListener selectionListener;
}
