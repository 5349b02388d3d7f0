package com.norsadex.alram.vbu.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Plays the sleep-timer sound in a loop on the music stream and counts the time down once a
 * second, telling the registered listener the time left as "Stop(h:m:s)" and "Start" at the end.
 */
public class SleepTimeService extends Service {

	public interface TimeListener {
		void listenTime(String time);
	}

	public class SleepBinder extends Binder {
		public SleepTimeService getService() {
			return SleepTimeService.this;
		}
	}

	private final IBinder mBinder = new SleepBinder();
	private final Handler mHandler = new Handler();
	MediaPlayer mp;
	TimeListener mTimeListener;
	long mSecondsLeft;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mSecondsLeft--;
			if (mSecondsLeft > 0) {
				tellTime("Stop(" + mSecondsLeft / 3600 + ":" + mSecondsLeft / 60 % 60 + ":" + mSecondsLeft % 60 + ")");
				mHandler.postDelayed(this, 1000);
			} else {
				stopSleepTime();
				tellTime("Start");
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		stopSleepTime();
		super.onDestroy();
	}

	public void registerListener(TimeListener timeListener) {
		mTimeListener = timeListener;
	}

	private void tellTime(String time) {
		if (mTimeListener != null) {
			mTimeListener.listenTime(time);
		}
	}

	public void startSleepTimer(long seconds, int rawResId) {
		stopSleepTime();
		mSecondsLeft = seconds;
		playSound(rawResId);
		mHandler.postDelayed(mTick, 1000);
	}

	public void stopSleepTime() {
		mHandler.removeCallbacks(mTick);
		releaseSound();
	}

	private void releaseSound() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	public boolean isPlaying() {
		return mp != null && mp.isPlaying();
	}

	/**
	 * Switches the looping sound, the countdown going on. MediaPlayer.create plays on the music
	 * stream.
	 */
	public void playSound(int rawResId) {
		releaseSound();
		mp = MediaPlayer.create(this, rawResId);
		mp.setLooping(true);
		mp.start();
	}
}
