package com.garnerix.Varianki;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Edit Activity provides for editing or deleting a card.
 */
public class EA extends Activity
	implements android.view.View.OnClickListener {
		
	/** The group adapter, to hold the list of card groups for display in the spinner */
	ArrayAdapter<String> groupAdapter;
	/** The group records */
	ArrayList<String> groups;
	/** The groups' IDs, indexed by group names */
	HashMap<String,String> groupIdsByName;
	
	/** The progress dialog */
	ProgressDialog progressDialog;
	
	/**
	 * Index shared by FVA's parallel lists (texts, tags, notes, ids, group ids). It is read once
	 * in onCreate, and every other lookup here uses it.
	 */
	int cardIndex;
	private String topText = "";
	private String backText = "";
	private String[] tags;
	private String tagsText = "";
	String starMark = "",  groupId = "0", groupName = "";
	private boolean frontMissing = false;
	boolean frontUsesPlaceholder = false;
	boolean backUsesPlaceholder = false;
	
	String frontPathToDelete = "", backPathToDelete = "";
	LinearLayout linearLayout = null;
	
	//User input elements
	private Button replaceButton;
	private Button brightnessButton;
	private Button deleteImageButton;
	private Button rotateButton;
	private View.OnClickListener dialogListener;
		
	EditText topStrBox,  backStrBox;
	Spinner groupSpinner;
	EditText tagBox, groupNameBox;
	private Button addGroupButton,  editGroupButton, editButton, deleteButton, cancelButton;
	private static final int voiceTagsDialogId = 2344;
	private static final int voiceFrontStrsDialogId = 2346;
	private static final int voiceBackStrsDialogId = 2347;
	private ImageButton tagsVoiceButton,  topVoiceButton,  backVoiceButton;
	ImageView frontImage,  backImage;
	

	//Card general info
	String cardIdText;
	long cardId, originalCardId;
	
	//Handlers, threading
	Handler handler;
	Activity activity;
	AlertDialog menuDialog;

	BitmapFactory.Options options;
	int frontBrightness, backBrightness, frontRotation, backRotation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.e04);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
		ImageView iv = (ImageView) findViewById(R.id.ActivityIcon);
		iv.setImageResource(R.drawable.title_ea);
		TextView tv = (TextView) findViewById(R.id.ActivityName);
		tv.setText(R.string.label_edit);

		activity = this;
			
		if (!FVA.isPaused) {
	        final ScrollView sv = (ScrollView) findViewById(R.id.sv);
	        sv.post(new ScrollToTopTask(this, sv));
		}		

		cardIndex = FVA.cardIndex;
		topText = FVA.cardFronts.get(cardIndex);
		backText = FVA.cardBacks.get(cardIndex);
		
		// Only tags[0] holds the card's tags; tags[1] stays empty.
		tags = new String[2];
		tags[0] = FVA.cardNotes.get(cardIndex); 
		tags[1] = "";
		starMark = FVA.cardStars.get(cardIndex); 
		
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dialogs are dismissed here so none outlives the window that owns it. menuDialog is also
		// cleared, so a new one is built on the next tap.
		if( progressDialog != null ) progressDialog.dismiss(); 
		if( menuDialog != null ) { menuDialog.dismiss(); menuDialog = null; }
		// What the user typed is kept, so onResume refills the boxes with it.
		if( tagBox != null ) {
			topText = topStrBox.getText().toString();
			backText = backStrBox.getText().toString();
			tags[0] = tagBox.getText().toString();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {		
			groupAdapter = null;
			groups = null;
			groupIdsByName = null; 
			
			// get the image of the card, if it exists
			frontBrightness = 0;
			backBrightness = 0;
			frontRotation = 0;
			backRotation = 0;
			options = new BitmapFactory.Options();
			// The same options object is used to decode both the front and the back image.
			options.inPurgeable = true; // Let the system free the bitmap's pixels when it needs memory
			
			Drawable imgDrawable;
			// The outer catch covers failures while building the path (such as a card index out of
			// range) and falls back to R.drawable.trs. The inner catch covers a file that cannot
			// be opened and draws the card's text instead, or the "front" label when that text is
			// empty.
			try {					
				String path = FVA.imageDirPath.concat(FVA.cardIds.get(cardIndex).concat(".jpg"));
				try {
					BufferedInputStream buffer = new BufferedInputStream(new FileInputStream(path), 16384);
					imgDrawable = new BitmapDrawable(getResources(),BitmapFactory.decodeStream(buffer, null, options));
					buffer.close();
					frontUsesPlaceholder = false;
				} catch (Exception e) {
					String s = FVA.cardFronts.get(cardIndex); 
					imgDrawable = FVA.createTextDrawable("".equals(s)==true?getString(R.string.label_front):s);
					frontUsesPlaceholder = true;
				}
			} catch (Exception e) {
				imgDrawable = getResources().getDrawable( R.drawable.trs );
			}
			
			// get the image of the card's reverse side, if it exists

			Drawable imgDrawableb;
			try {					
				String path = FVA.imageDirPath.concat(FVA.cardIds.get(cardIndex).concat("b").concat(".jpg"));
				try {
					BufferedInputStream buffer = new BufferedInputStream(new FileInputStream(path), 16384);
					imgDrawableb = new BitmapDrawable(getResources(),BitmapFactory.decodeStream(buffer, null, options));
					buffer.close();
					backUsesPlaceholder = false;
				} catch (Exception e) {
					String s = FVA.cardBacks.get(cardIndex); 
					imgDrawableb = FVA.createTextDrawable("".equals(s)==true?getString(R.string.label_back):s);
					backUsesPlaceholder = true;
				}
			} catch (Exception e) {
				imgDrawableb = getResources().getDrawable( R.drawable.trs );
			}	
			
			// now check to see if the front image file is missing
			String path = FVA.imageDirPath.concat(FVA.cardIds.get(cardIndex).concat(".jpg"));
			File file = new File( path );
			if (!file.exists()){
				frontMissing = true;
			} else {
				frontMissing = false;
			}
			
			//Scaling
			float scaleWidth = (float) 100 / ((int) (FVA.screenWidth*0.4f));
			float scaleHeight = (float) 100 / ((int) (FVA.screenWidth*0.4f));
			float scale = Math.min(scaleWidth, scaleHeight);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);

			//Show the image of this card and set the image onclick-listener
			frontImage = (ImageView) findViewById(R.id.iv0);		
			
			//Draw the image
			frontImage.setImageDrawable(imgDrawable);
			frontImage.setImageMatrix(matrix);
			frontImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			frontImage.invalidateDrawable(imgDrawable);
			frontImage.invalidate();
			
			frontImage.setOnClickListener(this);
			frontImage.setClickable(true);
			frontImage.setFocusable(true);			
			frontImage.requestFocus();

			backImage = (ImageView) findViewById(R.id.iv1);

			//Draw the image
			backImage.setImageDrawable(imgDrawableb);
			backImage.setImageMatrix(matrix);
			backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			backImage.invalidateDrawable(imgDrawableb);
			backImage.invalidate();
			
			backImage.setOnClickListener(this);
			backImage.setClickable(true);
			
			//Card id
			cardIdText = FVA.cardIds.get(cardIndex);
			// A non-numeric id throws NumberFormatException here, which ends setup through the
			// outer catch. originalCardId keeps the loaded value even if cardId is changed later.
			cardId = Long.parseLong(cardIdText);
			originalCardId = cardId;
			
			//Load the front and back strings
			topStrBox = (EditText) findViewById(R.id.TopStrBox);
			topStrBox.setText(topText, TextView.BufferType.NORMAL);
			topStrBox.setSelection(topStrBox.getText().length());
			topVoiceButton = (ImageButton) findViewById(R.id.BtnVoiceTopStrs);
			topVoiceButton.setOnClickListener(this);
			topStrBox.clearFocus();

			backStrBox = (EditText) findViewById(R.id.BackStrBox);
			backStrBox.setText(backText, TextView.BufferType.NORMAL);
			backStrBox.setSelection(backStrBox.getText().length());
			backVoiceButton = (ImageButton) findViewById(R.id.BtnVoiceBackStrs);
			backVoiceButton.setOnClickListener(this);
			backStrBox.clearFocus();
			
			//Select the right group 
			String cardGroupId;
			int pos;
			
			groupSpinner = (Spinner) findViewById(R.id.eventspinner);
			groupAdapter = new ArrayAdapter<String>(this, R.layout.spni);
			groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Records are "id,name". Id "0" is always listed under the localised no-group label.
			// Other records with an empty name are left out. With duplicate names, both entries
			// are listed but the later id wins in the map.
			groups = new ArrayList<String>(FVA.groupLines);	
			groupIdsByName = new HashMap<String,String>();	
			for( Iterator<String> e = groups.iterator(); e.hasNext(); ) {
				// tokenize the group record using commas as the delimiters
				String s = e.next();
				String[] toks = FVA.splitString( s, "," );
				if( toks[0].equals("0")) { 
					// special case for group 0, which is reserved for the default group
					groupAdapter.add( getString( R.string.ui_nogroup ) );	
					groupIdsByName.put( getString( R.string.ui_nogroup ), "0" );
				} else {
					if( !toks[1].equals( "" ) ) {
						groupAdapter.add( toks[1] ); // load the group NAME into the group adapter for the spinner
						groupIdsByName.put( toks[1], toks[0] );
					}
				}
			}
			
			groupSpinner.setAdapter(groupAdapter);
			groupSpinner.setPrompt(getString(R.string.label_select_group));
	        groupSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
			
			// A card with no recorded group is treated as group "0".
			try{ cardGroupId = FVA.cardGroupIds.get(cardIndex); } catch (IndexOutOfBoundsException e ) { cardGroupId = "0"; }; // group ID
			// getPosition returns -1 when the name is not in the adapter, for example when the id
			// has no entry in groupNamesById. The first entry is then selected.
			pos = groupAdapter.getPosition( FVA.groupNames.get( cardGroupId ) ); // get the NAME of the group
			if (pos < 0) {pos = 0;}
			groupSpinner.setSelection(pos, true);
			
			addGroupButton = (Button) findViewById(R.id.BtnAddEvent); 
			addGroupButton.setOnClickListener(this);
			editGroupButton = (Button) findViewById(R.id.BtnEditEvent); 
			editGroupButton.setOnClickListener(this);

			//Get the tags
			try{
			tagsText = tags[0];
			// Stored "<br>" markers, in any letter case, become FVA.lineSeparator so the box shows
			// real line breaks.
			tagsText = tagsText.replaceAll("(?i)<br>", FVA.lineSeparator );
			} catch ( ArrayIndexOutOfBoundsException e ) {
				tagsText = "";
			}
			tagBox = (EditText) findViewById(R.id.tagbox);
			tagBox.setText(tagsText, TextView.BufferType.NORMAL);
			tagBox.setSelection(tagBox.getText().length());
			tagsVoiceButton = (ImageButton) findViewById(R.id.BtnVoiceTags);
			tagsVoiceButton.setOnClickListener(this);
			tagBox.clearFocus(); 
			
			deleteButton = (Button) findViewById(R.id.BtnDelete); 
			deleteButton.setOnClickListener(this);
			editButton = (Button) findViewById(R.id.BtnEdit); 
			editButton.setOnClickListener(this);
			cancelButton = (Button) findViewById(R.id.BtnCancel); 
			cancelButton.setOnClickListener(this);
					
		} catch (Exception e) { 
			new StringBuilder( "e:" ).append( e.toString() );
			FVA.showToastResource( R.string.msg_nocards, Toast.LENGTH_SHORT );
			finish();
			System.gc();
		}

	// Created after the try block, so it exists even when setup failed. onStop clears it, and each
	// resume creates a new one.
	handler = new Handler();	
	}

	@Override
	protected void onStop() {
		super.onStop();
		//Free memory as much as possible
       if( handler != null ) {
            handler = null;
        }
	}
	
	@Override
	public void onClick(View v) { 
		if (v.equals(addGroupButton)) {
			showGroupDialog(0);
		} else if (v.equals(editGroupButton)) {
			showGroupDialog(1);			
		} else if (v.equals(frontImage)) {
			// showImageMenu and its listeners read this flag to know which side of the card to act
			// on.
			FVA.isFrontCapture = true;
			showImageMenu();
		} else if (v.equals(backImage)) {
			FVA.isFrontCapture = false;
			showImageMenu();
		} else if( v.equals( tagsVoiceButton )) { 
			startVoiceRecognition( voiceTagsDialogId );
		} else if( v.equals( topVoiceButton )) { 
			startVoiceRecognition( voiceFrontStrsDialogId );
		} else if( v.equals( backVoiceButton )) { 
			startVoiceRecognition( voiceBackStrsDialogId );
		} else if( v.equals( editButton )) {  
			progressDialog = new ProgressDialog( this );
			progressDialog.setMessage( getString( R.string.msg_processing ));
	        progressDialog.setIndeterminate(true);
	        progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
	        // The dialog cannot be cancelled, so the screen stays blocked while SaveEditRunnable runs on its
	        // own thread.
	        progressDialog.setCancelable(false);
	        progressDialog.show();
			(new Thread( new SaveEditRunnable( this ))).start();
		} else if( v.equals( deleteButton ) ) { 
			// The confirm dialog is held by FVA rather than by this activity, and it is shown
			// after this screen has been asked to close.
			finish();
			FVA.deleteDialog.show(); // pop the confirm delete dialog
		} else if( v.equals( cancelButton ) ) { 
			finish();
		}
	}
	
	/**
	 * Handles the menu to replace, adjust, and delete the image for the current card
	 */
	private void showImageMenu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_retakephoto);

        LayoutInflater inflater = LayoutInflater.from( this );
		View layout = inflater.inflate( R.layout.ra, null );
		builder.setView( layout );
		replaceButton = (Button) layout.findViewById(R.id.replaceButton);
		brightnessButton = (Button) layout.findViewById(R.id.brightnessButton);
		deleteImageButton = (Button) layout.findViewById(R.id.deleteImageButton);
		rotateButton = (Button) layout.findViewById(R.id.rotateButton);
		
		//Button Listeners
		dialogListener = new ButtonClickListener(this);
		//Setting the listeners
		replaceButton.setOnClickListener(dialogListener);
		
		//Back button
		builder.setNegativeButton(R.string.ui_back, new NoOpClickListener(this));
		
		builder.setCancelable( true );
		
		//Disable options that are irrelevant or cannot be accessed
		if ((FVA.isFrontCapture && frontUsesPlaceholder == false && !frontMissing)
				|| ((!FVA.isFrontCapture && backUsesPlaceholder == false))){
			brightnessButton.setEnabled(true);
			brightnessButton.setOnClickListener(dialogListener);
			deleteImageButton.setEnabled(true);
			deleteImageButton.setOnClickListener(dialogListener);
			rotateButton.setEnabled(true);
			rotateButton.setOnClickListener(dialogListener);		
		} else {
			brightnessButton.setEnabled(false);
			deleteImageButton.setEnabled(false);
			rotateButton.setEnabled(false);
		}

		menuDialog = builder.create();
		menuDialog.show();
	}
	
	/**
	 * Launch the Voice Recognition Activity.
	 * @param voiceId	The request code for the result
	 */
	private void startVoiceRecognition( int voiceId ) {
		try {
			Intent voiceRecoIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);			
			voiceRecoIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			voiceRecoIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
	        startActivityForResult( voiceRecoIntent, voiceId );
		}catch ( Exception e ) { 
			FVA.showToastResource( R.string.err_novoicerecog, Toast.LENGTH_LONG ); 
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are written to topText, backText and tags[0], not to the boxes; onResume runs
		// after this and reloads all three boxes from those fields, so the appended text appears
		// there. Tags get a space before the new words, front and back text none.
		if (requestCode == voiceTagsDialogId && resultCode == Activity.RESULT_OK) {
			// Append the best match the recognizer heard
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first match, the recognizer's best guess, is used; an empty string leaves
			// the field unchanged.
			if( !"".equals(matches.get(0)) ) { //ignore empty results
			 	tags[0] = tagBox.getText().toString()
			 	.concat( " " )
			 	.concat( matches.get( 0 ) );
				tagBox.requestFocus();
				backStrBox.clearFocus();
				topStrBox.clearFocus();
			}
		} else if ( requestCode == voiceFrontStrsDialogId && resultCode == Activity.RESULT_OK) {
			// Append the best match the recognizer heard
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if( !"".equals(matches.get(0)) ) { //ignore empty results
				topText =  topStrBox.getText().toString()
			 	.concat( matches.get( 0 ) );
				topStrBox.requestFocus();
				backStrBox.clearFocus();
				tagBox.clearFocus();
			}
		} else if(requestCode == voiceBackStrsDialogId && resultCode == Activity.RESULT_OK) {
			// Append the best match the recognizer heard
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if( !"".equals(matches.get(0)) ) { //ignore empty results
			 	backText =  backStrBox.getText().toString()
			 	.concat( matches.get( 0 ) );
				backStrBox.requestFocus();
				topStrBox.clearFocus();
				tagBox.clearFocus();
			}
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Handle the creation and editing of groups (to which cards can be assigned)
	 * @param dType		0 to add a group, 1 to edit the current group
	 */
	private void showGroupDialog( int dType ) {
		//Add or edit a group
		if ("0".equals( groupId )  && dType == 1) {
			FVA.showToastText( new StringBuilder( getString( R.string.ui_nogroup )).append( " " ).append( getString(  R.string.msg_cannot_be_edited )).toString(), Toast.LENGTH_SHORT );
		} else {			
			groupNameBox = new EditText( this );
			groupNameBox.setSingleLine();
			String title, message;
			if( dType == 0 ) {
				title = getString( R.string.label_add_group );
				message = getString( R.string.msg_add_group );
			} else {
				title = getString( R.string.label_edit_group );
				message = getString( R.string.msg_add_group );
				groupNameBox.setText( groupName );
			}
			LinearLayout l = new LinearLayout( this );
			l.addView( groupNameBox, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
			l.setPadding(6, 0, 6, 8);

			//Other dialog settings
			AlertDialog.Builder groupDialogBuilder = new AlertDialog.Builder( this );
			groupDialogBuilder.setTitle( title );
			groupDialogBuilder.setMessage( message );
			groupDialogBuilder.setView( l );
			if( dType == 0 ) {
				groupDialogBuilder.setPositiveButton( R.string.ui_add, new AddItemClickListener( this ) );
			} else {
				groupDialogBuilder.setPositiveButton( R.string.ui_change, new EditItemClickListener( this ) );
				groupDialogBuilder.setNeutralButton( R.string.ui_delete, new DeleteItemClickListener( this ) );	
			}
			groupDialogBuilder.setNegativeButton( R.string.ui_back, new CancelClickListener( this ) );
			groupDialogBuilder.setCancelable( true );
			groupDialogBuilder.create();
			groupDialogBuilder.show();
		}
	}

	/**
	 * After the front image is marked for deletion, the image menu treats the front as having no
	 * picture, so brightness, rotate and delete are disabled for it.
	 */
	static void onFrontImageDeleted( EA ea ) {
		ea.frontMissing = true;
		ea.frontUsesPlaceholder = true;
	}

	static void onBackImageDeleted( EA ea ) {
		ea.backUsesPlaceholder = true;
	}

	/**
	 * The group records have been copied into FVA.groupLines; this screen's copy is dropped.
	 */
	static void onGroupsRebuilt( EA ea ) {
		ea.groups = null;
	}

	/**
	 * Returns a copy of the bitmap with its colors scaled and offset by powers of the given level.
	 */
	static Bitmap adjustBrightness( Bitmap bitmap, int level ) {
		// RGB_565 drops alpha, and the copy is mutable so it can be drawn onto with the colour
		// filter.
		Bitmap adjusted = bitmap.copy( Bitmap.Config.RGB_565, true );
		Canvas canvas = new Canvas( adjusted );
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// Each level multiplies R, G and B by 1.1: level 2 gives 1.21, level -1 gives about 0.909.
		float scale = (float) Math.pow( 1.100000023841858, level );
		float offset = (float) Math.pow( 0.019999999552965164, level );
		colorMatrix.set( new float[] {
				scale, 0.0F, 0.0F, offset, 0.0F,
				0.0F, scale, 0.0F, offset, 0.0F,
				0.0F, 0.0F, scale, offset, 0.0F,
				0.0F, 0.0F, 0.0F, 1.0F, 0.0F } );
		paint.setColorFilter( new ColorMatrixColorFilter( colorMatrix ) );
		canvas.drawBitmap( adjusted, 0.0F, 0.0F, paint );
		return adjusted;
	}

	/**
	 * Returns the bitmap rotated by the given number of quarter turns.
	 */
	static Bitmap rotateBitmap( Bitmap bitmap, int quarterTurns ) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565 );
		Matrix matrix = new Matrix();
		// Each quarter turn adds 90 degrees; a value of 4 gives the original orientation. Odd
		// values swap the width and height of the result.
		matrix.postRotate( quarterTurns * 90 );
		return Bitmap.createBitmap( bitmap, 0, 0, width, height, matrix, true );
	}
}
