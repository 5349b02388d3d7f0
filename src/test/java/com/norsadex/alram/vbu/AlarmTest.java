/*
 * Checks the whole alarm path under Robolectric: saving from the list screen, editing and deleting
 * a stored alarm, picker memory, the volume preview and the CommonFunctions time rules. Results
 * are read from the database, the shadowed AlarmManager and NotificationManager, and the latest
 * Toast. The helpers go through the real screens, so each saved alarm passes through both
 * AddAlarmActivity and SetAlarmActivity.
 */
package com.norsadex.alram.vbu;

import static com.norsadex.alram.vbu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.norsadex.alram.vbu.commonfunctions.CommonFunctions;
import com.norsadex.alram.vbu.database.DatabaseSingleton;
import com.norsadex.alram.vbu.gettersetters.AlarmGetterSetters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadows of the system services, taken for each test instance, so scheduled alarms and
	 * notifications can be counted.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void setUp() throws Exception {
		reset();
	}

	/** Sets an alarm through the list's button and the alarm screen. */
	SetAlarmActivity saveNewAlarm(int hour, int minute, String repeat) {
		AddAlarmActivity list = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
		list.btnAddAlarm.performClick();
		SetAlarmActivity set = next(list, SetAlarmActivity.class);
		set.timePicker.setCurrentHour(hour);
		set.timePicker.setCurrentMinute(minute);
		// Sets the repeat text directly rather than going through RepeatActivity.
		set.tvRepeat.setText(repeat);
		set.etNote.setText("wake up");
		set.btnSave.performClick();
		return set;
	}

	/** Opens the first alarm of the list on the alarm screen. */
	SetAlarmActivity openFirstAlarm() {
		AddAlarmActivity list = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
		// Position 0 is the earliest alarm, since getAllAlarms sorts by time.
		list.lvAlarms.performItemClick(null, 0, 0);
		return next(list, SetAlarmActivity.class);
	}

	@Test
	public void savingANewAlarmStoresSchedulesAndNotifies() {
		// Three days after the next 7:30, with that weekday's name in English; getNextAlarmDay
		// finds it 3 days ahead, so the toast must say 3 days.
		Calendar expected = CommonFunctions.getAlarmTime(7, 30);
		expected.add(Calendar.DATE, 3);
		String day = DateFormatSymbols.getInstance(Locale.ENGLISH).getWeekdays()[expected.get(Calendar.DAY_OF_WEEK)];

		SetAlarmActivity set = saveNewAlarm(7, 30, day);

		List<AlarmGetterSetters> saved = DatabaseSingleton.getInstance(app).getAllAlarms();
		assertEquals(1, saved.size());
		assertEquals(day, saved.get(0).getRepeatDays());
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
		// getAlarmTime plus the days to the repeat weekday gives the exact trigger time, with
		// seconds zeroed.
		assertEquals(expected.getTimeInMillis(), scheduled.get(0).triggerAtTime);
		assertEquals("com.norsadex.alram.vbu.alarm", shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for 3 days"));
		assertEquals(1, notifications.size());
		assertTrue(set.isFinishing());

		AddAlarmActivity list = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
		// The list row: padded hour and minute, two spaces, the repeat days, then the note on a
		// new line.
		assertEquals("07:30  " + day + "\nwake up", list.lvAlarms.getAdapter().getItem(0));
	}

	@Test
	public void editingAnAlarmUpdatesItsRowAndReschedules() {
		saveNewAlarm(7, 30, "Never");
		// Kept to prove that the edit updates this row rather than adding a new one.
		int row = DatabaseSingleton.getInstance(app).getAllAlarms().get(0).getId();
		idle(1000);

		SetAlarmActivity edit = openFirstAlarm();
		assertEquals(7, (int) edit.timePicker.getCurrentHour());
		assertEquals("wake up", edit.etNote.getText().toString());
		// An alarm opened from the list shows the Delete button.
		assertEquals(View.VISIBLE, edit.btnDelete.getVisibility());
		edit.timePicker.setCurrentHour(9);
		edit.btnSave.performClick();

		List<AlarmGetterSetters> saved = DatabaseSingleton.getInstance(app).getAllAlarms();
		assertEquals(1, saved.size());
		assertEquals(row, saved.get(0).getId());
		assertEquals(9, saved.get(0).getHours());
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Still one scheduled alarm, so rescheduling replaces the old one instead of adding a
		// second.
		assertEquals(1, scheduled.size());
		assertEquals(CommonFunctions.getAlarmTime(9, 30).getTimeInMillis(), scheduled.get(0).triggerAtTime);
	}

	@Test
	public void deletingTheLastAlarmCancelsItAndRemovesTheNotification() {
		saveNewAlarm(7, 30, "Never");

		SetAlarmActivity edit = openFirstAlarm();
		edit.btnDelete.performClick();

		assertTrue(DatabaseSingleton.getInstance(app).getAllAlarms().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals("Alarm Deleted Successfully!", ShadowToast.getTextOfLatestToast());
		// No activated alarm is left, so the next-alarm notification is gone.
		assertEquals(0, notifications.size());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void thePickerTimeIsRememberedWhenTheScreenComesBack() {
		SetAlarmActivity first = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
		first.timePicker.setCurrentHour(6);
		first.timePicker.setCurrentMinute(45);
		first.finish();

		// A new screen instance opens at the last picked 6:45, so the time outlives the activity.
		SetAlarmActivity again = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
		assertEquals(6, (int) again.timePicker.getCurrentHour());
		assertEquals(45, (int) again.timePicker.getCurrentMinute());
	}

	@Test
	public void lettingGoOfTheVolumeBarPlaysTheTuneThenRestoresTheVolume() {
		SetAlarmActivity set = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
		int before = musicVolume();
		set.sbVolume.setProgress(before + 3);
		set.seekBarChangeListener.onStopTrackingTouch(set.sbVolume);

		assertEquals(before + 3, musicVolume());
		assertTrue(set.mp.isPlaying());
		// With no tune chosen, the preview plays R.raw.mountain.
		assertEquals(R.raw.mountain, sound(set.mp));
		MediaPlayer finished = set.mp;
		idle(100000);
		// The music volume is raised by 3 only while the preview plays; once it has run out, the
		// earlier level is back.
		assertEquals(before, musicVolume());

		set.seekBarChangeListener.onStopTrackingTouch(set.sbVolume);
		// Letting go again ends the finished player before a new one starts; saving ends the
		// current one and leaves the volume restored.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		MediaPlayer playing = set.mp;
		set.btnSave.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertEquals(before, musicVolume());
	}

	@Test
	public void theNoteOfAnEditedAlarmKeepsTwentyCharacters() {
		saveNewAlarm(7, 30, "Never");
		SetAlarmActivity edit = openFirstAlarm();
		edit.etNote.setText("a note that is far too long");
		// Cut to 20 characters: "a note that is far t" is the first twenty.
		assertEquals("a note that is far t", edit.etNote.getText().toString());
	}

	@Test
	public void alarmTimeIsTodayUntilItPassesThenTomorrow() {
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 1);
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MINUTE, -1);
		for (Calendar c : new Calendar[] { soon, past }) {
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		// One minute ago has already passed, so getAlarmTime moves it to tomorrow, while one
		// minute ahead stays today.
		past.add(Calendar.DATE, 1);
		assertEquals(soon.getTimeInMillis(), CommonFunctions.getAlarmTime(soon.get(Calendar.HOUR_OF_DAY),
				soon.get(Calendar.MINUTE)).getTimeInMillis());
		assertEquals(past.getTimeInMillis(), CommonFunctions.getAlarmTime(past.get(Calendar.HOUR_OF_DAY),
				past.get(Calendar.MINUTE)).getTimeInMillis());
	}

	@Test
	public void nextAlarmDayCountsAcrossTheWeeksEnd() {
		Calendar saturday = Calendar.getInstance();
		saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		// Saturday itself counts, so 0; the next index wraps as (7 - 1 + 1) % 7 + 1 = 1, Sunday,
		// giving 1; Monday is 2 days on and Friday 6.
		assertEquals(0, CommonFunctions.getNextAlarmDay(saturday, "Monday,Saturday"));
		assertEquals(1, CommonFunctions.getNextAlarmDay(saturday, "Sunday,Friday"));
		assertEquals(2, CommonFunctions.getNextAlarmDay(saturday, "Monday"));
		assertEquals(6, CommonFunctions.getNextAlarmDay(saturday, "Friday"));
	}

	@Test
	public void theToastTellsDaysHoursAndMinutesUntilTheAlarm() {
		Calendar alarmTime = Calendar.getInstance();
		// 1563 minutes ahead: 1563 / 1440 = 1 day, 1563 / 60 % 24 = 2 hours, 1563 % 60 = 3
		// minutes; the milliseconds elapsed before the call are rounded back up by the + 59999.
		alarmTime.add(Calendar.MINUTE, 24 * 60 + 2 * 60 + 3);
		assertEquals("Alarm set for 1 days, 2 hours and 3 minutes from now.",
				CommonFunctions.getTimeUntilNextAlarmMessage(alarmTime));
		// 30 seconds earlier is 1562.5 minutes, which rounds up to 1563, so the message is
		// unchanged.
		alarmTime.add(Calendar.SECOND, -30);
		assertEquals("Alarm set for 1 days, 2 hours and 3 minutes from now.",
				CommonFunctions.getTimeUntilNextAlarmMessage(alarmTime));
	}
}
