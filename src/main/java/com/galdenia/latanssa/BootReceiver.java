package com.galdenia.latanssa;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BootReceiver extends BroadcastReceiver 
{
    Toast mToast;
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {  
        ///// get stored preferences ////////////////////////////////////
    	NotificationsActivity NA= new NotificationsActivity ();
    	// NA is never started, so it gets the receiver's context and the alarm service here.
    	NA.attachBaseContext(context);
    	NA.am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	NA.getStoredPrefrences();  
        ///// Start Notification ///////////////
    	NA.setNotification(NA.notificationToggleON);
    }
}
