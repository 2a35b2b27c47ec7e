// Stand-in for MMKV (com.tencent:mmkv), whose store lives in a native library that only Android devices load.
// A small working key-value store instead: each MMKV id is a map kept in memory and written to a JSON file
// under the root directory after every change.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard,
    OnErrorRecover
}
