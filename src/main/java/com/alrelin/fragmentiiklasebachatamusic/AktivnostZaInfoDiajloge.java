/*
 * Activity that shows one of three dialog layouts, chosen by the "staZove" intent extra: app info
 * with a privacy link, widget help, or a sleep-timer wheel. Every close button and the back key go
 * through ugasi, which clears the application's zoviNaOnResume flag before finishing. The
 * sleep-timer dialog shares state with FragmentChangeActivity through its static fields. The
 * wheel's position is written into pozicijaTocka, and the confirm button calls startAlert on the
 * static activity instance.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import mar.radio.charts.R;

public class AktivnostZaInfoDiajloge extends Activity{

	@Override
	public void onBackPressed()
	{
	    ugasi();
	     
	}
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       
       Intent i = this.getIntent();
       // The "staZove" extra must be present, because equals is called on it directly. A value
       // other than the three handled leaves no layout set.
       String odakle = i.getStringExtra("staZove");
       if(odakle.equals("info"))
       {
           setContentView(R.layout.fragment_about_app);
           View txtPrivacy=findViewById(R.id.txtPrivacy);
           txtPrivacy.setOnClickListener(
           		new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			// Any exception from starting the browser, such as no activity able to view
        			// the link, is printed and the dialog stays open.
        			try
        			{
        				Intent brws=new Intent(Intent.ACTION_VIEW,
        						Uri.parse("https://privacy.example/policy"));
        				startActivity(brws);
        				
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        			}
        			
        		}
        	});
           Button dugme = (Button) findViewById(R.id.dialog_cancel_button);
   		   dugme.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					ugasi();
				}
			});   
       } else if(odakle.equals("widget"))
       {
           setContentView(R.layout.widget_info);
           Button dugme = (Button) findViewById(R.id.dialog_cancel_button);
   		   dugme.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					ugasi();
				}
			}); 
       } else if(odakle.equals("sleepTimer"))
       {
           setContentView(R.layout.timer_dialog);
           Button SleepTimerButton = (Button) findViewById(R.id.dialog_time_button);
           Button SleepTimerCancelButton = (Button) findViewById(R.id.dialog_cancel_button);
           final WheelView dialog_wheel = (WheelView) findViewById(R.id.timer_wheel);
           
           // The wheel lists FragmentChangeActivity.DefaultVrednosti and starts at item 0. The
           // shared position is reset to match, so confirming without scrolling uses the first
           // entry.
           dialog_wheel.setViewAdapter(new ArrayWheelAdapter<String>(getApplicationContext(), FragmentChangeActivity.DefaultVrednosti));
           dialog_wheel.setCyclic(false);
           dialog_wheel.setCurrentItem(0);
           FragmentChangeActivity.pozicijaTocka = 0;
           OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
               public void onScrollingStarted(WheelView wheel) {
               }
               public void onScrollingFinished(WheelView wheel) {	
            	   // The shared position changes only when a scroll finishes, not while the wheel
            	   // is still moving.
            	   FragmentChangeActivity.pozicijaTocka = dialog_wheel.getCurrentItem();
               }
           };
           dialog_wheel.addScrollingListener(scrolledListener);
           SleepTimerButton.setOnClickListener(new View.OnClickListener()
           {

               public void onClick(View v){
            	   // The timer is started only when the static activity instance exists, and the
            	   // dialog closes either way.
            	   if(FragmentChangeActivity.fragChangeActStatic!=null){
            		   FragmentChangeActivity.fragChangeActStatic.startAlert();
            	   }
            	   
                   ugasi();
               }
           });
           SleepTimerCancelButton.setOnClickListener(new View.OnClickListener()
           {

               public void onClick(View v){
                   ugasi();
               }
           });
       }
    }
    
    /**
     * All exits pass through here so the application's zoviNaOnResume flag is always cleared
     * before this activity finishes.
     */
    public void ugasi()
    {
    	((KlasaAplikacije)getApplication()).zoviNaOnResume=false;
        finish();
        
    }

}
