/*
 * Drives the reminder under Robolectric from device boot to notification and back. A
 * BOOT_COMPLETED broadcast to the manifest's receiver leads to the boot activity, which finishes
 * and schedules an alarm for ShowSendNotification. While the keyboard is not enabled the service
 * posts nothing. Once HomeFlowTest.keyboard is called with HomeFlowTest.IME, it posts a
 * notification that opens the image screen, sets "fiveMinNoti" and schedules the alarm at
 * AppSettings.nextAlarmTime. Destroying that screen clears the flag and leaves a daily repeating
 * alarm.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BootReminderTest {

	/** ShowSendNotification checks on a java.util.Timer thread every 2 s: wait for it. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 50 ms for up to 8 s and idles the main looper each time so work posted there
		// runs. On timeout it returns quietly and the next assert fails instead.
		for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	static Intent alarmIntent(AlarmManager alarms) {
		// The alarm's PendingIntent keeps the intent it was built from, which shows which
		// component the alarm will start.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		return shadowOf(alarm.operation).getSavedIntent();
	}

	@Test
	public void bootArmsReminderWhichNotifiesOnlyOnceKeyboardIsEnabledAndDefault() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomeFlowTest.keyboard(false, "com.other/.Ime");
		// The host's part: the manifest's BOOT_COMPLETED receiver gets the broadcast.
		Intent bootCompleted = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Resolves the receiver from the manifest, takes the first match and calls its onReceive
		// directly.
		String receiver = app.getPackageManager().queryBroadcastReceivers(bootCompleted, 0).get(0).activityInfo.name;
		((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, bootCompleted);
		// The activity the receiver started carries the "boot" extra, and the boot activity is
		// built from that intent next.
		Intent boot = shadowOf(app).getNextStartedActivity();
		assertTrue(boot.getBooleanExtra("boot", false));
		Activity bootActivity = Robolectric.buildActivity(Belnolin_StartAppBootingActivity.class, boot).setup().get();
		assertTrue(bootActivity.isFinishing());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(ShowSendNotification.class.getName(), alarmIntent(alarms).getComponent().getClassName());

		// The alarm starts the service; the keyboard is not enabled: its checks post nothing.
		Robolectric.buildService(ShowSendNotification.class).create();
		// Waiting for the first "Log" entry gives the service's check time to run before asserting
		// that no notification was posted.
		await(() -> !ShadowLog.getLogsForTag("Log").isEmpty());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());

		HomeFlowTest.keyboard(true, HomeFlowTest.IME);
		await(() -> !ShadowLog.getLogsForTag("ShowNotification").isEmpty());
		// Fetched by AppSettings.notificationId, the id the notification must be posted under for
		// this lookup to find it.
		Notification note = shadowOf(notifications).getNotification(AppSettings.notificationId);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(Belnolin_SelectImageActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("NotificationFlg", false));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(prefs.getBoolean("fiveMinNoti", false));
		assertEquals(AppSettings.nextAlarmTime, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

		// Leaving the image screen opened from the notification re-arms the daily reminder.
		ActivityController<Belnolin_SelectImageActivity> image = Robolectric.buildActivity(Belnolin_SelectImageActivity.class, open).setup();
		image.pause().stop().destroy();
		// Reading with a default of true proves the flag was saved as false, not merely absent.
		assertTrue(!prefs.getBoolean("fiveMinNoti", true));
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
	}
}
