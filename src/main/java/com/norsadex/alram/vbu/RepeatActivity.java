/*
 * Shows one checkable row per week day and returns the chosen days to the caller. Days whose names
 * occur in the incoming repeat string start out checked. The back key and the Up button give the
 * same result: the checked day names joined by commas in week-day order, or the "never" text when
 * nothing is checked. The screen then finishes with a slide-out animation.
 */
package com.norsadex.alram.vbu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.norsadex.alram.vbu.adapters.RepeatAdapters;
import com.norsadex.alram.vbu.gettersetters.RepeatGetterSetters;
import com.norsadex.alram.vbu.listener.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.ArrayList;
import java.util.List;

public class RepeatActivity extends ActionBarActivity {
	/**
	 * One key serves for both the incoming extra and the returned result; SetAlarmActivity sends
	 * and reads it as the literal "repeat_days".
	 */
	public static final String EXTRA_ALARM_REPEAT_DAYS="repeat_days";
	RepeatAdapters adapter;
	String[] weekDays;
	ListView lvRepeat;
	/**
	 * This list is handed to the adapter, and both exit paths read getIsChecked from these same
	 * entries to build the result.
	 */
	List<RepeatGetterSetters> repeats = new ArrayList<RepeatGetterSetters>();

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_repeat);

		// setting
		weekDays = getResources().getStringArray(R.array.week_days);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//mobfox ads
		mAdView = (AdView) this.findViewById(R.id.adView);
		MobFoxExtras mobFox = new MobFoxExtras();
		// Requests from the emulator are marked as test requests, and the built request carries
		// the extras for the extra ad network.
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();	
		mAdView.setAdListener(new ToastAdListener(this, mAdView));
		mAdView.loadAd(adRequest);

		// intents
		String repeatDays = getIntent().getStringExtra(EXTRA_ALARM_REPEAT_DAYS);

		// views
		lvRepeat = (ListView) findViewById(R.id.lvRepeat);

		// binding data
		RepeatGetterSetters repeat;
		for (int i = 0; i < weekDays.length; i++) {
			// A day starts checked when its name appears anywhere in the incoming string, so "A,C"
			// checks A and C. Callers must pass the extra, because it is used here with no null
			// check.
			repeat = new RepeatGetterSetters(repeatDays.contains(weekDays[i]), weekDays[i]);
			repeats.add(repeat);
		}
		adapter = new RepeatAdapters(this, R.layout.layout_repeat_row, repeats);
		lvRepeat.setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {
		String repeatDays = "";
		// A comma is added only when something is already in the string, so checking the first and
		// third days gives "first,third" with no leading or trailing comma.
		for (int j = 0; j < repeats.size(); j++) {
			if (repeats.get(j).getIsChecked()) {
				if (!repeatDays.equals(""))
					repeatDays += ",";
				repeatDays += repeats.get(j).getDay();
			}
		}
		if (repeatDays.equals("")) {
			// SetAlarmActivity compares the repeat label against this same text, and skips the
			// repeat-day shift when saving if they match.
			repeatDays = getString(R.string.text_never);
		}
		Intent i = new Intent();
		i.putExtra(EXTRA_ALARM_REPEAT_DAYS, repeatDays);
		// SetAlarmActivity's result switch reads this result code as a repeat answer. Super is not
		// called, so the finish below is what closes the screen.
		setResult(SetAlarmActivity.REQUET_CODE_REPEAT, i);
		this.finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right );
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Builds the same result as onBackPressed. After finish, the break falls through to
			// the superclass call, which supplies the return value.
			String repeatDays = "";
			for (int j = 0; j < repeats.size(); j++) {
				if (repeats.get(j).getIsChecked()) {
					if (!repeatDays.equals(""))
						repeatDays += ",";
					repeatDays += repeats.get(j).getDay();
				}
			}
			if (repeatDays.equals("")) {
				repeatDays = getString(R.string.text_never);
			}
			Intent i = new Intent();
			i.putExtra(EXTRA_ALARM_REPEAT_DAYS, repeatDays);
			setResult(SetAlarmActivity.REQUET_CODE_REPEAT, i);
			this.finish();
			overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right );
			break;

		}
		return super.onOptionsItemSelected(item);
	}
}
