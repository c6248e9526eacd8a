/*
 * At startup this activity resets shared flags, schedules a repeating notification alarm, collects
 * words from contacts and the user dictionary, starts a background load of a bundled word list,
 * and then finishes. AppSettings holds the shared state: wordList is filled first by loadUserWords
 * on the main thread and then by the asset load on a background thread. When that load completes,
 * onDictionaryLoaded sets dictionaryLoaded, saves a preference flag and removes duplicate words.
 * Because finish runs right after the task starts, the task keeps working after the activity
 * closes and reaches the assets and editor through its outer instance.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

public class Belnolin_StartAppBootingActivity extends Activity {

    /**
     * Set to the newest instance in onCreate and never cleared in this class.
     */
    public static Belnolin_StartAppBootingActivity instance = null;
    SharedPreferences preferences = null;
    /**
     * Created in onCreate and later used by onDictionaryLoaded, so onCreate must run before the
     * task finishes.
     */
    SharedPreferences.Editor editor;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Both flags are set before AppSettings.initialize. setNotificationAlarm clears
        // alarmPending only when it schedules an alarm, so it stays true when notifications are
        // off.
        AppSettings.dictionaryLoaded = false;
        AppSettings.alarmPending = true;
        AppSettings.initialize(getApplicationContext());
        instance = this;
        setNotificationAlarm();
        // Any exception thrown while starting the task is swallowed here, so finish still runs.
        try{
            loadUserWords();

            // With useApply (API 14 and up) the task goes to the thread pool rather than the default
            // executor.
            DictionaryLoadTask task = new DictionaryLoadTask();
            if (AppSettings.useApply)
                task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"load"}
                );
            else
                task.execute(new String[]{"load"});
        }catch (Exception ee){}
        // The load task may still be running. It keeps using this instance's assets and editor
        // after finish.
        finish();
    }

    private void setNotificationAlarm() {
        
        // set or reset the repeated notification service
        Log.v("SetAlaram","Set notification");
        if (!AppSettings.notificationsEnabled) {
            return;
        }
        // This branch repeats at a fixed interval. The branch after it repeats once a day at a set
        // clock time.
        if (AppSettings.repeatEveryInterval) {
            AppSettings.alarmPending = false;
            Log.v("FiveMin","Set notification");
            Intent intent = new Intent(getApplicationContext(), ShowSendNotification.class);
            // Request code 0 and the same target intent give the same PendingIntent in both
            // branches, so the cancel below removes any alarm set before.
            PendingIntent pending = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Cancelling before rescheduling leaves only one repeating alarm for this intent.
            alarm.cancel(pending);
            // The first trigger is one interval from now, in wall-clock epoch milliseconds as
            // RTC_WAKEUP reads it.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AppSettings.repeatIntervalMillis, AppSettings.repeatIntervalMillis, pending);

            return;
        }
        Log.v("SevenDay","Set notification");
        AppSettings.alarmPending = false;
        Intent intent = new Intent(getApplicationContext(), ShowSendNotification.class);
        PendingIntent pending = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
        // The calendar keeps the day taken from nextAlarmTime plus the offset and replaces only
        // the time of day.
        Calendar calendar = Calendar.getInstance();

        // Calendar.HOUR_OF_DAY is the 24-hour field, so alarmHour 8 gives 8 AM whatever the
        // base time.
        calendar.setTimeInMillis(AppSettings.nextAlarmTime + AppSettings.timeZoneOffsetMillis);
        calendar.set(Calendar.HOUR_OF_DAY, AppSettings.alarmHour);
        // For example, alarmHour 8, alarmMinute 30 and alarmSecond 0 give 08:30:00 on that day.
        // Milliseconds are not reset, so they carry over from the base time.
        calendar.set(Calendar.MINUTE, AppSettings.alarmMinute);
        calendar.set(Calendar.SECOND, AppSettings.alarmSecond);
        // The first trigger is the time built above, and later triggers follow every 24 hours.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
    }

    /**
     * The string parameters are not read. The result is always taskName, which is "load".
     */
    private class DictionaryLoadTask extends AsyncTask<String, String, String> {
        private String taskName = "load";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Nothing in this task calls publishProgress, so this never receives updates.
            onLoadProgress(progress);
        }

        @Override
        protected String doInBackground(String... taskNameData) {
            // The asset file is read here, off the main thread, and appended to the shared
            // wordList.
            return loadWordlistInBackground(taskNameData);
        }

        @SuppressLint("NewApi")
		@Override
        protected void onPostExecute(String result) {
            // This runs on the main thread after doInBackground returns.
            onDictionaryLoaded(result);
        }

        protected void onLoadProgress(String... progress) {
        }

        protected String loadWordlistInBackground(String... name) {
            loadWordlistFromAssets();
            return taskName;
        }

        @SuppressLint("NewApi")
		protected void onDictionaryLoaded(String taskName) {
            AppSettings.dictionaryLoaded = true;
            editor.putBoolean("dictionaryisLoad", true);
            // apply writes to disk asynchronously, while commit blocks until the write is done.
            if (AppSettings.useApply)
                editor.apply();
            else
                editor.commit();
            // Asset lines are added without a duplicate check, so the list is rebuilt from a set;
            // this drops duplicates and keeps the original order.
            Set<String> set = new LinkedHashSet<String>();
            set.addAll(AppSettings.wordList);
            AppSettings.wordList.clear();
            // For example, ["the", "Ann", "the"] becomes ["the", "Ann"].
            AppSettings.wordList.addAll(set);
        }
    }

    /**
     * Adds each contact display name and user-dictionary word, split on single spaces, skipping
     * nameless contacts, empty parts and words already in the list. Each source has its own catch,
     * so a failure in one, such as a missing permission or a null cursor, still lets the other run.
     */
    public void loadUserWords() {
        try{
        Cursor contactLookup = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        assert contactLookup != null;
        // moveToNext returns false on an empty cursor, so the loop would not run without this
        // check either.
        if(contactLookup.getCount() > 0) {
            while (contactLookup.moveToNext()){
                String word = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (word == null)
                    continue;
                // Splitting "Ann  Lee" on a single space yields an empty string between the two
                // names, and empty strings are skipped.
                if (word.contains(" ")){
                    String[] wordWords = word.split(" ");
                    for (int i=0;i<wordWords.length;i++){
                        if (wordWords[i].length() > 0 && !AppSettings.wordList.contains(wordWords[i]))
                            AppSettings.wordList.add(wordWords[i]);
                    }
                }
                else{
                    if (!AppSettings.wordList.contains(word))
                        AppSettings.wordList.add(word);
                }
            }
        }
        contactLookup.close();
        }catch (Exception ee){}

        try{
        Cursor userDictionary = getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                null, null, null, null);
        assert userDictionary != null;

        // If a word has no space, it is added whole. Otherwise each non-empty piece is added, as
        // with contacts.
        while (userDictionary.moveToNext()){
            String word = userDictionary.getString(userDictionary.getColumnIndex(UserDictionary.Words.WORD));
            if (word.contains(" ")){
                String[] wordWords = word.split(" ");
                for (int i=0;i<wordWords.length;i++){
                    if (wordWords[i].length() > 0 && !AppSettings.wordList.contains(wordWords[i]))
                        AppSettings.wordList.add(wordWords[i]);
                }
            }
            else{
                if (!AppSettings.wordList.contains(word))
                    AppSettings.wordList.add(word);
            }
        }
        userDictionary.close();
        }catch (Exception ee){}
    }

    /**
     * Each line is added as it is, including empty lines, with no check for duplicates.
     * onDictionaryLoaded removes the duplicates later. An IOException ends the read but keeps the
     * lines already added.
     */
    public void loadWordlistFromAssets() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
            String line;
            while ((line = reader.readLine()) != null) {
                AppSettings.wordList.add(line);
            }
            reader.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(0, 0); // remove animation
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(0, 0); // remove animation
    }


}
