/*
 * Tests the sleep timer screen against the SleepTimeService that TestSupport.reset binds. Starting
 * plays a looping sound and counts down on the button label. The tests also cover stopping,
 * choosing a sound in SleepTimerSounds (previewed, passed to the running service and remembered by
 * a new activity) and the volume bar. Time moves only through idle(), which runs the main looper
 * for the given milliseconds, so every countdown step is exact.
 */
package com.norsadex.alram.vbu;

import static com.norsadex.alram.vbu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
	/**
	 * A fresh activity is built for each test, after reset().
	 */
	SleepTimerActivity timer;

	@Before
	public void setUp() throws Exception {
		reset();
		timer = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
	}

	/**
	 * Sets the duration on the picker, then presses the start button.
	 */
	void start(int hour, int minute) {
		timer.tpHourMin.setCurrentHour(hour);
		timer.tpHourMin.setCurrentMinute(minute);
		timer.btnStart.performClick();
	}

	@Test
	public void theTimerLoopsTheSoundCountsDownAndStopsAtZero() {
		start(0, 1);
		// The label reads Stop(h:m:ss): 0 hours and 1 minute give "0:1:00".
		assertEquals("Stop(0:1:00)", timer.btnStart.getText().toString());
		// The player made by starting is the last one recorded by the create listener.
		MediaPlayer player = lastPlayer();
		// With no sound chosen, heavy rain plays.
		assertEquals(R.raw.sleep_timer_heavy_rain, sound(player));
		assertTrue(player.isLooping());

		idle(1000);
		assertEquals("Stop(0:0:59)", timer.btnStart.getText().toString());
		idle(3000);
		assertTrue(service.isPlaying());
		// 1000 + 3000 + 55000 = 59000 ms have passed, one second short of the minute, so the sound
		// still plays.
		idle(55000);
		assertTrue(service.isPlaying());
		// At 60000 ms the countdown hits zero: the label goes back to "Start" and the service
		// stops.
		idle(1000);
		assertEquals("Start", timer.btnStart.getText().toString());
		assertFalse(service.isPlaying());
	}

	@Test
	public void theButtonStopsARunningTimer() {
		start(1, 30);
		assertTrue(service.isPlaying());
		timer.btnStart.performClick();
		assertEquals("Start", timer.btnStart.getText().toString());
		assertFalse(service.isPlaying());
		// Advancing 5 s shows that no pending tick rewrites the label after stopping.
		idle(5000);
		assertEquals("Start", timer.btnStart.getText().toString());
	}

	@Test
	public void theChosenSoundIsPreviewedSwitchedAndRemembered() {
		// A 10-minute run keeps the countdown going while the sound is changed.
		start(0, 10);
		timer.rlSound.performClick();
		SleepTimerSounds sounds = next(timer, SleepTimerSounds.class);
		// Row 0 is the current heavy-rain sound, so its radio button starts checked.
		assertTrue(((RadioButton) row(sounds.lvSoundAndMusic, 0, R.id.rbRow)).isChecked());

		// Tapping row 2 both previews the sound in the list's own player and switches the running
		// service to it.
		row(sounds.lvSoundAndMusic, 2, R.id.rbRow).performClick();
		assertTrue(sounds.mp.isPlaying());
		assertEquals(R.raw.sleep_timer_hitting_tin_roof_of_barn, sound(sounds.mp));
		assertTrue(service.isPlaying());
		assertEquals(R.raw.sleep_timer_hitting_tin_roof_of_barn, sound(players.get(players.size() - 2)));
		idle(1000);
		// Changing the sound does not restart the countdown: 10:00 less one second gives 0:9:59.
		assertEquals("Stop(0:9:59)", timer.btnStart.getText().toString());
		MediaPlayer finished = sounds.mp;
		// Every sound lasts 100 seconds here, so after 100000 ms the preview has finished playing.
		idle(100000);
		row(sounds.lvSoundAndMusic, 2, R.id.rbRow).performClick();
		// Tapping again replaces the finished preview player, which is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());

		sounds.onBackPressed();
		// The chosen name reaches the timer only after its result is delivered and its delayed
		// update runs.
		returnResult(sounds, timer);
		assertEquals("Hitting Tin Roof Of Barn", timer.tvSound.getText().toString());
		// Stopping and starting again builds a new player with the chosen sound.
		timer.btnStart.performClick();
		timer.btnStart.performClick();
		assertEquals(R.raw.sleep_timer_hitting_tin_roof_of_barn, sound(lastPlayer()));

		// A new activity restores both the chosen sound and the last duration of 0:10.
		SleepTimerActivity again = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
		assertEquals("Hitting Tin Roof Of Barn", again.tvSound.getText().toString());
		assertEquals(0, (int) again.tpHourMin.getCurrentHour());
		assertEquals(10, (int) again.tpHourMin.getCurrentMinute());

		again.rlSound.performClick();
		// A canceled result with no data must leave the chosen sound as it was.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		idle(500);
		assertEquals("Hitting Tin Roof Of Barn", again.tvSound.getText().toString());
	}

	@Test
	public void theVolumeBarSetsTheMusicVolume() {
		// Sets the bar two steps above the current volume; the stream volume must then equal the
		// bar's progress, whatever value the bar kept.
		timer.sbVolume.setProgress(musicVolume() + 2);
		assertEquals(timer.sbVolume.getProgress(), musicVolume());
	}
}
