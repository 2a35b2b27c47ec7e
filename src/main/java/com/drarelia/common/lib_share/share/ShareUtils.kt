package com.drarelia.common.lib_share.share

import android.app.Activity
import android.content.Intent
import com.drarelia.common.lib_share.bean.ShareLiveData

/**
 * Shares a page through the system share sheet: the text is the title and the link of the params,
 * or, without them, the room's name and description from the share data. Nothing is shared when
 * all of these are empty.
 */
object ShareUtils {
    @JvmStatic
    fun share(activity: Activity?, params: ShareParams?, data: ShareLiveData?, callback: Any?, listener: Any?) {
        activity ?: return
        val text = listOfNotNull(
            params?.title ?: data?.roomName,
            params?.url ?: data?.desc
        ).filter { it.isNotEmpty() }.joinToString("\n")
        if (text.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
