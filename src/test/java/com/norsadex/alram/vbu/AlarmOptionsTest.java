/*
 * Drives the alarm screen's three option screens under Robolectric and checks that each opens with
 * the current choice marked and returns the new one. Each test starts from reset and a freshly
 * set-up SetAlarmActivity. It opens an option screen by clicking its row, closes it by Back or by
 * the Up item, and hands the result back to the alarm screen.
 */
package com.norsadex.alram.vbu;

import static com.norsadex.alram.vbu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.norsadex.alram.vbu.commonfunctions.CommonFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlarmOptionsTest {
	SetAlarmActivity set;

	@Before
	public void setUp() throws Exception {
		reset();
		set = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
	}

	@Test
	public void repeatDaysAreTickedAndReturnedInListOrder() {
		// Rows run Sunday first, so Monday is row 1 and Thursday row 4.
		set.tvRepeat.setText("Monday,Friday");
		set.rlRepeat.performClick();
		RepeatActivity repeat = next(set, RepeatActivity.class);
		assertTrue(((CheckBox) row(repeat.lvRepeat, 1, R.id.cbDay)).isChecked());
		assertFalse(((CheckBox) row(repeat.lvRepeat, 4, R.id.cbDay)).isChecked());

		((CheckBox) row(repeat.lvRepeat, 1, R.id.cbDay)).setChecked(false);
		((CheckBox) row(repeat.lvRepeat, 4, R.id.cbDay)).setChecked(true);
		((CheckBox) row(repeat.lvRepeat, 2, R.id.cbDay)).setChecked(true);
		repeat.onBackPressed();
		returnResult(repeat, set);
		// Thursday was ticked before Tuesday, yet the text lists days in row order, with Friday
		// kept from before.
		assertEquals("Tuesday,Thursday,Friday", set.tvRepeat.getText().toString());

		set.rlRepeat.performClick();
		repeat = next(set, RepeatActivity.class);
		for (int day = 0; day < 7; day++) {
			((CheckBox) row(repeat.lvRepeat, day, R.id.cbDay)).setChecked(false);
		}
		shadowOf(repeat).clickMenuItem(android.R.id.home);
		returnResult(repeat, set);
		// Coming back with no day ticked gives Never.
		assertEquals("Never", set.tvRepeat.getText().toString());

		set.timePicker.setCurrentHour(8);
		set.btnSave.performClick();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// With Never no days are added, so the alarm is due at the next 8:00, today or tomorrow.
		assertEquals(CommonFunctions.getAlarmTime(8, 0).getTimeInMillis(),
				shadowOf(am).getScheduledAlarms().get(0).triggerAtTime);
	}

	@Test
	public void theChosenSnoozeDurationComesBackByBackAndUp() {
		set.tvSnoozeDuration.setText("15 minutes");
		set.rlSnoozeDuration.performClick();
		SnoozActivity snooze = next(set, SnoozActivity.class);
		// Row 2 holds 15 minutes, the current text; the assertions below show row 4 is 25 minutes
		// and row 1 is 10.
		assertTrue(((RadioButton) row(snooze.lvSnooze, 2, R.id.rbRow)).isChecked());
		assertFalse(((RadioButton) row(snooze.lvSnooze, 0, R.id.rbRow)).isChecked());

		row(snooze.lvSnooze, 4, R.id.rbRow).performClick();
		// A tap moves the mark at once, leaving the old row unchecked.
		assertTrue(((RadioButton) row(snooze.lvSnooze, 4, R.id.rbRow)).isChecked());
		assertFalse(((RadioButton) row(snooze.lvSnooze, 2, R.id.rbRow)).isChecked());
		snooze.onBackPressed();
		returnResult(snooze, set);
		assertEquals("25 minutes", set.tvSnoozeDuration.getText().toString());

		set.rlSnoozeDuration.performClick();
		snooze = next(set, SnoozActivity.class);
		row(snooze.lvSnooze, 1, R.id.rbRow).performClick();
		shadowOf(snooze).clickMenuItem(android.R.id.home);
		returnResult(snooze, set);
		assertEquals("10 minutes", set.tvSnoozeDuration.getText().toString());
	}

	@Test
	public void aTappedTunePlaysAndBecomesTheAlarmsTune() {
		set.tvSoundAndMusic.setText("Bells");
		set.rlSoundAndMusic.performClick();
		SoundAndMusicActivity tunes = next(set, SoundAndMusicActivity.class);
		// Bells is row 3; below, row 2 plays R.raw.digital and row 6 plays R.raw.mellow.
		assertTrue(((RadioButton) row(tunes.lvSoundAndMusic, 3, R.id.rbRow)).isChecked());

		row(tunes.lvSoundAndMusic, 2, R.id.rbRow).performClick();
		MediaPlayer first = tunes.mp;
		assertEquals(R.raw.digital, sound(first));
		assertTrue(first.isPlaying());
		row(tunes.lvSoundAndMusic, 6, R.id.rbRow).performClick();
		// Tapping another tune ends the previous player before the new one starts.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer finished = tunes.mp;
		idle(100000);
		// After time passes, a second tap on the same row still ends the old player and starts a
		// fresh one.
		row(tunes.lvSoundAndMusic, 6, R.id.rbRow).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		assertEquals(R.raw.mellow, sound(tunes.mp));
		assertTrue(tunes.mp.isPlaying());
		assertTrue(((RadioButton) row(tunes.lvSoundAndMusic, 6, R.id.rbRow)).isChecked());

		tunes.onBackPressed();
		returnResult(tunes, set);
		assertEquals("Mellow", set.tvSoundAndMusic.getText().toString());
		// Letting go of the volume bar plays the tune just chosen on the tune screen.
		set.seekBarChangeListener.onStopTrackingTouch(set.sbVolume);
		assertEquals(R.raw.mellow, sound(set.mp));
	}
}
