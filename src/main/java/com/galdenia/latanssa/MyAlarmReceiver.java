/*
 * Each alarm broadcast is handled here. When the ringer is in normal mode, the receiver loads the
 * item flags, output options, gain and language from the shared preferences file and applies the
 * language to the context's resources. It then picks the next enabled item in a fixed rotation of
 * eleven, saves the rotation position, and shows the item's text, plays its audio, or both while
 * no call is in progress. State passes through fields: onStart fills the flags, GetNextDuaa sets
 * nextDuaaAudioId and nextDuaaText, and playNext reads them, so the three must run in that order.
 * The flag fields are static, so their values persist across receiver instances in one process
 * until the next onStart overwrites them.
 */
package com.galdenia.latanssa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.Locale;

public class MyAlarmReceiver extends BroadcastReceiver
{
	/**
	 * This must equal the activities' file name, since it holds the settings they write.
	 */
	protected static final String PREFS_NAME = "LatanssaPrefsFile";
	protected static final String PLAY_TURN = "LatanssaDuaaTurnFile";
    static boolean audioNotification;
    static boolean textNotification;
    static boolean systemVolumeControl;
    Locale locale;
    String languageToLoad;
    MediaPlayer mp;
    Toast mToast;
	static int volume = 50;
	/**
	 * This is the gain passed to MediaPlayer.setVolume for both channels; the default of 1 plays
	 * at full level.
	 */
	float log1Volume = 1;
    TelephonyManager tM;
    AudioManager audio;
    /**
     * Each flag enables one item in the A-to-K rotation; onStart defaults every flag to true.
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
     * GetNextDuaa sets the selected resource and text here, and playNext reads them.
     */
    int nextDuaaAudioId;
    String nextDuaaText;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		tM=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // In silent or vibrate ringer mode the whole alarm is skipped, including the rotation
        // advance, so the same item is chosen on the next normal-mode alarm.
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
        {
   	 	///// read stored perefrences ///////////////////////////////////////////////////////////////////////
   	 		onStart(context);
        //////// load language	/////////////////////////////////////////////////////////////////////////////
	    	if (languageToLoad.compareTo(java.util.Locale.getDefault().getLanguage())!=0)
	    	{
    	        // Applying the locale before GetNextDuaa makes its context.getString calls return
    	        // text in the stored language.
    	        locale = new Locale(languageToLoad); 
    	        Locale.setDefault(locale); 
    	        Configuration config = context.getResources().getConfiguration(); 
    	        config.locale = locale; 
    	        context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics()); 
	        }
	        // This must run after onStart, because the selection depends on the flags it loads.
	        int nextDuaaResId = GetNextDuaa(context);
	   	 	///// play next duaa ///////////////////////////////////////////////////////////////////////////
		   	playNext(context,nextDuaaResId);
        }
	}
	protected void onStart(Context context)
	{
		 // Despite its name, this is not a lifecycle callback; onReceive calls it. Every flag and
		 // both outputs default to true, and the gain defaults to 1.
		 SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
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
		  textNotification = settings.getBoolean("textNotification", true);
		  audioNotification = settings.getBoolean("audioNotification", true);
		  log1Volume = settings.getFloat("log1Volume", 1);
          languageToLoad = settings.getString("language", Locale.getDefault().getLanguage());
	}
	private int GetNextDuaa(Context context) 
	{
		// These values are preset to item A. If every flag is off, the default branch keeps them
		// but turns both outputs off, so nothing is shown or played.
		nextDuaaAudioId = R.raw.duaa_a ;
		nextDuaaText = context.getString(R.string.DuaaA);
   		int next = 0;  
   		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
   		// "next" holds the rotation index where the next alarm starts searching; stored values
   		// above 10 restart at 0.
   		next = settings.getInt("next", 0);
        if (next > 10 ) 
   	        next = 0;
   	    // The cases fall through: each one advances next and, if its flag is set, selects its item
   	    // and breaks; otherwise control drops into the following case. For example, with next at
   	    // 2, C and D off and E on, case 2 moves next to 3, case 3 moves it to 4, and case 4 moves
   	    // it to 5 and selects E. Storing 5 means the following alarm starts at F.
   	    switch (next)
   	    {
   	        case 0:
   	            next++;
   	           if (isChecked_dauuA) 
   	            {
   	            	nextDuaaAudioId =  R.raw.duaa_a;
		   	    	nextDuaaText = context.getString(R.string.DuaaA);
   	            	break;
   	            }
   	        case 1:
   	            next++;
	   	        if (isChecked_dauuB)
	            {
	            	nextDuaaAudioId =  R.raw.duaa_b;
	            	nextDuaaText = context.getString(R.string.DuaaB);
	                	
	                break;
	            }
	        case 2:
   	            next++;
	        	if (isChecked_dauuC) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_c;
		   	    	nextDuaaText = context.getString(R.string.DuaaC);
	                
	                break;
	            }
	        case 3:
   	            next++;
	            if (isChecked_dauuD) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_d;
		   	    	nextDuaaText = context.getString(R.string.DuaaD);
	                
	                break;
	            }
	        case 4:
   	            next++;
	            if (isChecked_dauuE) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_e;
		   	    	nextDuaaText = context.getString(R.string.DuaaE);
	                
	                break;
	            }
	        case 5:
   	            next++;
	            if (isChecked_dauuF) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_f;
		   	    	nextDuaaText = context.getString(R.string.DuaaF);
	                
	                break;
	            }
	        case 6:
   	            next++;
	            if (isChecked_dauuG) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_g;
		   	    	nextDuaaText = context.getString(R.string.DuaaG);
	                
	                break;
	            }
   	        case 7:
   	            next++;
   	            if (isChecked_dauuH) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_h;
		   	    	nextDuaaText = context.getString(R.string.DuaaH);
	                
	                break;
	            }
   	        case 8:
   	            next++;
   	            if (isChecked_dauuI) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_i;
		   	    	nextDuaaText = context.getString(R.string.DuaaI);
	                
	                break;
	            }
   	        case 9:
   	            next++;
   	            if (isChecked_dauuJ) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_j;
		   	    	nextDuaaText = context.getString(R.string.DuaaJ);
	                
	                break;
	            }
   	        // Item K wraps next to 0. If K is off, control falls into default, which searches
   	        // again from A; default is also the target for a negative stored value.
   	        case 10:
	            next = 0;
   	            if (isChecked_dauuK) 
	            {
	            	nextDuaaAudioId =  R.raw.duaa_k;
		   	    	nextDuaaText = context.getString(R.string.DuaaK);
	                
	                break;
	            }
			default:
	   	    	if (isChecked_dauuA) 
		            {
	   	    			nextDuaaAudioId =  R.raw.duaa_a;
   		   	    		nextDuaaText = context.getString(R.string.DuaaA);
	   		   	    	// In default, next becomes one past the chosen item. For example, with
	   		   	    	// next at 10, K off and A on, A is chosen and next is 1.
	   		   	    	next = 1;
		            }
		   	    else if (isChecked_dauuB)
	                {
	                	nextDuaaAudioId =  R.raw.duaa_b;
	                	nextDuaaText = context.getString(R.string.DuaaB);
	                	next = 2;
	   	            }
		   	    else if (isChecked_dauuC) 
	                {
	                	nextDuaaAudioId =  R.raw.duaa_c;
	   		   	    	nextDuaaText = context.getString(R.string.DuaaC);
	                	next = 3;
	                }
		   	    else if (isChecked_dauuD) 
	                {
	                	nextDuaaAudioId =  R.raw.duaa_d;
	   		   	    	nextDuaaText = context.getString(R.string.DuaaD);
	                	next = 4;
	                }
		   	    else if (isChecked_dauuE) 
	                {
	                	nextDuaaAudioId =  R.raw.duaa_e;
	   		   	    	nextDuaaText = context.getString(R.string.DuaaE);
	                	next = 5;
	                }
		   	    else if (isChecked_dauuF) 
	                {
	                	nextDuaaAudioId =  R.raw.duaa_f;
	   		   	    	nextDuaaText = context.getString(R.string.DuaaF);
	                	next = 6;
	                }
		   	    else if (isChecked_dauuG) 
	                {
	                	nextDuaaAudioId =  R.raw.duaa_g;
	   		   	    	nextDuaaText = context.getString(R.string.DuaaG);
	                	next = 7;
	                }
	   	        else if (isChecked_dauuH) 
		            {
		            	nextDuaaAudioId =  R.raw.duaa_h;
			   	    	nextDuaaText = context.getString(R.string.DuaaH);
		                next = 8;
		            }
	   	        else if (isChecked_dauuI) 
		            {
		            	nextDuaaAudioId =  R.raw.duaa_i;
			   	    	nextDuaaText = context.getString(R.string.DuaaI);
		                next = 9;
		            }
	   	        else if (isChecked_dauuJ) 
		            {
		            	nextDuaaAudioId =  R.raw.duaa_j;
			   	    	nextDuaaText = context.getString(R.string.DuaaJ);
		                next = 10;
		            }
	   	        else if (isChecked_dauuK) 
		            {
		            	nextDuaaAudioId =  R.raw.duaa_k;
			   	    	nextDuaaText = context.getString(R.string.DuaaK);
		                // Choosing K sets next to 0 so the following alarm starts at A.
		                next = 0;
		            }
	   	        else 
		            {
	   	        		// With no item enabled, both outputs are switched off for this alarm only,
	   	        		// because onStart reloads them from preferences on the next broadcast.
	   	        		textNotification = false;
	   	        		audioNotification = false;
		            }
				break;
   	    }	
   	    // The position is committed synchronously before any playback starts.
   	    settings.edit().putInt("next", next).commit();
		return nextDuaaAudioId;
	}
	
	protected void playNext(Context context, int nextDuaaAudioId)
	{
        // Each output is checked separately against the call state, so neither text nor sound
        // happens while a call is ringing or active.
        if (textNotification && tM.getCallState() == TelephonyManager.CALL_STATE_IDLE)
        	showToast(context,nextDuaaText);
        if (audioNotification && tM.getCallState() == TelephonyManager.CALL_STATE_IDLE)
        	playAudio(context, nextDuaaAudioId);
	}
	protected void playAudio(Context context,int ResID) 
	{
		// Any player this instance made earlier is released before a new one is created.
		if (mp != null) 
		 { mp.release(); }
        mp = MediaPlayer.create(context, ResID);
		mp.setVolume(log1Volume, log1Volume);
		
		// The player is released as soon as playback finishes.
		mp.setOnCompletionListener(
			    new MediaPlayer.OnCompletionListener() {
			        public void onCompletion(MediaPlayer mp) {
			            mp.release();
			        }
			    });
		mp.start();
	}
	protected void showToast(Context context,String massage)
	{
    	// Toasts are queued, so showing a long toast and then a short one keeps the text on screen
    	// for both durations in a row.
    	Toast.makeText(context, massage, Toast.LENGTH_LONG).show();
    	Toast.makeText(context, massage, Toast.LENGTH_SHORT).show();

	}
}
