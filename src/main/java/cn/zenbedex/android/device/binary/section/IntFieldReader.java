package cn.zenbedex.android.device.binary.section;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IntFieldReader extends DataFile.RecordBase {
    // Reads the 4-byte word at byte 28 of the entry at the given index.
    public IntFieldReader(ByteSource byteSource, DataFile.Header dataFileHeader, int offset) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(dataFileHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long index = dataFileHeader.offset + (long) offset * dataFileHeader.entrySize + 28L;
        this.value = byteSource.read(buffer, index);
    }
}
