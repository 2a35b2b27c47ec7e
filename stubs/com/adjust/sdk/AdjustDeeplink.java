// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android), which no registry here serves.
// There is no attribution server: no deferred deep link ever arrives, and a deep link resolves to itself.
package com.adjust.sdk;

import android.net.Uri;

public class AdjustDeeplink {
    final Uri url;
    Uri referrer;

    public AdjustDeeplink(Uri url) {
        this.url = url;
    }

    public void setReferrer(Uri referrer) {
        this.referrer = referrer;
    }
}
