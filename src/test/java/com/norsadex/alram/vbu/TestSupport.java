/*
 * Static helpers that the tests import. reset() must run before any activity is built, since it
 * clears app singletons, makes every sound 100 seconds long, records each MediaPlayer as it is
 * created, and binds a fresh SleepTimeService. The other helpers move the main looper's clock,
 * read what the recorded players hold, build list rows, and pass activity starts and results
 * between activities the way the system would.
 */
package com.norsadex.alram.vbu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norsadex.alram.vbu.database.DatabaseHandler;
import com.norsadex.alram.vbu.database.DatabaseSingleton;
import com.norsadex.alram.vbu.prefrences.AppPrefrences;
import com.norsadex.alram.vbu.services.SleepTimeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app's host would give the tests: a fresh app (singletons cleared), sounds of 100 seconds,
 * the media players made, and the sleep-timer service behind bindService.
 */
class TestSupport {
	/**
	 * Every MediaPlayer created since the last reset, in creation order.
	 */
	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * The service instance whose binder bindService returns.
	 */
	static SleepTimeService service;

	static void reset() throws Exception {
		// Clears each singleton's private mInstance field by reflection; a DatabaseHandler is
		// closed before the field is nulled.
		for (Class<?> c : new Class<?>[] { DatabaseSingleton.class, AppPrefrences.class }) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			if (f.get(null) instanceof DatabaseHandler) {
				((DatabaseHandler) f.get(null)).close();
			}
			f.set(null, null);
		}
		// Clears the activity's static service handle, so the next activity binds to the new
		// service.
		SleepTimerActivity.sleepTimeService = null;
		players.clear();
		// Every data source reports a 100000 ms duration, so a sound ends after 100 seconds of
		// idle time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		service = Robolectric.buildService(SleepTimeService.class).create().get();
		// Binding to SleepTimeService in this application now returns the fresh service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), SleepTimeService.class), service.onBind(null));
	}

	static void idle(long millis) {
		// Moves the clock forward and runs the tasks that fall due; idle(0) runs only tasks
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static MediaPlayer lastPlayer() {
		// Throws IndexOutOfBoundsException if no player has been created since reset.
		return players.get(players.size() - 1);
	}

	static int sound(MediaPlayer player) {
		// Returns the raw resource id the player was given as its source.
		return shadowOf(player).getSourceResId();
	}

	static int musicVolume() {
		return ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	static View row(ListView list, int position, int viewId) {
		// Builds a new, unattached row from the adapter, then finds the child view inside it.
		return list.getAdapter().getView(position, null, list).findViewById(viewId);
	}

	/** Starts the activity that the given one started last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the intent the activity started last, so a second call sees the intent started
		// before it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished child's result back to its caller and lets the caller's delayed update run. */
	static void returnResult(Activity child, Activity caller) {
		// The child's own intent serves as the request, so the caller can match the result to the
		// start that made it.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle(500);
	}
}
