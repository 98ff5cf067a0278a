// Stand-in for the aacdecoder-android library (com.spoledge.aacdecoder): the player callback.
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

/**
 * Receives the player's events. All methods are called on the player's own thread.
 */
public interface PlayerCallback {
    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

    void playerStopped(int perf);

    void playerException(Throwable t);

    void playerMetadata(String key, String value);

    void playerAudioTrackCreated(AudioTrack audioTrack);
}
