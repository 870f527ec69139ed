package com.tordaza.services.recording;

/**
 * Counts the taps and scrolls the touch detector reports while recording.
 */
public class RecordingService {
    public int tapCount;
    public int scrollCount;

    public void onTapDetected() {
        tapCount++;
    }

    public void onScrollDetected() {
        scrollCount++;
    }
}
