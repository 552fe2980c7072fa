/*
 * Main menu screen: it reads the language, toggle state and repeat interval from the shared
 * preferences file, applies the stored language to the base context's resources before inflating
 * its layout, and routes every button, toggle and spinner event to itself. The buttons open the
 * other screens, while the toggle stores its state and then schedules or cancels a repeating
 * broadcast to MyAlarmReceiver through the AlarmManager. Picking a language stores it and, when it
 * differs from the current default locale, applies it and relaunches this activity.
 * NotificationsActivity and MyAlarmReceiver read the same file and key strings, so they must stay
 * identical across the three classes.
 */
package com.galdenia.latanssa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.Locale;

public class MenuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * The other two classes declare the same literal; changing it here alone would split the
	 * settings into two files.
	 */
	protected static final String PREFS_NAME = "LatanssaPrefsFile";
	Button subblicationsButton;
	Button notificationsButton;
	Button aboutButton;
	Spinner languageSpinner;
	String languageToLoad;
	ListView languageListView;
	ToggleButton switchToggle;
	AlarmManager am;
	/**
	 * These three fields are filled by getPreferences; the interval defaults to 0 h 15 min when
	 * nothing is stored.
	 */
	boolean notificationToggleON ;
	int repeatIntervalHrs ;
	int repeatIntervalMin ;
	Toast mToast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		///// get stored preferences ////////////////////////////////////////////////////
		getPreferences();
        //////// load language	/////////////////////////////////////////////////////////
    	if (languageToLoad.compareTo(java.util.Locale.getDefault().getLanguage())!=0)
    	{
        // A stored language that differs from the current default becomes the default locale and
        // is pushed into the base context's configuration.
        Locale locale = new Locale(languageToLoad); 
        Locale.setDefault(locale); 
        Configuration config = getBaseContext().getResources().getConfiguration(); 
        config.locale = locale; 
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics()); 
        }
		// This must follow the locale update above; views inflated earlier would keep the previous
		// language's strings.
		setContentView(R.layout.activity_menu);
	////// assign Views /////////////////////////////////////////////////////
		switchToggle = (ToggleButton)findViewById(R.id.toggleButtonlanguage);
		subblicationsButton = (Button)findViewById(R.id.buttonMenuSupplications);
		notificationsButton = (Button)findViewById(R.id.buttonMenuNotifications);
		aboutButton = (Button)findViewById(R.id.buttonMenuAbout);
		languageSpinner = (Spinner)findViewById(R.id.spinnerLanguage);
		// The alarm service must be fetched before the toggle can call setNotification, which uses
		// am for setRepeating without a null check.
		am=(AlarmManager)getSystemService(ALARM_SERVICE);
	////// set On and Off Toggle /////////////////////////////////////////////////
		switchToggle.setChecked(notificationToggleON);
	////// Setup Menu in List /////////////////////////////////////////////////
		 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		            this, R.array.languages, android.R.layout.simple_spinner_item);
		 		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 			languageSpinner.setAdapter(adapter);
         // Spinner position 0 means Arabic and position 1 means English, matching the mapping in
         // onItemSelected, so any stored language other than "ar" shows position 1.
         if(languageToLoad.compareTo("ar") == 0)
         	languageSpinner.setSelection(0);
         else
        	languageSpinner.setSelection(1);

        		
	////// ClickListeners ///////////////////////////////////////////////////
		switchToggle.setOnClickListener(this);
		subblicationsButton.setOnClickListener(this);
		notificationsButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		languageSpinner.setOnItemSelectedListener(this);

	}
	//////////// Store & Restore Preferences //////////////////////////////////////////////////
	protected void getPreferences()
		{
			// MODE_MULTI_PROCESS makes getSharedPreferences recheck the file on disk, so values
			// written by the other classes are picked up.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_MULTI_PROCESS);
			// The default is the device's current language, so on first run the locale block in
			// onCreate is skipped.
			languageToLoad = settings.getString("language", java.util.Locale.getDefault().getLanguage());
			notificationToggleON = settings.getBoolean("notificationToggleON", false);
			repeatIntervalHrs = settings.getInt("repeatIntervalHrs", 00);
            repeatIntervalMin = settings.getInt("repeatIntervalMin", 15);
	}
	/**
	 * Only the language and toggle state are written here; NotificationsActivity.commit writes the
	 * interval keys.
	 */
	protected void storePreferences()
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("language", languageToLoad);
			editor.putBoolean("notificationToggleON", switchToggle.isChecked());
			// commit() writes synchronously, so the getPreferences call that follows in onClick
			// sees these values.
			editor.commit();
		}	
	@Override
	public void onClick(View v) 
	{
		// Views are matched by identity against the stored fields. Each screen is opened with
		// FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance forward instead of
		// stacking a new one.
		if (v == subblicationsButton)
	    {
			Intent i1 = new Intent(this,SubblicationsActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i1);
	    }
		else if (v == notificationsButton)
	    {
			Intent i2 = new Intent(this,NotificationsActivity.class);
			i2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i2);
	    }
		else if (v == aboutButton)
	    {
			Intent i3 = new Intent(this,AboutActivity.class);
			i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i3);
	    }
		else if (v == switchToggle)
	    	{
			storePreferences();
			// Read again, since the Notifications screen may have changed the interval since
			// onCreate.
			getPreferences();
			// The alarm is scheduled with the interval that was just reread.
			setNotification(switchToggle.isChecked());
	    	}
	}
///////////// load according to spinner selection ////////////////////////
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
	{
		// Position 0 maps to "ar" and any other position maps to "en", so the order of the
		// languages array resource must match.
		if (position == 0 )
        {
      	 languageToLoad = "ar";
        }
       else 
        {
      	 languageToLoad = "en";
        }
		// The language is stored before the relaunch below, so the new instance's onCreate reads
		// it.
		storePreferences();
	     //////// load language	/////////////////////////////////////////////////////////
	    	if (languageToLoad.compareTo(java.util.Locale.getDefault().getLanguage())!=0)
	    	{
	        Locale locale = new Locale(languageToLoad); 
	        Locale.setDefault(locale); 
	        Configuration config = getBaseContext().getResources().getConfiguration(); 
	        config.locale = locale; 
	        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics()); 
			// This relaunches the activity with its own intent. For example, if the default is
			// "en" and the user picks Arabic, "ar" differs from "en", so the locale is set and the
			// activity restarts. In the new instance the stored "ar" now equals the default, so
			// onCreate skips the locale block and a repeat selection does not relaunch again.
			Intent refresh = getIntent();
	        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(refresh);
	        }
	      if(parent.equals(languageSpinner))
	        {
	        Toast.makeText(this, "You've selected: " + parent.getItemAtPosition(position), Toast.LENGTH_SHORT).show();
	        }      
		}
	
	public void onNothingSelected(AdapterView<?> arg0) 
	{
          Toast.makeText(this, "Nothing is selected: ", Toast.LENGTH_SHORT).show();
	}
//////////////////Set Alarm//////////////////////////	
	 public void setNotification(boolean isChecked)
		{  
			 
		 					// Both this class and NotificationsActivity build the same broadcast
		 					// intent with request code 0, so the resulting PendingIntent matches
		 					// and cancel removes an alarm set from either screen.
		 					Intent intent = new Intent(MenuActivity.this,MyAlarmReceiver.class);  
		 					PendingIntent sender=PendingIntent.getBroadcast(MenuActivity.this,0, intent,0);  
		 					if(isChecked)
		 					{ 
		 						///// Start or Restart Notification ///////////////
								if (am!= null)
								{
								// The existing alarm is cancelled first so only one repeating
								// alarm stays scheduled.
								am.cancel(sender);
								}	
							 	Calendar calendar = Calendar.getInstance();  
							 	calendar.setTimeInMillis(System.currentTimeMillis());  
							 	// The first broadcast fires 5 seconds from now.
							 	calendar.add(Calendar.SECOND, 5);  
		 						// The interval in milliseconds is (hours·60 + minutes)·60·1000.
		 						// For example, 0 h 15 min gives 900000 ms and 23 h 59 min gives
		 						// 86340000 ms, which still fits in an int. RTC_WAKEUP wakes the
		 						// device to deliver the broadcast.
		 						am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),(repeatIntervalHrs*60 + repeatIntervalMin)*60*1000,sender);	      
					 ////////////////// create Toast ///////////////////////////////////
							if (mToast != null) mToast.cancel();
					    	// Any earlier toast is cancelled first so repeated toggles don't queue
					    	// messages.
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
								mToast = Toast.makeText(this,getString(R.string.NotificationOFF), Toast.LENGTH_SHORT);
								mToast.show();	
		 					}
	     
			} 
	    
}
