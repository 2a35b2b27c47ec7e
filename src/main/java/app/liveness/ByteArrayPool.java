/*
 * Keeps reusable byte arrays within a total byte budget. Each buffer sits in two lists: one in
 * arrival order, used for eviction, and one sorted by length, used for lookup. add() inserts by
 * binary search and then evicts the oldest buffers until the total fits. take() hands out the
 * smallest buffer that is long enough, or a new array. Both methods are synchronized, so the two
 * lists and totalSize change together.
 */
package app.liveness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    public final int maxSize;
    public final List insertionOrder = new LinkedList();
    public final List sortedBuffers = new ArrayList(64);
    public int totalSize = 0;
    public static final Comparator BY_LENGTH = new Comparator() {
        @Override
        public int compare(Object obj1, Object obj2) {
            byte[] bytes1 = (byte[])obj1;
            byte[] bytes2 = (byte[])obj2;
            return bytes1.length - bytes2.length;
        }
    };

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void add(byte[] bytes) {
        // An array longer than maxSize is dropped, since it alone would overflow the pool.
        // Example: maxSize 100, add 60 then 50; the total is 110, so the 60 array is evicted and
        // the total becomes 50.
        if (bytes != null && bytes.length <= this.maxSize) {
            this.insertionOrder.add(bytes);
            // binarySearch returns -(insertion point) - 1 when no equal length is found; the
            // conversion keeps sortedBuffers in ascending order.
            int insertPosIndex = Collections.binarySearch(this.sortedBuffers, bytes, BY_LENGTH);
            if (insertPosIndex < 0) {
                insertPosIndex = -insertPosIndex - 1;
            }

            this.sortedBuffers.add(insertPosIndex, bytes);
            this.totalSize += bytes.length;

            // Evict the oldest buffers until the pool fits its size limit
            while(this.totalSize > this.maxSize) {
                byte[] removedBuffer = (byte[])this.insertionOrder.remove(0);
                // For arrays, remove(Object) matches by identity, so exactly the evicted array
                // leaves the sorted list.
                this.sortedBuffers.remove(removedBuffer);
                this.totalSize -= removedBuffer.length;
            }
        }
    }

    public synchronized byte[] take(int length) {
        for(int i = 0; i < this.sortedBuffers.size(); ++i) {
            byte[] buf = (byte[])this.sortedBuffers.get(i);
            // Because the list is ascending, the first match is the smallest one that fits.
            // Example: with lengths 16, 64 and 256, a request for 50 returns the 64 array, so
            // callers may get more bytes than they asked for.
            if (buf.length >= length) {
                this.totalSize -= buf.length;
                this.sortedBuffers.remove(i);
                this.insertionOrder.remove(buf);
                return buf;
            }
        }

        return new byte[length];
    }
}
