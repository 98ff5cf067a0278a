/*
 * Configuration screen for a home-screen widget. It lists every station loaded from
 * DatabaseRadioStanica. Tapping a row builds the widget's RemoteViews: the station name, a click
 * PendingIntent to WidgetSoundPlayReceiver, and an image taken from the app's files directory or a
 * fallback drawable. It then pushes that update, returns RESULT_OK with the widget id, and records
 * the widget-to-station pairing in DatabaseHandler before finishing. The list adapter reads the
 * same station list, so row positions and click positions index it identically.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.app.ListActivity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import mar.radio.charts.R;

public class AppWidgetConfigure extends ListActivity{
	public Typeface tf;
	private StaniceAdapter mAdapter;
	private int brojStanica;
	private int mAppWidgetId;
	/**
	 * Station images are looked up by their adresaSlike file name inside this directory, the files
	 * directory plus the app name. mkdirs creates it if it is absent.
	 */
	public File dir;
	ArrayList<DatabaseElementStanica> listaSvihStanica;
	 
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

   	 	super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
    
        
        File filesDir = getFilesDir();
        dir = new File (filesDir.getAbsolutePath() + "/"+   getResources().getString(R.string.app_name));
        dir.mkdirs();
        
        DatabaseRadioStanica bazaStanica = new DatabaseRadioStanica(this);
       // The station list is loaded once and the database closed right away. Its size is cached in
       // brojStanica, which the adapter reports as its row count.
       listaSvihStanica = bazaStanica.vratiSveStanice();
       bazaStanica.close();
        
        brojStanica =listaSvihStanica.size();		
		
 
 
        // Find the widget id from the intent. 
        if (extras != null) {
        	// If the extra is absent, the id becomes 0. If there are no extras at all, the field
        	// keeps its default of 0.
        	mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        getListView().setBackgroundColor(Color.parseColor("#2b2b2b"));

        mAdapter = new StaniceAdapter();
        setListAdapter(mAdapter);
    }


	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
 
        AppWidgetManager appWidgetManager =   	AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget1);
        views.setTextViewText(R.id.widget1label, listaSvihStanica.get(position).IME);
        
    	Intent intent = new Intent(getApplicationContext(), WidgetSoundPlayReceiver.class);
		intent.putExtra("BR_ZVUKA", listaSvihStanica.get(position).ID);
		// The widget id is the request code, so each widget gets its own PendingIntent.
		// FLAG_CANCEL_CURRENT replaces any earlier intent for the same widget, so the new station
		// id takes effect.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), mAppWidgetId , intent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.button, pendingIntent);
		
		//sets Widget's background image
        File imgFile = new File(dir, listaSvihStanica.get(position).adresaSlike);
        // A missing image file falls back to the bundled stanica drawable instead of decoding
        // nothing.
        if(imgFile.exists())
        {
	        Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
	        views.setImageViewBitmap(R.id.imageViewSound, bm);
		}
        else
        {
        	  views.setImageViewResource(R.id.imageViewSound, R.drawable.stanica);	
        }
        
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
 
       
        Log.i("UP", "Widget id u configuration activit-iju= " + Integer.toString(mAppWidgetId));

        // The host needs RESULT_OK with the same widget id to keep the widget. The result is set
        // before finish so it is delivered.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
       
      //Here we write in DB the widget's ID and which station it plays
        DatabaseHandler db = new DatabaseHandler(this);
        // Both the widget id and the station's ID are stored as strings. A later widget update
        // parses the station value back into an int.
        DatabaseElement dbElement = new DatabaseElement(Integer.toString(mAppWidgetId), Integer.toString(listaSvihStanica.get(position).ID));
       
        db.addContact(dbElement);
       
        db.close();
        
       
        Log.i("WidgetAction", "Widget created with id: " + Integer.toString(mAppWidgetId));

        finish();
    }
	
	/**
	 * Adapter over listaSvihStanica. The item id equals the row position.
	 */
	private class StaniceAdapter extends BaseAdapter {
	    
	    @Override
	    public int getCount() {
	        return brojStanica;
	    }
	 
	    @Override
	    public String  getItem(int position) {
	        return listaSvihStanica.get(position).IME;
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // Rows are inflated once, and the holder stored in the tag lets recycled rows skip the
	        // findViewById lookups.
	        StanicaViewHolder holder = null;
	        if (convertView == null) {
	            convertView = getLayoutInflater().inflate(R.layout.widget_list_item, parent, false);
	            holder = new StanicaViewHolder();
	            holder.content = (TextView) convertView.findViewById(R.id.widget_list_item_name);
	            holder.pozadinskaSlika = (ImageView) convertView.findViewById(R.id.ikonicaStanice);              
	            
	            convertView.setTag(holder);
	        } else {
	            holder = (StanicaViewHolder) convertView.getTag();
	        }
	 
	        holder.content.setText(listaSvihStanica.get(position).IME);
	        holder.content.setTypeface(tf);
	     
	     
	      //sets the station's icon in the list row
	        File imgFile = new File(dir, listaSvihStanica.get(position).adresaSlike);
	        if(imgFile.exists())
	        {
	        	holder.pozadinskaSlika.setImageURI(Uri.parse(""));
		        // The image file is decoded afresh on every bind, including when a row is
		        // recycled.
		        Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		        holder.pozadinskaSlika.setImageBitmap(bm);
			}
	        else
	        {
	        	holder.pozadinskaSlika.setImageResource(R.drawable.stanica);
	        		
	        }
	        return convertView;
	    }
	}
 
	private static class StanicaViewHolder {
	    public ImageView slika;
	    public TextView  content;
	    public ImageView pozadinskaSlika;
	}

}
