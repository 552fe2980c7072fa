package com.galdenia.latanssa;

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
    	NA.getStoredPrefrences();  
        ///// Start Notification ///////////////
    	NA.setNotification(NA.notificationToggleON);
    }
}
