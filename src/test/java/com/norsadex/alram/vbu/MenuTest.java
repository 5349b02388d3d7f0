/*
 * Drives the app's settings menu in Robolectric. The tests check that the launch intent opens
 * SettingsActivity, that each menu row opens its screen with a slide-in animation, and that back
 * finishes that screen with a slide-out. They also check that choices made on preference screens
 * show up in activities built afterwards. Each test starts from reset(), so a stored choice is
 * seen only by activities built later in the same test.
 */
package com.norsadex.alram.vbu;

import static com.norsadex.alram.vbu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Robolectric's application for the current test, used for the package manager and system
	 * services.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Static singletons outlive Robolectric's per-test application, so they are cleared before
		// any activity is built.
		reset();
	}

	/** Taps the first row of a preference screen. */
	static void tapFirst(PreferenceActivity screen) {
		// The row view is built straight from the adapter at position 0, so the click needs no
		// layout pass; position and id are both 0.
		ListView list = screen.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	@Test
	public void theLaunchIntentOpensTheMenuWhoseRowsOpenEachScreen() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must be the menu, or the rows below would not be the first
		// screen.
		assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
		SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();

		// Each pair holds a row of the menu and the activity class that clicking it must start.
		Object[][] rows = { { menu.rlAlarm, AddAlarmActivity.class }, { menu.rlWeather, WeatherPrefrenceActivity.class },
				{ menu.rlSleepTime, SleepTimerActivity.class }, { menu.rlDispaly, DisplayActivity.class },
				{ menu.rlAdvanced, AdvanceActivity.class } };
		for (Object[] row : rows) {
			((View) row[0]).performClick();
			// The enter animation is recorded on the menu, which calls it right after starting the
			// screen.
			assertEquals(R.anim.slide_in_from_right, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
			// next() consumes the intent the menu started, so each loop pass sees only its own
			// row's intent.
			Activity screen = next(menu, ((Class<?>) row[1]).asSubclass(Activity.class));
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
			// The exit animation is recorded on the screen that was finished, not on the menu.
			assertEquals(R.anim.slide_out_to_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void displaysTwentyFourHourTimeTurnsTheAlarmPickerToIt() {
		// A fresh alarm picker is in 12-hour mode; the test expects one tap on the display
		// screen's first row to switch new pickers to 24-hour mode.
		assertFalse(Robolectric.buildActivity(SetAlarmActivity.class).setup().get().timePicker.is24HourView());
		tapFirst(Robolectric.buildActivity(DisplayActivity.class).setup().get());
		assertTrue(Robolectric.buildActivity(SetAlarmActivity.class).setup().get().timePicker.is24HourView());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void weatherAndAdvancedKeepTheirValuesAndAdvancedHidesTheNotification() {
		// The first weather row opens a list dialog; item 1 is expected to store the value
		// "Fahrenheit".
		tapFirst(Robolectric.buildActivity(WeatherPrefrenceActivity.class).setup().get());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The list posts its own dismiss to a window that Robolectric leaves unattached.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Runs main-looper tasks that are already due, without moving the clock.
		idle(0);
		WeatherPrefrenceActivity weather = Robolectric.buildActivity(WeatherPrefrenceActivity.class).setup().get();
		assertEquals("Fahrenheit", ((ListPreference) weather.findPreference("temperature_unit")).getValue());

		// After one tap on the first advanced row, a newly built screen must show
		// show_notification unchecked.
		tapFirst(Robolectric.buildActivity(AdvanceActivity.class).setup().get());
		AdvanceActivity advanced = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
		assertFalse(((CheckBoxPreference) advanced.findPreference("show_notification")).isChecked());

		// With that setting off, saving an alarm must post no notification.
		SetAlarmActivity set = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
		set.btnSave.performClick();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
