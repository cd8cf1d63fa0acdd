/*
 * A small builder for alert dialogs. Each with... method stores a setting and returns the builder
 * for chaining. build() turns the settings into a new DialogWrapper, and show() displays the
 * dialog built last, building one only if none exists yet. Texts given by resource id are read
 * through Context.getText when the setter runs.
 */
package com.garnerix.Varianki;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert dialog (title, icon, message, a positive and a negative button) made by its
 * DialogBuilder.
 */
public class DialogWrapper extends AlertDialog
{
	/**
	 * Package-private, so code outside the package gets these dialogs only through DialogBuilder.
	 */
	DialogWrapper(Context context)
	{
		super(context);
	}

	public static class DialogBuilder
	{
		private final Context context;
		private CharSequence title;
		private int icon;
		private CharSequence message;
		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Defaults to true, so dismissal with the back key stays on unless withCancelable(false)
		 * is called.
		 */
		private boolean cancelable = true;
		private DialogWrapper dialog;

		public DialogBuilder(Context context)
		{
			this.context = context;
		}

		public DialogBuilder withTitle(int titleId)
		{
			title = context.getText(titleId);
			return this;
		}

		public DialogBuilder withIcon(int iconId)
		{
			icon = iconId;
			return this;
		}

		public DialogBuilder withMessage(int messageId)
		{
			return withMessage(context.getText(messageId));
		}

		public DialogBuilder withMessage(CharSequence text)
		{
			message = text;
			return this;
		}

		public DialogBuilder withPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			positiveText = context.getText(textId);
			positiveListener = listener;
			return this;
		}

		public DialogBuilder withNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			negativeText = context.getText(textId);
			negativeListener = listener;
			return this;
		}

		public DialogBuilder withCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Makes a new dialog from the settings so far; show() shows the one built last.
		 */
		public DialogWrapper build()
		{
			dialog = new DialogWrapper(context);
			dialog.setTitle(title);
			// An icon id of 0, the default, leaves the dialog without an icon.
			if (icon != 0)
			{
				dialog.setIcon(icon);
			}
			dialog.setMessage(message);
			// A button is added only when its text was set.
			if (positiveText != null)
			{
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null)
			{
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public DialogWrapper show()
		{
			// Settings changed after an earlier build() appear only after another build().
			if (dialog == null)
			{
				build();
			}
			dialog.show();
			return dialog;
		}
	}
}
