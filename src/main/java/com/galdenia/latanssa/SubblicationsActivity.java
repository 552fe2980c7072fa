/*
 * Shows eleven checkboxes and eleven image buttons. Each checkbox's state is restored from a
 * shared preferences file, and the state of every box is saved again whenever any box is clicked.
 * Each image button plays a matching raw audio resource through a single MediaPlayer held in a
 * field. onCreate must look up all views before getStoredPrefrences and updateView run, because
 * updateView writes into those checkboxes. The static flags carry the values between loading,
 * showing and saving.
 */
package com.galdenia.latanssa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

public class SubblicationsActivity extends Activity implements
			View.OnClickListener {

		/**
		 * Each checkbox pairs by letter with one image button, one static flag and one preference
		 * key, so adding a letter means touching all four sets and every method below.
		 */
		CheckBox checkbox_DuaaA, checkbox_DuaaB, checkbox_DuaaC,
				checkbox_DuaaD, checkbox_DuaaE, checkbox_DuaaF,
				checkbox_DuaaG, checkbox_DuaaH, checkbox_DuaaI,
				checkbox_DuaaJ, checkbox_DuaaK;
		ImageButton imgBtnDuaaA, imgBtnDuaaB, imgBtnDuaaC, imgBtnDuaaD,
				imgBtnDuaaE, imgBtnDuaaF, imgBtnDuaaG, imgBtnDuaaH,
				imgBtnDuaaI, imgBtnDuaaJ, imgBtnDuaaK;
		/**
		 * Holds the player for the most recent clip; playAudio releases it before creating a new
		 * one, so starting a clip ends the previous one.
		 */
		MediaPlayer mp;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_supplications);

			checkbox_DuaaA = (CheckBox) findViewById(R.id.checkBoxDuaaA);
			checkbox_DuaaB = (CheckBox) findViewById(R.id.checkBoxDuaaB);
			checkbox_DuaaC = (CheckBox) findViewById(R.id.checkBoxDuaaC);
			checkbox_DuaaD = (CheckBox) findViewById(R.id.checkBoxDuaaD);
			checkbox_DuaaE = (CheckBox) findViewById(R.id.checkBoxDuaaE);
			checkbox_DuaaF = (CheckBox) findViewById(R.id.checkBoxDuaaF);
			checkbox_DuaaG = (CheckBox) findViewById(R.id.checkBoxDuaaG);
			checkbox_DuaaH = (CheckBox) findViewById(R.id.checkBoxDuaaH);
			checkbox_DuaaI = (CheckBox) findViewById(R.id.checkBoxDuaaI);
			checkbox_DuaaJ = (CheckBox) findViewById(R.id.checkBoxDuaaJ);
			checkbox_DuaaK = (CheckBox) findViewById(R.id.checkBoxDuaaK);

			imgBtnDuaaA = (ImageButton) findViewById(R.id.imageButtonDuaaA);
			imgBtnDuaaB = (ImageButton) findViewById(R.id.imageButtonDuaaB);
			imgBtnDuaaC = (ImageButton) findViewById(R.id.imageButtonDuaaC);
			imgBtnDuaaD = (ImageButton) findViewById(R.id.imageButtonDuaaD);
			imgBtnDuaaE = (ImageButton) findViewById(R.id.imageButtonDuaaE);
			imgBtnDuaaF = (ImageButton) findViewById(R.id.imageButtonDuaaF);
			imgBtnDuaaG = (ImageButton) findViewById(R.id.imageButtonDuaaG);
			imgBtnDuaaH = (ImageButton) findViewById(R.id.imageButtonDuaaH);
			imgBtnDuaaI = (ImageButton) findViewById(R.id.imageButtonDuaaI);
			imgBtnDuaaJ = (ImageButton) findViewById(R.id.imageButtonDuaaJ);
			imgBtnDuaaK = (ImageButton) findViewById(R.id.imageButtonDuaaK);

			// Restoring runs before any listener is attached, so setting the saved states cannot
			// reach onClick and trigger a save.
			getStoredPrefrences();
			updateView();
			
			checkbox_DuaaA.setOnClickListener(this);
			checkbox_DuaaB.setOnClickListener(this);
			checkbox_DuaaC.setOnClickListener(this);
			checkbox_DuaaD.setOnClickListener(this);
			checkbox_DuaaE.setOnClickListener(this);
			checkbox_DuaaF.setOnClickListener(this);
			checkbox_DuaaG.setOnClickListener(this);
			checkbox_DuaaH.setOnClickListener(this);
			checkbox_DuaaI.setOnClickListener(this);
			checkbox_DuaaJ.setOnClickListener(this);
			checkbox_DuaaK.setOnClickListener(this);

			imgBtnDuaaA.setOnClickListener(this);
			imgBtnDuaaB.setOnClickListener(this);
			imgBtnDuaaC.setOnClickListener(this);
			imgBtnDuaaD.setOnClickListener(this);
			imgBtnDuaaE.setOnClickListener(this);
			imgBtnDuaaF.setOnClickListener(this);
			imgBtnDuaaG.setOnClickListener(this);
			imgBtnDuaaH.setOnClickListener(this);
			imgBtnDuaaI.setOnClickListener(this);
			imgBtnDuaaJ.setOnClickListener(this);
			imgBtnDuaaK.setOnClickListener(this);
		}

		/**
		 * Compares the clicked view by reference against each image button in turn. Anything else
		 * is treated as a checkbox, since only these twenty-two views register this listener. By
		 * the time onClick runs, a clicked box has already toggled, so commitAll reads its new
		 * state.
		 */
		@Override
		public void onClick(View v) {
			if (v == imgBtnDuaaA) {
				playAudio(R.raw.duaa_a);
			} else if (v == imgBtnDuaaB) {
				playAudio(R.raw.duaa_b);
			} else if (v == imgBtnDuaaC) {
				playAudio(R.raw.duaa_c);
			} else if (v == imgBtnDuaaD) {
				playAudio(R.raw.duaa_d);
			} else if (v == imgBtnDuaaE) {
				playAudio(R.raw.duaa_e);
			} else if (v == imgBtnDuaaF) {
				playAudio(R.raw.duaa_f);
			} else if (v == imgBtnDuaaG) {
				playAudio(R.raw.duaa_g);
			} else if (v == imgBtnDuaaH) {
				playAudio(R.raw.duaa_h);
			} else if (v == imgBtnDuaaI) {
				playAudio(R.raw.duaa_i);
			} else if (v == imgBtnDuaaJ) {
				playAudio(R.raw.duaa_j);
			} else if (v == imgBtnDuaaK) {
				playAudio(R.raw.duaa_k);
			} else {
				// any checkbox click saves all selections
				commitAll();
			}
		}

		/**
		 * commitAll and getStoredPrefrences both open the same file by this name, so a save in one
		 * is what the other loads.
		 */
		protected final static String PREFS_NAME = "LatanssaPrefsFile";

		/**
		 * These flags are static, so they belong to the class, not to one screen: any instance's
		 * load or save overwrites them, and they can be read without an instance.
		 */
		static boolean isChecked_dauuA;
		static boolean isChecked_dauuB;
		static boolean isChecked_dauuC;
		static boolean isChecked_dauuD;
		static boolean isChecked_dauuE;
		static boolean isChecked_dauuF;
		static boolean isChecked_dauuG;
		static boolean isChecked_dauuH;
		static boolean isChecked_dauuI;
		static boolean isChecked_dauuJ;
		static boolean isChecked_dauuK;

		/**
		 * Copies each checkbox into its flag and then into the preference of the same name. All
		 * eleven are written on every click, not just the changed one. commit writes synchronously
		 * and returns only after the file is updated.
		 */
		protected void commitAll() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,
					MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = settings.edit();

			isChecked_dauuA = checkbox_DuaaA.isChecked();
			isChecked_dauuB = checkbox_DuaaB.isChecked();
			isChecked_dauuC = checkbox_DuaaC.isChecked();
			isChecked_dauuD = checkbox_DuaaD.isChecked();
			isChecked_dauuE = checkbox_DuaaE.isChecked();
			isChecked_dauuF = checkbox_DuaaF.isChecked();
			isChecked_dauuG = checkbox_DuaaG.isChecked();
			isChecked_dauuH = checkbox_DuaaH.isChecked();
			isChecked_dauuI = checkbox_DuaaI.isChecked();
			isChecked_dauuJ = checkbox_DuaaJ.isChecked();
			isChecked_dauuK = checkbox_DuaaK.isChecked();

			// Keys must match the strings read in getStoredPrefrences exactly, or saved values are
			// lost on the next load.
			editor.putBoolean("isChecked_dauuA", isChecked_dauuA);
			editor.putBoolean("isChecked_dauuB", isChecked_dauuB);
			editor.putBoolean("isChecked_dauuC", isChecked_dauuC);
			editor.putBoolean("isChecked_dauuD", isChecked_dauuD);
			editor.putBoolean("isChecked_dauuE", isChecked_dauuE);
			editor.putBoolean("isChecked_dauuF", isChecked_dauuF);
			editor.putBoolean("isChecked_dauuG", isChecked_dauuG);
			editor.putBoolean("isChecked_dauuH", isChecked_dauuH);
			editor.putBoolean("isChecked_dauuI", isChecked_dauuI);
			editor.putBoolean("isChecked_dauuJ", isChecked_dauuJ);
			editor.putBoolean("isChecked_dauuK", isChecked_dauuK);

			editor.commit();
		}

		protected void getStoredPrefrences() {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,
					MODE_MULTI_PROCESS);

			// A key not yet stored defaults to true, so on a fresh install all eleven flags come
			// back true and every box appears checked.
			isChecked_dauuA = settings.getBoolean("isChecked_dauuA", true);
			isChecked_dauuB = settings.getBoolean("isChecked_dauuB", true);
			isChecked_dauuC = settings.getBoolean("isChecked_dauuC", true);
			isChecked_dauuD = settings.getBoolean("isChecked_dauuD", true);
			isChecked_dauuE = settings.getBoolean("isChecked_dauuE", true);
			isChecked_dauuF = settings.getBoolean("isChecked_dauuF", true);
			isChecked_dauuG = settings.getBoolean("isChecked_dauuG", true);
			isChecked_dauuH = settings.getBoolean("isChecked_dauuH", true);
			isChecked_dauuI = settings.getBoolean("isChecked_dauuI", true);
			isChecked_dauuJ = settings.getBoolean("isChecked_dauuJ", true);
			isChecked_dauuK = settings.getBoolean("isChecked_dauuK", true);

		}

		/**
		 * Reads only the static fields, so without a prior getStoredPrefrences or commitAll it
		 * shows whatever those fields last held, which is false if they were never set.
		 */
		protected void updateView() {

			checkbox_DuaaA.setChecked(isChecked_dauuA);
			checkbox_DuaaB.setChecked(isChecked_dauuB);
			checkbox_DuaaC.setChecked(isChecked_dauuC);
			checkbox_DuaaD.setChecked(isChecked_dauuD);
			checkbox_DuaaE.setChecked(isChecked_dauuE);
			checkbox_DuaaF.setChecked(isChecked_dauuF);
			checkbox_DuaaG.setChecked(isChecked_dauuG);
			checkbox_DuaaH.setChecked(isChecked_dauuH);
			checkbox_DuaaI.setChecked(isChecked_dauuI);
			checkbox_DuaaJ.setChecked(isChecked_dauuJ);
			checkbox_DuaaK.setChecked(isChecked_dauuK);

		}

		protected void playAudio(int resid) {

			// Releasing the previous player first stops a clip that is still playing and frees its
			// resources before the field is overwritten.
			if (mp != null) {
				mp.release();
			}

			// MediaPlayer.create returns a player already prepared for the raw resource, so start
			// can follow without a prepare call.
			mp = MediaPlayer.create(getBaseContext(), resid);
			mp.setVolume(1, 1);
			// Releases the player once its clip plays to the end.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			// If start throws either exception, the player is released here and the exception is
			// not passed on, so a failed clip leaves the screen usable.
			try {
				mp.start();
			} catch (IllegalArgumentException e) {
				if (mp != null) {
					mp.release();
				}
			} catch (IllegalStateException e) {
				if (mp != null) {
					mp.release();
				}
			}
		}

		@Override
		protected void onDestroy() {

			// Releases any player left from the last clip when the activity is destroyed.
			super.onDestroy();
			if (mp != null) {
				mp.release();
			}
		}
	}
