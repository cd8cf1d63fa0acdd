/*
 * Text-to-speech init callback. On success it sets English when isLanguageAvailable returns
 * LANG_AVAILABLE or higher, and otherwise keeps the engine's current language. On failure it shows
 * an error toast.
 */
package com.garnerix.Varianki;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

final class FvaTtsInitListener implements TextToSpeech.OnInitListener {
	final FVA activity;

	FvaTtsInitListener(FVA fva) {
		activity = fva;
	}

	public final void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) { // success
			// set locale if available
			Locale locale = Locale.ENGLISH;
			int availability = activity.speech.isLanguageAvailable(locale);
			if (availability >= TextToSpeech.LANG_AVAILABLE) {
				activity.speech.setLanguage(locale);
			}
		} else {
			// let user know
			FVA.showToastText(
					"Error. cannot initialize TTS.", Toast.LENGTH_SHORT);
		}
	}
}
