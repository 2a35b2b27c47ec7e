// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.beautykit.download;

import android.content.Context;

public class ResDownloadUtil {
    /** The directory of valid downloaded resources with this md5: none here, so null. */
    public static String getValidAssetsDirectory(Context context, String md5) {
        return null;
    }

    /** Downloads nothing: the listener hears that the download failed. */
    public static void checkOrDownloadFiles(Context context, int type, String url, String md5, TEDownloadListener listener) {
        if (listener != null) {
            listener.onDownloadFailed(ERR_NOT_AVAILABLE);
        }
    }

    public static final int ERR_NOT_AVAILABLE = -1;
}
