/*
 * Runs submitted work on process-wide thread pools that are created lazily. The nested holder
 * builds the single instance on the first getInstance call. The static execute helpers send a
 * Runnable to the CPU pool or the I/O pool. Each pool makes its threads through the nested
 * factory, so every thread gets the same computed name.
 */
package cn.zenbedex.android.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {
    private final ThreadPoolExecutor cpuExecutor;
    private final ThreadPoolExecutor ioExecutor;
    private final ThreadPoolExecutor singleExecutor;

    private AppExecutors() {
        int cpu=Runtime.getRuntime().availableProcessors();

        // A keep-alive of zero lets threads beyond the core count exit as soon as they are idle.
        // With no handler given, a full pool throws RejectedExecutionException. For example, on 8
        // cores, 8 threads run, 8 tasks queue and 3 extra threads start, so the 20th concurrent
        // task is rejected.
        this.cpuExecutor = new ThreadPoolExecutor(cpu, cpu+3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(8),
                new NamedThreadFactory());
        // When full, this pool drops the oldest queued task instead of throwing. With 2 running, 4
        // queued and 2 extra threads, a 9th concurrent task evicts the earliest waiting one.
        this.ioExecutor = new ThreadPoolExecutor(2, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(4),
                new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        this.singleExecutor = new ThreadPoolExecutor(1, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(2),
                new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static AppExecutors getInstance() {
        return Holder.INSTANCE;
    }

    public static void executeCpu(Runnable task) {
        AppExecutors.getInstance().cpuExecutor.execute(task);
    }

    public static void executeIo(Runnable task) {
        AppExecutors.getInstance().ioExecutor.execute(task);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        // Decodes an obfuscated hex-encoded string
        private static String decode(String encoded, int key) {
            try {
                int length = encoded.length() / 2;
                char[] chars = encoded.toCharArray();
                byte[] bytes = new byte[length];
                // Turns each pair of lowercase hex digits into one byte, and an odd trailing
                // character is ignored.
                for (int index = 0; index < length; index++) {
                    int offset = index * 2;
                    int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                    bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
                }
                byte mask = (byte) (key ^ 0x14);
                byte current = (byte) (bytes[0] ^ 0x3d);
                bytes[0] = current;
                // Each output byte depends on the previous decoded byte and the key-derived mask,
                // so the bytes must be processed in order.
                for (int index = 1; index < length; index++) {
                    current = (byte) (current ^ bytes[index] ^ mask);
                    bytes[index] = current;
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(decode("49140e060c1e14", 27));
            return thread;
        }
    }

    private static class Holder {
        static final AppExecutors INSTANCE = new AppExecutors();
    }
}
