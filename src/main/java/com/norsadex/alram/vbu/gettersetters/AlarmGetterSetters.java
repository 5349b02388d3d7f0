/*
 * Holds one alarm's time, repeat days, tune, volume, vibration, fade-in, snooze duration and note,
 * set once through the constructor, plus the row id, alarm_id and activated flag set afterwards.
 * It is Serializable so AddAlarmActivity can pass it to the alarm screen as an Intent extra.
 */
package com.norsadex.alram.vbu.gettersetters;

import java.io.Serializable;

/**
 * One alarm as the alarm screen builds it and the database stores it. id is the database row,
 * alarmId the request code of its scheduled broadcast.
 */
public class AlarmGetterSetters implements Serializable {

	/**
	 * Fixed so the serialized form does not rely on a computed version number.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 0 until setId; DatabaseHandler.updateAlarm matches rows by this value.
	 */
	int id;
	long alarmId;
	int hours, minute;
	String repeatDays, music, snoozeDuration, note;
	int alarmVolume;
	/**
	 * isAlarmActivated is not a constructor argument, so it stays false until setIsAlarmActivated
	 * is called.
	 */
	boolean vibration, fadeIn, isAlarmActivated;

	public AlarmGetterSetters(int hours, int minute, String repeatDays, String music, int alarmVolume, boolean vibration,
			boolean fadeIn, String snoozeDuration, String note) {
		this.hours = hours;
		this.minute = minute;
		this.repeatDays = repeatDays;
		this.music = music;
		this.alarmVolume = alarmVolume;
		this.vibration = vibration;
		this.fadeIn = fadeIn;
		this.snoozeDuration = snoozeDuration;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

	public boolean getIsAlarmActivated() {
		return isAlarmActivated;
	}

	public void setIsAlarmActivated(boolean isAlarmActivated) {
		this.isAlarmActivated = isAlarmActivated;
	}

	public int getHours() {
		return hours;
	}

	public int getMinute() {
		return minute;
	}

	public String getRepeatDays() {
		return repeatDays;
	}

	public String getMusic() {
		return music;
	}

	public int getAlarmVoluem() {
		return alarmVolume;
	}

	public boolean getVibration() {
		return vibration;
	}

	public boolean getFadeIn() {
		return fadeIn;
	}

	public String getSnoozeDuration() {
		return snoozeDuration;
	}

	public String getNote() {
		return note;
	}
}
