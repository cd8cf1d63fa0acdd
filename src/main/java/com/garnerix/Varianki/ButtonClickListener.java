/*
 * Handles the editor's image buttons by view id. Brightness, rotate and delete act on the front or
 * the back image according to FVA.isFrontCapture. Each one first dismisses the menu dialog and
 * then changes the on-screen image at once. The stored JPEG is left alone: only a counter or a
 * pending delete path is recorded here, and SaveEditRunnable applies it when the edit is saved.
 */
package com.garnerix.Varianki;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class ButtonClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
    	Bitmap bm;
        switch (view.getId())
        {
        case R.id.replaceButton :
        	// The card id is handed to FVA through forcedTimestamp before the replace dialog
        	// shows, and then the editor closes.
        	FVA.forcedTimestamp = editActivity.cardId;
        	FVA.replaceDialog.show();
        	editActivity.finish();
            return;

        case R.id.brightnessButton :
        	editActivity.menuDialog.dismiss();
        	if (FVA.isFrontCapture)
        	{
		    	// The cast assumes the view's drawable is a BitmapDrawable.
		    	bm = ((BitmapDrawable)editActivity.frontImage.getDrawable()).getBitmap();
		    	editActivity.frontImage.setImageBitmap(EA.adjustBrightness(bm, 1));
	    		// This counts taps rather than storing a level. On save the total is applied once,
	    		// so three taps become adjustBrightness(bitmap, 3).
	    		editActivity.frontBrightness = editActivity.frontBrightness + 1;
        	}
        	else
        	{
        		bm = ((BitmapDrawable)editActivity.backImage.getDrawable()).getBitmap();
        		editActivity.backImage.setImageBitmap(EA.adjustBrightness(bm, 1));
        		editActivity.backBrightness = editActivity.backBrightness + 1;
        	}
            return;

        case R.id.rotateButton :
        	editActivity.menuDialog.dismiss();
        	if (FVA.isFrontCapture)
        	{
		    	bm = ((BitmapDrawable)editActivity.frontImage.getDrawable()).getBitmap();
		    	editActivity.frontImage.setImageBitmap(EA.rotateBitmap(bm, 1));
		    	// On save this count is taken modulo 4, so five taps become one quarter turn.
		    	editActivity.frontRotation = editActivity.frontRotation + 1;	        		
        	}
        	else
        	{
	    		bm = ((BitmapDrawable)editActivity.backImage.getDrawable()).getBitmap();
	    		editActivity.backImage.setImageBitmap(EA.rotateBitmap(bm, 1));
	   		    editActivity.backRotation = editActivity.backRotation + 1;	        		
        	}
            return;

        case R.id.deleteImageButton :
            editActivity.menuDialog.dismiss();
        	if (FVA.isFrontCapture)
        	{
        		// The front path is imageDirPath + cardId + ".jpg", so card 42 gives imageDirPath
        		// + "42.jpg". SaveEditRunnable deletes that file when the edit is saved.
        		editActivity.frontPathToDelete = FVA.imageDirPath.concat(new StringBuilder(String.valueOf(editActivity.cardId)).toString()).concat(".jpg");
        		editActivity.frontImage.setImageResource(R.drawable.back10);
        		EA.onFrontImageDeleted(editActivity);
        	}
        	else
        	{
        		// The back path puts "b" before the extension, so card 42 gives imageDirPath +
        		// "42b.jpg".
        		editActivity.backPathToDelete = (new StringBuilder(String.valueOf(FVA.imageDirPath.concat(new StringBuilder(String.valueOf(editActivity.cardId)).toString()))).append("b").toString()).concat(".jpg");
        		editActivity.backImage.setImageResource(R.drawable.back10);
        		EA.onBackImageDeleted(editActivity);
        	}
            break;
        }
    }

    ButtonClickListener(EA editActivity)
    {
    	super();
    	this.editActivity = editActivity;
    }
    
    final EA editActivity;
}
