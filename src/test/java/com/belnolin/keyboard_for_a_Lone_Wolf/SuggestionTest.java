/*
 * Tests word suggestions on the keyboard, through ImeHost, which binds the input method to a text
 * field. Helpers read the suggestion strip from the adapter of the current input view and tap a
 * word by its position. The tests cover completing a word, learning an unknown word, picking later
 * words in a line, and a shake that undoes a pick. The shake test resets ShakeDetector's static
 * cache through reflection, because that cache lives across tests in one process.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

	// The service inflates a new input view on each input start, so the strip is read from ime.inputView.
	private static List<String> strip(ImeHost host) {
		// Fails first if the strip is hidden, so a test never reads the adapter of an invisible
		// strip.
		assertEquals(View.VISIBLE, host.ime.inputView.findViewById(R.id.soukao_hintword).getVisibility());
		ListAdapter adapter = ((HorizontalListView) host.ime.inputView.findViewById(R.id.soukao_horizontalListView1)).getAdapter();
		List<String> words = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add((String) adapter.getItem(i));
		}
		return words;
	}

	private static void tap(ImeHost host, String word) {
		HorizontalListView list = host.ime.inputView.findViewById(R.id.soukao_horizontalListView1);
		// The adapter index is used as the child index, so this needs the strip's children in
		// adapter order; a word not in the strip gives -1, getChildAt returns null and the click
		// throws.
		list.getChildAt(strip(host).indexOf(word)).performClick();
		ImeHost.idle();
	}

	@Test
	public void suggestsWordsReplacesTypedWordAndLearnsNewOnes() {
		ImeHost host = new ImeHost();
		host.type("hel");
		List<String> words = strip(host);
		// The first entry is the typed word itself, in quotes.
		assertEquals("\"hel\"", words.get(0));
		assertTrue(words.contains("hello"));
		tap(host, "hello");
		assertEquals("hello", host.text());

		host.field.setText("");
		// Shift before typing gives the capital Z that the next assertion expects.
		host.key(-1);
		host.type("zorb");
		// For an unknown word, the strip offers only the word and the option to add it.
		assertEquals(List.of("Zorb", "Touch to add"), strip(host));
		tap(host, "Touch to add");
		// Adding the word also inserts it followed by a space.
		assertEquals("Zorb ", host.text());
		host.field.setText("");
		host.type("zo");
		// Once added, the word is offered in lower case for the prefix "zo".
		assertTrue(strip(host).contains("zorb"));
	}

	@Test
	public void laterWordsGetSuggestionsAndAPickKeepsTheWordsBefore() {
		ImeHost host = new ImeHost();
		host.type("my fri");
		tap(host, "friend");
		// A pick replaces only the word being typed, so "my " stays.
		assertEquals("my friend", host.text());
		host.type(" wat");
		tap(host, "water");
		assertEquals("my friend water", host.text());
	}

	@Test
	public void shakeRestoresTheTypedWordAfterAPick() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// ShakeDetector caches "supported" per process; earlier tests ran without an accelerometer.
		java.lang.reflect.Field supported = ShakeDetector.class.getDeclaredField("supported");
		supported.setAccessible(true);
		// Setting the cached value to null makes the detector check again for an accelerometer,
		// which now exists.
		supported.set(null, null);
		ImeHost host = new ImeHost();
		host.type("hel");
		tap(host, "hello");
		long t = System.nanoTime();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(t).setValues(new float[]{0, 0, 9.8f}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(t + 100_000_000L).setValues(new float[]{20, 0, 9.8f}).build());
		ImeHost.idle();
		assertEquals("hello", host.text());	// within 200 ms of the last reading counted
		// This reading comes 300 ms after the counted one, past the 200 ms window, so the undo now
		// runs.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(t + 400_000_000L).setValues(new float[]{0, 0, 9.8f}).build());
		ImeHost.idle();
		assertEquals("hel", host.text());
		// The cursor ends after "hel", at index 3.
		assertEquals(3, host.field.getSelectionStart());
	}
}
