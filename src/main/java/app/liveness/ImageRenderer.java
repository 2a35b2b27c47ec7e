/*
 * Draws a texture as a four-vertex full-screen quad with a GL ES 2.0 program. The constructor only
 * reads the shader sources from raw resources and fills the vertex and texture-coordinate buffers,
 * so it needs no GL context. init must then run on the thread that owns the GL context; it
 * compiles the program and looks up the shader variables. Until init has run, draw still executes
 * queued tasks but returns -1 without drawing. After each draw, the attribute arrays are disabled
 * and texture unit 0 is unbound.
 */
package app.liveness;

import android.content.Context;
import android.opengl.GLES20;

import com.evvemex.csg.lv5.sdk.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Renders an image texture as a full-screen quad with an
 * OpenGL ES 2.0 program.
 */
public class ImageRenderer {

    public final String vertexShader;
    public final String fragmentShader;
    /**
     * Runnables queued from other threads. draw runs them in FIFO order on the rendering thread
     * under this list's lock, before the initialized check, so they run even before init.
     */
    public final LinkedList pendingTasks = new LinkedList();
    public int program;
    public int positionLocation;
    public int textureLocation;
    public int texCoordLocation;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public boolean initialized;
    public float[] texCoords;

    public ImageRenderer(Context context) {
        vertexShader = ShaderUtils.readRawResource(context, R.raw.image_vertex);
        fragmentShader = ShaderUtils.readRawResource(context, R.raw.image_fragment);

        // Client-side vertex arrays must be direct buffers in native byte order, 4 bytes per
        // float. Resetting position to 0 after put lets GL read from the first value.
        vertexBuffer = ByteBuffer
                .allocateDirect(ShaderUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(ShaderUtils.VERTEX_COORDS)).position(0);

        textureBuffer = ByteBuffer
                .allocateDirect(ShaderUtils.TEXTURE_NORMAL.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) textureBuffer.put(ShaderUtils.TEXTURE_NORMAL)).position(0);
    }

    /**
     * Draw one frame of the image overlay.
     *
     * @param textureId GL texture ID of the image
     * @param flipped   chooses between the two texture coordinate sets
     * @return 1 if a frame was drawn, -1 if not initialized
     */
    public int draw(int textureId, boolean flipped) {
        // Before init, program is still 0, so this call selects no program.
        GLES20.glUseProgram(program);

        // Run deferred tasks
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                ((Runnable) pendingTasks.removeFirst()).run();
            }
        }

        // Returning here keeps the attribute locations, which are unset before init, out of the GL
        // calls below.
        if (!initialized) return -1;

        // Set up vertex positions
        ((Buffer) vertexBuffer).position(0);
        // Two floats per vertex, tightly packed (stride 0), read from the buffer's current
        // position 0.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        // Set up texture coordinates
        texCoords = flipped ? ShaderUtils.TEXTURE_NORMAL : ShaderUtils.TEXTURE_FLIPPED;
        ((Buffer) textureBuffer).clear();
        ((Buffer) textureBuffer.put(texCoords)).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // Bind texture
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbind
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return 1;
    }

    /** Initialize the GL program and locate uniforms/attributes. */
    public void init() {
        // Needs a current GL context. The attribute and uniform names must match the shader
        // sources, or the lookups return -1.
        program = ShaderUtils.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }
}
