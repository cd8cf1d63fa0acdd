/*
 * Builds a new card from front and back text (typed or appended from speech recognition), an
 * optional picture per side from camera or gallery, a group and tags. Each side's picture lives at
 * a path built from the static timestamp, "12345.jpg" for the front and "12345b.jpg" for the back,
 * and has a MediaStore row; the static backSide flag, set when an image view is tapped, tells
 * every later picture step which side it serves. onClick launches activities under fixed request
 * codes and onActivityResult dispatches on them. Saving runs SaveCardTask on a worker thread;
 * cancelling removes both media rows and finishes.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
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
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.garnerix.Varianki.dialog.DialogBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ATCA extends Activity implements View.OnClickListener {
	/**
	 * Which side the current picture flow targets: false is the front (iv0, no suffix), true the
	 * back (iv1, "b" suffix). It is static, so the static helpers and every result branch read the
	 * value set by the last image tap.
	 */
	protected static boolean backSide = false;
	/**
	 * Base name for both of this card's image files and the DATE_TAKEN value of their media rows;
	 * assigned once in onCreate from the clock passed through FVA.nextFreeTimestamp, and static so
	 * the static helpers share it.
	 */
	protected static long timestamp;
	/**
	 * Camera-or-gallery chooser, built once in onCreate and reshown on every image tap.
	 */
	private AlertDialog pictureChoiceDialog;	
	/**
	 * Kept in a field so onPause can dismiss it if it is still showing.
	 */
	private AlertDialog legacyCameraDialog;
	private ImageView topImage;
	private ImageView backImage;
	private EditText topEditText;
	private EditText backEditText;
	EditText tagsEditText;
	private Button editGroupButton;
	private Button addGroupButton;
	private Button addButton;
	private Button cancelButton;
	private ImageButton voiceTopButton;
	private ImageButton voiceBackButton;
	private ImageButton voiceTagsButton;
	Spinner groupSpinner;
	ArrayAdapter<String> groupAdapter;
	HashMap<String, String> groupIdByName;
	ArrayList<String> groupRecords;
	EditText groupNameInput;
	ProgressDialog progressDialog;
	Handler handler;
	/**
	 * Shared by every showPicture call; onCreate sets inPurgeable on it.
	 */
	private BitmapFactory.Options decodeOptions;
	/**
	 * Copied from FVA.cardIndex in onCreate and used only to look up the group preselected in the
	 * spinner.
	 */
	private int cardIndex;
	/**
	 * These three hold the text after the last speech result for their box; onCreate copies them
	 * into the boxes, so a fresh instance starts with all three empty.
	 */
	private String topText = "";
	private String backText = "";
	private String tagsText = "";
	/**
	 * "0" stands for no group; showGroupDialog refuses edit mode while this is "0".
	 */
	String selectedGroupId = "0";
	/**
	 * Prefilled into the name box when the group dialog opens in edit mode.
	 */
	String groupName = "";
	Activity activity;
		
	private void showLegacyCameraConfirm()
	{
		CF.enableLegacyCamera(activity);
		
		// The dialog is stored in legacyCameraDialog so onPause can dismiss it; only the positive
		// button has a listener, and a cancel simply closes it.
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(R.string.ui_confirm);
		builder.setMessage(R.string.msg_legacycamera_confirm);
		builder.setPositiveButton(R.string.ui_yes, new ConfirmListener(this));
		builder.setCancelable(true);
		legacyCameraDialog = builder.create();
		legacyCameraDialog.show();
	}
	
	/**
	 * Mode 0 opens an empty "add group" dialog, mode 1 a prefilled "edit group" dialog with an
	 * extra delete button. Edit mode is refused with a toast while no real group is selected,
	 * since the "no group" entry (id "0") cannot be renamed or deleted.
	 */
	private void showGroupDialog(int mode) {
		if("0".equals(selectedGroupId) && mode == 1) 
			FVA.showToastText(getString(R.string.ui_nogroup) + " " + getString(R.string.msg_cannot_be_edited), Toast.LENGTH_SHORT);
		else {
			// The name box is kept in a field rather than a local, so it stays reachable from the
			// activity once this method returns.
			groupNameInput = new EditText(this);
			groupNameInput.setSingleLine();
			
			String title, msg;
			if(mode == 0) {
				title = getString(R.string.label_add_group);
				msg= getString(R.string.msg_add_group);
			}
			else {
				title = getString(R.string.label_edit_group);
				msg = getString(R.string.msg_add_group);
				groupNameInput.setText(groupName);
			}

			// Wrapping the box in a padded LinearLayout gives it a 6-pixel side and 8-pixel bottom
			// margin inside the dialog.
			LinearLayout linear = new LinearLayout(this);
			linear.addView(groupNameInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			linear.setPadding(6, 0, 6, 8);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setView(linear);
			if(mode == 0)
				builder.setPositiveButton(R.string.ui_add, new AddGroupListener(this));
			else {
				builder.setPositiveButton(R.string.ui_change, new EditGroupListener(this));
				builder.setNeutralButton(R.string.ui_delete, new DeleteGroupListener(this));
			}			
			builder.setNegativeButton(R.string.ui_back, new CancelClickListener(this));
			builder.setCancelable(true);
			builder.create();
			builder.show();
		}
	}

	/**
	 * Static and handed the activity explicitly; the result arrives through onActivityResult under
	 * the caller's request code, where 2910 chains into a crop and 29000 copies the picked image
	 * straight into place.
	 */
	static void pickImage(ATCA atca, int requestCode) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			atca.activity.startActivityForResult(intent, requestCode);
		} catch(Exception e) {
			FVA.showToastResource(R.string.err_cannot_open, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Decodes the stored file through a 16 KB buffer with decodeOptions and shows it in the image
	 * view of the side picked by backSide. Any failure to read or decode falls back to the trs
	 * drawable, so the view always gets a drawable; FIT_CENTER replaces the CENTER type set in
	 * onCreate for the placeholder icon.
	 */
	private void showPicture(String imageFile) {
		Drawable drawable;
		
		try {
			BufferedInputStream bufferedInputStream = new
					BufferedInputStream(new FileInputStream(imageFile), 16384);
			Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, decodeOptions);
			bufferedInputStream.close();
			drawable = new BitmapDrawable(getResources(), bitmap);		
		} catch(Exception e) {
			try {
				drawable = getResources().getDrawable(R.drawable.trs);
			}
			catch(Exception ee) {
				drawable = getResources().getDrawable(R.drawable.trs);	
			}
		}
		
		if(!backSide) {
			topImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			topImage.setImageDrawable(drawable);
			topImage.invalidateDrawable(drawable);
		}
		else {
			backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			backImage.setImageDrawable(drawable);
			backImage.invalidateDrawable(drawable);
		}
		
		// Errors from the media scanner notice are ignored, as the picture is already shown.
		try {
			FVA.mediaScanner.notifyMediaScanner(this);
		} catch(Exception e) {}
	}
	
	/**
	 * The request code tells onActivityResult which box receives the text: 2344 tags, 2346 front,
	 * 2347 back. Without a speech recognizer startActivityForResult throws and a long toast is
	 * shown.
	 */
	private void startVoiceRecognition(int requestCode) {
		try {
	        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"");
	        startActivityForResult(intent, requestCode);
		} catch(Exception e) {
			FVA.showToastResource(R.string.err_novoicerecog, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Two capture routes: when CF.isLegacyCamera reports true the in-app CAV2 activity is started
	 * with code 4000, otherwise the system camera with code 974518, asked to write into
	 * FVA.tempImagePath. Any launch failure only shows a toast.
	 */
	static void takePicture(ATCA atca) {
		try {
			if(CF.isLegacyCamera(atca.activity))
				atca.startActivityForResult(new Intent(atca, CAV2.class), 4000);
			else {
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("setWallpaper", false);
				intent.putExtra("output", Uri.fromFile(new File(FVA.tempImagePath)));
				atca.startActivityForResult(intent, 974518);
			}
		} catch(Exception e) {
			FVA.showToastResource(R.string.err_unavailable_camera, Toast.LENGTH_SHORT);
		}
	}

	static void clearGroupRecords(ATCA atca) {
		// Drops the list so it can be rebuilt; groupRecords is otherwise filled only in onCreate
		// from FVA.groupLines.
		atca.groupRecords = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tags get a space before the recognized phrase, e.g. "noun" plus "verb" gives "noun
        // verb"; the front and back branches below join with no space, so "ab" plus "cd" gives
        // "abcd". Each branch moves focus to the box it changed.
        if(requestCode == 2344 && resultCode == RESULT_OK ) {
	        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        if(!"".equals(results.get(0))) {
		        tagsText = tagsEditText.getText().toString().concat(" ").concat(results.get(0));
		        tagsEditText.setText(tagsText, BufferType.NORMAL);
		        tagsEditText.requestFocus();
		        backEditText.clearFocus();
		        topEditText.clearFocus();
	        }
        }   
        // top
        else if(requestCode == 2346 && resultCode == RESULT_OK ) {
	        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        if(!"".equals(results.get(0))) {
		        topText = topEditText.getText().toString().concat(results.get(0));
		        topEditText.setText(topText, BufferType.NORMAL);
		        topEditText.requestFocus();
		        backEditText.clearFocus();
		        tagsEditText.clearFocus();
	        }
        }   
        // back
        else if(requestCode == 2347 && resultCode == RESULT_OK ) {
	        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        if(!"".equals(results.get(0))) {
		        backText = backEditText.getText().toString().concat(results.get(0));
		        backEditText.setText(backText, BufferType.NORMAL);
		        backEditText.requestFocus();
		        topEditText.clearFocus();
		        tagsEditText.clearFocus();
	        }
        }   
		else if(requestCode == 2910) {
			if(resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// Picked image is passed to the crop activity, which writes a JPEG into the temp
				// path; its result returns as 2915.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setType("image/*");
				intent.setData(uri);
				intent.putExtra("crop", "true");
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", false);
				intent.putExtra("output", Uri.fromFile(new File(FVA.tempImagePath)));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				
				try {
					activity.startActivityForResult(intent, 2915);
				} catch(Exception e) {
					FVA.showToastResource(R.string.err_invalidtype, Toast.LENGTH_SHORT);
				}
			}
		}
		else if(requestCode == 2915) {
			// Any result except RESULT_CANCELED counts as success here, and the cropped picture is
			// read from the temp path, not from data.
			if(resultCode != RESULT_CANCELED) {
				long imageName = timestamp;
				String fileName;
				// Same naming rule as every picture branch: with timestamp 12345 the front is
				// "12345.jpg" and the back "12345b.jpg" under FVA.imageDirPath.
				if(!backSide)
					fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat(".jpg"));
				else
					fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat("b").concat(".jpg"));
				
				File file = new File(fileName);
				// A picture chosen earlier for the same side is replaced: its media row is found
				// by path and deleted before the new row is inserted, so the path never has two
				// rows.
				if(file.exists()) {
					   String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
					   String selection = MediaStore.Images.Media.DATA + " = ?";
					   String[] selectionArgs = { fileName };
					   Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
					   if(c.getCount() != 0 && c.moveToFirst()) {
						   long imageId = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
						   Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), imageId).build();
						   getContentResolver().delete(deleteUri, null, null);
					   }
					   c.close();
				}
				
				ContentResolver cr = getContentResolver();
				// TITLE and DISPLAY_NAME get the bare number, without ".jpg", while DATA holds the
				// full path; the insert yields the Uri whose output stream receives the JPEG.
				ContentValues values = new ContentValues(6);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.TITLE, imageName);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
				values.put(MediaStore.Images.Media.DATE_TAKEN, imageName);
				values.put(MediaStore.Images.Media.ORIENTATION, 0);
				values.put(MediaStore.Images.Media.DATA, fileName);
				Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				BufferedOutputStream outputStream = null;
				
				try {
					outputStream = new BufferedOutputStream(cr.openOutputStream(uri));
					Bitmap bitmap = FVA.decodeScaledBitmap(new File(FVA.tempImagePath));
					// Re-encoded at JPEG quality 90 whatever the source format; the temp file is
					// deleted only after a successful write.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
					outputStream.flush();
					outputStream.close();
					outputStream = null;
					bitmap.recycle();
					new File(FVA.tempImagePath).delete();
					System.gc();
					showPicture(fileName);
				} catch(Exception e) {
					try {
						if(outputStream != null)
							outputStream.close();
					} catch(Exception ee) {new StringBuilder().append(e.toString());}
					// The new row goes with its empty file, and the user is told.
					FVA.deleteMediaByPath(cr, fileName);
					FVA.showToastResource(R.string.err_invalidtype, Toast.LENGTH_SHORT);
				}
			}
		}
		// from gallery
		else if(requestCode == 29000) {
			if(resultCode == RESULT_OK) {
				// The picked image's file path is read from the DATA column of its own Uri, then
				// decoded scaled and written under the card's name like the crop branch; the
				// gallery original is left untouched.
				Uri pickedUri = data.getData();
				long imageName = timestamp;
				String fileName;
				if(!backSide)
					fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat(".jpg"));
				else
					fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat("b").concat(".jpg"));
				
				File file = new File(fileName);
				if(file.exists()) {
					   String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
					   String selection = MediaStore.Images.Media.DATA + " = ?";
					   String[] selectionArgs = { fileName };
					   Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
					   if(c.getCount() != 0 && c.moveToFirst()) {
						   long imageId = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
						   Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), imageId).build();
						   getContentResolver().delete(deleteUri, null, null);
					   }
					   c.close();
				}
				
				ContentResolver cr = getContentResolver();
				ContentValues values = new ContentValues(6);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.TITLE, imageName);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
				values.put(MediaStore.Images.Media.DATE_TAKEN, imageName);
				values.put(MediaStore.Images.Media.ORIENTATION, 0);
				values.put(MediaStore.Images.Media.DATA, fileName);
				Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				
				BufferedOutputStream outputStream = null;
				try {
					Bitmap bitmap;
					outputStream = new BufferedOutputStream(cr.openOutputStream(uri));
					Cursor cursor = getContentResolver().query(pickedUri, null, null, null, null);
					cursor.moveToFirst();
					bitmap = FVA.decodeScaledBitmap(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))));
					cursor.close();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
					outputStream.flush();
					outputStream.close();
					outputStream = null;
					bitmap.recycle();
					System.gc();
					showPicture(fileName);
				} catch(Exception e) {
					try {
						if(outputStream != null)
							outputStream.close();
					} catch(Exception ee) {new StringBuilder().append(e.toString());}
					// The new row goes with its empty file, and the user is told.
					FVA.deleteMediaByPath(cr, fileName);
					FVA.showToastResource(R.string.err_invalidtype, Toast.LENGTH_SHORT);
				}
			}
			else
				new StringBuilder("result1:").append(resultCode);
		}
		else if(requestCode == 974518) {
			if(resultCode != RESULT_CANCELED) {
				try {	
					File source;
					// The camera may return no Uri, in which case it wrote to the temp path
					// requested in takePicture; otherwise the file path is read from the first
					// projected column of the returned Uri, falling back to the temp path if that
					// query fails.
					if(data == null || data.getData() == null)
						source = new File(FVA.tempImagePath);
					else {
						try {
							ContentResolver cr = getContentResolver();
							String[] projection = { MediaStore.Images.ImageColumns.DATA };
							Cursor c = cr.query(data.getData(), projection, null, null, null);
							c.moveToFirst();
							source = new File(c.getString(0));
							c.close();
						} catch(Exception e) {
							source = new File(FVA.tempImagePath);
						}
					}
					
					// A missing source means the capture produced no readable file, so the user is
					// offered the legacy camera instead of a copy being attempted.
					if(!source.exists()) {
						showLegacyCameraConfirm();
					}
					else {
					
						long imageName = timestamp;
						String fileName;
						if(!backSide) {
							fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat(".jpg"));
						}
						else {
							fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat("b").concat(".jpg"));
						}
						   
						File file = new File(fileName);
						if(file.exists()) {
							   String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
							   String selection = MediaStore.Images.Media.DATA + " = ?";
							   String[] selectionArgs = { fileName };
							   Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
							   if(c.getCount() != 0 && c.moveToFirst()) {
								   long imageId = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
								   Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), imageId).build();
								   getContentResolver().delete(deleteUri, null, null);
							   }
							   c.close();
						}
						   
						ContentResolver cr = getContentResolver();
						ContentValues values = new ContentValues(6);
						values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
						values.put(MediaStore.Images.Media.TITLE, imageName);
						values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
						values.put(MediaStore.Images.Media.DATE_TAKEN, imageName);
						values.put(MediaStore.Images.Media.ORIENTATION, 0);
						values.put(MediaStore.Images.Media.DATA, fileName);
						Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						
						BufferedOutputStream outputStream = null;
						Bitmap bitmap;
						try {
							outputStream = new BufferedOutputStream(cr.openOutputStream(uri));
							bitmap = FVA.decodeScaledBitmap(source);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
							outputStream.flush();
							outputStream.close();
							outputStream = null;
							bitmap.recycle();
							System.gc();
							showPicture(fileName);
							System.gc();
						} catch(Exception e) {
							try {
								if(outputStream != null)
									outputStream.close();
								showLegacyCameraConfirm();
							} catch(Exception ee) {}
							// The empty row goes, and the photo stays where the camera left it.
							FVA.deleteMediaByPath(cr, fileName);
							// Returning here skips the source cleanup below, so on a failed copy
							// nothing from the camera is deleted.
							return;
						}
						
						// A source that came through a MediaStore Uri is removed through the
						// resolver so its row goes too, once its picture is stored. A temp file is
						// just deleted.
						if(source.exists()) {
							if(data != null && data.getData() != null)
								FVA.deleteMediaByPath(getContentResolver(), source.getPath());
							else
								source.delete();
						}
						System.gc();
					}
				} catch(Exception e) {
					showLegacyCameraConfirm();
				}
			}
		}
		else if(requestCode == 4000) {
			if(resultCode != RESULT_CANCELED) {
				try {	
					// No copy happens for the legacy camera: the picture is shown straight from
					// the card's own path, and if no file is there showPicture falls back to the
					// placeholder.
					long imageName = timestamp;
					String fileName;
					if(!backSide) {
						fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat(".jpg"));
					}
					else {
						fileName = FVA.imageDirPath.concat(String.valueOf(imageName).concat("b").concat(".jpg"));
					}
					
					System.gc();
					showPicture(fileName);
					System.gc();
				} catch(Exception e) {}
			}
		}
		// A cancelled voice input (2344, 2346, 2347) is not an unknown result and leaves the app running.
		else if(requestCode != 2344 && requestCode != 2346 && requestCode != 2347) {
			// Any request code not handled above ends the process; a result of 0xFF is passed on
			// to the caller first.
			if(resultCode == 0xFF)
				setResult(0xFF);
			System.exit(0);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Handlers are matched by view identity; an image tap records the side in backSide before
		// showing the chooser, because every picture result branch reads it to name the file.
		if(v.equals(addGroupButton)) {
			showGroupDialog(0);
		}
		else if(v.equals(editGroupButton)) {
			showGroupDialog(1);
		}
		else if(v.equals(voiceTagsButton)) {
			startVoiceRecognition(2344);
		}
		else if(v.equals(voiceTopButton)) {
			startVoiceRecognition(2346);
		}
		else if(v.equals(voiceBackButton)) {
			startVoiceRecognition(2347);
		}
		else if(v.equals(topImage)) {
			backSide = false;
			pictureChoiceDialog.show();
		}
		else if(v.equals(backImage)) {
			backSide = true;
			pictureChoiceDialog.show();
		}
		else if(v.equals(addButton)) {
			// A text that normalizes to a single space counts as empty.
			String top = FVA.normalizeText(topEditText.getText().toString());
			if(top.equals(" "))
				top = "";
			
			String back = FVA.normalizeText(backEditText.getText().toString());
			if(back.equals(" "))
				back = "";
			
			String topImagePath = FVA.imageDirPath.concat(String.valueOf(timestamp).concat(".jpg"));
			File topImageFile = new File(topImagePath);
			
			String backImagePath = FVA.imageDirPath.concat(String.valueOf(timestamp).concat("b").concat(".jpg"));
			File backImageFile = new File(backImagePath);
			
			// Each side needs text or its picture file: a front with "" and no "12345.jpg" fails,
			// while a front with only a picture passes. Either side missing both shows the toast
			// and saves nothing.
			if(("".equals(top) && !topImageFile.exists()) || ("".equals(back) && !backImageFile.exists()))
				FVA.showToastResource(R.string.err_nostrsinput, Toast.LENGTH_SHORT);
			else {
				// Not cancelable, so the user cannot act while SaveCardTask runs on its own thread
				// with the normalized texts; onPause dismisses it.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_processing));
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new SaveCardTask(this, top, back)).start();
			}
		}
		else if(v.equals(cancelButton)) {
			
			// Cancelling looks up each side's file by path and deletes its MediaStore row before
			// closing the screen; sides without a file are skipped.
			String topImagePath = FVA.imageDirPath.concat(String.valueOf(timestamp).concat(".jpg"));
			File topImageFile = new File(topImagePath);
			if(topImageFile.exists()) {
				   String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
				   String selection = MediaStore.Images.Media.DATA + " = ?";
				   String[] selectionArgs = { topImagePath };
				   Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				   if(c.getCount() != 0 && c.moveToFirst()) {
					   long imageId = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
					   Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), imageId).build();
					   getContentResolver().delete(deleteUri, null, null);
				   }
				   c.close();
			}
			String backImagePath = FVA.imageDirPath.concat(String.valueOf(timestamp).concat("b").concat(".jpg"));
			File backImageFile = new File(backImagePath);
			if(backImageFile.exists()) {
				   String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
				   String selection = MediaStore.Images.Media.DATA + " = ?";
				   String[] selectionArgs = { backImagePath };
				   Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				   if(c.getCount() != 0 && c.moveToFirst()) {
					   long imageId = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
					   Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), imageId).build();
					   getContentResolver().delete(deleteUri, null, null);
				   }
				   c.close();
			}
			
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.a01);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
		((ImageView) findViewById(R.id.ActivityIcon)).setImageResource(R.drawable.title_atca);
		((TextView) findViewById(R.id.ActivityName)).setText(R.string.label_addingcard);
		activity = this;
		final ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
		// Posted so the scroll happens after layout, once the view has its size.
		scrollView.post(new ScrollToTopRunnable(this, scrollView));

		cardIndex = FVA.cardIndex;
		this.getWindow().setSoftInputMode(
		         WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Set before any picture can be taken, since every image path is built from it.
		timestamp = System.currentTimeMillis();
		timestamp = FVA.nextFreeTimestamp(timestamp);
		
		groupAdapter = null;
		groupRecords = null;
		groupIdByName = null;
				
		// All view setup sits in one try: any failure shows the "no cards" toast and finishes the
		// activity.
		try {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPurgeable = true;
				        
			Drawable topDrawable = getResources().getDrawable(R.drawable.ic_camera_add);
			Drawable backDrawable = getResources().getDrawable(R.drawable.ic_camera_add);
			Matrix matrix = new Matrix();
			// Both ratios are equal, so scale is 100 divided by 40% of the screen width, truncated
			// to int first; with a 480-pixel screen that is 100/192, about 0.52.
			float scaleWidth = (100f / (int) (FVA.screenWidth * 0.40f));
			float scaleHeight = (100f / (int) (FVA.screenWidth * 0.40f));
			float scale = Math.min(scaleWidth, scaleHeight);
			matrix.postScale(scale, scale);
			
			topImage = (ImageView) this.findViewById(R.id.iv0);
			topImage.setImageDrawable(topDrawable);
			topImage.setImageMatrix(matrix);
			topImage.setScaleType(ImageView.ScaleType.CENTER);
			topImage.invalidateDrawable(topDrawable);
			topImage.invalidate();
			topImage.setOnClickListener(this);
			topImage.setClickable(true);
			topImage.setFocusable(true);
			topImage.requestFocus();
	
			backImage = (ImageView) this.findViewById(R.id.iv1);
			backImage.setImageDrawable(backDrawable);
			backImage.setImageMatrix(matrix);
			backImage.setScaleType(ImageView.ScaleType.CENTER);
			backImage.invalidateDrawable(backDrawable);
			backImage.invalidate();
			backImage.setOnClickListener(this);
			backImage.setClickable(true);
			
			topEditText = (EditText) this.findViewById(R.id.TopStrBox);
	    	topEditText.setText(topText, BufferType.NORMAL);
	    	topEditText.setSelection(topEditText.getText().length());
	    	voiceTopButton = (ImageButton) this.findViewById(R.id.BtnVoiceTopStrs);
	    	voiceTopButton.setOnClickListener(this);
	    	topEditText.clearFocus();

	    	backEditText = (EditText) this.findViewById(R.id.BackStrBox);
	    	backEditText.setText(backText, BufferType.NORMAL);
	    	backEditText.setSelection(backEditText.getText().length());
	    	voiceBackButton = (ImageButton) this.findViewById(R.id.BtnVoiceBackStrs);
	    	voiceBackButton.setOnClickListener(this);
	    	backEditText.clearFocus();
	    	
	    	groupSpinner = (Spinner) this.findViewById(R.id.eventspinner);
			
			/* init view content */
			groupAdapter = new ArrayAdapter<String>(this, R.layout.spni);
			groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// Each record is "id,name" split on commas. Id "0" is shown as the localized no-group
			// label mapped to "0"; other records with an empty name are skipped, and a repeated
			// name maps to its last id in groupIdByName while appearing twice in the spinner.
			groupRecords = new ArrayList<String>(FVA.groupLines);
			groupIdByName = new HashMap<String, String>();
			for(String record : groupRecords) {
				String[] fields = FVA.splitString(record, ",");
				if (fields[0].equals("0")) {
					groupAdapter.add(getString(R.string.ui_nogroup));
					groupIdByName.put(getString(R.string.ui_nogroup), "0");
				}
				else {
					if(!fields[1].equals("")) {
						groupAdapter.add(fields[1]);
						groupIdByName.put(fields[1], fields[0]);
					}
				}
			}
			groupSpinner.setAdapter(groupAdapter);
			groupSpinner.setPrompt(getString(R.string.label_select_group));
			groupSpinner.setOnItemSelectedListener(new GroupSelectListener(this));
			
			String cardGroupId = "0";
			
			// A cardIndex beyond FVA.cardGroupIds leaves the group at "0".
			try {
				cardGroupId = FVA.cardGroupIds.get(cardIndex);	
			}
			catch(IndexOutOfBoundsException iobe) {}
			
			// The id is turned into a name and then into a spinner position; a name not in the
			// adapter gives -1, clamped to the first entry.
			int idx = groupAdapter.getPosition(FVA.groupNames.get(cardGroupId));
			if(idx < 0)
				idx = 0;
			groupSpinner.setSelection(idx, true);
	    	
	    	addGroupButton = (Button) this.findViewById(R.id.BtnAddEvent);
	    	addGroupButton.setOnClickListener(this);
	    	editGroupButton = (Button) this.findViewById(R.id.BtnEditEvent);
			editGroupButton.setOnClickListener(this);
			
	    	tagsEditText = (EditText) this.findViewById(R.id.tagbox);
	    	tagsEditText.setText(tagsText, BufferType.NORMAL);
	    	tagsEditText.setSelection(tagsEditText.getText().length());
	    	voiceTagsButton = (ImageButton) this.findViewById(R.id.BtnVoiceTags);
	    	voiceTagsButton.setOnClickListener(this);
	    	tagsEditText.clearFocus();
	    	
	    	
	    	addButton = (Button) this.findViewById(R.id.BtnEdit);
	    	addButton.setOnClickListener(this);
	    	cancelButton = (Button) this.findViewById(R.id.BtnCancel);
	    	cancelButton.setOnClickListener(this);
	    	
	    	AlertDialog.Builder builder =
	    			new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.label_whichwayimport);
	    			
		    ArrayList<IconItem> wayList = new ArrayList<IconItem>();
		    wayList.add(new IconItem(getString(R.string.label_bycamera), R.drawable.ic_camera));
		    wayList.add(new IconItem(getString(R.string.label_fromgallery), R.drawable.ic_gallery));
		    IconListAdapter wayAdapter = new IconListAdapter(this, wayList);
	    			
	    	// The two entries are camera then gallery; SourceChoiceListener receives the tapped
	    	// position.
	    	builder.setAdapter(wayAdapter, new SourceChoiceListener(this));
	    	pictureChoiceDialog = builder.create();
	    	pictureChoiceDialog.setCanceledOnTouchOutside(true);
		} catch(Exception ee) {
			new StringBuilder().append("e:").append(ee.toString());
			FVA.showToastResource(R.string.msg_nocards, Toast.LENGTH_SHORT);
			finish();
			System.gc();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps either dialog from staying attached to a window that is going
		// away.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(legacyCameraDialog != null)
			legacyCameraDialog.dismiss();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Created here on the main thread, so it posts to the main looper; onStop clears it,
		// leaving it null while the activity is stopped.
		handler = new Handler();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(handler != null) {
			handler = null;
		}
	}
}
