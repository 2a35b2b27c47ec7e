// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.beautykit.download;

public interface TEDownloadListener {
    void onDownloadSuccess(String directory);

    void onDownloading(int progress);

    void onDownloadFailed(int errorCode);
}
