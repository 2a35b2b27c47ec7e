/*
 * Runnable that deletes the GL program held by the renderer's field d, marking d uninitialized,
 * and deletes texture j. GL objects can only be deleted on a thread with their context current.
 */
package app.liveness;

import android.opengl.GLES20;

import com.megvii.lv5.j_2;

public class GlResourceReleaser implements Runnable {
    public final j_2 renderer;

    public GlResourceReleaser(j_2 renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (this.renderer.d != null) {
            this.renderer.d.initialized = false;
            GLES20.glDeleteProgram(this.renderer.d.program);
        }
        // -1 is treated as meaning no texture, so no delete is issued.
        if (this.renderer.j != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.renderer.j}, 0);
        }
    }
}
