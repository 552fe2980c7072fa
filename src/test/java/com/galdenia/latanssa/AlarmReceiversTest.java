/*
 * Robolectric tests of the alarm and boot broadcasts. Each test seeds the shared preferences named
 * by MyAlarmReceiver.PREFS_NAME, sends a broadcast and drains the main looper. It then checks the
 * latest toast, the last media player created, the stored "next" index or the scheduled alarms.
 * The rotation runs over supplications A to K at indexes 0 to 10, and each is enabled unless
 * "isChecked_dauu" plus its letter is stored false.
 */
package com.galdenia.latanssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(MyAlarmReceiver.PREFS_NAME, Context.MODE_PRIVATE);
	/**
	 * Shadows of every MediaPlayer created, kept in order and filled by the create listener; an
	 * empty list means nothing was played.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void decodeMedia()
	{
		// Robolectric decodes no audio, so each clip is given a length of 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private void send(Intent intent)
	{
		app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before any
		// assertion looks at its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void disable(String letters)
	{
		// Only writes false for the given letters; letters never written stay enabled, which the
		// rotation tests rely on.
		for (char letter : letters.toCharArray())
			prefs.edit().putBoolean("isChecked_dauu" + letter, false).commit();
	}

	/** Sends one alarm from the stored index, and checks what it shows, plays and stores. */
	private void assertAlarm(int next, String shown, int clip, int nextStored)
	{
		prefs.edit().putInt("next", next).commit();
		send(new Intent(app, MyAlarmReceiver.class));
		assertEquals(shown, ShadowToast.getTextOfLatestToast());
		// The last player created is the one this alarm started, since earlier ones come from
		// earlier calls in the same test.
		ShadowMediaPlayer played = players.get(players.size() - 1);
		assertEquals(clip, played.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
		// A default of -1 makes a missing index fail rather than pass.
		assertEquals(nextStored, prefs.getInt("next", -1));
	}

	private void assertNothingShownOrPlayed()
	{
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(players.isEmpty());
	}

	@Test
	public void alarmShowsAndPlaysNextSupplicationInStoredLanguage()
	{
		prefs.edit().putString("language", "ar").commit();
		assertAlarm(3, "دعاء D", R.raw.duaa_d, 4);
	}

	@Test
	public void rotationSkipsDisabledEntriesAndStoresOnePastChosen()
	{
		disable("CD");
		// From index 2, C and D are off, so E at index 4 plays and 5 is stored.
		assertAlarm(2, "Supplication E", R.raw.duaa_e, 5);
	}

	@Test
	public void rotationWrapsAfterK()
	{
		// Index 10 is K, the last entry, so the stored index wraps to 0.
		assertAlarm(10, "Supplication K", R.raw.duaa_k, 0);
	}

	@Test
	public void disabledKOrNegativeIndexRescansFromA()
	{
		disable("AK");
		// K is off, so the scan restarts at A; A is off too, so B at index 1 plays and 2 is
		// stored. A negative index takes the same path.
		assertAlarm(10, "Supplication B", R.raw.duaa_b, 2);
		assertAlarm(-1, "Supplication B", R.raw.duaa_b, 2);
	}

	@Test
	public void noneEnabledShowsAndPlaysNothing()
	{
		disable("ABCDEFGHIJK");
		send(new Intent(app, MyAlarmReceiver.class));
		assertNothingShownOrPlayed();
	}

	@Test
	public void silentOrVibrateRunsNothingAndKeepsTheTurn()
	{
		AudioManager audio = app.getSystemService(AudioManager.class);
		prefs.edit().putInt("next", 4).commit();
		for (int mode : new int[] {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE})
		{
			audio.setRingerMode(mode);
			send(new Intent(app, MyAlarmReceiver.class));
		}
		assertNothingShownOrPlayed();
		// Neither ringer mode advances the turn, so the index seeded as 4 is unchanged.
		assertEquals(4, prefs.getInt("next", -1));
	}

	@Test
	public void duringCallNothingIsShownOrPlayed()
	{
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		send(new Intent(app, MyAlarmReceiver.class));
		assertNothingShownOrPlayed();
	}

	@Test
	public void bootRearmsReminderOnlyWhenStoredOn()
	{
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		prefs.edit().putBoolean("notificationToggleON", true).putInt("repeatIntervalHrs", 1).putInt("repeatIntervalMin", 15).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// One hour and 15 minutes is 75 minutes, and 75 × 60,000 ms gives 4,500,000 ms.
		assertEquals(4500000, alarm.getIntervalMs());
		assertEquals(MyAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		prefs.edit().putBoolean("notificationToggleON", false).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// getNextScheduledAlarm took the first alarm off the shadow's list, so null here shows
		// that the second boot, with the toggle off, armed nothing.
		assertNull(alarms.getNextScheduledAlarm());
	}
}
