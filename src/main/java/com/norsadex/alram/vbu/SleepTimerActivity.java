/*
 * Lets the user choose a sleep-timer length, a background sound and the music-stream volume, and
 * drives a SleepTimeService that plays the sound and counts down. Each resume binds the service,
 * and the first resume also starts it. On connection the service reference goes into a static
 * field and a TimeListener is registered, so the service can write countdown text into the Start
 * button. Hour, minute and sound index are saved to preferences so the screen reopens on the last
 * values. The sound list screen, SleepTimerSounds, sends the chosen index back through
 * onActivityResult.
 */
package com.norsadex.alram.vbu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.norsadex.alram.vbu.listener.ToastAdListener;
import com.norsadex.alram.vbu.prefrences.AppPrefrences;
import com.norsadex.alram.vbu.prefrences.PrefsSingleton;
import com.norsadex.alram.vbu.services.SleepTimeService;
import com.norsadex.alram.vbu.services.SleepTimeService.TimeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

public class SleepTimerActivity extends ActionBarActivity {

	TimePicker tpHourMin;
	RelativeLayout rlSound;
	SeekBar sbVolume;
	TextView tvSound;
    AdView mAdView;

	public static final int REQUEST_CODE_SOUND = 1;
	private AudioManager audioManager;
	/**
	 * Static so that SleepTimerSounds can reach the bound service and switch the playing sound. It
	 * stays null until the first connection completes.
	 */
	public static SleepTimeService sleepTimeService;
	/**
	 * Duration in seconds, computed from the picker each time the timer is started.
	 */
	public long timeInSecond;
	AppPrefrences prefs;
	boolean isSleepTimerRunning = false;

	Button btnStart;

	Handler timerHandler;

	int selectedSoundPosition;
	AppPrefrences mPrefs;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			// The listener is registered on every connection, so the service's countdown text
			// reaches this activity's button.
			sleepTimeService = ((SleepTimeService.SleepBinder) binder).getService();
			sleepTimeService.registerListener(mTimeListener);
			if (sleepTimeService.isPlaying()) {
				Log.e("sound is running", "yes");
			}
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_sleep_timer);

        //bottom ad banner
        mAdView = (AdView) findViewById(R.id.adView);
        MobFoxExtras mobFox = new MobFoxExtras();
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(mobFox)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        mAdView.setAdListener(new ToastAdListener(this, mAdView));
        mAdView.loadAd(adRequest);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		prefs = PrefsSingleton.getInstances(SleepTimerActivity.this);
		selectedSoundPosition = prefs.getIntegerPrefs("sleep_time_sound");
		// A stored -1 is treated as no saved choice and mapped to index 0, which keeps the array
		// lookups in initViews and onClick in range.
		selectedSoundPosition = (selectedSoundPosition == -1) ? 0 : selectedSoundPosition;
		timerHandler = new Handler();
		mPrefs = AppPrefrences.getInstance(SleepTimerActivity.this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The service is started explicitly only while no reference exists, which covers the first
		// resume. As a started service it keeps running after the activity unbinds. Binding is
		// repeated on every resume.
		if (sleepTimeService != null) {
			Log.e("service is running", "yes");
			bindSleepTimeService();
		} else {
			Log.e("service is not running", "yes");
			startSleepTimeService();
			bindSleepTimeService();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the connection made by bindSleepTimeService, and the listener that holds this
		// screen; the next connection registers a new one.
		if (sleepTimeService != null) {
			sleepTimeService.registerListener(null);
		}
		unBindSleepTimeService();
		super.onDestroy();
	}

	public void initViews() {
		tpHourMin = (TimePicker) findViewById(R.id.timePicker);
		rlSound = (RelativeLayout) findViewById(R.id.rlSound);
		sbVolume = (SeekBar) findViewById(R.id.sbVolume);
		tvSound = (TextView) findViewById(R.id.tvSound);

		// The seek bar range equals the music stream's volume steps, so progress can be passed
		// directly as a volume index.
		sbVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		int hour = mPrefs.getIntegerPrefs("sleep_time_hour");
		int minute = mPrefs.getIntegerPrefs("sleep_time_minutes");
		hour = hour == -1 ? 0 : hour;
		minute = minute == -1 ? 0 : minute;

		// In 24-hour mode the picker acts as a duration picker: hours 0–23 and minutes 0–59.
		tpHourMin.setIs24HourView(true);
		tpHourMin.setCurrentHour(hour);
		tpHourMin.setCurrentMinute(minute);
		tvSound.setText(getResources().getStringArray(R.array.sleep_timer_sound)[selectedSoundPosition]);

		tpHourMin.setOnTimeChangedListener(onTimeChangeListener);

		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(btnClickListener);
		rlSound.setOnClickListener(btnClickListener);
		sbVolume.setOnSeekBarChangeListener(onSeekbarChange);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	private void bindSleepTimeService() {
		Intent bindIntent = new Intent(SleepTimerActivity.this, SleepTimeService.class);
		bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
	}

	private void unBindSleepTimeService() {
		unbindService(mConnection);
	}

	private void stopSleepTimeService() {
		if (sleepTimeService != null) {
			Intent service = new Intent(SleepTimerActivity.this, SleepTimeService.class);
			stopService(service);
		}
	}

	private void startSleepTimeService() {
		Intent service = new Intent(SleepTimerActivity.this, SleepTimeService.class);
		startService(service);
	}

	/**
	 * Every picker change is saved at once, so initViews can restore it on the next visit.
	 */
	OnTimeChangedListener onTimeChangeListener = new OnTimeChangedListener() {

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			mPrefs.saveIntegerPrefs("sleep_time_hour", hourOfDay);
			mPrefs.saveIntegerPrefs("sleep_time_minutes", minute);
		}

	};

	OnSeekBarChangeListener onSeekbarChange = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Flags 0 change the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

		}
	};

	OnClickListener btnClickListener = new OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnStart:

				// The button toggles. If the service is bound and idle, the timer starts; for
				// example, 1 h 30 min gives 1*3600 + 30*60 = 5400 seconds and the label
				// "Stop(1:30:00)". Minutes are not zero-padded, so 1 h 5 min shows "1:5:00".
				if (sleepTimeService != null && !sleepTimeService.isPlaying()) {
					timeInSecond = tpHourMin.getCurrentHour() * 60 * 60 + tpHourMin.getCurrentMinute() * 60;
					btnStart.setText("Stop(" + tpHourMin.getCurrentHour() + ":" + tpHourMin.getCurrentMinute() + ":00)");
					// The saved index selects a raw resource from SleepTimerSounds.tunesIds, so it
					// must be smaller than that array's length.
					sleepTimeService.startSleepTimer(timeInSecond, SleepTimerSounds.tunesIds[selectedSoundPosition]);
				} else if (sleepTimeService != null) {
					btnStart.setText("Start");
					sleepTimeService.stopSleepTime();
				}
				break;

			case R.id.rlSound:

				Intent soundAndMusicIntent = new Intent(SleepTimerActivity.this, SleepTimerSounds.class);
				// The current label text is passed so the list can preselect the entry whose name
				// it contains.
				soundAndMusicIntent.putExtra("sound", tvSound.getText().toString());
				startActivityForResult(soundAndMusicIntent, REQUEST_CODE_SOUND);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

				break;
			}
		}
	};

	TimeListener mTimeListener = new TimeListener() {

		@Override
		public void listenTime(String time) {
			// Replaces the button label with whatever time text the service reports.
			btnStart.setText(time);
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}
		// Returns true for every item, including items not handled here.
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

		// The index is read and saved before the result code is checked, so it is stored even when
		// the label is not updated. A cancelled result carries no data and changes nothing.
		if (data != null) {
			selectedSoundPosition = data.getIntExtra("sound", 0);
			prefs.saveIntegerPrefs("sleep_time_sound", selectedSoundPosition);
		}
		// The label is updated after 500 ms, and only when resultCode is REQUEST_CODE_SOUND, the
		// code SleepTimerSounds sets.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				switch (resultCode) {

				case REQUEST_CODE_SOUND:

					tvSound.setText(getResources().getStringArray(R.array.sleep_timer_sound)[selectedSoundPosition]);
					break;
				default:
					break;
				}

			}
		}, 500);

		super.onActivityResult(requestCode, resultCode, data);
	}

}
