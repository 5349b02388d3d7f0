/*
 * Lists the alarm tunes, plays a preview of the tapped one, and returns the chosen tune's name to
 * the caller. The initial selection comes from matching the tune_names entries against the
 * "sound_and_music" extra. The row adapter calls playTune through PlayTuneListener, which replaces
 * any preview still playing and records the position. Back and Up both return the name under
 * "sound_and_music" with result code 3 and then finish.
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

public class SoundAndMusicActivity extends ActionBarActivity implements PlayTuneListener {
	ListView lvSoundAndMusic;
	List<String> musicArray = new ArrayList<String>();

	SoundAndMusicAdapter adapter;

	MediaPlayer mp;
	int selectedPosition = 0;
    AdView mAdView;
	public static final String EXTRA_ALARM_SOUND_AND_MUSIC = "sound_and_music";
	/**
	 * Order must match the tune_names string array, because one position selects both the name
	 * returned and the resource played.
	 */
	public static int[] tunesIds = new int[] { R.raw.mountain, R.raw.old_alarm_clock, R.raw.digital, R.raw.bells, R.raw.get_funky, R.raw.good_morning, R.raw.mellow,
	        R.raw.electro, R.raw.future };

	/**
	 * Static, and reloaded from resources in each onCreate.
	 */
	public static String[] tuneNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sound_music);
		tuneNames = getResources().getStringArray(R.array.tune_names);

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
		String tune_music = getIntent().getStringExtra("sound_and_music");

		for (int i = 0; i < tuneNames.length; i++) {
			musicArray.add(tuneNames[i]);
			// Because matching uses contains, the last name found in the passed text wins. With no
			// match, the selection stays at 0.
			if (tune_music.contains(tuneNames[i])) {
				selectedPosition = i;
			}
		}

		adapter = new SoundAndMusicAdapter(SoundAndMusicActivity.this, R.layout.layout_music_row, musicArray, selectedPosition);
		lvSoundAndMusic.setAdapter(adapter);

	}

	@Override
	public void playTune(int position) {
		// The last preview, playing or finished, is stopped and released before mp is replaced.
		if (mp != null) {
			mp.stop();
			mp.release();
		}

		// The position is remembered so that leaving the screen returns this tune, even if the
		// preview was never stopped.
		selectedPosition = position;
		mp = MediaPlayer.create(SoundAndMusicActivity.this, tunesIds[position]);
		mp.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player, playing or finished, is stopped and released when the screen is destroyed.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	@Override
	public void onBackPressed() {

		// Returns the tune's display name, not its index, under EXTRA_ALARM_SOUND_AND_MUSIC.
		Intent i = new Intent();
		i.putExtra(EXTRA_ALARM_SOUND_AND_MUSIC, tuneNames[selectedPosition]);
		setResult(SetAlarmActivity.REQUEST_CODE_MUSIC, i);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent();
			i.putExtra(EXTRA_ALARM_SOUND_AND_MUSIC, tuneNames[selectedPosition]);
			setResult(SetAlarmActivity.REQUEST_CODE_MUSIC, i);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;

		default:
			break;
		}

		// Up still reaches the base class after the result is set and finish is requested.
		return super.onOptionsItemSelected(item);
	}
}
