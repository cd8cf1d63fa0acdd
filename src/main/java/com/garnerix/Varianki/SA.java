/*
 * Lets the user build a study session from a card search: they pick groups, type tags or add them
 * by voice, choose between the or/and radio buttons, and set the random, reverse and star options.
 * Pressing search shows a blocking spinner and starts a SearchTask on a new thread. run() then
 * reads pendingCards, saves the option states through CF, copies the results into FVA's shared
 * card lists and closes the screen. groupIds and groupNames are parallel lists with the all-groups
 * choice at index 0, and selectedGroupIds holds entries in the same "id,name" form as groupIds.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class SA extends Activity implements View.OnClickListener, Runnable
{
	private ImageButton voiceButton;
	private Button searchButton;
	private Button makeCardButton;
	private Button configButton;
	protected Button groupButton;
	
	private ProgressDialog progressDialog;
	
	String groupFilter = "-1";
	ArrayList<String> groupNames = new ArrayList<String>();
	ArrayList<String> groupIds;
	
	boolean[] checkedGroups;
	AlertDialog dialog;
	
	EditText tagBox;
	RadioGroup andOrGroup;
	
	private RadioButton orButton;
	private RadioButton andButton;

	private CheckBox randomCheck;
	private CheckBox reverseCheck;
	
	/**
	 * run() expects this to be non-null; it copies the list into FVA and then sets it to null.
	 */
	LinkedList<String> pendingCards;
	Handler handler;
	LinearLayout container = null;
	CheckBox starCheck;
	
	/**
	 * Starts as "-1," so a search made without touching the group picker covers all groups;
	 * entries keep the "id,name" form used in groupIds.
	 */
	protected ArrayList<String> selectedGroupIds = new ArrayList<String>();
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 2346 is the request code that onClick uses for speech recognition; a cancelled
		// recognition returns another result code and leaves the tag box unchanged.
		if ((requestCode == 2346) && (resultCode == Activity.RESULT_OK))
		{
			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first result is used. It is appended after a space, and the cursor moves to
			// the end so more text can follow.
			if (!"".equals(thingsYouSaid.get(0)))
			{
				tagBox.setText(tagBox.getText().toString().concat(" ").concat(thingsYouSaid.get(0)));
				tagBox.requestFocus();
				tagBox.setSelection(tagBox.getText().length());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClick(View v)
	{
		if (v.equals(voiceButton))
		{
			// startActivityForResult throws when no speech recognizer is installed, and the catch
			// turns that into a toast.
			try
			{
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
				startActivityForResult(intent, 2346);			
			}
			catch (Exception e)
			{
				FVA.showToastResource(R.string.err_novoicerecog, Toast.LENGTH_LONG);
			}
		}
		else if (v.equals(searchButton))
		{
			// The spinner cannot be cancelled, so the screen stays blocked until run() dismisses
			// it; run() also does nothing while progressDialog is null.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_processing));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			try
			{
				new Thread(new SearchTask(this)).start();
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				;
			}
		}
		else if (v.equals(makeCardButton))
		{
			// This screen finishes whether or not the card editor could be opened.
			try
			{
				Intent nextActivity = new Intent(this, ATCA.class);
				nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(nextActivity);
			}
			catch (Exception e)
			{
				FVA.showToastResource(R.string.err_oops, Toast.LENGTH_SHORT);
			}
			finish();			
		}
		else if (v.equals(configButton))
		{
			Intent intent = new Intent(this, CF.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}	
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set custom title
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.s01);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
		ImageView main_icon = (ImageView) this.findViewById(R.id.ActivityIcon);
		main_icon.setImageResource(R.drawable.title_sa);
		TextView main_title = (TextView) this.findViewById(R.id.ActivityName);
		main_title.setText(R.string.label_search);
		
		TextView scrollingTextView = (TextView) this.findViewById(R.id.npmLines);
		scrollingTextView.setMovementMethod(LinkMovementMethod.getInstance());
		new VendorLinkBinder(this, getString(R.string.vender), scrollingTextView);
		
		// Initialize
		
		handler = new Handler();
		
		// Setup groups
		
		groupIds = new ArrayList<String>();
		groupNames.add(getString(R.string.ui_allgroup));
		// Index 0 of both lists is the all-groups choice with id -1; each id entry ends with a
		// comma so it splits like a group line.
		groupIds.add("-1" + ",");
		selectedGroupIds.add("-1" + ",");
		if (FVA.groupLines != null)
		{
			for (String s : FVA.groupLines)
			{
				// Each group line is split on commas, with the name at index 1. Lines with an
				// empty name are skipped. The whole line is kept as the id entry, so "3,Verbs"
				// adds id entry "3,Verbs" and name "Verbs".
				String[] tuple = FVA.splitString(s, ",");
				if (!"".equals(tuple[1]))
				{
					groupIds.add(s);
					groupNames.add(tuple[1]);
				}
			}
		
			// The no-group entry, id 0, is added only when group lines exist.
			groupIds.add("0" + ",");
			groupNames.add(getString(R.string.ui_nogroup));			
		}
		
		// Setup UI
		
		groupButton = (Button) findViewById(R.id.selectBooksButton);
		groupButton.setText(getString(R.string.ui_allgroup));
		groupButton.setOnClickListener(new GroupPickerListener(this));		

		tagBox = (EditText) findViewById(R.id.tagbox);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		voiceButton = (ImageButton) findViewById(R.id.BtnVoiceWords);
		voiceButton.setOnClickListener(this);

		searchButton = (Button) findViewById(R.id.BtnSearch);
		searchButton.setOnClickListener(this);

		makeCardButton = (Button) findViewById(R.id.BtnMakeNewCard);
		makeCardButton.setOnClickListener(this);			

		andOrGroup = (RadioGroup) findViewById(R.id.radioandor);
		orButton = (RadioButton) findViewById(R.id.orbutton);
		andButton = (RadioButton) findViewById(R.id.andbutton);
		// Replacing the layout ids with 0 and 1 makes the checked id of andOrGroup 0 for the or
		// button and 1 for the and button; check(0) selects or by default.
		orButton.setId(0);
		andButton.setId(1);
		andOrGroup.check(0);
		
		randomCheck = (CheckBox) findViewById(R.id.randomTest);
		// The checkboxes start from the values that run() last saved through CF.
		if (CF.isRandomOnSearch(this)) { randomCheck.setChecked(true); }
		
		reverseCheck = (CheckBox) findViewById(R.id.reverseTest);
		if (CF.isReverseOnSearch(this)) { reverseCheck.setChecked(true); }

		starCheck = (CheckBox) findViewById(R.id.starSearch);
		if (CF.isStarSearch(this)) { starCheck.setChecked(true); }

		configButton = (Button) findViewById(R.id.BtnConfig);
		configButton.setOnClickListener(this);
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
	}
	
	public void onResume()
	{		
		super.onResume();
	}	
	
	protected void onStop()
	{
		super.onStop();
		
		System.gc();
	}
	
	public void run()
	{
		// progressDialog is only set by the search button, so run() does nothing before a search
		// has started.
		if (progressDialog != null)
		{
			// With no results the screen stays open for a new search; the dialog is still
			// dismissed below.
			if (pendingCards.size() == 0)
			{
				FVA.showToastResource(R.string.msg_noresult, Toast.LENGTH_SHORT);
			}
			else
			{
				if (randomCheck.isChecked())
				{
					CF.setRandomOnSearch(this, true);
					Collections.shuffle(pendingCards);
				}
				else
				{
					CF.setRandomOnSearch(this, false);
				}
				
				if (reverseCheck.isChecked())
				{
					CF.setReverseOnSearch(this, true);					
					FVA.swapSides = true;
				}
				else
				{
					FVA.swapSides = false;					
					CF.setReverseOnSearch(this, false);
				}
				
				
				if (starCheck.isChecked())
				{
					CF.setStarSearch(this, true);
				}
				else
				{
					CF.setStarSearch(this, false);
				}
				
				// Each "id,name" entry is reduced to its id, so ["3,Verbs", "5,Nouns"] yields ids
				// 3 and 5. Reaching the all-groups entry adds "-1" and stops the loop. An empty
				// selection saves "0".
				if (selectedGroupIds.size() != 0)
				{
					ArrayList<String> selectedIds = new ArrayList<String>();
					for (String s : selectedGroupIds)
					{
						if ("-1,".equals(s))
						{
							selectedIds.add("-1");
							break;
						}
						else
						{
							selectedIds.add(FVA.splitString(s, ",")[0]);
						}
					}
					CF.setBookOnBoot(this, FVA.joinStrings(selectedIds.toArray(new String[selectedIds.size()]), ","));
				}
				else
				{
					CF.setBookOnBoot(this, "0");
				}
				
				// Initialize visible card ids
				
				FVA.sessionCards = new ArrayList<String>(pendingCards);
				// sessionCards and visibleCards get separate copies, so clearing the session list
				// leaves visibleCards for a retest to copy back from.
				FVA.visibleCards = new ArrayList<String>(pendingCards);
				FVA.cardCount = FVA.sessionCards.size();
				pendingCards = null;
				
				// The session restarts at the first card before FVA.initCardLists() runs.
				FVA.cardIndex = 0;
				FVA.initCardLists();
								
				// Close
				handler = null;
				finish();			
			}
			
			progressDialog.dismiss();
		}
	}
}
