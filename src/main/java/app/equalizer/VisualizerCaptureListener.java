/*
 * Receives waveform captures from the Visualizer and posts each one as a VisualizerDrawTask to the
 * fragment's handler, which throttles drawing through the shared frameCounter. The counter starts
 * at 2, so the first frame is drawn.
 */
package app.equalizer;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {

    int frameCounter;
    final EqualizerFragment2 fragment;

    VisualizerCaptureListener(EqualizerFragment2 fragment) {
        this.fragment = fragment;
        frameCounter = 2;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        for (int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
        }

        // Drawing happens on the handler's thread rather than the Visualizer callback thread.
        fragment.handler.post(new VisualizerDrawTask(this, bytes));
    }

    /**
     * Capture was registered with FFT off, so all drawing comes from waveform data.
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {


    }


}
