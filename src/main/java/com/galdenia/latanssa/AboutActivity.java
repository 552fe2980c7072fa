/*
 * Shows the about layout and nothing else; it keeps no state and reads no stored settings.
 */
package com.galdenia.latanssa;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen, started from the menu's About button. It only shows the about text.
 */
public class AboutActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
