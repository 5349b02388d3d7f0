/*
 * Creates a new alarm, or edits one passed in as the "alarm" extra, and schedules it with
 * AlarmManager. The picked time is saved to preferences on every change and restored in onResume.
 * The repeat, snooze and sound labels are filled in by child screens, whose answers arrive through
 * onActivityResult. Saving builds the model and computes the trigger time, then inserts or updates
 * the database row. It cancels the edited alarm's old broadcast and schedules a new one under a
 * fresh alarm id. Releasing the volume bar previews the tune by changing the device music volume,
 * which stopSound and onCompletion put back.
 */
package com.norsadex.alram.vbu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norsadex.alram.vbu.commonfunctions.CommonFunctions;
import com.norsadex.alram.vbu.database.DatabaseHandler;
import com.norsadex.alram.vbu.database.DatabaseSingleton;
import com.norsadex.alram.vbu.gettersetters.AlarmGetterSetters;
import com.norsadex.alram.vbu.listener.ToastAdListener;
import com.norsadex.alram.vbu.prefrences.AppPrefrences;
import com.norsadex.alram.vbu.prefrences.PrefsSingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.Calendar;

public class SetAlarmActivity extends ActionBarActivity implements
MediaPlayer.OnCompletionListener {

	/**
	 * These are the request codes for the three child screens. Their values differ, so the result
	 * switch can tell which screen answered.
	 */
	public static final int REQUET_CODE_REPEAT = 1;
	public static final int REQUEST_CODE_SNOOZ = 2;
	public static final int REQUEST_CODE_MUSIC = 3;

	// views
	TimePicker timePicker;
	TextView tvRepeat, tvSoundAndMusic, tvSnoozeDuration;
	SeekBar sbVolume;
	CheckBox cbVibration;
	CheckBox cbFadeIn;
	EditText etNote;
	RelativeLayout rlRepeat, rlSoundAndMusic, rlSnoozeDuration;
	Button btnSave, btnDelete;

	DatabaseHandler databaseHandler;
	MediaPlayer mp;
	/**
	 * Once onActivityResult sets this flag, initValues stops overwriting the picker with the
	 * edited alarm's stored time and leaves the time restored from preferences.
	 */
	boolean isOnActivityResultCalled = false;
	AudioManager audioManager;
	int mxVolume, currVolume;
	AppPrefrences mPrefs;
	SharedPreferences defaultPrefrences;
	/**
	 * This stays null for a new alarm and is set from the "alarm" extra in initValues. Save uses
	 * the null check to choose between insert and update.
	 */
	AlarmGetterSetters alarmEdit;
	
	AdView mAdView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSound();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// views
		setContentView(R.layout.layout_set_alarm);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		//mobfox ads
		mAdView = (AdView) this.findViewById(R.id.adView);
		MobFoxExtras mobFox = new MobFoxExtras();
		AdRequest adRequest = new AdRequest.Builder()
		.addNetworkExtras(mobFox)
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID")
		.build();	
		mAdView.setAdListener(new ToastAdListener(this, mAdView));
		mAdView.loadAd(adRequest);

		// objects
		databaseHandler = DatabaseSingleton.getInstance(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		defaultPrefrences = PreferenceManager.getDefaultSharedPreferences(this);
		mPrefs = PrefsSingleton.getInstances(this);

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The preference is read on every resume, so a format change made elsewhere applies when
		// the user comes back to this screen.
		if (defaultPrefrences.getBoolean("format24", false)) {
			timePicker.setIs24HourView(true);
		}

		initValues();
		Log.e("on Resume is called !", "yes");

	}
	
	//function to initialize values
	public void initValues(){
		int hours, minutes;
		// These hold the last picked time, written by onTimeChangeListener. A stored -1 is mapped
		// to 0, so with no saved value the picker shows 00:00.
		hours = mPrefs.getIntegerPrefs("alarm_hours");
		minutes = mPrefs.getIntegerPrefs("alarm_minutes");

		if (hours == -1)
			hours = 0;
		if (minutes == -1)
			minutes = 0;

		// set data
		timePicker.setCurrentHour(hours);
		timePicker.setCurrentMinute(minutes);

		if (getIntent().hasExtra("alarm")) {
			alarmEdit = (AlarmGetterSetters) getIntent()
					.getSerializableExtra("alarm");
			if (!isOnActivityResultCalled) {
				timePicker.setCurrentHour(alarmEdit.getHours());
				timePicker.setCurrentMinute(alarmEdit.getMinute());
				isOnActivityResultCalled = false;
			}
			// In edit mode every resume refills these labels from the stored alarm. That includes
			// the resume that follows a child screen, which is why onActivityResult delays its
			// update.
			tvRepeat.setText(alarmEdit.getRepeatDays());
			tvSoundAndMusic.setText(alarmEdit.getMusic());
			sbVolume.setProgress(alarmEdit.getAlarmVoluem());
			cbVibration.setChecked(alarmEdit.getVibration());
			cbFadeIn.setChecked(alarmEdit.getFadeIn());
			tvSnoozeDuration.setText(alarmEdit.getSnoozeDuration());
			etNote.setText(alarmEdit.getNote());

			//adding textWatcher
			etNote.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// limit the note to 20 characters
					String text=s.toString();
					// For example, pasting 23 characters keeps the first 20 and puts the cursor at
					// the end. setText re-enters this watcher, but the 20-character text stops it
					// there.
					if(text.length()>20){
						text=text.substring(0,20);
						etNote.setText(text);
						etNote.setSelection(text.length());
					}
					
				}
			});
			// The delete button is shown only in edit mode, so the delete handler runs only when
			// alarmEdit is set.
			btnDelete.setVisibility(View.VISIBLE);
		}
	}

	public void initViews() {
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		tvRepeat = (TextView) findViewById(R.id.tvRepeat);
		tvSoundAndMusic = (TextView) findViewById(R.id.tvSoundAndMusic);
		sbVolume = (SeekBar) findViewById(R.id.sbVolume);
		cbVibration = (CheckBox) findViewById(R.id.cbVibration);
		cbFadeIn = (CheckBox) findViewById(R.id.cbFadeIn);
		tvSnoozeDuration = (TextView) findViewById(R.id.tvSnoozeDuration);
		etNote = (EditText) findViewById(R.id.etNote);
		rlRepeat = (RelativeLayout) findViewById(R.id.rlRepeat);
		rlSoundAndMusic = (RelativeLayout) findViewById(R.id.rlSoundAndMusic);
		rlSnoozeDuration = (RelativeLayout) findViewById(R.id.rlSnoozeDuration);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		

		// currVolume holds the stream volume from before any preview; onCompletion and stopSound
		// restore it.
		mxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The bar's range is 0 to the stream's maximum, so its progress is used directly as a
		// stream volume index. It starts at the maximum, and edit mode later sets the stored
		// volume in initValues.
		sbVolume.setMax(mxVolume);
		sbVolume.setProgress(mxVolume);

		rlRepeat.setOnClickListener(onClickListener);
		rlSoundAndMusic.setOnClickListener(onClickListener);
		rlSnoozeDuration.setOnClickListener(onClickListener);

		btnSave.setOnClickListener(onClickListener);
		btnDelete.setOnClickListener(onClickListener);
		
		sbVolume.setOnSeekBarChangeListener(seekBarChangeListener);
		timePicker.setOnTimeChangedListener(onTimeChangeListener);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// revert the old volume
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
	}

	/**
	 * Handles all five rows and buttons. After any branch, including the ones that call finish,
	 * the stopSound call at the end ends a running preview.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.rlRepeat:
				// passing data to another activity
				Intent repeatIntent = new Intent(SetAlarmActivity.this,
						RepeatActivity.class);
				// The current label text is passed on so the child screen can start from the value
				// shown here.
				repeatIntent.putExtra("repeat_days",
						tvRepeat.getText().toString());
				startActivityForResult(repeatIntent, REQUET_CODE_REPEAT);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
				break;

			case R.id.rlSoundAndMusic:
				Intent soundAndMusicIntent = new Intent(SetAlarmActivity.this,
						SoundAndMusicActivity.class);
				soundAndMusicIntent.putExtra(
						"sound_and_music", tvSoundAndMusic
						.getText().toString());
				startActivityForResult(soundAndMusicIntent,
						REQUEST_CODE_MUSIC);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
				break;

			case R.id.rlSnoozeDuration:
				// passing data to another activity
				Intent snoozeIntnet = new Intent(SetAlarmActivity.this,
						SnoozActivity.class);
				snoozeIntnet.putExtra("snooze_time",
						tvSnoozeDuration.getText().toString());
				startActivityForResult(snoozeIntnet, REQUEST_CODE_SNOOZ);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
				break;

			case R.id.btnDelete:
				
				AlarmManager amDelete = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Cancelling needs a PendingIntent that matches the scheduled one: the same action
				// and the same request code. Extras take no part in that match.
				Intent iDelete = new Intent("com.norsadex.alram.vbu.alarm");

				// delete from database
				databaseHandler.deleteAlarm(alarmEdit.getAlarmId());

				// delete the alram
				PendingIntent pIntentDelete = PendingIntent.getBroadcast(
						SetAlarmActivity.this,(int) alarmEdit.getAlarmId(), iDelete,0);
				amDelete.cancel(pIntentDelete);
				pIntentDelete.cancel();
				Toast.makeText(SetAlarmActivity.this, "Alarm Deleted Successfully!", Toast.LENGTH_LONG).show();
				
				// update the alarm notification
				CommonFunctions.showNotification(SetAlarmActivity.this);
				finish();
				break;

			case R.id.btnSave:
				
				// constructing the object
				long alarmId=System.currentTimeMillis();
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				String repeat = tvRepeat.getText().toString();
				String soundAndMusic = tvSoundAndMusic.getText().toString();
				int volume = sbVolume.getProgress();
				boolean vibration = cbVibration.isChecked();
				boolean fadeIn = cbFadeIn.isChecked();
				String snoozDuration = tvSnoozeDuration.getText().toString();
				String note = etNote.getText().toString();

				// creating a model
				AlarmGetterSetters alarm = new AlarmGetterSetters(hour, minute,
						repeat, soundAndMusic, volume, vibration, fadeIn,
						snoozDuration, note);
				alarm.setAlarmId(alarmId);
				alarm.setIsAlarmActivated(true);

				// Setting the alarm time
				Calendar alarmTime = CommonFunctions.getAlarmTime(hour, minute);

				// handling repearting days (add the repeating day)
				if (!repeat
						.equals(SetAlarmActivity.this.getString(R.string.text_never))) {
					alarmTime.add(Calendar.DATE,
							CommonFunctions.getNextAlarmDay(alarmTime,
									alarm.getRepeatDays()));
				}

				// initializing alram manager for ringing the alarm at a given
				// time
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				Intent i = new Intent("com.norsadex.alram.vbu.alarm");
				// The whole model rides in the broadcast intent, so the receiver gets the alarm's
				// settings from the extra.
				i.putExtra("alarm", alarm);

				// inserting the alarm model into database
				if(alarmEdit==null){
					// inserting alarm
					databaseHandler.setAlarm(alarm);
				}else{
					//	updating an alram
					alarm.setId(alarmEdit.getId());
					databaseHandler.updateAlarm(alarm);
					
					//cancel the current alram
					PendingIntent pIntent=PendingIntent.getBroadcast(SetAlarmActivity.this,(int) alarmEdit.getAlarmId(), i, 0);
					am.cancel(pIntent);
					pIntent.cancel();
				}
				// RTC_WAKEUP fires at a wall-clock time and wakes the device if it is asleep.
				PendingIntent pIntent = PendingIntent.getBroadcast(
						SetAlarmActivity.this, (int) alarmId, i, 0);
				am.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(),
						pIntent);
				
				// create and set the toast
				String msg = CommonFunctions.getTimeUntilNextAlarmMessage(alarmTime);
				Toast.makeText(SetAlarmActivity.this, msg, Toast.LENGTH_LONG)
				.show();

				// showing notification in status bar
				CommonFunctions.showNotification(SetAlarmActivity.this);

				finish();
				break;
			}
			
			// stop playing the sound of alarm if playing
			stopSound();
		}
	};

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		isOnActivityResultCalled = true;

		// Android calls onActivityResult before onResume, and onResume's initValues resets the
		// labels from the edited alarm. The 500 ms delay lets the returned value land after that
		// reset.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// Branches on resultCode, so each child screen must return the code of its request
				// constant.
				switch (resultCode) {
				case REQUET_CODE_REPEAT:
					tvRepeat.setText(data
							.getStringExtra("repeat_days"));
					break;
				case REQUEST_CODE_SNOOZ:
					tvSnoozeDuration.setText(data
							.getStringExtra("snooze_time"));
					break;
				case REQUEST_CODE_MUSIC:
					tvSoundAndMusic.setText(data
							.getStringExtra("sound_and_music"));
					break;
				}
			}
		}, 500);

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returns true for every menu item, so the superclass handler is never reached.
		return true;
	}

	// stop and release the sound if present, and put the earlier volume back
	public void stopSound() {
		// The volume is restored only when a preview player exists. With no player, nothing is
		// changed.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
		}
	}

	// change listener for seekbar
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// (re)start the selected tune at the chosen volume
			stopSound();
			// Progress changes the device music volume itself, not just the player; onCompletion
			// or stopSound puts the earlier value back.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					seekBar.getProgress(), 0);
			// The tune is looked up from the current sound label text.
			mp = MediaPlayer.create(SetAlarmActivity.this, CommonFunctions
					.getTuneIndex(tvSoundAndMusic.getText().toString(),
							SetAlarmActivity.this));
			mp.setOnCompletionListener(SetAlarmActivity.this);

			mp.start();
		}
	};

	TimePicker.OnTimeChangedListener onTimeChangeListener = new TimePicker.OnTimeChangedListener() {
		@Override
		public void onTimeChanged(TimePicker timePicker, int hours, int minuts) {
			// Each change is saved so that initValues can restore the time after a child screen
			// returns or the activity is recreated.
			mPrefs.saveIntegerPrefs("alarm_hours", hours);
			mPrefs.saveIntegerPrefs("alarm_minutes", minuts);
		}
	};
}
