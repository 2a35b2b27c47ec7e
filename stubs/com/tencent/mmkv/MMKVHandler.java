// Stand-in for MMKV (com.tencent:mmkv), whose store lives in a native library that only Android devices load.
// A small working key-value store instead: each MMKV id is a map kept in memory and written to a JSON file
// under the root directory after every change.
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
