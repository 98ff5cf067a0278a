/*
 * Runs radio playback as an Android service. Broadcast actions are handled on a receiver that runs
 * on a background HandlerThread: play looks up the station's stream URL and starts a MultiPlayer,
 * and stop halts it. The player's PlayerCallback methods then update static status fields and the
 * notification, and send "tralalajko" status broadcasts to the app. The static flag
 * mojaKontrolnaPromenljivaDaLiImaZvuka ties these together: the first PCM buffer callback sets it,
 * and stop or exception clears it. PlayStart polls it, alarm starts use it to decide whether to
 * fall back to a local ringtone, and the call listener uses it to decide whether to mute during a
 * phone call and raise the volume again afterwards. onCreate must run first, since it creates the
 * player, the timer helper and the receiver thread that everything else uses.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import mar.radio.charts.R;

public class SvcNotif extends Service implements PlayerCallback {
    public static final boolean DEBUG = false;
    public static final String ACT_STOP_PLAYER = "com.rallavo.dancemusic.ACT_STOP_PLAYER";
    public static final String ACT_show_NOTIF = "com.rallavo.dancemusic.showNOTIFICATION";
    public static final String ACT_hide_NOTIF = "com.rallavo.dancemusic.hideNOTIFICATION";
    public static final String ACT_showALARM_NOTIF = "com.rallavo.dancemusic.showALARMNOTIFICATION";
    public static final String ACT_PLAY_URL = "com.rallavo.dancemusic.ACT_PLAY_URL";
    public static final String PODESI_DUGME = "com.rallavo.dancemusic.PODESI_DUGME";
    public static final String TEST_STREAM = "com.rallavo.dancemusic.TEST_STREAM";
    public static final String setujIndikatorZaAlarm = "com.rallavo.dancemusic.setujIndikatorZaAlarm";
    /**
     * Station id from the latest play request; the stop and exception callbacks reset it to -1, so
     * -1 means nothing is playing.
     */
    public static int idTrenutneStaniceIzServisa = -1;
    /**
     * Set on every play request but never reset, so playerPCMFeedBuffer can still look up the
     * station name from it after the current id has been cleared.
     */
    public static int prethodnopustena = -1;
    /**
     * Text for the notification's info line: "-----" after any stop, otherwise the stream title,
     * the stream URL or the untitled string chosen in playerMetadata.
     */
    public static String vrednostZaPrikaz = "-----";
    public static String[][] stationInfo;
    private static final String TAG = "MusicService";
    public static final String ACT_TEXT = "com.rallavo.dancemusic.showTEXT";
    public static final String ALARM_NO_STREAM = "com.rallavo.dancemusic.ALARM_NO_STREAM";
    /**
     * Volatile because player callbacks write it while the receiver thread (the PlayStart wait
     * loop) and the phone listener read it.
     */
    public static volatile boolean mojaKontrolnaPromenljivaDaLiImaZvuka;
    /**
     * Set when a call rings while sound is playing; it and svirao_offhook decide whether the idle
     * state restores the volume.
     */
    public static boolean svirao_pa_pozvan;
    public static boolean svirao_offhook;
    /**
     * Music volume read when a call goes off-hook; postepenoPojacavaj restores to the larger of
     * this and curVolume.
     */
    public static int curVolume_OFFHOOK = 0;
    /**
     * Last isPlaying value reported by the player's PCM feed callback.
     */
    public static boolean playStatusAudio = false;
    public static boolean vratiPlayStatusAudio() {
        return playStatusAudio;
    }
    /**
     * Static, so a later alarm fallback can stop the ringtone an earlier one started before
     * playing a new one.
     */
    public static Ringtone ringtone = null;
    /**
     * True after updateNotification puts the service in the foreground; hideNotification and
     * onDestroy set it back to false.
     */
    public static boolean showing = false;
    private static timerKlasa tk;
    private AudioManager AudioMojManager;
    public int maksimalnaJacina;
    public Notification notifikacija;
    public CallStateListener callStateListener;
    public TelephonyManager tm;
    /**
     * Volume to restore after a call: read in onCreate, then read again each time a call rings.
     */
    public int curVolume;
    /**
     * Builds notifikacija once in onCreate; later updates change that notification's RemoteViews
     * and post it again through mNM.notify.
     */
    public static NotificationCompat.Builder mojBuilder;
    SvcNotif servis;
    private Handler uiHandler;
    // The service's own thread: the receiver and the volume restore wait there, not on the main thread.
    Handler pozadinskiHandler;
    private SharedPreferences mPreferences = null;
    private Notification mNotification = null;
    private boolean timerStop = false;
    private MultiPlayer uniPlayer;
    String stream_title = "", stream_url = "", stream_zanr = "", ime_stanice;

    private Context mContext;

    private NotificationManager mNM;

    public String lastUrl = "";

    private final IBinder mBinder = new LocalBinder();

    /**
     * True only while an alarm-started play request is handled: it skips the start timer and
     * enables the ringtone fallback, and is cleared once that fallback fires.
     */
    public boolean prekoAlarma = false;

    // Unique id of the notification, used to show and cancel it
    private static final int ID_NOTIFIKACIJE = 37;

    /**
     * Set by the metadata callback and consumed by the next PCM buffer callback, so the
     * notification and stream info are refreshed once per metadata change.
     */
    public boolean trebaPrikazati = false;
    // Receiver for the actions this service handles
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            Log.i("Svc-rec IZ SERVISA", action);
            if (action.equals(ACT_show_NOTIF))
            {
            }
            else if (action.equals(ACT_hide_NOTIF)) {
                hideNotification();
            }
            else if (action.equals(ACT_TEXT)) {
                String tekst1 = intent.getStringExtra("TEXT1");
                String tekst2 = intent.getStringExtra("TEXT2");
                updateNotification(tekst1, "", tekst2);
            }
            else if (action.equals(ACT_showALARM_NOTIF))
            {
                int zvuk = intent.getIntExtra("BrZvuka", -1);

                if (zvuk > -1)
                {
                }
            }
            else if (action.equals(ACT_PLAY_URL))
            {
                // A missing extra gives station id 0.
                int id = intent.getIntExtra("idStaniceZaPlay", 0);
                prekoAlarma = false;
                // Only the value 5 marks an alarm start; any other value, including a missing
                // extra (0), is a normal play.
                int pustenizalarma = intent.getIntExtra("pusten_iz_alarma", 0);
                if (pustenizalarma == 5)
                {
                    prekoAlarma = true;
                    Log.i("testiranje", "----------> Pozvan preko alarma play");
                }
                // The database is opened only to read the station's stream URL and is closed right
                // after.
                DatabaseRadioStanica dbrs = new DatabaseRadioStanica(getApplicationContext());
                String tUrl = dbrs.vratiStanicuSaId_ijem(id).STREAM;
                dbrs.close();
                // Both ids are recorded before the URL is checked, so they change even when the
                // station has no stream.
                prethodnopustena = id;
                idTrenutneStaniceIzServisa = id;
                Log.i("provera_servisa", "----------------------->pozvao servis");
                // With an empty stream URL nothing is started and lastUrl keeps its old value.
                if (!"".equals(tUrl))
                {
                    try
                    {
                        if (isOnline())
                        {
                            PlayStart(tUrl);
                        }
                        else
                        {
                            // When offline, an alarm still sounds through the local ringtone
                            // instead of the stream.
                            if (prekoAlarma)
                            {
                                PlayAlarmLocal();
                                prekoAlarma = false;
                            }
                            else
                            {
                                // The stopped-state broadcast is delayed by 500 ms on the service's own
                                // thread.
                                Handler hn = new Handler();
                                hn.postDelayed(new Runnable() {
                                    public void run() {
                                        posaljiBroadcast();
                                    }
                                }, 500);

                                // A normal play while offline shows the no-internet message and
                                // stops whatever is playing.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.nema_interneta), Toast.LENGTH_SHORT).show();
                                zaustaviPlayer();
                            }
                        }
                        // Reached on both the online and the offline path, so lastUrl records the
                        // requested URL even when nothing played.
                        lastUrl = tUrl;
                    } catch (Exception e)
                    {
                        // Exceptions are printed and swallowed, so one failed play leaves the
                        // receiver working for later broadcasts.
                        e.printStackTrace();
                    }
                }
            }
            else if (action.equals(ACT_STOP_PLAYER))
            {
                // Only asks the player to stop; notification removal and state reset follow in the
                // playerStopped callback.
                zaustaviPlayer();
            }
        }
    };

    @Override
    public void onCreate() {

        AudioMojManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starting volume target in case a call ends before any ring has recorded a new value.
        curVolume = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Get the maximum music volume on this device
        maksimalnaJacina = AudioMojManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Log.i("poziv", "Maksimalna jacina zvuka-->" + Integer.toString(maksimalnaJacina));
        servis = this;
        ime_stanice = getResources().getString(R.string.app_name);

        tk = new timerKlasa(servis);
        mNM = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        mojBuilder = new NotificationCompat.Builder(this).setContentTitle("").setContentText("").setSmallIcon(R.drawable.ic_notif);
        notifikacija = mojBuilder.build();
        Intent notificationIntent = new Intent(getApplicationContext(), FragmentChangeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front instead of stacking a
        // new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
        // the tap target carries the current flags.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notifikacija.contentIntent = contentIntent;
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notifikacija_za_radio);
        // The custom layout becomes the notification body; later code fills its info_stanice and
        // ime_stanice text views.
        notifikacija.contentView = contentView;
        // Starts false so the first PCM buffer of the first stream counts as audio having started.
        mojaKontrolnaPromenljivaDaLiImaZvuka = false;
        if (uniPlayer == null)
        {
            // Uses the service itself as the player's callback, so all player events land in the
            // PlayerCallback methods below.
            uniPlayer = new MultiPlayer(this, 1000, 500);
        }
        Log.i(TAG, "++OnCreate++");
        mContext = getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        stationInfo = new String[2][30];
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACT_hide_NOTIF);
        filter.addAction(ACT_show_NOTIF);
        filter.addAction(ACT_TEXT);
        filter.addAction(ACT_showALARM_NOTIF);
        filter.addAction(ACT_PLAY_URL);
        filter.addAction(ACT_STOP_PLAYER);
        filter.addAction(ALARM_NO_STREAM);
        filter.addAction(TEST_STREAM);
        filter.addAction(PODESI_DUGME);
        filter.addAction(setujIndikatorZaAlarm);
        // Registered with the handler of the service's own thread, so onReceive runs there, and
        // PlayStart's sleeps do not block the main thread.
        HandlerThread pozadinskaNit = new HandlerThread("SvcNotif");
        pozadinskaNit.start();
        pozadinskiHandler = new Handler(pozadinskaNit.getLooper());
        registerReceiver(receiver, filter, null, pozadinskiHandler);

        //kreira listener za prihvatanje poziva
        callStateListener = new CallStateListener();
        //dobavlja TelephonyManager
        tm = (TelephonyManager) getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Call-state events reach CallStateListener from here until onDestroy switches listening
        // off.
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Register a handler for the icy:// protocol used by SHOUTcast streams
        try {
            // The JVM allows this factory to be set only once, and a second attempt throws, which
            // is why a Throwable is caught below.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d("oncreate", "Asking for stream handler for protocol: '" + protocol
                            + "'");
                    if ("icy".equals(protocol)) return new IcyURLStreamHandler();
                    // Returning null lets URL fall back to its built-in handlers for every
                    // protocol other than icy.
                    return null;
                }
            });
        } catch (Throwable t) {
            Log.w("oncreate",
                    "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent is ignored because all control comes through broadcasts or binding.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        showing = false;
        // Cancels the notification before the receiver and phone listener are removed, so no late
        // update can post it again.
        mNM.cancel(ID_NOTIFIKACIJE);
        unregisterReceiver(receiver);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // Quitting the looper ends the receiver thread and drops any pending delayed runnables,
        // such as a scheduled volume restore.
        pozadinskiHandler.getLooper().quit();
        // Stops the player last; its stop callback still runs the usual state reset.
        zaustaviPlayer();
    }

    public void showNotification(String artist, String title, String station) {
        Log.i("svcNOTIF", "SowNotif");

        CharSequence text = getText(R.string.app_name);
        Log.i("svcNOTIFALARM", "SowNotif");

        // The arguments are ignored: this bare notification only makes mNotification non-null so
        // that updateNotification goes ahead, and it then shows the default texts.
        mNotification = new Notification(R.drawable.ic_notif, text, System.currentTimeMillis());

        updateNotification();
    }

    public void hideNotification() {
        showing = false;
        // Removes the foreground notification; with mNotification null, later text updates do
        // nothing until showNotification is called again.
        stopForeground(true);

        mNotification = null;
        Log.i("Svc-rec", "Mnotif=null");
    }

    public void updateNotification() {
        // Default texts: the app name as title, with "Ready.." and no track title.
        updateNotification(getResources().getString(R.string.app_name), "", "Ready..");
    }

    public void updateNotification(String artist, String title, String station) {
        if (mNotification != null)
        {
            Context context = mContext;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent contentIntent = mNotification.contentIntent;
            // A Notification built with the constructor has no contentIntent, so one opening
            // the main screen is created here.
            if (contentIntent == null)
            {
                Intent targetIntent = new Intent(context, FragmentChangeActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(context, 0,
                        targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The Stop button broadcasts ACT_STOP_PLAYER, which this service's own receiver
            // handles.
            PendingIntent stopIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACT_STOP_PLAYER), 0);

            CharSequence contentTitle = artist;
            // title must not be null; for example, station "Ready.." with title "" gives
            // "Ready..", and with title "Song" gives "Ready.. - Song".
            CharSequence contentText = station + (title.length() > 0 ? " - " + title : "");
            int icon = R.drawable.ic_launcher;

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this);

            notificationBuilder.setContentIntent(contentIntent)
                    .setSmallIcon(icon).setContentTitle(contentTitle)
                    .setTicker(artist).setPriority(Notification.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .addAction(R.drawable.stop, "Stop", stopIntent)
                    .setContentText(contentText);

            Notification notification = notificationBuilder.build();
            // Uses the same id as the custom notifikacija posted by mNM.notify, so the two
            // notifications occupy one slot and replace each other.
            startForeground(ID_NOTIFIKACIJE, notification);
            showing = true;
            Log.e("notif", artist + station);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void PlayAlarmLocal() {
        // Tries the default alarm sound, then the notification sound, then the ringtone, stopping
        // at the first non-null URI.
        Uri getUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (getUri == null)
        {
            getUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (getUri == null)
            {
                getUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }

        if (ringtone != null)
        {
            ringtone.stop();
        }
        // getRingtone can return null; then no sound plays and no dialog opens.
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), getUri);

        if (ringtone != null)
        {
            // Ringtone to be played.
            ringtone.play(); // Start Ringtone.
            Intent intent = new Intent(getApplicationContext(), DijalogAktivnost.class);
            // NEW_TASK is needed to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void PlayStart(String url) {
        timerStop = false;
        // Stopping first makes the old stream's playerStopped callback clear the sound flag that
        // the loop below waits on.
        zaustaviPlayer();
        // wait at least once, and until the previous stream stops sounding
        do
        {
            try {
                // This sleep runs on the receiver thread, so further broadcasts queue up while it
                // waits: one second if nothing was playing, longer until the stop callback
                // arrives.
                Thread.sleep(1000);
            } catch (InterruptedException e) {

                e.printStackTrace();
                // An interrupt abandons the start entirely.
                return;
            }
            Log.i("poruka", "--------------------------->zaglavljuje");
        } while (mojaKontrolnaPromenljivaDaLiImaZvuka);
        if (uniPlayer == null)
        {
            uniPlayer = new MultiPlayer(this, 1000, 500);
        }
        // Clears the previous stream's metadata so stale titles are not shown for the new station.
        stream_title = "";
        stream_url = "";
        stream_zanr = "";
        // playAsync returns immediately; progress and failure arrive later through the player
        // callbacks.
        uniPlayer.playAsync(url);
        // Cleared so the first PCM buffer of this stream sends "StanicaAktivna" and stops the
        // timer.
        mojaKontrolnaPromenljivaDaLiImaZvuka = false;
        Intent i = new Intent(
                "tralalajko")
                .putExtra("some_msg", "StanicaStartovana");

        Log.i("poruka", "Iz servisa------------->stanica je startovana");
        try {
            if (!prekoAlarma)
            {
                // The timer is started with 10 only for normal starts, and is switched off by the
                // first PCM buffer, a stop or an exception.
                tk.pokreniTimer(10);
            }
            servis.sendBroadcast(i);
        } catch (Exception e) {
        }

        if (prekoAlarma)
        {
            // Created on the receiver thread, so the check runs there 4000 ms later: if no PCM
            // buffer has arrived by then, the local ringtone plays; for example, first audio at
            // 2.5 s means no ringtone.
            Handler hn = new Handler();
            hn.postDelayed(new Runnable() {

                public void run() {
                    if (!mojaKontrolnaPromenljivaDaLiImaZvuka)
                    {
                        Log.i("testiranje",
                                "---------->Poziva play alarm local");
                        PlayAlarmLocal();
                        prekoAlarma = false;

                    }
                }
            }, 4000);
        }
    }

    @Override
    public void playerException(Throwable t) {
        vrednostZaPrikaz = "-----";
        Intent i = new Intent("tralalajko")
                .putExtra("some_msg", "Player exception");
        sendBroadcast(i);
        idTrenutneStaniceIzServisa = -1;
        // Performs the same reset as playerStopped, so a failed stream leaves no timer, pending
        // refresh or notification behind.
        mojaKontrolnaPromenljivaDaLiImaZvuka = false;
        tk.ugasiTimer();
        trebaPrikazati = false;
        skloniNotifikaciju();
        Log.i("poruka", "poruka je poslata da je player bacio izuzetak");

    }

    @Override
    public void playerMetadata(String key, String value) {

        // Each callback sets only the field of its key; PlayStart clears all three for a new
        // stream, so an "icy-genre" arriving after "StreamTitle" keeps the title.
        if ("StreamTitle".equals(key) || "icy-name".equals(key)
                || "icy-description".equals(key))
        {
            stream_title = value;

        }
        else if ("StreamUrl".equals(key) || "icy-url".equals(key))
        {
            stream_url = value;
        }
        else if ("icy-genre".equals(key))
        {
            stream_zanr = value;
        }
        else
        {

            Log.i("informacije", "nema informacija");
        }

        // Precedence is title, then URL, then the untitled string; for example, if only an icy-url
        // key has arrived, the URL is shown.
        if (!stream_title.equals(""))
        {
            vrednostZaPrikaz = stream_title;
        }
        else if (!stream_url.equals(""))
        {
            vrednostZaPrikaz = stream_url;
        }
        else
        {
            vrednostZaPrikaz = getResources().getString(R.string.untitled);
        }
        // Only the RemoteViews in memory change here; the PCM buffer callback posts them because
        // trebaPrikazati is set.
        notifikacija.contentView.setTextViewText(
                R.id.info_stanice,
                vrednostZaPrikaz);
        notifikacija.contentView.setTextViewText(
                R.id.ime_stanice,
                ime_stanice);
        trebaPrikazati = true;
    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, final int audioBufferSizeMs,
                                    final int audioBufferCapacityMs) {
        playStatusAudio = isPlaying;
        Log.i("provera", "playerPCMFeedBuffer");

        // The first buffer after a start means audio is flowing, so the timer is stopped and
        // "StanicaAktivna" is broadcast once per start.
        if (!mojaKontrolnaPromenljivaDaLiImaZvuka)
        {
            Log.i("poruka", "poruka je poslata da je player pusten");
            Intent i2 = new Intent("tralalajko").putExtra("some_msg",
                    "StanicaAktivna");
            tk.ugasiTimer();
            sendBroadcast(i2);
        }

        mojaKontrolnaPromenljivaDaLiImaZvuka = true;

        if (trebaPrikazati)
        {
            trebaPrikazati = false;
            DatabaseRadioStanica dbrs =
                    new DatabaseRadioStanica(getApplicationContext());

            // The station name is read again from the database using the last requested id, not
            // the current one.
            ime_stanice =
                    dbrs.vratiStanicuSaId_ijem(prethodnopustena).IME;
            dbrs.close();

            notifikacija.tickerText = getResources().getString(
                    R.string.app_name);

            notifikacija.contentView.setTextViewText(
                    R.id.ime_stanice,
                    ime_stanice);
            Log.i("testiranje", "updateuje tekst");
            mNM.notify(
                    ID_NOTIFIKACIJE,
                    notifikacija);

            // Sends the current stream title, URL and genre to the app under the
            // "informacije_o_streamu" action.
            Intent br_intent = new Intent();
            br_intent.putExtra("stream_title", stream_title);
            br_intent.putExtra("stream_url", stream_url);
            br_intent.putExtra("stream_zanr", stream_zanr);
            br_intent.setAction("informacije_o_streamu");
            mContext.sendBroadcast(br_intent);
            Log.i("testiranje",
                    "prosao je ovde---------> zove prikaziNotifikaciju");

        }

    }

    @Override
    public void playerAudioTrackCreated(AudioTrack atrack) {
        /* ignore */
    }

    @Override
    public void playerStarted() {
        Log.e("PLAYER", "started");
        // DaLiSvira and vratiPlayStatus read this static status.
        playStatus = PlayStatus.PLAY;
    }

    @Override
    public void playerStopped(int perf) {
        tk.ugasiTimer();
        trebaPrikazati = false;
        // Cancels the custom notification; the foreground one from updateNotification is left to
        // hideNotification.
        skloniNotifikaciju();
        Log.i("testiranje", "prosao je ovde---------> zove ugasiNotifikaciju");
        Log.i("poruka", "iz callback-a salje da je zaustavljen");
        Log.e("PLAYER", "stopped");
        playStatus = PlayStatus.STOP;
        idTrenutneStaniceIzServisa = -1;
        // Clearing the flag here is what ends the wait loop in PlayStart when a new station is
        // started.
        mojaKontrolnaPromenljivaDaLiImaZvuka = false;
        vrednostZaPrikaz = "-----";

        Intent i2 = new Intent("tralalajko").putExtra("some_msg",
                "StanicaZaustavljena");
        sendBroadcast(i2);
        Log.i("poruka", "poruka je poslata da je player zaustavljen");
    }

    public static boolean DaLiSvira() {
        // Returns true only for PLAY; before any player callback playStatus is null, so this
        // returns false.
        if (playStatus == PlayStatus.PLAY)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static PlayStatus vratiPlayStatus() {
        // May return null before the first player callback.
        return playStatus;
    }

    enum PlayStatus {
        PLAY,
        STOP,
        PAUSE,
        PREPARING
    }

    public static PlayStatus playStatus;

    public class LocalBinder extends Binder {
        /**
         * Hands bound clients the service object itself, so they call its methods directly in the
         * same process.
         */
        SvcNotif getService() {
            return SvcNotif.this;
        }
    }

    public void zaustaviPlayer() {

        vrednostZaPrikaz = "-----";
        // zaustavljanje
        try {
            // Exceptions from stop are swallowed; the real state reset happens when the player
            // calls playerStopped.
            uniPlayer.stop();
            Log.i("rekurzija", "rekurzija");
        } catch (Exception e) {

        }
        Log.i("poruka", "iz callback-a salje da je zaustavljen");
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

        if (null != cm)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            for (NetworkInfo ni : info)
            {
                // Only WIFI or MOBILE networks count, and each must be both connected and
                // available; a missing ConnectivityManager gives false.
                if (((ni.getTypeName().equalsIgnoreCase("WIFI")) || (ni.getTypeName()
                        .equalsIgnoreCase("MOBILE")))
                        && ni.isConnected() && ni.isAvailable())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the same stopped message as playerStopped but leaves ids and the notification alone;
     * it is used for the offline case.
     */
    public void posaljiBroadcast() {
        vrednostZaPrikaz = "-----";

        Intent i2 = new Intent("tralalajko").putExtra("some_msg",
                "StanicaZaustavljena");
        sendBroadcast(i2);
        trebaPrikazati = false;
        Log.i("poruka", "poruka je poslata da je player zaustavljen");
        tk.ugasiTimer();

    }

    public void PosaljiPocetniBroadcast() {
    }

    public void skloniNotifikaciju() {
        try {
            // Errors from cancelling are ignored, so callers can call this in any state.
            mNM.cancel(ID_NOTIFIKACIJE);
        } catch (Exception e) {
        }
    }

    public void postepenoPojacavaj() {
        final int stepUp = 1;
        int trenutnaVrednostZvuka =
                AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        Log.e("trenutnaVrednostZvuka",
                trenutnaVrednostZvuka + "");
        Log.e("curVolume", curVolume + "");
        // Example: a ring reads 7 into curVolume and mutes, then off-hook reads 0, so the target
        // stays 7; an outgoing call at volume 9 with curVolume 5 gives a target of 9.
        if (curVolume_OFFHOOK > curVolume)
        {
            curVolume = curVolume_OFFHOOK;
        }
        // Raise one step every 500 ms until the target is reached, so going from 0 to 8 takes
        // eight steps, about 4 s. This blocks the thread it runs on, here the service's own thread
        // through pozadinskiHandler.
        while (trenutnaVrednostZvuka < curVolume)
        {
            try {
                AudioMojManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        trenutnaVrednostZvuka + stepUp,
                        0);
                // The volume is read back after each set, so the loop follows the value the device
                // actually applied.
                trenutnaVrednostZvuka =
                        AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Thread.sleep(500);
                Log.i("poziv",
                        "pojacava zvuk na: "
                                + Integer.toString(trenutnaVrednostZvuka));
            } catch (Exception e) {
                // On any exception, including an interrupted sleep, the volume jumps straight to
                // the target and raising stops.
                AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
                break;
            }

        }
    }

    /**
     * Mutes the music stream when a call rings or goes off-hook while sound is playing, and
     * schedules the volume restore when the line returns to idle.
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state)
            {

                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("MPR",
                            "Its Idle, da li je svirao poziv:offhook:"
                                    + svirao_offhook + ":" + svirao_offhook);

                    // Example: a call at volume 7 during playback mutes on ringing; the sound flag
                    // stays true, so off-hook also counts as playing, and idle then raises the
                    // volume from 0 to 7 in seven steps.
                    if (svirao_pa_pozvan || svirao_offhook)
                    {
                        Log.e("POJACAVAJ!!!!!!!!!", "idStanice"
                                + prethodnopustena);
                        // Posted to the service's own thread one second after the call ends, so
                        // the blocking restore loop does not run on the listener's thread.
                        pozadinskiHandler.postDelayed(new Runnable() {
                            public void run() {

                                postepenoPojacavaj();
                            }
                        }, 1000);
                        Log.i("poziv", "un_mutira");
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("MPR", "Its OffHook");
                    Log.e("MPR", "DaLiImaZvuka"
                            + mojaKontrolnaPromenljivaDaLiImaZvuka);
                    if (mojaKontrolnaPromenljivaDaLiImaZvuka)
                    {
                        svirao_offhook = true;

                    }
                    else
                    {
                        svirao_offhook = false;
                    }
                    try {
                        // Read before muting, so it holds the volume in effect when the call
                        // connected: 0 if a ring already muted it.
                        curVolume_OFFHOOK =
                                AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (svirao_offhook) AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        Log.i("poziv", "mutira");
                    } catch (Exception e) {

                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("MPR", "DaLiImaZvuka"
                            + mojaKontrolnaPromenljivaDaLiImaZvuka);
                    if (mojaKontrolnaPromenljivaDaLiImaZvuka)
                    {
                        svirao_pa_pozvan = true;

                    }
                    else
                    {
                        svirao_pa_pozvan = false;
                    }
                    try {
                        // Recorded even when nothing is playing, so curVolume always holds the
                        // latest volume seen at a ring.
                        curVolume =
                                AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (svirao_pa_pozvan) AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        Log.i("poziv", "mutira");
                    } catch (Exception e) {

                    }
                    break;

                default:
                    break;

            }
        }
    }


}
