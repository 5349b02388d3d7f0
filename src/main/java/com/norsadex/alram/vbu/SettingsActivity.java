/*
 * Settings hub that opens one of five settings screens from its rows, each with a slide-in
 * animation. The back key and the Up button both go through onBackPressed, which plays the reverse
 * slide. A banner ad is loaded on creation.
 */
package com.norsadex.alram.vbu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsadex.alram.vbu.listener.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

public class SettingsActivity extends ActionBarActivity {

	RelativeLayout rlAlarm , rlWeather, rlSleepTime, rlDispaly,rlAdvanced;
	
	AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings);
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
			// The listener gets both this activity and the ad view.
			mAdView.setAdListener(new ToastAdListener(this, mAdView));
			mAdView.loadAd(adRequest);

		rlAlarm = (RelativeLayout) findViewById(R.id.rlAlarm);
		rlWeather = (RelativeLayout) findViewById(R.id.rlWeather);
		rlSleepTime = (RelativeLayout) findViewById(R.id.rlSleepTime);
		rlAdvanced=(RelativeLayout)findViewById(R.id.rlAdvanced);
		rlDispaly=(RelativeLayout)findViewById(R.id.rlDisplay);
		
		rlAlarm.setOnClickListener(btnClickListener);
		rlWeather.setOnClickListener(btnClickListener);
		rlSleepTime.setOnClickListener(btnClickListener);
		rlAdvanced.setOnClickListener(btnClickListener);
		rlDispaly.setOnClickListener(btnClickListener);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up delegates to onBackPressed, so both ways out share the same transition.
			onBackPressed();
			break;
		}
		// Returns true for every menu item, so the superclass handler is never called.
		return true;
	}

	//on click listener
	View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts as the alarm-settings intent, so a click from any view not matched below
			// still opens that screen; the rlAlarm case builds the same intent again.
			Intent i = new Intent(SettingsActivity.this, AddAlarmActivity.class);
			
			switch (v.getId()) {
			case R.id.rlAlarm:
				i = new Intent(SettingsActivity.this, AddAlarmActivity.class);
				break;

			case R.id.rlSleepTime:
				i = new Intent(SettingsActivity.this, SleepTimerActivity.class);
				break;

			case R.id.rlWeather:
				i = new Intent(SettingsActivity.this, WeatherPrefrenceActivity.class);
				break;

			case R.id.rlDisplay:
				i = new Intent(SettingsActivity.this, DisplayActivity.class);
				break;
				
			case R.id.rlAdvanced:
				i = new Intent(SettingsActivity.this, AdvanceActivity.class);
				break;
			}
			// The slide in from the right pairs with the slide back out in each screen's
			// onBackPressed.
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
		}
	};
}
