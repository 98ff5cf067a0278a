/*
 * Hosts a sliding-menu screen, with a content fragment in front and a menu fragment behind, and
 * keeps it in step with the player through two broadcast receivers that onCreate registers and
 * onDestroy unregisters. Favorite, alarm and bad-stream actions all work on the station whose id
 * is in SvcNotif.prethodnopustena, through the station database opened in onCreate. Sleep-timer
 * and alarm scheduling keep their state and request-code counters in small private files, using
 * write and read. onStop and onResume share two flags on the application object, so that
 * onResume_cont runs only after a real stop.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.DateTimeSlider;
import com.rallavo.dancemusic.BaseActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import mar.radio.charts.R;

@SuppressLint("NewApi")
public class FragmentChangeActivity extends BaseActivity
{	
	/**
	 * Labels for the sleep-timer choices, indexed by pozicijaTocka; startAlert maps the same
	 * indexes to seconds, e.g. index 4 is "1h" and 3600 seconds.
	 */
	public static final String[] DefaultVrednosti={"5 min","15 min","30 min","45 min","1h","2h","3h","6h"};
	/**
	 * Index into DefaultVrednosti that startAlert reads to pick the sleep duration; this class
	 * only reads it.
	 */
	public static int pozicijaTocka;
	public static int f_AdColony_preskoci;
	
	/**
	 * Starts null; calls through it here are either null-checked or inside try blocks that swallow
	 * exceptions, so with no instance the update is silently skipped.
	 */
	public static Fragment_Desni fd=null;
	/**
	 * Set at the end of onCreate and cleared in onDestroy, so it is non-null only while this
	 * activity exists.
	 */
	public static FragmentChangeActivity fragChangeActStatic=null;
	private BroadcastReceiver mReceiver;
	/**
	 * Fragment currently in content_frame; saved and restored under the "mContent" key so it
	 * survives recreation.
	 */
	private Fragment mContent;
	public ViewPager mPager;
	public ImageView infoIkonica;
	public static String kategorija="svi";
	String publisher_id,imeAplikacije;
	public static int brojGrid_ova=0;
	public Dialog InfoDialog;
	Dialog SleepTimerDialog;
	TextView info_desni;
	RelativeLayout rlframeZaindikator;
	String stream_title,stream_url,stream_zanr;
	private Thread instancaTrenutnoAktivnogThreada=null;
	private boolean prviput =true;
	private boolean disclamer=false;
	private boolean isActivityFinished=false;
	public FragmentChangeActivity() {
		super(R.string.changing_fragments);
		
	}
	
	/**
	 * Registered in onCreate for the second filter's action; it forwards SvcNotif.vrednostZaPrikaz
	 * to fd.
	 */
	private BroadcastReceiver receiver_informacija_o_stream_u;
    @Override
	protected void onStart() 
    {
        super.onStart();
	}	
    
    @Override
    protected void onResume() 
    {
    	// onResume_cont runs only when onStop's delayed check has set zoviNaOnResume; the flag is
    	// cleared first, so the call happens once per such stop. Clearing fcaStop stops a pending
    	// check from a recent stop from setting the flag. Any exception, such as a failed cast or
    	// a bad counter value, is swallowed, and super.onResume still runs.
    	try
    	{
    		if(((KlasaAplikacije)(getApplication())).zoviNaOnResume)
    		{    			
    			((KlasaAplikacije)(getApplication())).zoviNaOnResume=false;
    			onResume_cont();
    		}	
    		((KlasaAplikacije)(getApplication())).fcaStop=false;
    	}
    	catch(Exception e){
    		
    	}
    	super.onResume();
    }
    /**
     * Increments the counter kept in the private file "mobCValue". If the file is missing, read
     * returns "", so "0" is written and then "1"; a file holding "4" becomes "5".
     */
    void onResume_cont()
    {
    	Log.e("FragmentChangeActivity","FragmentChangeActivity");
    	
    	super.onResume();
    	
    	String mobCValue=read("mobCValue");
		Log.i("mobC adcValue", mobCValue);
		if(mobCValue.equals(""))
		{
			mobCValue="0";
			write(mobCValue,"mobCValue");
		}
		// The file must hold a decimal integer; otherwise Integer.valueOf throws, and the caller's
		// catch ends the update.
		int mobCValueInt=Integer.valueOf(mobCValue);
		mobCValueInt++;
		write(""+mobCValueInt,"mobCValue");
			
    }
    @Override
    protected void onStop() 
    {
    	((KlasaAplikacije)(getApplication())).fcaStop=true;
    	// shortly after stopping, mark that the next resume must run onResume_cont
    	Handler hn=new Handler();
    	// zoviNaOnResume is set only if fcaStop is still true 300 ms after this stop. A stop that
    	// is quickly followed by this screen's onResume clearing fcaStop does not trigger it.
    	hn.postDelayed(new Runnable() 
    	{ 		             
    		@Override
    		public void run() 
    		{    			
    			if(((KlasaAplikacije)(getApplication())).fcaStop)
    			{
    				((KlasaAplikacije)(getApplication())).zoviNaOnResume=true;
    			}		            			            
    		}
    	},300);    	
    	super.onStop();
    }
	
    @Override
    public void finish() 
    {
    	isActivityFinished=true;
    	super.finish();
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) 
    {
    	super.onPostCreate(savedInstanceState);
    	
    	    	
    	Handler h_init_reklame=new Handler();
    	h_init_reklame.postDelayed(new Runnable()
    	{				
			
			@Override
			public void run() {
			}
		}, 100);
    }
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Orientation and theme are set before super.onCreate so that they are in place when the
		// base activity builds its window.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setTheme(R.style.Theme_AndroidDevelopersSaHomeButtonom);
		super.onCreate(savedInstanceState);	
		// Opened here and closed in onDestroy; the favorite, alarm and bad-stream methods all need
		// it open.
		bazaStanica=new DatabaseRadioStanica(this);												
		imeAplikacije=getResources().getString(R.string.app_name);
		publisher_id=getResources().getString(R.string.publisher_id);
		
		
		final IntentFilter intentFilter = new IntentFilter("tralalajko");
		IntentFilter intentFilter2 = new IntentFilter("informacije_o_streamu");
		
		// A null fd or a failing update throws inside the try, so the broadcast is ignored.
		receiver_informacija_o_stream_u = new BroadcastReceiver() 
		{
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				try
				{
					fd.updatujInformacijeOstreamu(SvcNotif.vrednostZaPrikaz);
				}
				catch(Exception e)
				{
				}
			}
		};
		
		// Dispatches on the "some_msg" extra, compared case-insensitively: "StanicaStartovana"
		// starts fd's loader animation, and any other value refreshes through updateujStanje. A
		// missing extra leaves msg_for_me null, and the resulting exception is swallowed, so
		// nothing happens.
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				try
				{
					
					Log.i("poruka","zove funkciju iz fragment chaange activity");
						Log.i("informacije","------------->Player je pusten");
						String msg_for_me = intent.getStringExtra("some_msg");
						if(msg_for_me.equalsIgnoreCase("StanicaAktivna"))
						{								
							updateujStanje();								
						}
						else if(msg_for_me.equalsIgnoreCase("StanicaStartovana"))
						{						
							Log.i("poruka","GlavnaActivity----> Stanica je startovana");
							
							try
							{
							    fd.pokreniAnimacijuZaLoader();
							}
							catch(Exception e)
							{
								
							}
						}
						else
						{
							
							Log.i("poruka","Fragment change activity---> Stanica je ugasena ili nema audiozvuka");	
							updateujStanje();
						}
					} catch (Exception e) {
					}
					
							
				}
			};
			
			// Full-screen touch mode lets a swipe anywhere over the content open the menu, not
			// only at the edge.
			final SlidingMenu sm = getSlidingMenu();
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
			
			// The header layout is wrapped in a RelativeLayout and set as the action bar's custom
			// view; its info icon opens the info screen.
			RelativeLayout relative = new RelativeLayout(getApplicationContext()); 
			View vHead = ((LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_layout, null);
			RelativeLayout headerLayout=(RelativeLayout)vHead.findViewById(R.id.headerLayout);
			infoIkonica=(ImageView)vHead.findViewById(R.id.next_ili_animacija);
			relative.addView(headerLayout);
			getActionBar().setCustomView(relative);
			
			setContentView(R.layout.content_frame);
			
			infoIkonica.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					pokreniDijalogZaInfo();							
				}
			});
			// After recreation the saved fragment is looked up; if there is no saved state, or the
			// lookup gives null, a new Fragment_Desni is used.
			if (savedInstanceState != null)
			  mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			if (mContent == null)
			    mContent = new Fragment_Desni();
			setSlidingActionBarEnabled(false);
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
			 
			// The behind view always gets a new FragmentLevi; only the front fragment is restored
			// from saved state.
			setBehindContentView(R.layout.menu_frame);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new FragmentLevi()).commit();		
					
			
			// Both receivers stay registered until onDestroy, so broadcasts are handled while the
			// activity is stopped too.
			registerReceiver(mReceiver, intentFilter);
			registerReceiver(receiver_informacija_o_stream_u, intentFilter2);
			
			fragChangeActStatic=this;
		
		}
		
		
	private DatabaseRadioStanica bazaStanica;
	
	@Override
	protected void onDestroy() 
	{
		// Clearing the shared animation reference stops a start that pokreniAnimaciju has already
		// posted from running after destruction.
		bazaStanica.close();
		((KlasaAplikacije)getApplication()).animacija2=null;
		
		Log.i("ondestroy","prolazi");
		unregisterReceiver(mReceiver);						 
		unregisterReceiver(receiver_informacija_o_stream_u);					
							
		fragChangeActStatic=null;
		super.onDestroy();
	}
    
	@Override
	  public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stores the reference that onCreate's getFragment call looks up under the same key.
	    getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	  }

	/**
	 * Updating mContent first makes onSaveInstanceState save the new fragment; showContent then
	 * closes the menu.
	 */
	public void switchContent(Fragment fragment) {
	    mContent = fragment;
	    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	    getSlidingMenu().showContent();
	  }	
	
	

	Dialog dijalog,dijalog2;
	
	/**
	 * Sets the animation-list image and publishes its drawable on the application object. The
	 * start is posted to the view's queue and runs only if that reference is still set, so a
	 * zaustaviAnimaciju or onDestroy in between cancels it.
	 */
	public void pokreniAnimaciju(final ImageView slika)
	{
		slika.setImageResource(R.anim.now_playing_animation);
			
		((KlasaAplikacije)getApplication()).animacija2=(AnimationDrawable)slika.getDrawable();		
		
		slika.post(new Runnable() 
		{				
			@Override
			public void run() 
			{
				if(((KlasaAplikacije)getApplication()).animacija2!=null)
				{
					((KlasaAplikacije)getApplication()).animacija2.start();
				}
						
			}
		});	
		
	}
	
	/**
	 * Nulls the shared reference, so any posted start is skipped, then replaces the image with a
	 * static frame.
	 */
	public void zaustaviAnimaciju(ImageView slika)
	{
		((KlasaAplikacije)getApplication()).animacija2=null;			
		slika.clearAnimation();
		slika.setAnimation(null);
		slika.setImageResource(R.drawable.btn_now_playing_anim_1);
	}
	
	
	/**
	 * Called from mReceiver; with fd null nothing happens, and exceptions from the update are
	 * swallowed.
	 */
	public void updateujStanje()
	{
		try
		{
			
			Log.i("poruka","zove funkciju iz fragment chaange activity");
			if(fd!=null)
			{
				fd.updatujInformacijeOstreamu(SvcNotif.vrednostZaPrikaz);
				fd.updateStanja();			
			}
		}
	 catch (Exception e) {
		}
	}

	/**
	 * Favorite state is keyed by the id of the station in SvcNotif.prethodnopustena, as are the
	 * other station lookups here.
	 */
	public boolean daLijefavorit()
	{
		return bazaStanica.isFavorite(SvcNotif.prethodnopustena);
	}
	
	public void postaviFavoritNaVrednost(boolean favorit)
	{
		bazaStanica.setFavorite(SvcNotif.prethodnopustena,favorit);		
	}
	
	public DatabaseElementStanica vratiStanicu()
	{
		return bazaStanica.vratiStanicuSaId_ijem(SvcNotif.prethodnopustena);		

	}
	
	
	public void pokreniDijalogZawidget()
	{
		ukljuciwidgetInfo();
	}
		
	Dialog WidgetDialog;
	
	
	/**
	 * The id is ignored, so every managed dialog, including showDialog(999), is a date-time
	 * slider. Its initial and minimum times are both now, and its maximum is now plus 365*5 = 1825
	 * days.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Log.e("Alarm", "set");
		
		Calendar c = Calendar.getInstance();
		
		Calendar maxTime = Calendar.getInstance();
		
		maxTime.add(Calendar.DATE, 365*5);
		
		return new DateTimeSlider(this,
				mDateTimeSetListener,
				c,c,maxTime);
	}

	
	 /**
	  * Hands the chosen date to postaviAlarmFinal, which schedules the alarm.
	  */
	 private DateSlider.OnDateSetListener mDateTimeSetListener =new DateSlider.OnDateSetListener () {
		@Override
		public void onDateSet(DateSlider view,Calendar selectedDate) {
			postaviAlarmFinal(selectedDate);

		  }
	 	 };
	
	 /**
	  * If the current station already has an alarm, the user is asked whether to cancel it;
	  * otherwise the slider dialog opens.
	  */
	 public void pokreniDijalogZaAlarm()
		{
			if(bazaStanica.daLiJeAlarmPostavljen(SvcNotif.prethodnopustena))
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); 
				 
				alertDialog.setTitle(getResources().getString(R.string.alarm_allredy_set)); 
				 
				alertDialog.setMessage(getResources().getString(R.string.would_cancel_alarm));
				 
				alertDialog.setPositiveButton(getResources().getString(R.string.yes), 
				 
				new DialogInterface.OnClickListener() 
				{
				public void onClick(DialogInterface dialog, int which)
				{ 
					// Cancelling marks the alarm unset and raises the stored version by one, e.g.
					// 3 to 4, so it no longer equals the "verzija" extra that postaviAlarmFinal
					// put on the scheduled intent.
					bazaStanica.setAlarmPostavljen(SvcNotif.prethodnopustena, "0");
					int trenutnaverzija=bazaStanica.vratiTrenutnuVerzijuAlarma(SvcNotif.prethodnopustena);
					bazaStanica.setTrenutnaVerzijaAlarma(SvcNotif.prethodnopustena, trenutnaverzija+1);
															
					dialog.cancel(); 
				} 
				}); 
		  
				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() 
				{
				 public void onClick(DialogInterface dialog, int which) 
				 {
					 dialog.cancel(); 
				 } 
				}); 

				// Showing Alert Message
				alertDialog.show();
			}
			else
			{				
				showDialog(999);				
			}
		}
	 
	 public void pokreniDijalogZaSleepTimer()
		{
	    	
	    	
			// The file "sleepOn" holding "1" means a timer is active; startAlert writes it and the
			// cancel branch resets it.
			if(read("sleepOn").equals("1"))
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); 
				 
				alertDialog.setTitle(getResources().getString(R.string.sleep_allredy_set)); 
				 
				alertDialog.setMessage(getResources().getString(R.string.would_cancel_sleep));			
				 
				alertDialog.setPositiveButton(getString(R.string.yes), 
				 
				new DialogInterface.OnClickListener() 
				{
				public void onClick(DialogInterface dialog, int which)
				{ 
										
					
					// To cancel, "sleepOn" is set to "0" and the current timerIntentId is copied
					// to "trenutniSleepUgasen". "alarmIntentId" must hold an integer, because
					// Integer.valueOf throws on a missing or empty file.
					write("0", "sleepOn");

					write(read("timerIntentId"), "trenutniSleepUgasen");										

					String alarmID=read("alarmIntentId");
					int alarmIDInt=Integer.valueOf(alarmID);
					alarmID=Integer.toString(++alarmIDInt);

					write(alarmID,"alarmIntentId");
															
					
					dialog.cancel(); 
				} 
				}); 
		  
				alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() 
				{
				 public void onClick(DialogInterface dialog, int which) 
				 {
					 dialog.cancel(); 
				 } 
				}); 

				// Showing Alert Message
				alertDialog.show();
			}
			else
			{				
				ukljuciSleepTimer();				
			}
		}
	 
	
	
	/**
	 * Marks the timer active and raises "timerIntentId" by one, e.g. "7" to 8. The new value is
	 * the PendingIntent request code, so each timer gets its own code. The file must already hold
	 * an integer.
	 */
	public void startAlert() 
	{ 
		write("1", "sleepOn");
		
		String intentID=read("timerIntentId");
		
		int intentIDInt=Integer.valueOf(intentID);
		intentIDInt++;
		intentID=Integer.toString(intentIDInt);
		
		
		write(intentID, "timerIntentId");
		Log.i("alarm_broadcast","U klasi "+intentID);
		
		int sekundi=0;
		
		// Seconds for each index: e.g. index 5 gives 7200, so the alarm fires at now plus
		// 7,200,000 ms. The largest, 21,600 seconds, still fits in an int when multiplied by 1000.
		switch (pozicijaTocka) {
		case 0:
			sekundi=5*60;
			break;
		case 1:
			sekundi=15*60;
			break;
		case 2:
			sekundi=30*60;
			break;
		case 3:
			sekundi=45*60;
			break;
		case 4:
			sekundi=60*60;
			break;
		case 5:
			sekundi=60*60*2;
			break;
		case 6:
			sekundi=60*60*3;
			break;
		case 7:
			sekundi=60*60*6;
			break;

		default:
			break;
		}				

		// pozicijaTocka must be 0..7 here. The switch's default leaves sekundi at 0, but any other
		// index makes this array lookup throw before the alarm is set.
		Toast.makeText(this, imeAplikacije+" "+getResources().getString(R.string.set_to_stop_in)+" "+DefaultVrednosti[pozicijaTocka], Toast.LENGTH_LONG).show();
		     
		 // RTC_WAKEUP fires SleeptimerReceiver at wall-clock time even if the device is asleep,
		 // and FLAG_CANCEL_CURRENT replaces any pending intent with the same request code.
		 Intent intent = new Intent(this, SleeptimerReceiver.class);
		 
		 PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), intentIDInt, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		 
	     AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
	     alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (sekundi * 1000), pendingIntent); 
	} 
	
	
	
	/**
	 * Overwrites the whole private file with the platform default encoding of cont; failures are
	 * only printed, so callers cannot tell whether the value was stored.
	 */
	public void write(String cont, String fileName){
	    try {
	      FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
	      fos.write(cont.getBytes());

	      fos.close();
	    } 
	    catch (FileNotFoundException e) 
	    {
	       e.printStackTrace();
	    } 
	    catch (IOException e) 
	    {
	       e.printStackTrace();
	    }

	}


	public String read(String fileName)
	{
		
	    String content = "";

	    try{
	      FileInputStream fis = openFileInput(fileName);
	      // The buffer is sized from available() and filled in one read. A missing file is only
	      // logged, and the method returns "", as does an empty one.
	      byte[] input = new byte[fis.available()];

	      while (fis.read(input) > 0) {}
	      fis.close();

	      content += new String(input);
	    } 
	    			catch (FileNotFoundException e) 
	    				{
	       					e.printStackTrace();
	    				} 
	    			catch (IOException e){
	       				e.printStackTrace();
	    				}

	    return content;
	  }
	
	/**
	 * Schedules the alarm for the current station, putting the station id and the next alarm
	 * version on the intent. E.g. a stored version 2 becomes 3 on both the intent and the
	 * database. "pomZaGlavniAlarm" must hold an integer; it is raised by one, e.g. "10" to 11, and
	 * used as the request code.
	 */
	public void postaviAlarmFinal(Calendar selectedDate)
	{
		Intent i = new Intent(this, OnAlarmReceiver.class);
		   i.putExtra("BR_ZVUKA", SvcNotif.prethodnopustena);
		   DatabaseElementStanica pom=bazaStanica.vratiStanicuSaId_ijem(SvcNotif.prethodnopustena);		   	   	   		   		   
		   
		   
		   int trenutnaverzija=bazaStanica.vratiTrenutnuVerzijuAlarma(SvcNotif.prethodnopustena);
		   
		   
		    
		   i.putExtra("verzija",  trenutnaverzija+1);
		   bazaStanica.setTrenutnaVerzijaAlarma(SvcNotif.prethodnopustena, trenutnaverzija+1);
		   
		   String pomocnaZaGlavniAlarmString=read("pomZaGlavniAlarm");
		   	
		   int pomocnaZaGlavniAlarm=Integer.valueOf(pomocnaZaGlavniAlarmString);
		   pomocnaZaGlavniAlarm++;
		   pomocnaZaGlavniAlarmString=Integer.toString(pomocnaZaGlavniAlarm);
		   
		   write(pomocnaZaGlavniAlarmString, "pomZaGlavniAlarm");
		   Log.i("pomocna_za_glavni_alarm", pomocnaZaGlavniAlarmString);
		   
		   	PendingIntent pi = PendingIntent.getBroadcast(this, pomocnaZaGlavniAlarm, i, PendingIntent.FLAG_CANCEL_CURRENT);
		    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		    alarmManager.set(AlarmManager.RTC_WAKEUP,  selectedDate.getTimeInMillis(), pi);		    
		   
		    Log.i("testiranje","Iz Aktivnosti setovan alarm za: "+Long.toString(selectedDate.getTimeInMillis()));

		    
		   // Marks the alarm set, which pokreniDijalogZaAlarm checks, then shows the station's
		   // name, so the station record must exist.
		   bazaStanica.setAlarmPostavljen(SvcNotif.prethodnopustena, "1");
		   
		   Toast.makeText(this, pom.IME+" "+getResources().getString(R.string.set_as_alarm_date), Toast.LENGTH_LONG).show();
	}
	
	public void pokreniDijalogZaInfo()
	{			   
		ukljuciInfoView();
			
	}			
	
	/**
	 * Each launcher of AktivnostZaInfoDiajloge passes its mode in the "staZove" extra: "info",
	 * "widget", "sleepTimer" or "alarmTimer".
	 */
	public void ukljuciInfoView()
	{		
		Intent in = new Intent(this, AktivnostZaInfoDiajloge.class);
		in.putExtra("staZove", "info");
		startActivity(in);
	}
	
	public void ukljuciwidgetInfo()
	{
		Intent in = new Intent(this, AktivnostZaInfoDiajloge.class);
		in.putExtra("staZove", "widget");
		startActivity(in);
	}
	
	/**
	 * The View parameter fits the signature used by layout onClick handlers. The market scheme is
	 * tried first, and the web store page opens only if no app handles it.
	 */
	public void pozoviOurApp(View v)
	{		
        Uri uri = Uri.parse("market://details?id=com.rallavo.dancemusic");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try 
        {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) 
        {    
        	Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=com.rallavo.dancemusic");
            Intent goToMarket2 = new Intent(Intent.ACTION_VIEW,uri2);
            startActivity(goToMarket2);            
        }
	}
	
	/**
	 * Searches the store for the publisher_id loaded in onCreate, with the same fallback from the
	 * market scheme to the web page.
	 */
	public void pozoviMoreApps()
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:\""+publisher_id+"\""));
        try 
        {
            startActivity(browserIntent);      
        } catch (ActivityNotFoundException e) 
        {    
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/search?q=pub:\""+publisher_id+"\"")));
        }
	}
	
	public void ukljuciSleepTimer()
	{
		Intent in = new Intent(this, AktivnostZaInfoDiajloge.class);
		in.putExtra("staZove", "sleepTimer");
		startActivity(in);
	}
	
	public void ukljuciAlarmTimer()
	{
		Intent in = new Intent(this, AktivnostZaInfoDiajloge.class);
		in.putExtra("staZove", "alarmTimer");
		startActivity(in);
	}
	
	/**
	 * Looks up the current station, flags it with bad-stream value "1" in the database, and shows
	 * a thank-you toast.
	 */
	public void posaljiBadStream()
	{		
		String imeStanice=bazaStanica.vratiStanicuSaId_ijem(SvcNotif.prethodnopustena).IME; 
		Log.i("salje","salje los stream za stanicu: "+imeStanice);
		
		bazaStanica.setBadStream(SvcNotif.prethodnopustena,"1");
		
		try
		{
			HashMap<String, String> parameters = new HashMap <String, String>();
		    parameters.put("stanica", vratiStanicu().IME);
		}
		catch(Exception e)
		{
			
		}
		
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.hvala), Toast.LENGTH_SHORT).show();
	}
	
}
