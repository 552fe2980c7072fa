/*
 * Resolves the package's launcher intent to its activity class, then builds and resumes that
 * activity. It then walks the window's view tree depth first and prints each visible text.
 */
package com.galdenia.latanssa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the app as a launcher does, with Robolectric as its host, and prints the words
 * that the menu shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample
{
	@Test
	public void launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.galdenia.latanssa");
		// The screen is taken from the launch intent, so it follows whatever the manifest marks as
		// the launcher.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println(activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view)
	{
		// A Spinner is a ViewGroup, so it is tested first and only its selected view is printed;
		// hidden TextViews print nothing and are not descended into.
		if (view instanceof Spinner)
			print(((Spinner) view).getSelectedView());
		else if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
