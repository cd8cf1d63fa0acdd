/*
 * Shows the current session's cards as a grid of square thumbnails, each with a checkbox, so that
 * cards can be picked for deletion. onResume rebuilds the adapter, checkedItems and
 * pendingDeletes, so selections last only until the screen leaves the foreground. checkedItems is
 * indexed by grid position, the same index that getView uses in FVA.cardIds, cardFronts and
 * cardBacks. The delete menu item calls confirmDelete, which shows either a nothing-selected
 * notice or a confirmation whose yes button goes to DeleteConfirmListener. onPause closes any open
 * dialog.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class TV extends Activity
{
    AlertDialog confirmDialog;
	private AlertDialog deleteDialog;
	private AlertDialog notSelectedDialog;
	
	private ImageView deleteButton;	
	GridView grid;
	
	ProgressDialog progressDialog;
	
	/**
	 * Emptied on every resume. Its size is the number shown in the delete confirmation, so it has
	 * to match the checked cards.
	 */
	ArrayList<String> pendingDeletes;
	Handler handler;
	
	private Activity hostActivity;
	private TextView cardsInfo;	
	TextView selectedStatus;
	/**
	 * One flag per adapter position, sized in onResume from getCount(); getView reads it to
	 * restore each recycled checkbox.
	 */
	boolean[] checkedItems;
	
	// Counts the checked items of the adapter
	static int countSelected(TV activity, CardAdapter adapter)
	{
		int selectedCount = 0;
		// The loop runs to adapter.getCount(), so checkedItems must be at least that long, which
		// onResume ensures.
		int numItems = adapter.getCount();
		for (int i = 0; i < numItems; i++)
		{
			if (activity.checkedItems[i])
			{
				selectedCount++;
			}
		}
		return selectedCount;
	}
		
	final void confirmDelete()
	{
		// With nothing checked, only a dialog with a cancel button is shown. Otherwise the number
		// in msg_deleteconfirm is filled from pendingDeletes.size().
		if (!hasSelection((CardAdapter) grid.getAdapter()))
		{
			DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(this);
			builder.withTitle(R.string.ui_confirm);
			builder.withIcon(android.R.drawable.ic_dialog_alert);
			builder.withMessage(R.string.msg_notselectedalert);
			builder.withNegativeButton(R.string.ui_cancel, new CancelListener(this));
			builder.withCancelable(true);
			notSelectedDialog = builder.build();
			// Both dialogs close on a touch outside them or on back.
			notSelectedDialog.setCanceledOnTouchOutside(true);
			notSelectedDialog.show();
		}
		else
		{
			DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(this);
			builder.withTitle(R.string.ui_confirm);
			builder.withIcon(android.R.drawable.ic_dialog_alert);
			builder.withMessage(String.format(getString(R.string.msg_deleteconfirm), pendingDeletes.size()));
			builder.withPositiveButton(R.string.ui_yes, new DeleteConfirmListener(this));
			builder.withNegativeButton(R.string.ui_cancel, new CancelListener(this));
			builder.withCancelable(true);
			deleteDialog = builder.build();
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();	
		}
	}
	
	final boolean hasSelection(CardAdapter adapter)
	{
		boolean selectionExists = false;
		int numItems = adapter.getCount();
		for (int i = 0; i < numItems; i++)
		{
			// Stops at the first checked flag, whereas countSelected scans every position.
			if (checkedItems[i])
			{
				selectionExists = true;
				break;
			}
		}
		return selectionExists;
	}
	
	private void openSearch()
	{
		try
		{
			Intent nextActivity = new Intent(this, SA.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(nextActivity);
		}
		catch (Exception e)
		{
			// If the search screen cannot be started, the whole process exits.
			System.exit(0);
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        hostActivity = this;
    	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tv00);
		
		grid = (GridView) findViewById(R.id.gridview);
		grid.setFastScrollEnabled(true);
		deleteButton = (ImageView) this.findViewById(R.id.ExecDelete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		selectedStatus = (TextView) this.findViewById(R.id.SelectedStatus);
		selectedStatus.setVisibility(View.INVISIBLE);
		
		cardsInfo = (TextView) this.findViewById(R.id.CardsInfo);
    }    
    
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		menu.add(Menu.NONE, 10, 1, R.string.ui_delete).setIcon(R.drawable.ic_trash).setAlphabeticShortcut('D');
		return true;	
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// Every branch returns true, so each key press ends here, including keys not listed, and
		// none reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu key opens the options panel directly on the window.
			hostActivity.getWindow().openPanel(Window.FEATURE_OPTIONS_PANEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			// Ignored
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			openSearch();
		}
		return true;    	
    }

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		
		switch (item.getItemId())
		{
			case 2:
			{
				// Search
				openSearch();
			}
			break;						
			// Item 10 is the delete entry added in onCreateOptionsMenu.
			case 10:
			{
				confirmDelete();
			}
			break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}    
	
	protected void onPause()
	{
		super.onPause();
		
		// Dismissing here keeps open dialogs from outliving the activity's window.
		if (confirmDialog != null) { confirmDialog.dismiss(); }
		if (notSelectedDialog != null) { notSelectedDialog.dismiss(); }
		if (deleteDialog != null) { deleteDialog.dismiss(); }		
		if (progressDialog != null) { progressDialog.dismiss(); }
	}

	public void onResume()
	{		
		super.onResume();
		
		// A fresh adapter on each resume picks up changes made to FVA.sessionCards while the
		// screen was hidden.
		CardAdapter adapter = new CardAdapter(this);
		grid.setAdapter(adapter);
		// Scroll a few rows above the current card, but not before the first
		int position = FVA.cardIndex - 6;
		// For example, cardIndex 10 selects position 4, and cardIndex 3 selects 0.
		while (position < 0)
		{
			position++;
		}
		grid.setSelection(position);
		FVA.autoAdvance = false;
		int cardCount = adapter.getCount();
		// Sizing from the adapter keeps checkedItems in step with getView's positions; earlier
		// selections are dropped.
		checkedItems = new boolean[cardCount];
		pendingDeletes = new ArrayList<String>();	
		handler = new Handler();
		cardsInfo.setText(new StringBuilder().append(FVA.sessionCards.size()).toString());
	}
	
	protected void onStop()
	{
		super.onStop();
		
		if (handler != null)
		{
			handler = null;
		}
	}
	
    /**
     * Caches a grid cell's views in the view's tag, so recycled cells skip findViewById.
     */
    final class CardHolder
    {
        ImageView thumbnail;
        CheckBox checkBox;
        int position;
    }
    
    public final class CardAdapter extends BaseAdapter
    {
    	Context context;
        private LayoutInflater inflater;
        private File imageFile;
		
        public CardAdapter(Context c)
        {
    		context = c;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public final int getCount()
        {
        	// If reading FVA.sessionCards throws, such as when it is null, the exception is
        	// swallowed and the grid reports one item.
        	int totalCount = 1;
        	try
        	{
        		totalCount = FVA.sessionCards.size();
        	}
        	catch (Exception e)
        	{
        		;
        	}
            return totalCount;
        }
        
        public final Object getItem(int position)
        {
            return position;
        }
        
        public final long getItemId(int position)
        {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent)
        {
        	CardHolder holder;
            if (convertView == null)
            {
                holder = new CardHolder();
                convertView = inflater.inflate(R.layout.gi, null);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            }
            else 
            {
                holder = (CardHolder) convertView.getTag();
            }
            
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the
            // pixels.
            options.inSampleSize = 4;
         
            try
            {
            	String filePath = null;
            	// The path is imageDirPath plus the card id and ".jpg" for the front, or the id
            	// plus "b.jpg" for the back: id 42 gives 42.jpg or 42b.jpg.
            	if (FVA.isFrontSide)
            	{
                  	filePath = FVA.imageDirPath.concat(FVA.cardIds.get(position).concat(".jpg"));
            	}
            	else
            	{
            		filePath = FVA.imageDirPath.concat(FVA.cardIds.get(position).concat("b").concat(".jpg"));
            	}
            	imageFile = new File(filePath);
            	if (imageFile.exists())
            	{
            		bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
            	}
            	else
            	{
            		// Without an image file, the card's text for the side being shown is drawn
            		// instead.
            		if (FVA.isFrontSide)
            		{
            			bitmap = ((BitmapDrawable) (FVA.createTextDrawable(FVA.cardFronts.get(position)))).getBitmap();
            		}
            		else
            		{
            			bitmap = ((BitmapDrawable) (FVA.createTextDrawable(FVA.cardBacks.get(position)))).getBitmap();
            		}
            	}
        	}
            catch (Exception e)
            {
            	// Any failure, such as a position past the end of cardIds, shows the not-found
            	// text instead.
            	bitmap = ((BitmapDrawable) (FVA.createTextDrawable(context.getString(R.string.msg_notfound)))).getBitmap();              	
            }
            // Both view ids are set to the position, so the position can be read back from
            // whichever view is clicked.
            holder.checkBox.setId(position);
            holder.thumbnail.setId(position);
            holder.checkBox.setOnClickListener(new CheckClickListener(this));
            holder.thumbnail.setOnClickListener(new ThumbClickListener(this));
            holder.thumbnail.setAdjustViewBounds(true);
            // Cells are square at 30% of the screen width, so 324 pixels on a screen 1080 pixels
            // wide.
            int imageSize = (int) (FVA.screenWidth * 0.3);
            holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(imageSize,imageSize));
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumbnail.setImageBitmap(bitmap);        
            // Recycled cells take their check state from checkedItems, not from the card they
            // showed before.
            holder.checkBox.setChecked(checkedItems[position]);
            holder.position = position;
            return convertView;
        }
    }
}
