/*
 * Lists the sleep-timer background sounds, previews the tapped one with a local MediaPlayer, and
 * returns the chosen index to SleepTimerActivity. The initial selection is found by matching names
 * against the label text passed in the "sound" extra. The row adapter reports taps through
 * PlayTuneListener.playTune. If the timer service is already playing, a tap also switches the
 * service to the new sound. Back and Up both finish with result code 1 and put the index under
 * "sound".
 */
package com.norsadex.alram.vbu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.norsadex.alram.vbu.adapters.SoundAndMusicAdapter;
import com.norsadex.alram.vbu.listener.PlayTuneListener;
import com.norsadex.alram.vbu.listener.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.ArrayList;
import java.util.List;

public class SleepTimerSounds extends ActionBarActivity implements PlayTuneListener {
	ListView lvSoundAndMusic;
	List<String> musicArray = new ArrayList<String>();

	SoundAndMusicAdapter adapter;

	MediaPlayer mp;
	int selectedPosition = 0;
    AdView mAdView;

	public static final String EXTRA_ALARM_SOUND = "sound";
	/**
	 * Order must match the sleep_timer_sound string array. SleepTimerActivity uses the same index
	 * to choose both the label and this raw resource.
	 */
	public static int[] tunesIds = new int[] { R.raw.sleep_timer_heavy_rain, R.raw.sleep_timer_heavy_steady_rain_loop, R.raw.sleep_timer_hitting_tin_roof_of_barn,
	        R.raw.sleep_timer_sheets_of_water_pour, R.raw.sleep_timer_slight_rain, R.raw.sleep_timer_water_runs_off_roof };

	/**
	 * Loaded from resources in onCreate. Being static, it holds the last loaded array.
	 */
	public static String[] tuneNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tuneNames = getResources().getStringArray(R.array.sleep_timer_sound);
		setContentView(R.layout.layout_sound_music);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
        mAdView = (AdView) findViewById(R.id.adView);
        MobFoxExtras mobFox = new MobFoxExtras();
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(mobFox)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        mAdView.setAdListener(new ToastAdListener(this, mAdView));
        mAdView.loadAd(adRequest);

		lvSoundAndMusic = (ListView) findViewById(R.id.lvSoundAndMusic);
		String tune_music = getIntent().getStringExtra("sound");

		for (int i = 0; i < tuneNames.length; i++) {
			musicArray.add(tuneNames[i]);
			// The match uses contains, so when the passed text contains several names the last
			// matching index wins. If no name matches, the selection stays at 0.
			if (tune_music.contains(tuneNames[i])) {
				selectedPosition = i;
			}
		}

		adapter = new SoundAndMusicAdapter(SleepTimerSounds.this, R.layout.layout_music_row, musicArray, selectedPosition);
		lvSoundAndMusic.setAdapter(adapter);
	}

	@Override
	public void playTune(int position) {
		// The last preview, playing or finished, is stopped and released before a new player
		// replaces mp.
		if (mp != null) {
			mp.stop();
			mp.release();
		}

		// Reads the static service reference set by SleepTimerActivity when its service connected.
		if (SleepTimerActivity.sleepTimeService.isPlaying()) {
			SleepTimerActivity.sleepTimeService.playSound(tunesIds[position]);
		}

		selectedPosition = position;
		mp = MediaPlayer.create(SleepTimerSounds.this, tunesIds[position]);
		mp.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra(EXTRA_ALARM_SOUND, selectedPosition);
		// SleepTimerActivity.onActivityResult refreshes its label only for this result code.
		setResult(SleepTimerActivity.REQUEST_CODE_SOUND, i);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent();
			i.putExtra(EXTRA_ALARM_SOUND, selectedPosition);
			setResult(SleepTimerActivity.REQUEST_CODE_SOUND, i);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
