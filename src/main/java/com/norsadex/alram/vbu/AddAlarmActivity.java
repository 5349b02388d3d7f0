/*
 * Shows every saved alarm as one text row, read fresh from the database on each resume. The button
 * starts SetAlarmActivity with no extra; tapping a row starts it with that alarm as its "alarm"
 * extra. The alarms field and the adapter rows come from the same list in the same order, so a
 * row's position picks its alarm. Opening the alarm screen slides it in from the right, and Back
 * or Up slides this screen out to the right.
 */
package com.norsadex.alram.vbu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.norsadex.alram.vbu.database.DatabaseSingleton;
import com.norsadex.alram.vbu.gettersetters.AlarmGetterSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the saved alarms. The button opens SetAlarmActivity for a new alarm; tapping an alarm
 * opens it there to edit or delete it.
 */
public class AddAlarmActivity extends ActionBarActivity {

	ListView lvAlarms;
	Button btnAddAlarm;
	/**
	 * Empty until the first onResume, which is also the only place the adapter is set, so no row
	 * can be tapped before this list is filled.
	 */
	List<AlarmGetterSetters> alarms = new ArrayList<AlarmGetterSetters>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_alarm);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		lvAlarms = (ListView) findViewById(R.id.lvAlarms);
		btnAddAlarm = (Button) findViewById(R.id.btnAddAlarm);

		btnAddAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSetAlarm(new Intent(AddAlarmActivity.this, SetAlarmActivity.class));
			}
		});
		lvAlarms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(AddAlarmActivity.this, SetAlarmActivity.class);
				// Possible because AlarmGetterSetters is Serializable; position indexes the same
				// list the rows were built from.
				i.putExtra("alarm", alarms.get(position));
				openSetAlarm(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a saved, edited or deleted alarm shows at once.
		alarms = DatabaseSingleton.getInstance(this).getAllAlarms();
		List<String> rows = new ArrayList<String>();
		for (AlarmGetterSetters alarm : alarms) {
			// Example: 7:05 repeating on Monday with the note gym gives "07:05  Monday" over
			// "gym"; %02d pads hour and minute to two digits.
			rows.add(String.format(Locale.getDefault(), "%02d:%02d  %s\n%s", alarm.getHours(), alarm.getMinute(),
					alarm.getRepeatDays(), alarm.getNote()));
		}
		lvAlarms.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private void openSetAlarm(Intent i) {
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up in the action bar acts as Back, so it gets the same closing slide; every item is
		// reported as handled.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}
}
