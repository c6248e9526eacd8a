// Stand-in for the voice input trigger (under the names its callers use): asks the platform
// whether a speech recogniser is installed and starts RecognizerIntent for a language.
package com.google.android.voiceime;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;

public class e {

	/** Told when the trigger's availability may have changed. */
	public interface a_2 {
		void a();
	}

	private final InputMethodService service;
	private a_2 callback;

	public e(InputMethodService service) {
		this.service = service;
	}

	/** Sets the availability callback. */
	public void a(a_2 callback) {
		this.callback = callback;
	}

	/** Whether a speech recogniser is installed. */
	public boolean a() {
		return !service.getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
	}

	/** Called once the trigger is available: nothing to prepare here. */
	public void b() {
	}

	/** Input started: the callback rechecks availability. */
	public void c() {
		if (callback != null)
			callback.a();
	}

	/** Starts speech recognition in the given language. */
	public void a(String language) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	/** The service ends. */
	public void a(InputMethodService service) {
		callback = null;
	}
}
