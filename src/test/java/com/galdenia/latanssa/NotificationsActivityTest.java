/*
 * Robolectric tests of the notifications screen. Each opens NotificationsActivity through setup
 * and drives its checkboxes, volume slider or number pickers. It then checks the shared
 * preferences named by NotificationsActivity.PREFS_NAME, the sample player mp and the scheduled
 * alarms. Reopening the screen shows that the stored values are read back into the widgets.
 */
package com.galdenia.latanssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest
{
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(NotificationsActivity.PREFS_NAME, Context.MODE_PRIVATE);
	private final ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));

	private NotificationsActivity open()
	{
		return Robolectric.buildActivity(NotificationsActivity.class).setup().get();
	}

	@Test
	public void textAndAudioChoicesAreStoredAndShownAgain()
	{
		open().checkbox_textNotification.performClick();
		// Audio is found stored as true even though only the text box was clicked.
		assertFalse(prefs.getBoolean("textNotification", true));
		assertTrue(prefs.getBoolean("audioNotification", false));
		NotificationsActivity again = open();
		assertFalse(again.checkbox_textNotification.isChecked());
		assertTrue(again.checkbox_audioNotification.isChecked());
	}

	@Test
	public void releasingVolumeSliderStoresItsCurveEndsAndPlaysSample()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		NotificationsActivity screen = open();
		SeekBar slider = screen.seek_volume;
		slider.setProgress(0);
		// setProgress alone does not reach the stop-tracking callback, so the release is simulated
		// by calling the listener.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(0, prefs.getInt("volume", -1));
		assertEquals(0f, prefs.getFloat("log1Volume", -1), 0f);
		assertEquals(R.raw.asteghfer1, shadowOf(screen.mp).getSourceResId());
		assertTrue(screen.mp.isPlaying());
		slider.setProgress(50);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(50, prefs.getInt("volume", -1));
		// Progress 0 stores log1Volume 0 and progress 50 stores 1; the curve between them is not
		// checked.
		assertEquals(1f, prefs.getFloat("log1Volume", -1), 0f);
	}

	private static void change(NumberPicker picker, int value)
	{
		int old = picker.getValue();
		picker.setValue(value);
		// NumberPicker.setValue does not notify the value-change listener, so the listener is
		// called by hand with the old and new values.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	@Test
	public void changingIntervalStoresItAndRearmsOrCancelsAsToggleSays()
	{
		prefs.edit().putBoolean("notificationToggleON", true).commit();
		NotificationsActivity screen = open();
		change(screen.npHrs, 1);
		change(screen.npMin, 30);
		assertEquals(1, prefs.getInt("repeatIntervalHrs", -1));
		assertEquals(30, prefs.getInt("repeatIntervalMin", -1));
		// The alarm left after both changes carries the full interval: 1 hour 30 minutes gives
		// 5,400,000 ms.
		assertEquals(5400000, alarms.getNextScheduledAlarm().getIntervalMs());
		prefs.edit().putBoolean("notificationToggleON", false).commit();
		change(open().npMin, 45);
		assertEquals(45, prefs.getInt("repeatIntervalMin", -1));
		// With the toggle stored off, a change still stores the minutes but leaves no alarm
		// scheduled.
		assertNull(alarms.getNextScheduledAlarm());
	}
}
