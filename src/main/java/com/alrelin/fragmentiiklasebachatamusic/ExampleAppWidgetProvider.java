package com.alrelin.fragmentiiklasebachatamusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mar.radio.charts.R;

public class ExampleAppWidgetProvider extends AppWidgetProvider {
	ArrayList<DatabaseElementStanica> listaSvihStanica;
	public File dir;
	/**
	 * Triggered by the system to notify a provider
	 * that an instance of a widget type has been updated. This method is also
	 * triggered when a new instance of this widget type is added to the
	 * home screen.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Called for both periodic updates and newly added widgets. Each id is rebuilt from its
		// stored station pairing.
		final int N = appWidgetIds.length;
		
		File filesDir = context.getFilesDir();
        // Same folder as AppWidgetConfigure, so the image names stored for stations resolve to the
        // same files.
        dir = new File (filesDir.getAbsolutePath() + "/"+   context.getResources().getString(R.string.app_name));
        dir.mkdirs();
		

		Log.i("ExampleWidget", "Updating widgets " + Arrays.asList(appWidgetIds));

		DatabaseRadioStanica bazaStanica = new DatabaseRadioStanica(context);
	      listaSvihStanica = bazaStanica.vratiSveStanice();
	     
	     
	       
	     DatabaseHandler db = new DatabaseHandler(context);
	     
		
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];
			// Widgets with no stored pairing, such as ones whose configuration was not completed,
			// are left untouched.
			if(db.getContact(appWidgetId)!=null)
			{
				// We create a RemoteViews object
				RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget1);
				String idStaniceStr = db.getContact(appWidgetId).getPozicija();
				
				// The station ID written by AppWidgetConfigure. A non-numeric value throws
				// NumberFormatException.
				int idStanice = Integer.parseInt(idStaniceStr);
				
				views.setTextViewText(R.id.widget1label, bazaStanica.vratiStanicuSaId_ijem(idStanice).IME);
				
				
				 Intent intent = new Intent(context, WidgetSoundPlayReceiver.class);
			       intent.putExtra("BR_ZVUKA", bazaStanica.vratiStanicuSaId_ijem(idStanice).ID);
			      
			     //Here we use appWidgetId as the request code, so every widget
			      // gets a different pending intent
			       PendingIntent pendingIntent = PendingIntent.getBroadcast(context,appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			       views.setOnClickPendingIntent(R.id.button, pendingIntent);

					 
				        //sets Widget's background image
				        File imgFile = new File(dir, bazaStanica.vratiStanicuSaId_ijem(idStanice).adresaSlike);
				        // Falls back to the bundled drawable when the station image file is
				        // absent.
				        if(imgFile.exists())
				        {
				        	 Log.e("ExampleWidget 1", Uri.fromFile(imgFile) + "");
				        	 views.setImageViewUri(R.id.imageViewSound, Uri.parse(""));
					        Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					        views.setImageViewBitmap(R.id.imageViewSound, bm);
				        }
				        else
			        		views.setImageViewResource(R.id.imageViewSound, R.drawable.stanica);
					        
				// Tell the AppWidgetManager to perform an update on the current app widget
				appWidgetManager.updateAppWidget(appWidgetId, views);
				 Log.i("exampleWidget", Integer.toString(idStanice));
			}

		
		}
		
		

	      // A failure while closing is only logged, so the update itself is not affected.
	      try
	      {
	    	  bazaStanica.close();
	    	  db.close();
	      }
	      catch(Exception e)
	      {
	    	  e.printStackTrace();
	      }
	}
	

    /**
     * Removes the stored station pairing for each deleted widget and logs the table before and
     * after.
     */
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
       
        DatabaseHandler db = new DatabaseHandler(context);
        
        int m = appWidgetIds.length;
        Log.i("WidgetAction", "sadrzaj baze pre brisanja");
       
        // Reading all contacts
        List<DatabaseElement> contacts = db.getAllContacts();
       
       
        for (DatabaseElement cn : contacts) {
           String log = "Widget id: "+cn.getwidgetID()+ " ,Position: " + cn.getPozicija();
           Log.d("WidgetAction: ", log);
       	}
        
       for(int i=0;i<m;i++)
        {
    	   Log.i("WidgetAction", "sadrzaj baze pre brisanja");
	       // Deletes only ids that have a stored row. Unknown ids are skipped.
	       if(db.getContact(appWidgetIds[i])!=null)
	       {
	    	   db.deleteContact(appWidgetIds[i]);
	    	   Log.i("WidgetAction", "onDeleted widget with id: " + Integer.toString(appWidgetIds[i]));
	       }
	       
	       Log.i("WidgetAction", "sadrzaj baze posle brisanja");
	       List<DatabaseElement> contacts2 = db.getAllContacts();
	     
	      
	       for (DatabaseElement cn : contacts2) {
	          String log = "Widget id: "+cn.getwidgetID()+ " ,Position: " + cn.getPozicija();
	          Log.d("WidgetAction: ", log);
	      	}
        }
      db.close();
    }

}
