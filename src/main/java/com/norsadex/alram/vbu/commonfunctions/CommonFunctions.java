package com.norsadex.alram.vbu.commonfunctions;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.norsadex.alram.vbu.R;
import com.norsadex.alram.vbu.SoundAndMusicActivity;
import com.norsadex.alram.vbu.database.DatabaseSingleton;
import com.norsadex.alram.vbu.gettersetters.AlarmGetterSetters;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Alarm time rules shared by the alarm screens, and the status-bar notification of the next alarm.
 */
public class CommonFunctions {
	public static final int NOTIFICATION_ID = 1;

	/**
	 * The alarm's time today, or tomorrow when that time has already passed.
	 */
	public static Calendar getAlarmTime(int hour, int minute) {
		Calendar now = Calendar.getInstance();
		Calendar alarmTime = (Calendar) now.clone();
		alarmTime.set(Calendar.HOUR_OF_DAY, hour);
		alarmTime.set(Calendar.MINUTE, minute);
		alarmTime.set(Calendar.SECOND, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
		if (!alarmTime.after(now)) {
			alarmTime.add(Calendar.DATE, 1);
		}
		return alarmTime;
	}

	/**
	 * Days (0 to 6) from alarmTime's weekday to the first weekday named in repeatDays. The names
	 * are those of the week_days array: English, Sunday first, as Calendar numbers the days.
	 */
	public static int getNextAlarmDay(Calendar alarmTime, String repeatDays) {
		String[] weekDays = DateFormatSymbols.getInstance(Locale.ENGLISH).getWeekdays();
		int day = alarmTime.get(Calendar.DAY_OF_WEEK);
		for (int i = 0; i < 7; i++) {
			if (repeatDays.contains(weekDays[(day - 1 + i) % 7 + 1])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * How long from now until the alarm rings, counting a started minute as a whole one.
	 */
	public static String getTimeUntilNextAlarmMessage(Calendar alarmTime) {
		long minutes = (alarmTime.getTimeInMillis() - System.currentTimeMillis() + 59999) / 60000;
		return "Alarm set for " + minutes / (24 * 60) + " days, " + minutes / 60 % 24 + " hours and " + minutes % 60
				+ " minutes from now.";
	}

	/**
	 * Shows the next of the saved, activated alarms in the status bar, or removes the notification
	 * when there is none or the Advanced setting turns it off.
	 */
	public static void showNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Turned off in the Advanced screen: no need to read the alarms.
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_notification", true)) {
			notificationManager.cancel(NOTIFICATION_ID);
			return;
		}
		Calendar next = null;
		for (AlarmGetterSetters alarm : DatabaseSingleton.getInstance(context).getAllAlarms()) {
			if (!alarm.getIsAlarmActivated()) {
				continue;
			}
			Calendar alarmTime = getAlarmTime(alarm.getHours(), alarm.getMinute());
			if (!alarm.getRepeatDays().equals(context.getString(R.string.text_never))) {
				alarmTime.add(Calendar.DATE, getNextAlarmDay(alarmTime, alarm.getRepeatDays()));
			}
			if (next == null || alarmTime.before(next)) {
				next = alarmTime;
			}
		}
		if (next == null) {
			notificationManager.cancel(NOTIFICATION_ID);
			return;
		}
		String text = "Next alarm: " + new SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(next.getTime());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * The raw resource of the tune with that tune_names label, or the first tune when none has it.
	 */
	public static int getTuneIndex(String tuneName, Context context) {
		String[] tuneNames = context.getResources().getStringArray(R.array.tune_names);
		for (int i = 0; i < tuneNames.length; i++) {
			if (tuneNames[i].equals(tuneName)) {
				return SoundAndMusicActivity.tunesIds[i];
			}
		}
		return SoundAndMusicActivity.tunesIds[0];
	}
}
