/*
 * Shows the settings screen and offers static helpers that read and write the app's default
 * SharedPreferences under fixed keys, each reader with its own default. onCreate builds the screen
 * from a preference resource, then wires the adding-card summary, backup, restore, version and
 * lock-on-boot listeners, and creates the lock dialog once, with its password and confirm fields.
 * Dialogs opened from the listeners are kept in fields so onPause can dismiss them; onPause also
 * resets FVA's card size. copyRecursively copies a file tree and advances progressDialog once for
 * each entry, so progressDialog must be set before it is called.
 */
package com.garnerix.Varianki;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class CF extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	/**
	 * Maps each stored adding-card value to its display label; onCreate fills it by index from the
	 * two string arrays below.
	 */
	private HashMap<String,String> labelMap;
    /**
     * Parallel to addingCardLabels: entry i of one pairs with entry i of the other.
     */
    private String[] addingCardValues;
    private String[] addingCardLabels;
	CheckBoxPreference searchOnBootPref = null;
	CheckBoxPreference lockOnBootPref = null;
	ListPreference bookPref = null;
	ListPreference addingCardWayPref = null;
	private String defaultBookId = "-1";
	private PreferenceActivity activity;
	/**
	 * Built once in onCreate and only shown from then on, so the same password fields are reused
	 * on each show.
	 */
	private AlertDialog lockDialog;
	EditText passwordField;
	EditText confirmField;
	TextFileStore lockStore;
	ProgressDialog progressDialog;
	Handler handler;
	AlertDialog zipDialog;
	AlertDialog restoreDialog;
	DialogWrapper processDialog;
	/**
	 * Incremented once for each file or directory that copyRecursively visits; resetProgressCount
	 * sets it back to 0 before a new copy.
	 */
	int progressCount;

    /**
     * commit writes synchronously, so a later read through any of these getters sees the new
     * value.
     */
    public static void setLockOnBoot(Context c, boolean l) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("lockonboot", l);
        editor.commit();
	}

    public static void setStarSearch(Context c, boolean b) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("starsearch", b);
        editor.commit();
	}

    public static void setRandomOnSearch(Context c, boolean b) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("randomonsearch", b);
        editor.commit();
	}

    public static void setReverseOnSearch(Context c, boolean b) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("reverseonsearch", b);
        editor.commit();
	}

    public static void setBookOnBoot(Context c, String id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("bookonboot", id);
        editor.commit();
	}

    public static void clearSearchOnBoot(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("searchonboot", false);
        editor.commit();
	}

    /**
     * Defaults to true when the key was never stored, unlike most flags here, which default to
     * false.
     */
    public static boolean isExitConfirm(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("exitconfirm", true);
	}
    
    public static boolean isSearchOnBoot(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("searchonboot", false);
	}

    public static boolean isLockOnBoot(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("lockonboot", false);
	}
    
    /**
     * Returns "ask" when nothing is stored; onCreate maps the result to a label through labelMap.
     */
    public static String getAddingCardWay(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getString("addingcardway", "ask");		
	}
    
    /**
     * "-1" is returned when no book id has been saved.
     */
    public static String getBookOnBoot(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getString("bookonboot", "-1");		
	}

    public static boolean isShowGuide(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("showguide", true);
	}

    public static void hideGuide(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("showguide", false);
        editor.commit();
	}
    
    public static boolean isLegacyCamera(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("legacycamera", false);
	}

    public static void enableLegacyCamera(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("legacycamera", true);
        editor.commit();
	}
    
    public static boolean isRandomOnSearch(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("randomonsearch", false);
	}
    
    public static boolean isReverseOnSearch(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("reverseonsearch", false);
	}
    
    public static boolean isStarSearch(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("starsearch", false);
	}
    
    public static boolean isAutoStar(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("autostar", false);
	}
    
    public static boolean isCropToImport(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("croptoimport", false);
	}

    public static boolean isTextToSpeech(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("texttospeech", false);
	}

	/**
	 * Resets the progress counter used while copying files.
	 */
	final void resetProgressCount() {
		progressCount = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Window configuration:
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom-title feature is requested before this call and before any content is set, as
		// Android requires; setFeatureInt then fills the title with the tb01 layout.
		super.onCreate(savedInstanceState);
		activity=this;
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
	    ((ImageView) this.findViewById(R.id.ActivityIcon)).setImageResource(R.drawable.title_cf);
	    ((TextView) this.findViewById(R.id.ActivityName)).setText(R.string.ui_config);
		
		addPreferencesFromResource(R.layout.c08);
		searchOnBootPref = (CheckBoxPreference) findPreference("searchonboot");
		lockOnBootPref = (CheckBoxPreference) findPreference("lockonboot");
		addingCardWayPref = (ListPreference) findPreference("addingcardway");
		addingCardWayPref.setOnPreferenceChangeListener(this);
		addingCardValues=getResources().getStringArray(R.array.st_addingcardway_values);
		addingCardLabels=getResources().getStringArray(R.array.st_addingcardway);
		labelMap=new HashMap<String,String>();
		// The loop runs over the values array, so the labels array must be at least as long, or
		// indexing it throws.
		for(int i=0,l=addingCardValues.length;i<l;i++) {
		    labelMap.put(addingCardValues[i], addingCardLabels[i]);
		}
		String currentSet=getAddingCardWay(this);
		String currentLabel=labelMap.get(currentSet);
		// A stored value with no entry in the map would otherwise add "null" to the summary; an
		// empty label is used instead.
		if(currentLabel==null) currentLabel="";
		addingCardWayPref.setSummary(getString(R.string.label_addingcardwaysummary)+currentLabel);
		findPreference("execBackup").setOnPreferenceClickListener(new BackupClickListener());
		findPreference("execRestore").setOnPreferenceClickListener(new RestoreClickListener());
		Preference verPref = findPreference("versionInfo");
		verPref.setOnPreferenceClickListener(new VersionClickListener());
		String ver = getString(R.string.label_version);
		final PackageManager packageManager = this.getPackageManager();
		try {
			// getPackageInfo throws when the package is not found, and the summary then ends in "
			// none" instead of the version name.
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			ver += " " + packageInfo.versionName;
		} catch (Exception e) {
		    ver += " none";
		}
		verPref.setSummary(ver);
		lockStore=new TextFileStore();
		findPreference("lockonboot").setOnPreferenceClickListener(new LockOnBootClickListener());
		passwordField=new EditText(this);
		passwordField.setSingleLine();
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmField=new EditText(this);
		confirmField.setSingleLine();
		confirmField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	// Both fields fill the width and stack vertically in one LinearLayout, which becomes the
    	// dialog's content view.
    	LinearLayout.LayoutParams fp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout l=new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.addView(passwordField,fp);
		l.addView(confirmField,fp);
		l.setPadding(6,0,6,4);
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
		adb.setTitle(R.string.label_lockonbootdialog);
		adb.setMessage(R.string.label_lockonbootdialogmessage);
		adb.setView(l);
		adb.setPositiveButton(R.string.ui_set, new LockSetListener(this));
		adb.setNegativeButton(R.string.ui_cancel, new LockCancelListener(this));
		// Not cancelable, so the dialog closes only through its set or cancel button, whose
		// listeners decide the lock state.
		adb.setCancelable(false);
		lockDialog=adb.create();
		((LCBP)findPreference("texttospeech")).setSummary(Html.fromHtml(getString(R.string.label_texttospeechsummary)+" <a href='#'>"+
				getString(R.string.label_othertts)+"</a>"));
		// Long clicks on any row of the settings list go to ConfigLongClickListener.
		getListView().setOnItemLongClickListener(new ConfigLongClickListener(this));
	}
    	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Each dialog is dismissed so none stays attached to a paused window, and nulled so the
        // next click builds a fresh one.
        if(zipDialog!=null) {
    		zipDialog.dismiss();
    		zipDialog=null;
    	}
        if(restoreDialog!=null) {
    		restoreDialog.dismiss();
    		restoreDialog=null;
    	}
        if(processDialog!=null) {
    		processDialog.dismiss();
    		processDialog=null;
    	}
        // CSV sizes its surface from these, so each pause of this screen restores the 384 by 512
        // card size.
        FVA.cardWidth=384;
        FVA.cardHeight=512;
	}
    
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		// Update the summary of the adding-card-way preference
		boolean validEntry = false;
		// A null value is rejected by returning false; any other value is accepted, and only the
		// adding-card-way preference gets a new summary, built from labelMap.
		if (newValue != null) {
			validEntry = true;
			if (pref != bookPref && pref == addingCardWayPref) {
				pref.setSummary(getString(R.string.label_addingcardwaysummary)+labelMap.get(newValue));
			}
		}
		return validEntry;
	}

    @Override
	protected void onStop(){
		super.onStop();
		System.gc();
		// Only the reference is dropped here; any messages it still holds are not removed.
		if(handler!=null) {
			handler=null;
		}
	}

	/**
	 * Shows the lock dialog or removes the existing lock.
	 */
	private final class LockOnBootClickListener implements
	Preference.OnPreferenceClickListener {
		@Override
		public final boolean onPreferenceClick(Preference preference) {
			//Set app to lock on boot
			if(isLockOnBoot(activity)) {
				lockDialog.show();
			} else {
				if(FVA.unlockFile.exists()) {
					try {
						FVA.unlockFile.delete();
						lockOnBootPref.setChecked(false);
						passwordField.setText("");
						confirmField.setText("");
					} catch (Exception e) {
						// If deleting the unlock file throws, the settings screen closes instead
						// of changing the checkbox.
						finish();
					}
				}
			}
			return true;
		}
	}

	/**
	 * Asks for confirmation of the backup.
	 */
	private final class BackupClickListener implements
	Preference.OnPreferenceClickListener {
		@Override
		public final boolean onPreferenceClick(Preference preference) {
			//Trigger backup
			if (FVA.cardLines.size()<=0) {
				FVA.showToastResource(R.string.msg_nocards,Toast.LENGTH_SHORT);
			} else {
	            AlertDialog.Builder builder=new AlertDialog.Builder(CF.this);
	            builder.setMessage(R.string.msg_zipconfirm);
	            builder.setPositiveButton(R.string.ui_yes, new ZipConfirmListener(CF.this));
	            builder.setNegativeButton(R.string.ui_cancel, new ZipCancelListener(CF.this));
	            builder.setCancelable(true);
	            zipDialog=builder.create();
	    		zipDialog.show();
			}
			return true;
		}
	}

	/**
	 * Asks for confirmation of the restore.
	 */
	private final class RestoreClickListener implements
	Preference.OnPreferenceClickListener {
		@Override
		public final boolean onPreferenceClick(Preference preference) {
			AlertDialog.Builder builder=new AlertDialog.Builder(CF.this);
            builder.setMessage(R.string.msg_restoreconfirm);
            builder.setPositiveButton(R.string.ui_yes, new RestoreConfirmListener(CF.this));
            builder.setNegativeButton(R.string.ui_cancel, new RestoreCancelListener(CF.this));
            builder.setCancelable(true);
            restoreDialog=builder.create();
    		restoreDialog.show();
			return true;
		}
	}

	/**
	 * Opens the top page in a browser.
	 */
	private final class VersionClickListener implements
	Preference.OnPreferenceClickListener {
		@Override
		public final boolean onPreferenceClick(Preference preference) {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.url_top)));
			// NEW_TASK starts the browser as its own task rather than on top of the settings
			// screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			return true;
		}
	}
	
	/**
	 * Directories are created at dst when missing and walked entry by entry; files are copied in
	 * 10 KiB chunks. Each call, file or directory, advances the progress bar once, so a folder
	 * with two files gives three steps, 0, 1 and 2, and leaves progressCount at 3.
	 */
	public final void copyRecursively(File src, File dst) throws IOException{
		// The value before the increment is shown, so the first entry shows 0.
		progressDialog.setProgress(progressCount++);
		if (src.isDirectory()) {
			if(!dst.exists()){
				dst.mkdir();
			}
			for(String s : src.list()){
				copyRecursively(new File(src, s), new File(dst, s));
			}
		} else {
			// Opened before the try, so if the output stream cannot be created, the finally block
			// still closes this input.
			InputStream fi=new FileInputStream(src);
			OutputStream fo=null;
			try {
				fo=new FileOutputStream(dst);
				byte[] buf=new byte[10*1024];
				int s=0;
				while(true) {
					s=fi.read(buf);
					// read returns -1 at end of file; a 25 KiB file is written as 10240, 10240 and
					// 5120 bytes, then the loop stops.
					if(s<=0) break;
					fo.write(buf,0,s);
				}
			} finally {
				// Closed on failure too, so a failed copy holds no file open.
				fi.close();
				if(fo!=null) fo.close();
			}
		}
	}
}
