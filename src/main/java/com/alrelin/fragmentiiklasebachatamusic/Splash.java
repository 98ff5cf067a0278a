/*
 * Splash screen that, when created, resets several app-private flag files to 0 and makes sure four
 * intent-id counter files exist and hold at most 1000. It then waits about two seconds on a
 * background thread before starting InicijalizujBazuAktivnost and finishing itself. Values are
 * kept as text in private files through read and write helpers that work like those of the feed
 * handler.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mar.radio.charts.R;

public class Splash extends Activity   {
    ImageView splash;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.prvi);
        // These flags are overwritten with 0 on every onCreate, unlike sleepOn, which keeps any
        // value it already holds.
        write("0","cbFile");
        write("0","zaoncreatejedared");
        write("0","f_onCreate");
        write("0","sumnjivi");
        FragmentChangeActivity.f_AdColony_preskoci=2;

        if (read("sleepOn").equals("")) write("0","sleepOn");
        write("0","commercial_counter");
        // Each counter file is set to 0 when it is missing or when its number exceeds 1000; e.g.
        // 1001 becomes 0, while 1000 is kept.
        String pom=read("timerIntentId");
        if (pom.equals("")) write("0","timerIntentId");
        else {
            if (Integer.valueOf(pom)>1000) write("0","timerIntentId");
        }
         pom=read("sleepIntentId");
        if (pom.equals("")) write("0","sleepIntentId");
        else {
            if (Integer.valueOf(pom)>1000) write("0","sleepIntentId");
        }
         pom=read("alarmIntentId");
        if (pom.equals("")) write("0","alarmIntentId");
        else {
            if (Integer.valueOf(pom)>1000) write("0","alarmIntentId");
        }
        pom=read("pomZaGlavniAlarm");
        if (pom.equals("")) write("0","pomZaGlavniAlarm");
        else {
            if (Integer.valueOf(pom)>1000) write("0","pomZaGlavniAlarm");
        }
        //cekanje pa prelazak na sledecu aktivnost
        final Thread welcomeThread = new Thread() {
            int wait = 0;	@Override
            public void run() {
                try {
                    super.run();
                    // Twenty sleeps of 100 ms add up to the roughly two-second delay.
                    while(wait < 2000){	//2sec
                        sleep(100);
                        wait += 100;
                    }
                } catch (Exception e) {
                    System.out.println("EXc="+ e);
                } finally {
                    // This is in finally so the next activity still starts, and this one still
                    // finishes, even if the sleep is interrupted.
                    startActivity(new Intent(Splash.this, InicijalizujBazuAktivnost.class));
                    finish();
                }
            }
        };
        welcomeThread.start();
        ///kraj
    }
    ///upisuje u fajl
    public void write(String cont,String fileName) {
        try {
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(cont.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ///cita iz fajlova
    public String read(String fileName)
    {
        String content = "";
        try {
            // A missing file gives an empty string, which onCreate uses to detect an unset value.
            FileInputStream fis = openFileInput(fileName);
            byte[] input = new byte[fis.available()];
            while (fis.read(input) > 0) {}
            fis.close();
                content += new String(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    return content;
    }


    }
