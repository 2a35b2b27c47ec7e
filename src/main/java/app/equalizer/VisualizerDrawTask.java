/*
 * Draws one posted waveform on the handler's thread if the fragment is visible, and advances the
 * listener's shared frame counter after each frame, drawn or skipped.
 */
package app.equalizer;

class VisualizerDrawTask implements Runnable {

    final VisualizerCaptureListener listener;
    final byte[] waveform;

    VisualizerDrawTask(VisualizerCaptureListener listener, byte[] waveform) {
        this.listener = listener;
        this.waveform = waveform;
    }

    @Override
    public void run() {
        EqualizerFragment2 fragment = listener.fragment;
        // draw only every other frame while visible
        if (fragment.visualizerActive && listener.frameCounter % 2 == 0) {
            fragment.visualizerView.setWaveform(waveform);
        }
        // The counter wraps after exceeding 100: a draw at 100 moves it to 101, which resets to 0,
        // so frames 100 and 0 are both drawn.
        if (++listener.frameCounter > 100) {
            listener.frameCounter = 0;
        }
    }
}
