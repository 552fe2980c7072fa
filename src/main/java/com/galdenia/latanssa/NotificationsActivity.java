/*
 * Settings screen for the alarm notifications. On create it sets the hour picker to 0–23 and the
 * minute picker to 0–59, loads the text and audio options, volume, gain, interval and toggle state
 * from the shared preferences file, and pushes them into the views. Checkbox clicks and volume
 * changes write all values back through commit, and a volume change also plays a sample at the new
 * gain. Picker changes update the interval and reschedule or cancel the repeating broadcast to
 * MyAlarmReceiver, following the stored toggle. BootReceiver also makes a bare instance with only
 * a context attached and calls getStoredPrefrences and setNotification, so those two methods must
 * not touch views.
 */
package com.galdenia.latanssa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.Calendar;

public class NotificationsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, NumberPicker.OnValueChangeListener 
{
	/**
	 * This must equal the name MenuActivity and MyAlarmReceiver use.
	 */
	protected static final String PREFS_NAME = "LatanssaPrefsFile";
	CheckBox checkbox_textNotification;
	CheckBox checkbox_audioNotification;
	SeekBar seek_volume;
	/**
	 * These fields are static, so their values outlive an instance in the process;
	 * getStoredPrefrences overwrites the initial values.
	 */
	static int volume = 25;
	NumberPicker npHrs;
	NumberPicker npMin;
	static int repeatIntervalHrs = 00;
    static int repeatIntervalMin = 15;
	/**
	 * These are boxed, and commit unboxes them, so getStoredPrefrences must run before commit or
	 * setNotification, as it does in both onCreate and BootReceiver.
	 */
	Boolean textNotification;
	Boolean audioNotification;
	Boolean notificationToggleON;
	float log1Volume;
    AlarmManager am;
    MediaPlayer mp;
    Toast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		////// assign Views /////////////////////////////////////////////////////
		checkbox_textNotification = (CheckBox)findViewById(R.id.checkBoxTextNotification);
		checkbox_audioNotification = (CheckBox)findViewById(R.id.checkBoxAudioNotification);
        seek_volume = (SeekBar) findViewById(R.id.seekBarVolume);
	    npHrs = (NumberPicker) findViewById(R.id.numberPickerHours);
	    // The ranges are set before updateView assigns the stored values to the pickers.
	    npHrs.setMaxValue(23);
	    npHrs.setMinValue(00);
	    npMin = (NumberPicker) findViewById(R.id.numberPickerMinutes);
	    npMin.setMaxValue(59);
	    npMin.setMinValue(00);
		am=(AlarmManager)getSystemService(ALARM_SERVICE);
	////// get stored params /////////////////////////////////////////////////
		getStoredPrefrences();
	////// update View ///////////////////////////////////////////////////////
		updateView();
	////// ClickListeners ///////////////////////////////////////////////////
		checkbox_textNotification.setOnClickListener(this);
		checkbox_audioNotification.setOnClickListener(this);
	    seek_volume.setOnSeekBarChangeListener(this);
	     npHrs.setOnValueChangedListener(this);
	     npMin.setOnValueChangedListener(this);


	}
	@Override
	public void onClick(View v) 
	{
		////// read the notification options ////////////////////////////////////////
			textNotification = checkbox_textNotification.isChecked();
			audioNotification = checkbox_audioNotification.isChecked();
		////// stor the params /////////////////////////////////////////////////
			commit();
	}
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar arg0) 
	{
	    	// For example, progress 50 gives 1 − ln1/ln51 = 1 (full gain), progress 25 gives 1 −
	    	// ln26/ln51 ≈ 1 − 3.258/3.932 ≈ 0.171, and progress 0 gives 0.
	    	volume = seek_volume.getProgress();
	    	// logarithmic volume curve over a 51-step scale
	    	log1Volume = 1 - (float) (Math.log(51 - volume) / Math.log(51));
			commit();
			// The sample plays after the commit, at the gain just computed.
			playAudio();        
	}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
	{
		// 0 h 0 min is no interval, so the minutes go to 1 while the hours are 0.
		if (npHrs.getValue() == 0 && npMin.getValue() == 0) npMin.setValue(repeatIntervalMin = 1);
		// Only the picker that changed updates its field. The alarm is then rescheduled with the
		// toggle state loaded in onCreate; for example, 1 h 30 min gives a 90-minute interval.
		if (picker.equals(npHrs))
		{
			repeatIntervalHrs = npHrs.getValue();
			setNotification(notificationToggleON);
		}
		else if(picker.equals(npMin))
		{
    		repeatIntervalMin = npMin.getValue();
	    	setNotification(notificationToggleON);
		}
	}
	///// Play Sample of your seeting ///////////////////////////////////////////////////////////
	protected void playAudio() 
	{
		if (mp == null ) 
		 {
			// The player is created lazily. onPause releases it and sets it to null, so the next
			// sample creates a fresh one.
			mp= MediaPlayer.create(this, R.raw.asteghfer1);	
		 } 
	
		mp.setVolume(log1Volume, log1Volume);
		// A sample that is still playing restarts from the beginning instead of starting a second
		// playback.
		if (mp != null && mp.isPlaying() ) 
		   { mp.seekTo(0);
		   } 
		else
		{  
		 	mp.start();
		}
   }
	////////// set Alarm//////////////////////
	public void setNotification(boolean isChecked)
	{  
						// The interval is stored before scheduling, so MenuActivity rereads the
						// same value when its toggle is pressed.
						commit();
						Intent intent = new Intent(NotificationsActivity.this,MyAlarmReceiver.class);  
						// Same intent and request code as MenuActivity, so cancel matches an alarm
						// set from either screen.
						PendingIntent sender=PendingIntent.getBroadcast(NotificationsActivity.this,0, intent,0);  
						if(isChecked)
						{
							///// Start or Restart Notification ///////////////
							if (am!= null)
							{
							am.cancel(sender);
							}	
						 	Calendar calendar = Calendar.getInstance();  
						 	calendar.setTimeInMillis(System.currentTimeMillis());  
						 	calendar.add(Calendar.SECOND, 5);  
	    	  				// For example, 2 h 5 min gives 125·60·1000 = 7500000 ms between
	    	  				// broadcasts, with the first one 5 seconds from now.
	    	  				am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),(repeatIntervalHrs*60 + repeatIntervalMin)*60*1000,sender);	      
		 ////////////////// create Toast ///////////////////////////////////
						if (mToast != null) mToast.cancel();
				    	// The earlier toast is cancelled so fast picker changes show only the
				    	// latest interval.
				    	mToast = Toast.makeText(this, getString(R.string.NotificationsIsSet)+" "+ repeatIntervalHrs+" "+getString(R.string.hoursAnd)+" "+repeatIntervalMin+" "+getString(R.string.minutes),Toast.LENGTH_SHORT);
						mToast.show();        
				    	}
						else
				    	{	///// Cancel Notification ///////////////
				    		if (am!= null)
							{
							am.cancel(sender);
							}
					 ////////////////// create Toast ///////////////////////////////////
						if (mToast != null) mToast.cancel();
						mToast = Toast.makeText(this, getString(R.string.NotificationOFF) , Toast.LENGTH_SHORT);
						mToast.show();	
				    	}    
	} 
	////// stor all present params to shared preferences ////////
	protected void commit()
	{
		  // Every field is written except the toggle state and language, which only MenuActivity
		  // stores.
		  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_MULTI_PROCESS);
		  SharedPreferences.Editor editor = settings.edit();
		  editor.putBoolean("textNotification", textNotification);
 		  editor.putBoolean("audioNotification", audioNotification);
		  editor.putInt("volume", volume);
		  editor.putFloat("log1Volume", log1Volume);
          editor.putInt("repeatIntervalHrs", repeatIntervalHrs);
          editor.putInt("repeatIntervalMin", repeatIntervalMin);
		  editor.commit();
	}
	////// get stored params /////////////////////////////////////////////////////////////////////////////////////////////////////////
	protected  void getStoredPrefrences()
	{
		 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_MULTI_PROCESS);
		 textNotification = settings.getBoolean("textNotification", true);
		 audioNotification = settings.getBoolean("audioNotification", true);
		 volume = settings.getInt("volume", 50);
	     // The default gain is derived from the volume read just above, so a fresh install with
	     // volume 50 gets a gain of 1.
	     log1Volume = settings.getFloat("log1Volume", 1 - (float) (Math.log(51 - volume) / Math.log(51)));
         repeatIntervalHrs = settings.getInt("repeatIntervalHrs", 00);
         repeatIntervalMin = settings.getInt("repeatIntervalMin", 15);
         // This screen only reads the toggle; setNotification follows it without changing it.
         notificationToggleON = settings.getBoolean("notificationToggleON", false);
		 
	}
	   ///// update all views according to the current/loaded values ///////////////////
	protected void updateView ()
	{
		checkbox_textNotification.setChecked(textNotification);
		checkbox_audioNotification.setChecked(audioNotification);
		seek_volume.setProgress(volume);
	    npHrs.setValue(repeatIntervalHrs);  
	    npMin.setValue(repeatIntervalMin);  
	}
	/**
	 * Overridden so that BootReceiver, in this package, can give an instance it makes its context.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Settings are saved whenever the screen loses focus. The player is released and set to
		// null so playAudio creates a new one later.
		commit();
		if (mp != null) 
		{ mp.release();
		  mp = null; }
	}


}
