/*
 * Saves one edited card from the editor. It normalizes the front, back and tag text and serializes
 * them with the padded id, group and star into one record. That record is written into FVA's card
 * lists. The group list is then rebuilt from the editor's groups, sorted by name and mapped into
 * FVA.groupNames, and both files are rewritten through TextFileStore. Next, the pending front and
 * back image work (delete, brightness, rotation) is applied to the JPEG files. Last,
 * FinishSaveRunnable is posted to the editor's handler.
 */
package com.garnerix.Varianki;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

final class SaveEditRunnable
    implements Runnable
{

	public final void run()
	{
		int quarterTurns;
        String frontStr = FVA.normalizeText(editActivity.topStrBox.getText().toString());
        // A field that normalizes to a single space is stored as empty; the same rule applies to
        // back and tags.
        if (frontStr.equals(" "))
        	frontStr = "";
        
        String backStr = FVA.normalizeText(editActivity.backStrBox.getText().toString());
        if (backStr.equals(" "))
        	backStr = "";
        
        String tagsText = FVA.normalizeText(editActivity.tagBox.getText().toString());
        if (tagsText.equals(" "))
        	tagsText = "";
        // FVA.lineSeparator is used as a regex, and each match becomes "<br>", so the tags stay on
        // one line of the record.
        tagsText = tagsText.replaceAll(FVA.lineSeparator, "<br>");
        // matches() needs the whole id to be one non-digit character, so "x" becomes "0" while
        // "ab" or "x1" are kept.
        if (Pattern.compile("\\D").matcher(editActivity.groupId).matches())
            editActivity.groupId = "0";
        // Pads the original id to 13 digits, so 42 gives "0000000000042".
        String cardIdStr = String.format("%013d", editActivity.originalCardId);
        // Record layout is "id,group,star,tags,front,back,," which is six comma-terminated fields
        // followed by one extra comma.
        StringBuilder strToSet = new StringBuilder();
        strToSet.append((new StringBuilder(cardIdStr)).append(",").toString());
        strToSet.append((new StringBuilder(String.valueOf(editActivity.groupId))).append(",").toString());
        strToSet.append((new StringBuilder(String.valueOf(editActivity.starMark))).append(",").toString());
        strToSet.append((new StringBuilder(tagsText)).append(",").toString());
        strToSet.append((new StringBuilder(frontStr)).append(",").toString());
        strToSet.append((new StringBuilder(backStr)).append(",").toString());
        strToSet.append(",");
        while (FVA.loaderThread.isAlive()) ;
        // The spin loop above waits for FVA.loaderThread to end, so the shared lists are changed
        // only after loading stops. cardIndex must be a valid index in sessionCards.
        FVA.sessionCards.set(editActivity.cardIndex, strToSet.toString());	//  place edited item back to the array as serialized data
        (new StringBuilder("page:")).append(editActivity.cardIndex);
        
		// Only the first record whose text starts with the padded id is replaced. A card absent
		// from visibleCards leaves that list unchanged.
		for (int j = 0, size = FVA.visibleCards.size(); j < size; j++)
		{
			String thisSerialized = FVA.visibleCards.get(j);
			if (thisSerialized.startsWith(cardIdStr))
			{
				FVA.visibleCards.set(j, strToSet.toString());
				break;
			}
		}
		// These per-field lists are indexed by cardIndex, like sessionCards, so they must hold the
		// same card at that index.
		FVA.cardIds.set(editActivity.cardIndex, cardIdStr);
		FVA.cardGroupIds.set(editActivity.cardIndex, editActivity.groupId);
		FVA.cardStars.set(editActivity.cardIndex, editActivity.starMark);
		FVA.cardNotes.set(editActivity.cardIndex, tagsText);
		FVA.cardFronts.set(editActivity.cardIndex, frontStr);
		FVA.cardBacks.set(editActivity.cardIndex, backStr);
		
		// cardLines is matched on the prefix cardIdText and its comma, and only the first match is
		// replaced.
		for (int ix = 0, size = FVA.cardLines.size(); ix < size; ix++)
		{
			String thisSerialized = FVA.cardLines.get(ix);
			if (thisSerialized.startsWith(editActivity.cardIdText.concat(",")))
			{
				FVA.cardLines.set(ix, strToSet.toString());
				break;
			}
		}
		// The list is rebuilt from scratch. It always starts with "0,", then gets every editor
		// group whose name is non-empty, so groups cleared by DeleteItemClickListener are dropped
		// here.
		FVA.groupLines = null;
		FVA.groupLines = new ArrayList<String>();
		FVA.groupLines.add("0,");
		for (Iterator iterator = editActivity.groups.iterator(); iterator.hasNext();)
		{
			String groupLine = (String)iterator.next();
			String groupName = FVA.splitString(groupLine, ",")[1];
			if (!"".equals(groupName))
				FVA.groupLines.add(groupLine);
		}
		EA.onGroupsRebuilt(editActivity);
		// Sorts by name, ignoring case, with NameComparator.
		Collections.sort(FVA.groupLines, new NameComparator(this));
		FVA.groupNames.clear();
		String keyValues[];
		// groupNames is cleared first, so removed groups do not remain. The put in the loop header
		// runs after each split, mapping each line's first field to its second.
		for (Iterator iterator = FVA.groupLines.iterator(); iterator.hasNext(); FVA.groupNames.put(keyValues[0], keyValues[1]))
		{
			String groupLine = (String)iterator.next();
			keyValues = FVA.splitString(groupLine, ",");
		}


		// Both files are rewritten in full from memory, cards first and then groups.
		TextFileStore store = new TextFileStore();
		store.writeLines(FVA.cardLines, FVA.cardsFilePath);
		store.writeLines(FVA.groupLines, FVA.groupsFilePath);

		String imagePath;
		String columns[] = {MediaStore.MediaColumns._ID, MediaStore.Images.Media.DATA};
		Cursor cursor;
		// A non-empty frontPathToDelete means the front image was deleted in the editor. Its brightness
		// and rotation steps are then skipped.
		if (!"".equals(editActivity.frontPathToDelete))
		{
			// The result of delete is not checked, so a missing file still goes on to the
			// media-store lookup.
			File file = new File(editActivity.frontPathToDelete);
			try
			{
				file.delete();
			}
			catch(SecurityException s)
			{
				new StringBuilder("security exception:").append(editActivity.frontPathToDelete);
			}
			// Finds the media-store row whose DATA path equals the deleted path and removes it by
			// its _ID.
			cursor = editActivity.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA+" = ?", new String[] {
			editActivity.frontPathToDelete
			}, null);
			if (cursor.getCount() != 0 && cursor.moveToFirst())
			{
				long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				Uri uri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), id).build();
				editActivity.activity.getContentResolver().delete(uri, null, null);
			}
			cursor.close();
		}
		else
		{
			// The stored front file uses the padded id, e.g. imageDirPath + "0000000000042.jpg".
			imagePath = (new StringBuilder(FVA.imageDirPath)).append(cardIdStr).append(".jpg").toString();
			// Brightness and rotation each reread the file. When both are set, the rotation works
			// on the JPEG the brightness step just wrote, and each pass re-encodes at quality 90.
			if (editActivity.frontBrightness > 0)
			{
		    	BufferedInputStream bufferedinputstream = null;
		    	BufferedOutputStream bufferedOutputStream = null;
		    	try
		    	{
		    		bufferedinputstream = new BufferedInputStream(new FileInputStream(imagePath), 16384);
		    		Bitmap bitmap = BitmapFactory.decodeStream(bufferedinputstream, null, editActivity.options);
		    		bufferedinputstream.close();
		    		// The whole tap count is applied in one call.
		    		Bitmap bitmap2 = EA.adjustBrightness(bitmap, editActivity.frontBrightness);
		    		// Any failure while reading, adjusting or writing ends this step without
		    		// notice, and the save goes on.
		    		try
		    		{
		    			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imagePath));
		    			bitmap2.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);
		    		}
		    		catch (Exception exception)
		    		{
		    		}
		    		finally
		    		{
		    			if (bufferedOutputStream != null)
		    				bufferedOutputStream.close();
		    		}
		    	}
		    	catch (Exception exception1)
		    	{
		    	}
			}
			// Only the remainder counts, so six taps give two quarter turns and four taps give
			// none, which leaves the file untouched.
			quarterTurns = editActivity.frontRotation % 4;
			if (quarterTurns > 0)
			{
		    	BufferedInputStream bufferedinputstream = null;
		    	BufferedOutputStream bufferedOutputStream = null;
		    	try
		    	{
		    		bufferedinputstream = new BufferedInputStream(new FileInputStream(imagePath), 16384);
		    		Bitmap bitmap = BitmapFactory.decodeStream(bufferedinputstream, null, editActivity.options);
		    		bufferedinputstream.close();
		    		Bitmap bitmap2 = EA.rotateBitmap(bitmap, quarterTurns);
		    		try
		    		{
		    			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imagePath));
		    			bitmap2.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);
		    		}
		    		catch (Exception exception)
		    		{
		    		}
		    		finally
		    		{
		    			if (bufferedOutputStream != null)
		    				bufferedOutputStream.close();
		    		}
		    	}
		    	catch (Exception exception1)
		    	{
		    	}
			}
		}
		// Same handling for the back image, driven by backPathToDelete.
		if (!"".equals(editActivity.backPathToDelete))
		{
			File file = new File(editActivity.backPathToDelete);
			try
			{
				file.delete();
			}
			catch(SecurityException s)
			{
				new StringBuilder("security exception:").append(editActivity.backPathToDelete);
			}
			cursor = editActivity.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA+" = ?", new String[] {
					editActivity.backPathToDelete
					}, null);
			if (cursor.getCount() != 0 && cursor.moveToFirst())
			{
				long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				Uri uri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), id).build();
				editActivity.activity.getContentResolver().delete(uri, null, null);
			}
			cursor.close();
		}
		else
		{
			// The back file adds "b" before ".jpg", e.g. imageDirPath + "0000000000042b.jpg".
			imagePath = (new StringBuilder(FVA.imageDirPath+cardIdStr).append("b")).toString();
			imagePath = imagePath.concat(".jpg");
			// backBrightness is the counter the brightness button increments for the back image.
			if (editActivity.backBrightness > 0)
			{
		    	BufferedInputStream bufferedinputstream = null;
		    	BufferedOutputStream bufferedOutputStream = null;
		    	try
		    	{
		    		bufferedinputstream = new BufferedInputStream(new FileInputStream(imagePath), 16384);
		    		Bitmap bitmap = BitmapFactory.decodeStream(bufferedinputstream, null, editActivity.options);
		    		bufferedinputstream.close();
		    		Bitmap bitmap2 = EA.adjustBrightness(bitmap, editActivity.backBrightness);
		    		try
		    		{
		    			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imagePath));
		    			bitmap2.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);
		    		}
		    		catch (Exception exception)
		    		{
		    		}
		    		finally
		    		{
		    			if (bufferedOutputStream != null)
		    				bufferedOutputStream.close();
		    		}
		    	}
		    	catch (Exception exception1)
		    	{
		    	}
			}
			// Quarter turns for the back image come from backRotation, the counter the rotate
			// button increments for it.
			quarterTurns = editActivity.backRotation % 4;
			if (quarterTurns > 0)
			{
		    	BufferedInputStream bufferedinputstream = null;
		    	BufferedOutputStream bufferedOutputStream = null;
		    	try
		    	{
		    		bufferedinputstream = new BufferedInputStream(new FileInputStream(imagePath), 16384);
		    		Bitmap bitmap = BitmapFactory.decodeStream(bufferedinputstream, null, editActivity.options);
		    		bufferedinputstream.close();
		    		Bitmap bitmap2 = EA.rotateBitmap(bitmap, quarterTurns);
		    		try
		    		{
		    			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(imagePath));
		    			bitmap2.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);
		    		}
		    		catch (Exception exception)
		    		{
		    		}
		    		finally
		    		{
		    			if (bufferedOutputStream != null)
		    				bufferedOutputStream.close();
		    		}
		    	}
		    	catch (Exception exception1)
		    	{
		    	}
			}
		}
		// Dismissing the progress dialog and finishing the editor happen on the handler's thread,
		// after all file work is done.
		editActivity.handler.post(new FinishSaveRunnable(this));
	}

    SaveEditRunnable(EA editActivity)
    {
    	super();
        this.editActivity = editActivity;
    }

    final EA editActivity;
}
