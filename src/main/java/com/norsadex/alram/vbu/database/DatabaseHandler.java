/*
 * Stores alarms in one SQLite table, turning each AlarmGetterSetters into a row with toValues for
 * insert and update, and rows back into objects in getAllAlarms. Updates find the row by the
 * autoincrement id, but deletes match the stored alarm_id, so the object must carry both. The
 * screens and CommonFunctions reach it through DatabaseSingleton.
 */
package com.norsadex.alram.vbu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsadex.alram.vbu.gettersetters.AlarmGetterSetters;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved alarms, one row each in the alarms table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "alram.db";
	/**
	 * Raising this runs onUpgrade, which drops the table and recreates it empty, so every saved
	 * alarm is removed.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_ALARMS = "alarms";
	private static final String KEY_ID = "id";
	private static final String KEY_ALARM_ID = "alarm_id";
	private static final String KEY_HOURS = "hours";
	private static final String KEY_MINUTE = "minute";
	private static final String KEY_REPEAT_DAYS = "repeat_days";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_VOLUME = "volume";
	private static final String KEY_VIBRATION = "vibration";
	private static final String KEY_FADE_IN = "fade_in";
	private static final String KEY_SNOOZE_DURATION = "snooze_duration";
	private static final String KEY_NOTE = "note";
	private static final String KEY_ACTIVATED = "activated";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Booleans go into INTEGER columns; getAllAlarms reads 1 as true and any other value as
		// false.
		db.execSQL("CREATE TABLE " + TABLE_ALARMS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_ALARM_ID + " INTEGER, " + KEY_HOURS + " INTEGER, " + KEY_MINUTE + " INTEGER, "
				+ KEY_REPEAT_DAYS + " TEXT, " + KEY_MUSIC + " TEXT, " + KEY_VOLUME + " INTEGER, "
				+ KEY_VIBRATION + " INTEGER, " + KEY_FADE_IN + " INTEGER, " + KEY_SNOOZE_DURATION + " TEXT, "
				+ KEY_NOTE + " TEXT, " + KEY_ACTIVATED + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARMS);
		onCreate(db);
	}

	/**
	 * Leaves out id, so an insert gets the next autoincrement value and an update never changes a
	 * row's id.
	 */
	private ContentValues toValues(AlarmGetterSetters alarm) {
		ContentValues values = new ContentValues();
		values.put(KEY_ALARM_ID, alarm.getAlarmId());
		values.put(KEY_HOURS, alarm.getHours());
		values.put(KEY_MINUTE, alarm.getMinute());
		values.put(KEY_REPEAT_DAYS, alarm.getRepeatDays());
		values.put(KEY_MUSIC, alarm.getMusic());
		values.put(KEY_VOLUME, alarm.getAlarmVoluem());
		values.put(KEY_VIBRATION, alarm.getVibration());
		values.put(KEY_FADE_IN, alarm.getFadeIn());
		values.put(KEY_SNOOZE_DURATION, alarm.getSnoozeDuration());
		values.put(KEY_NOTE, alarm.getNote());
		// ContentValues stores a Boolean as 1 or 0, which getAllAlarms compares with 1.
		values.put(KEY_ACTIVATED, alarm.getIsAlarmActivated());
		return values;
	}

	public void setAlarm(AlarmGetterSetters alarm) {
		// The object's id field is not set here; it stays 0 until the alarm is read back through
		// getAllAlarms.
		getWritableDatabase().insert(TABLE_ALARMS, null, toValues(alarm));
	}

	public void updateAlarm(AlarmGetterSetters alarm) {
		// Matches on id, so the object must come from getAllAlarms; with id 0 no autoincrement row
		// matches and nothing changes.
		getWritableDatabase().update(TABLE_ALARMS, toValues(alarm), KEY_ID + " = ?",
				new String[] { String.valueOf(alarm.getId()) });
	}

	public void deleteAlarm(long alarmId) {
		// Matches alarm_id, not the row id, so every row sharing that alarm_id is deleted.
		getWritableDatabase().delete(TABLE_ALARMS, KEY_ALARM_ID + " = ?", new String[] { String.valueOf(alarmId) });
	}

	/**
	 * Every saved alarm, earliest time of day first.
	 */
	public List<AlarmGetterSetters> getAllAlarms() {
		List<AlarmGetterSetters> alarms = new ArrayList<AlarmGetterSetters>();
		// Sorted by hours, then minute, so 7:30 comes before 9:00 and 9:05 whatever order they
		// were saved in.
		Cursor cursor = getReadableDatabase().query(TABLE_ALARMS, null, null, null, null, null,
				KEY_HOURS + ", " + KEY_MINUTE);
		while (cursor.moveToNext()) {
			// The constructor takes only the alarm's options; row id, alarm_id and the activated
			// flag are set after it.
			AlarmGetterSetters alarm = new AlarmGetterSetters(cursor.getInt(cursor.getColumnIndex(KEY_HOURS)),
					cursor.getInt(cursor.getColumnIndex(KEY_MINUTE)),
					cursor.getString(cursor.getColumnIndex(KEY_REPEAT_DAYS)),
					cursor.getString(cursor.getColumnIndex(KEY_MUSIC)),
					cursor.getInt(cursor.getColumnIndex(KEY_VOLUME)),
					cursor.getInt(cursor.getColumnIndex(KEY_VIBRATION)) == 1,
					cursor.getInt(cursor.getColumnIndex(KEY_FADE_IN)) == 1,
					cursor.getString(cursor.getColumnIndex(KEY_SNOOZE_DURATION)),
					cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
			alarm.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			alarm.setAlarmId(cursor.getLong(cursor.getColumnIndex(KEY_ALARM_ID)));
			alarm.setIsAlarmActivated(cursor.getInt(cursor.getColumnIndex(KEY_ACTIVATED)) == 1);
			alarms.add(alarm);
		}
		// Closed once every row is copied, since the built objects hold no link to the cursor.
		cursor.close();
		return alarms;
	}
}
