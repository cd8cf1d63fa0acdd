package com.garnerix.Varianki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the intent's "message" extra in a dialog that cannot be cancelled. The intent must carry
 * extras, or getString throws.
 */
public class TA extends Activity
{
	// Closes the activity with the error result code
	static void closeWithError(TA activity)
	{
		activity.setResult(255);
		activity.finish();
	}

	/**
	 * Ends the app: the 255 result makes FVA, which started this screen from showErrorScreen,
	 * end the process.
	 */
	final void closeProgram()
	{
		closeWithError(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		
		Bundle data = intent.getExtras();
		
		String msg = data.getString("message");

		DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(this);
		builder.withTitle(R.string.err_oops);
		builder.withIcon(android.R.drawable.ic_dialog_alert);
		builder.withMessage(msg);
		builder.withNegativeButton(R.string.ui_close, new CloseListener(this));
		builder.withCancelable(false);
		builder.build();
		builder.show();
	}
}
