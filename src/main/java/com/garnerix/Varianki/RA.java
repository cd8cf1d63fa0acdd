package com.garnerix.Varianki;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.a_2;

/**
 * Shows the result of a finished test: score, prize icon, comment and a chart of cumulative cards
 * per lap. A new personal best is also stored.
 */
public class RA extends Activity implements View.OnClickListener
{
	static final int[] prizeImages = new int[] { R.drawable.prize1, R.drawable.prize3, R.drawable.prize5, R.drawable.prize7, R.drawable.prize9, R.drawable.prize11, R.drawable.prize13, R.drawable.prize15 };
	
	private HashMap<Integer, Integer> lapsToCards;

	private Button backButton;
	private Button shareButton;
	private TextView scoreView;
	private TextView personalBestView;
	private TextView commentView;
	
	private Button retestButton;
	
	private int lapCount = 1;
	private int score;
	private String shareText;
	private int personalBest = 0;	
	
	/**
	 * Retest and back close this screen with distinct result codes (4005, 4003) so the caller can
	 * tell them apart. Share leaves the screen open.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.BtnReTest:
		{
			// Re-initialize visible card ids
			
			if (FVA.sessionCards != null)
			{
				// SA builds sessionCards and visibleCards as separate copies, so clearing the
				// session list here leaves visibleCards intact for the copy below.
				FVA.sessionCards.clear();
				FVA.sessionCards = null;
			}
			FVA.sessionCards = new ArrayList<String>(FVA.visibleCards);
			FVA.cardIndex = 0;
			FVA.initCardLists();
			this.setResult(4005);
			this.finish();
		}
		break;
		case R.id.BtnShare:
		{
			String scoreText = String.format(getString(R.string.label_ankiscore), score);
			try
			{
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("text/plain");
				// shareText is always set in onCreate before any click can arrive.
				share.putExtra(Intent.EXTRA_TEXT, scoreText + "! " + shareText + " " + FVA.hashTag);
				startActivity(share);
			}
			catch (Exception e)
			{
				FVA.showToastText("error. cannot share.", Toast.LENGTH_SHORT);
			}
		}
		break;
		case R.id.BtnBackToMenu:
		{
			this.setResult(4003);
			this.finish();
		}
		break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Get result data passed in intent
		
		lapsToCards = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("resultLAPSToCardsHash");
		// Keys must run 1..lapCount with no gaps. A missing key makes get() return null, and
		// unboxing it below throws.
		lapCount = lapsToCards.size();
		
		// Calculate score
		
		int[] sequentialValues = new int[lapCount + 1];
		sequentialValues[0] = 0;
		int totalCards = 0;
		for (int i = 1; i <= lapCount; i++)
		{
			totalCards += lapsToCards.get(i);
			// sequentialValues holds running totals: card counts {1,2,3,4} give {0,1,3,6,10}.
			sequentialValues[i] = sequentialValues[i - 1] + lapsToCards.get(i);
		}
		score = 100;
		try
		{
			// Score is the average cards per lap times 100, so 10 cards over 4 laps gives 250.
			// With zero cards the float division yields NaN instead of throwing, and Math.round
			// turns NaN into 0.
			score = Math.round((float) totalCards / lapCount * 100);
		}
		catch (Exception e)
		{
			score = 100;
		}
		float median = totalCards / 2f;
		// With one lap or none, median stays at half the total, which always lies between the
		// quarter bounds, so only the score picks the comment.
		if (lapCount > 1)
		{
			int middle = lapCount / 2;
			// Median is the running total at the midpoint of the lapCount+1 points. With 4 laps
			// it is index 2, so {0,1,3,6,10} gives 3. With 5 laps it averages indices 2 and 3.
			switch (lapCount % 2)
			{
				case 0:
					// Even number is easy
					median = sequentialValues[middle];
					break;
				case 1:
					// Odd number must average
					median = (sequentialValues[middle] + sequentialValues[middle + 1]) / 2f;
					break;
			}
		}
				
		// Get comment to display
		
		int commentID;
		// A midpoint total above three quarters of all cards means most cards came in the first half
		// (commentA); below one quarter means the second half (commentB). Four cards or fewer
		// always give commentF. With 10 cards and median 3, neither bound (7.5, 2.5) is crossed,
		// and score 250 gives commentM.
		if (totalCards > 4)
		{
			if (median > (totalCards * 3f / 4f))
			{
				commentID = R.string.commentA;
			}
			else if (median < (totalCards / 4f))
			{
				commentID = R.string.commentB;
			}
			else
			{
				if (score < 200)
				{
					commentID = R.string.commentN;
				}
				else if ((200 <= score) && (score < 500))
				{
					commentID = R.string.commentM;
				}
				else
				{
					commentID = R.string.commentS;
				}
			}
		}
		else
		{
			// Fail
			commentID = R.string.commentF;
		}
		
		// Determine prize icon to use
		
		int prizeIndex = 0;
		// Bands of 200 above 100 map onto the eight entries of prizeImages, so the index must stay
		// within 0..7. Score 250 gives 1; 1300 and above give 7.
		if (score < 100)
		{
			prizeIndex = 0;
		}
		else if ((100 <= score) && (score < 300))
		{
			prizeIndex = 1;
		}
		else if ((300 <= score) && (score < 500))
		{
			prizeIndex = 2;
		}
		else if ((500 <= score) && (score < 700))
		{
			prizeIndex = 3;
		}
		else if ((700 <= score) && (score < 900))
		{
			prizeIndex = 4;
		}
		else if ((900 <= score) && (score < 1100))
		{
			prizeIndex = 5;
		}
		else if ((1100 <= score) && (score < 1300))
		{
			prizeIndex = 6;
		}
		else if (1300 <= score)
		{
			prizeIndex = 7;
		}
		
		// Set custom title
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.ra01);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
		ImageView main_icon = (ImageView) this.findViewById(R.id.ActivityIcon);
		main_icon.setImageResource(R.drawable.title_ra);
		TextView main_title = (TextView) this.findViewById(R.id.ActivityName);
		main_title.setText(R.string.label_completetest);
		
		// Setup dataset
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart_area);
		
		org.achartengine.b.b dataset = new org.achartengine.b.b();
        org.achartengine.b.c resultSeries = new org.achartengine.b.c("data");
        // The series gets the same running totals as sequentialValues, starting from the pair (0,
        // 0).
        resultSeries.a(0.0, 0.0);
        
        int currentDataValue = 0;
        for (int i = 1; i <= lapCount; i++)
        {
        	currentDataValue += lapsToCards.get(i);
        	resultSeries.a(i, currentDataValue);
        }
        dataset.a(resultSeries);      
        
        
      //Setup series renderer
        
        org.achartengine.c.e resultRenderer = new org.achartengine.c.e();
        resultRenderer.a(Color.parseColor("#37BFF1"));
        resultRenderer.n();
        resultRenderer.i();
        resultRenderer.b(Color.parseColor("#37BFF1"));
		resultRenderer.c();

		// Setup multiple renderer
		
		org.achartengine.c.d multipleRenderer1 = new org.achartengine.c.d();
		multipleRenderer1.a(resultRenderer);
		multipleRenderer1.R();
		for (int i = 1; i <= lapCount; i++)
		{
			multipleRenderer1.a(i, "" + i);
		}
		multipleRenderer1.P();
		
	    multipleRenderer1.a((double) totalCards);
	    multipleRenderer1.o();
	    multipleRenderer1.p();
	      
        multipleRenderer1.W();
        multipleRenderer1.s();
        multipleRenderer1.j();

		multipleRenderer1.a(getString(R.string.label_xaxis));
		multipleRenderer1.b(getString(R.string.label_yaxis));
		multipleRenderer1.O();   
		
        multipleRenderer1.c(Color.parseColor("#E5EEF7"));
        multipleRenderer1.t(Color.parseColor("#4DB9F7"));
        multipleRenderer1.u(Color.parseColor("#F6712C"));
        multipleRenderer1.d(Color.parseColor("#aaaaaa"));
        multipleRenderer1.p(Color.parseColor("#C7E1F2"));
        multipleRenderer1.f();
        multipleRenderer1.b(Color.parseColor("#E5EEF7"));
        multipleRenderer1.o(Color.parseColor("#E5EEF7"));
        multipleRenderer1.Z();
        
        // Display graph
        
        int[] margins1 = new int[] { 40, 50, 10, 50 };
        multipleRenderer1.a(margins1);
        
        if (dataset.a() != multipleRenderer1.c())
        {
        	throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
		
		org.achartengine.a.c chartObject = new org.achartengine.a.c(dataset, multipleRenderer1);
		a_2 graphView = new a_2(this, chartObject);
		layout.addView(graphView);

		// Set-up buttons
		
		backButton = (Button) findViewById(R.id.BtnBackToMenu);
		backButton.setOnClickListener(this);
		retestButton = (Button) findViewById(R.id.BtnReTest);
		retestButton.setOnClickListener(this);		
		shareButton = (Button) findViewById(R.id.BtnShare);
		shareButton.setOnClickListener(this);
				
		// Display score
		
		scoreView = (TextView) findViewById(R.id.resultScore);
		scoreView.setCompoundDrawablesWithIntrinsicBounds(prizeImages[prizeIndex], 0, 0, 0);
		String scoreText = String.format(getString(R.string.label_ankiscore), score);
		scoreView.setText(scoreText);
		
		personalBestView = (TextView) findViewById(R.id.currentPB);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		personalBest = settings.getInt("personalbest", 0);
		
		// Only a strictly higher score replaces the stored best; a tie keeps showing the old best.
		// commit() writes synchronously.
		if (score > personalBest)
		{
			shareText = getString(R.string.label_ankiscorenewPB);
			personalBestView.setTextColor(Color.rgb(243, 60, 140));

			// Save the new personal best
			final SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			preferenceEditor.putInt("personalbest", score);
			preferenceEditor.commit();		
		}
		else
		{
			personalBestView.setTextColor(Color.rgb(55, 191, 241));
			shareText = String.format(getString(R.string.label_ankiscorePB), personalBest);
		}
		personalBestView.setText(shareText);
		
		// Display comment
		
		commentView = (TextView) findViewById(R.id.resultComment);
		commentView.setText(commentID);
	}
}
