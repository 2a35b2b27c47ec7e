package cn.zenbedex.android.device.binary.section;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random-access bytes of a data file.
 */
public interface ByteSource {

    /**
     * Fills the buffer from the given file position and returns the 4-byte word read, in the
     * buffer's byte order.
     */
    int read(ByteBuffer buffer, long position) throws IOException;
}
