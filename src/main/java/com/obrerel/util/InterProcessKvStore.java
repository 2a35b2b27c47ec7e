/*
 * Holds one MMKV store opened with the ID "InterProcessKV" in multi-process mode, so the app's
 * processes read and write the same keys. The nested Holder class creates the instance when
 * getInstance is first called, and the JVM's class initialization runs that creation only once.
 */
package com.obrerel.util;

import com.tencent.mmkv.MMKV;

public class InterProcessKvStore {

    private MMKV kv;

    private abstract static class Holder {
        private static final InterProcessKvStore instance = new InterProcessKvStore();

        static InterProcessKvStore getInstance() {
            return instance;
        }
    }

    public static InterProcessKvStore getInstance() {
        return Holder.getInstance();
    }

    private void initKv() {
        kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
    }

    public MMKV getKv() {
        return kv;
    }

    private InterProcessKvStore() {
        initKv();
    }

}
