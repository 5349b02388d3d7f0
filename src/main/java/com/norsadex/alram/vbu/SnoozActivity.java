/*
 * Shows the snooze durations from the snooz_time array and preselects the entry found in the
 * incoming "snooze_time" extra. When the user leaves, it sends back the selected entry's text
 * under the same key with result code 2. The selected index changes only through setSelection.
 * Back and Up both build the same result and finish with the same slide animation.
 */
package com.norsadex.alram.vbu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.norsadex.alram.vbu.adapters.SnoozAdapter;
import com.norsadex.alram.vbu.listener.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.ArrayList;
import java.util.List;

public class SnoozActivity extends ActionBarActivity {
	ListView lvSnooze;
	List<String> snoozArray = new ArrayList<String>();

	String[] snoozeTime;
	SnoozAdapter adapter;

	public static final String EXTRA_ALARM_SNOOZE_TIME = "snooze_time";

	int selectedPosition = 0;
    AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_snooz);

		snoozeTime = getResources().getStringArray(R.array.snooz_time);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

        mAdView = (AdView) findViewById(R.id.adView);
        MobFoxExtras mobFox = new MobFoxExtras();
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(mobFox)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        mAdView.setAdListener(new ToastAdListener(this, mAdView));
        mAdView.loadAd(adRequest);

		String _snoozTime = getIntent().getStringExtra("snooze_time");
		lvSnooze = (ListView) findViewById(R.id.lvSnooze);

		for (int i = 0; i < snoozeTime.length; i++) {
			snoozArray.add(snoozeTime[i]);
			// contains-based matching keeps the last entry found in the passed text. If nothing
			// matches, index 0 is used.
			if (_snoozTime.contains(snoozeTime[i])) {
				selectedPosition = i;
			}

		}

		adapter = new SnoozAdapter(SnoozActivity.this, R.layout.layout_snooze_row, snoozArray, selectedPosition);
		lvSnooze.setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {

		// The result carries the entry's text rather than its index, so the caller receives a
		// displayable value.
		Intent i = new Intent();
		i.putExtra(EXTRA_ALARM_SNOOZE_TIME, snoozeTime[selectedPosition]);
		setResult(SetAlarmActivity.REQUEST_CODE_SNOOZ, i);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent();
			i.putExtra(EXTRA_ALARM_SNOOZE_TIME, snoozeTime[selectedPosition]);
			setResult(SetAlarmActivity.REQUEST_CODE_SNOOZ, i);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;

		default:
			break;
		}

		// Runs after finish has been requested, so the base class still sees the item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The value must be a valid index into snoozeTime, because back and Up navigation index the
	 * array with it directly.
	 */
	public void setSelection(int _selectedPosition) {
		selectedPosition = _selectedPosition;
	}
}
