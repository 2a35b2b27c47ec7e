/*
 * Draws a texture on a four-vertex quad with OpenGL ES 2.0, using vertex and fragment shader
 * sources read from raw resources. The constructor reads the sources and fills direct float
 * buffers with the vertex and texture coordinates. init() must run next on the thread that has the
 * GL context current; it builds the program and looks up its locations. Only after that does
 * draw() render anything. Runnables placed in pendingTasks run at the start of every draw, on the
 * GL thread.
 */
package app.liveness;

import android.content.Context;
import android.opengl.GLES20;

import com.evvemex.csg.lv5.sdk.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlImageRenderer {
    /**
     * Other threads queue work here; draw() empties the queue under the list's own lock, so the GL
     * calls inside those tasks run on the rendering thread.
     */
    public final LinkedList pendingTasks = new LinkedList();
    public final String vertexShader;
    public final String fragmentShader;
    public int program;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int positionAttrib;
    public int textureUniform;
    public int texCoordAttrib;
    public boolean ready;
    public float[] texCoords;

    public GlImageRenderer(Context context) {
        this.vertexShader = ShaderUtils.readRawText(context, R.raw.image_vertex);
        this.fragmentShader = ShaderUtils.readRawText(context, R.raw.image_fragment);
        // GL reads vertex data directly from memory, so the buffer needs a direct allocation of 4
        // bytes per float in native byte order; position(0) rewinds it after put so reading starts
        // at the first coordinate.
        FloatBuffer buffer = ByteBuffer
                .allocateDirect(ShaderUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(ShaderUtils.VERTEX_COORDS);
        buffer.position(0);
        this.vertexBuffer = buffer;
        FloatBuffer texBuffer = ByteBuffer
                .allocateDirect(ShaderUtils.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(ShaderUtils.TEXTURE_COORDS);
        texBuffer.position(0);
        this.texCoordBuffer = texBuffer;
    }

    /**
     * Returns -1 until init() has set ready, and 1 once the quad is drawn; queued tasks run in
     * either case.
     */
    public int draw(int textureId, boolean mirror) {
        GLES20.glUseProgram(this.program);
        synchronized(this.pendingTasks) {
            while(!this.pendingTasks.isEmpty()) {
                Runnable task = (Runnable)this.pendingTasks.removeFirst();
                task.run();
            }
        }

        if (!this.ready) {
            return -1;
        } else {
// 绑定位置缓存和属性
            this.vertexBuffer.position(0);
            // Each vertex is two tightly packed floats (stride 0).
            GLES20.glVertexAttribPointer(
                    positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
// 绑定纹理缓存和属性
            if (mirror) {
                this.texCoords = ShaderUtils.TEXTURE_COORDS;
            } else {
                this.texCoords = ShaderUtils.TEXTURE_COORDS_FLIPPED;
            }
            // clear() resets position and limit so put writes from the start; position(0) then
            // rewinds the buffer for GL.
            this.texCoordBuffer.clear();
            this.texCoordBuffer.put(this.texCoords).position(0);
            GLES20.glVertexAttribPointer(
                    this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            // With -1 nothing is bound here, and the sampler reads whatever texture unit 0 already
            // holds.
            if (textureId != -1) {      // 绑定纹理

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.textureUniform, 0);
            }

            // Four vertices drawn as a triangle strip make the two triangles of the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Disabling the arrays and unbinding the texture leaves nothing enabled or bound for
            // later drawing on the same context.
            GLES20.glDisableVertexAttribArray(this.positionAttrib);
            GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            return 1;
        }
    }

    /**
     * Needs a current GL context on the calling thread. The lookups only work if the shaders use
     * the names "position", "inputImageTexture" and "inputTextureCoordinate"; a missing name gives
     * -1.
     */
    public void init() {
        this.program = ShaderUtils.createProgram(this.vertexShader, this.fragmentShader);
        this.positionAttrib = GLES20.glGetAttribLocation(this.program, "position");
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.ready = true;
    }
}
