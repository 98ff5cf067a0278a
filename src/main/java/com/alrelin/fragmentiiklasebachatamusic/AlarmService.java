/*
 * Alarm handler run by the WakeIntentService base through doReminderWork. It reads the station id
 * from the "BR_ZVUKA" extra, defaulting to 0. If SvcNotif reports sound playing, it broadcasts a
 * stop first. It then always broadcasts a play request carrying that id and pusten_iz_alarma=5.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmService extends WakeIntentService 
{	
	Context mContext;
	int idStanice=0;
	
    public AlarmService() 
    {
    	super("AlarmService");
    }
    
    @Override
    void doReminderWork(Intent intent) 
    {
    	mContext=getApplicationContext();
    	
    	idStanice=intent.getIntExtra("BR_ZVUKA", 0);
    	Log.i("pomocna_za_glavni_alarm", "U AlarmServisu-u broj zvuka: " + Integer.toString(idStanice));
    	// A stop is sent only when something is playing, so the play broadcast that follows starts
    	// the alarm's station from a stopped player.
    	if(SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka)
    	{
    		//Jedino smemo da radimo ovo ako je stanica trenutno u toku
    		Intent br_intent = new Intent();
    		br_intent.setAction("com.rallavo.dancemusic.ACT_STOP_PLAYER");
    		mContext.sendBroadcast(br_intent);
    	}
        Log.i("testiranje", "prolazi u Alarm service ");    
        Log.i("testiranje", "pozvao play servisa iz alarm Service");        
        
        Intent br_intent = new Intent();
		br_intent.setAction("com.rallavo.dancemusic.ACT_PLAY_URL");
		br_intent.putExtra("idStaniceZaPlay", idStanice);
		br_intent.putExtra("pusten_iz_alarma", 5);
		getApplicationContext().sendBroadcast(br_intent);
    }
}
