// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which no registry here serves.
// There is no link service: an intent never carries a dynamic link, so getDynamicLink answers null.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

public class PendingDynamicLinkData {
    private final Uri link;
    private final Bundle extensions = new Bundle();

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }

    public Bundle getExtensions() {
        return extensions;
    }

    /** The utm_* parameters of the link. */
    public Bundle getUtmParameters() {
        Bundle utm = new Bundle();
        if (link != null) {
            for (String name : link.getQueryParameterNames()) {
                if (name.startsWith("utm_")) {
                    utm.putString(name, link.getQueryParameter(name));
                }
            }
        }
        return utm;
    }
}
