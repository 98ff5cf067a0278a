// Stand-in for the aacdecoder-android library (com.spoledge.aacdecoder): a player that connects,
// reads the SHOUTcast stream and its metadata, and reports through PlayerCallback, but decodes
// and plays no sound.
package com.spoledge.aacdecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plays one stream at a time on its own thread. Callbacks are called directly from that thread.
 */
public class MultiPlayer {
    /** Assumed bit rate for the buffer estimate: 128 kbit/s = 16 bytes per ms. */
    private static final int BYTES_PER_MS = 16;

    private final PlayerCallback callback;
    private final int audioBufferCapacityMs;
    private Session current;

    /**
     * decodeBufferCapacityMs is ignored and no AudioTrack is ever made, so playerAudioTrackCreated
     * is never called; the library decodes the stream and plays it through an AudioTrack.
     */
    public MultiPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.callback = callback;
        this.audioBufferCapacityMs = audioBufferCapacityMs;
    }

    /** Stops any running stream and starts playing url on a new thread. */
    public synchronized void playAsync(String url) {
        Session previous = current;
        stop();
        current = new Session(url, previous);
        current.thread.start();
    }

    /** Stops the running stream; its thread then calls playerStopped. Does nothing if idle. */
    public synchronized void stop() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    private class Session implements Runnable {
        final Thread thread = new Thread(this, "MultiPlayer");
        private final String url;
        private Session previous;
        private volatile boolean stopped;
        private volatile HttpURLConnection conn;
        private volatile InputStream in;

        Session(String url, Session previous) {
            this.url = url;
            this.previous = previous;
            thread.setDaemon(true);
        }

        void stop() {
            stopped = true;
            // Closing the socket makes a blocked connect or read return.
            HttpURLConnection c = conn;
            if (c != null) {
                c.disconnect();
            }
            InputStream s = in;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void run() {
            // The previous stream reports playerStopped before this one starts.
            if (previous != null) {
                try {
                    previous.thread.join();
                } catch (InterruptedException ignored) {
                }
                previous = null;
            }
            try {
                play();
            } catch (Throwable t) {
                if (!stopped) {
                    callback.playerException(t);
                    return;
                }
            } finally {
                HttpURLConnection c = conn;
                if (c != null) {
                    c.disconnect();
                }
            }
            // The stub reports a fixed performance of 100, while the library passes a figure
            // measured from its decoding.
            callback.playerStopped(100);
        }

        private void play() throws IOException {
            if (stopped) {
                return;
            }
            URL u = url.regionMatches(true, 0, "icy:", 0, 4)
                    ? new URL(null, url, new IcyURLStreamHandler()) : new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            if (stopped) {
                return;
            }
            conn.setConnectTimeout(15000);
            conn.setRequestProperty("Icy-MetaData", "1");
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            in = conn.getInputStream();
            if (stopped) {
                return;
            }
            callback.playerStarted();

            int metaint = 0;
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                String key = h.getKey();
                if (key == null || !key.toLowerCase(Locale.ROOT).startsWith("icy-")) {
                    continue;
                }
                key = key.toLowerCase(Locale.ROOT);
                String value = h.getValue().get(0);
                if (key.equals("icy-metaint")) {
                    metaint = Integer.parseInt(value.trim());
                }
                callback.playerMetadata(key, value);
            }

            DataInputStream data = new DataInputStream(in);
            byte[] buf = new byte[4096];
            long total = 0;
            int untilMeta = metaint;
            while (!stopped) {
                int want = metaint > 0 ? Math.min(buf.length, untilMeta) : buf.length;
                int n = data.read(buf, 0, want);
                if (n < 0) {
                    return;
                }
                total += n;
                // Buffer fill is estimated from the bytes read rather than from decoded audio. For
                // example, 32000 bytes read gives 2000 ms, capped at audioBufferCapacityMs.
                int bufferedMs = (int) Math.min(audioBufferCapacityMs, total / BYTES_PER_MS);
                callback.playerPCMFeedBuffer(true, bufferedMs, audioBufferCapacityMs);
                if (metaint > 0) {
                    untilMeta -= n;
                    if (untilMeta == 0) {
                        readMetadata(data);
                        untilMeta = metaint;
                    }
                }
            }
        }

        private void readMetadata(DataInputStream data) throws IOException {
            int len = data.readUnsignedByte() * 16;
            if (len == 0) {
                return;
            }
            byte[] meta = new byte[len];
            data.readFully(meta);
            String text = new String(meta, StandardCharsets.UTF_8);
            String start = "StreamTitle='";
            int i = text.indexOf(start);
            if (i < 0) {
                return;
            }
            i += start.length();
            int end = text.indexOf("';", i);
            if (end < 0) {
                end = text.lastIndexOf('\'');
            }
            if (end >= i && !stopped) {
                callback.playerMetadata("StreamTitle", text.substring(i, end));
            }
        }
    }
}
