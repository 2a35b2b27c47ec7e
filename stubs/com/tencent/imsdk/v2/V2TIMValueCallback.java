// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Plain stand-in: there is no IM server; each request answers its callback with an error.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
