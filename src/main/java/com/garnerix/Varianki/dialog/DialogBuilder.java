package com.garnerix.Varianki.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog builder: an AlertDialog.Builder. The (Context, byte) form takes the dialog
 * theme as a small number; 0 is the context's default alert dialog theme.
 */
public class DialogBuilder extends AlertDialog.Builder {

	public DialogBuilder(Context context) {
		super(context);
	}

	public DialogBuilder(Context context, byte theme) {
		super(context, theme);
	}
}
