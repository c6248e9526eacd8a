/*
 * Background service that checks every two seconds whether this app's input method is both enabled
 * and the default. Once it is, the service posts a reminder notification that opens
 * Belnolin_SelectImageActivity. After posting, it schedules itself through a daily repeating alarm,
 * saves the next reminder time, stops itself and cancels its timer. Until both checks pass, the
 * timer keeps running and nothing else happens.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowSendNotification extends Service {
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// First check after 2 seconds, then every 2 seconds on the timer's own thread.
		timer.schedule(notifyTask, 2 * 1000, 2 * 1000);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	TimerTask notifyTask = new TimerTask() {

		@Override
		public void run() {
			showReminderNotification();
			Log.e("Log", "Running");
		}
	};

	@SuppressLint("NewApi")
	public void showReminderNotification() {
		boolean enable = isKeyboardEnabled();
		boolean isDefault = isDefaultKeyboard();
		if (enable) {
			if (isDefault) {
				Intent intent = new Intent(this,
						Belnolin_SelectImageActivity.class);
				// The extra marks this launch as coming from the notification.
				intent.putExtra("NotificationFlg", true);
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification notification = new androidx.core.app.h.b(this)
						.a(true)
						.a(PendingIntent.getActivity(this, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT))
						.a(getResources().getString(R.string.app_name))
						.b(getResources().getString(
										R.string.photosetNotificationText))
						.b(-1)
						.a(R.drawable.emo_logo_images)
						.c(getResources().getString(R.string.app_name))
						.a(System.currentTimeMillis()).b();

				// Posting with the same AppSettings.notificationId replaces any earlier reminder,
				// and the device then vibrates for 400 ms.
				notificationManager.notify(AppSettings.notificationId,
						notification);
				((Vibrator) getSystemService(VIBRATOR_SERVICE))
						.vibrate(400);
				Intent serviceIntent = new Intent(getApplicationContext(),
						ShowSendNotification.class);
				PendingIntent alarmIntent = PendingIntent.getService(
						getApplicationContext(), 0, serviceIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Cancelling the same PendingIntent first leaves only one alarm for this service.
				// The new alarm first fires reminderInterval after now and then repeats daily.
				alarmManager.cancel(alarmIntent);
				AppSettings.nextAlarmTime = System.currentTimeMillis()
						+ AppSettings.reminderInterval;
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, AppSettings.nextAlarmTime,
						AlarmManager.INTERVAL_DAY, alarmIntent);
				// The same next time is stored under "tomorrowMili" and the "fiveMinNoti" flag is
				// set. AppSettings.useApply decides between apply and commit.
				editor.putLong("tomorrowMili", System.currentTimeMillis()
						+ AppSettings.reminderInterval);
				Log.d("main", "millisecond"+(System.currentTimeMillis()+AppSettings.reminderInterval));
				editor.putBoolean("fiveMinNoti", true);

				if (AppSettings.useApply) {
					editor.apply();
				} else {
					editor.commit();
				}
				AppSettings.persistState(getApplicationContext());
				// Stopping the service and cancelling the timer end the two-second checks until
				// the alarm starts the service again.
				stopService(new Intent(getApplicationContext(),
						ShowSendNotification.class));
				timer.cancel();
				Log.i("ShowNotification", "Notification created");
			}
		}
	}

	private boolean isKeyboardEnabled() {
		InputMethodManager manager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> list = manager.getEnabledInputMethodList();
		// Matches by searching the list's text for the package name, so any enabled input method
		// from this package counts.
		if (list.toString()
				.contains(getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares this app's InputMethodIME component with the system's default input method setting.
	 */
	private boolean isDefaultKeyboard() {
		ComponentName cnThisKeyboard = new ComponentName(getApplicationContext(),
				InputMethodIME.class);
		ComponentName cnDefaultKeyboard = ComponentName
				.unflattenFromString(Settings.Secure.getString(
						getApplicationContext().getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD));
		return cnThisKeyboard.equals(cnDefaultKeyboard);
	}

}
