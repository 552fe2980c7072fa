/*
 * Robolectric tests of the supplications screen. One checks that a checkbox click stores every
 * choice from A to K and is shown again on reopening; the other checks that a play button loads
 * and starts its clip in the screen's player mp.
 */
package com.galdenia.latanssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SubblicationsActivityTest
{
	private SubblicationsActivity open()
	{
		return Robolectric.buildActivity(SubblicationsActivity.class).setup().get();
	}

	@Test
	public void checkboxesStoreAllElevenChoicesAndShowThemAgain()
	{
		open().checkbox_DuaaC.performClick();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SubblicationsActivity.PREFS_NAME, Context.MODE_PRIVATE);
		for (char letter = 'A'; letter <= 'K'; letter++)
			assertEquals("isChecked_dauu" + letter, letter != 'C', prefs.getAll().get("isChecked_dauu" + letter));
		SubblicationsActivity again = open();
		assertFalse(again.checkbox_DuaaC.isChecked());
		assertTrue(again.checkbox_DuaaD.isChecked());
	}

	@Test
	public void playButtonPlaysItsSupplication()
	{
		// Robolectric decodes no audio, so each clip is given a length of 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		SubblicationsActivity screen = open();
		screen.imgBtnDuaaE.performClick();
		// The clip is checked by resource id, since Robolectric plays no sound.
		assertEquals(R.raw.duaa_e, shadowOf(screen.mp).getSourceResId());
		assertTrue(screen.mp.isPlaying());
	}
}
