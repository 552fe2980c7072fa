/*
 * Robolectric tests of the menu screen. Each builds MenuActivity through setup and drives its
 * public buttons, spinner and toggle. It then checks the started intents, the default locale, the
 * toasts, the scheduled alarms and the shared preferences named by MenuActivity.PREFS_NAME. The
 * default Locale is changed by these tests and is not restored here.
 */
package com.galdenia.latanssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(MenuActivity.PREFS_NAME, Context.MODE_PRIVATE);

	private MenuActivity openMenu()
	{
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@Test
	public void launcherStartsMenuInStoredLanguage()
	{
		prefs.edit().putString("language", "ar").commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
		// The stored language is applied before the layout is shown, so the button text is already
		// Arabic and the spinner sits at position 0, the Arabic entry.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		assertEquals("ar", Locale.getDefault().getLanguage());
		assertEquals("الأدعية", menu.subblicationsButton.getText().toString());
		assertEquals(0, menu.languageSpinner.getSelectedItemPosition());
	}

	@Test
	public void buttonsStartTheirScreens()
	{
		MenuActivity menu = openMenu();
		menu.subblicationsButton.performClick();
		// getNextStartedActivity removes each intent as it returns it, so the three checks read
		// the three clicks in order.
		assertEquals(SubblicationsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.notificationsButton.performClick();
		assertEquals(NotificationsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.aboutButton.performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spinnerStoresLanguageSwitchesLocaleAndRelaunches()
	{
		MenuActivity menu = openMenu();
		Spinner spinner = menu.languageSpinner;
		// The listener is called directly with position 0, which maps to "ar"; position 1 below
		// maps to "en".
		spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), 0, 0);
		assertEquals("ar", prefs.getString("language", null));
		assertEquals("ar", Locale.getDefault().getLanguage());
		Intent relaunch = shadowOf(menu).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), relaunch.getComponent().getClassName());
		// The relaunch targets the menu itself with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), 1, 1);
		assertEquals("en", prefs.getString("language", null));
		assertEquals("en", Locale.getDefault().getLanguage());
	}

	@Test
	public void toggleArmsStoredIntervalAndCancels()
	{
		MenuActivity menu = openMenu();
		// Stored by the Notifications screen after the menu was created.
		prefs.edit().putInt("repeatIntervalHrs", 1).putInt("repeatIntervalMin", 30).commit();
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// The interval is written after creation, so the toggle must read it at click time: 1 hour
		// 30 minutes is 90 × 60,000 = 5,400,000 ms.
		menu.switchToggle.performClick();
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(5400000, alarm.getIntervalMs());
		assertEquals(MyAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals("Reminders set every 1 hours and 30 minutes", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("notificationToggleON", false));
		menu.switchToggle.performClick();
		// The earlier getNextScheduledAlarm took the alarm off the list, so null shows that the
		// second click, which turns reminders off, scheduled nothing new.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals("Reminders OFF", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("notificationToggleON", true));
	}

	@Test
	public void aboutScreenShowsAboutText()
	{
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
		// The text is expected as the first child of the layout's root view group inside the
		// content frame.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.isShown());
		assertTrue(text.getText().toString().startsWith("La Tanssa reminds you of a supplication"));
	}
}
