package cn.zenbedex.android.device.binary.section;

/**
 * A binary data file made of a header and a table of fixed-size entries; record readers pull one
 * field out of one entry.
 */
public final class DataFile {

    private DataFile() {
    }

    /**
     * What the readers need from the file header: byte order, where the entry table starts and the
     * size of one entry.
     */
    public static class Header {
        public boolean bigEndian;
        public long offset;
        public int entrySize;
    }

    /**
     * A field read from one entry.
     */
    public abstract static class RecordBase {
        protected int value;

        public int getValue() {
            return value;
        }
    }
}
