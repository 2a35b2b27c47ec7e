/*
 * A bottom-styled dialog, opened from the OTP check screen, that lists other channels for
 * receiving the code. initView sets the layout and the close button. On the list's next post, it
 * fills OtherChannelAdapter with channel entries and refreshes the adapter.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import android.view.View

class OtherChannelOtpDialog(page: LoginCheckOtpPage, val email: String?) :
    BaseDialog(page) {

    var listener: LoginCheckOtpHolder? = null

    init {
        context = page;
    }

    var closeButton: View? = null
    var channelList: RecyclerView? = null
    var channelAdapter: OtherChannelAdapter? = null
    override fun initView() {
        setContentView(R.layout.gcd_other_channel_otp_dialog_layout)
        applyBottomStyle(window)
        closeButton = findViewById(R.id.gcd_close)
        channelList = findViewById(R.id.gcd_list)
        closeButton?.setOnClickListener {
            dismiss()
        }
        channelAdapter = OtherChannelAdapter(this)
        // Filled inside a post, so this runs later on the UI thread, after initView returns. The
        // items are cleared first, so a repeated run never duplicates entries. Voice call, type 1,
        // is always added.
        channelList?.post {
            channelAdapter?.items?.clear()

            val voiceCall =IconTextConfig()
            voiceCall.title = "Voice Call"
            voiceCall.content = null
            voiceCall.type = 1
            voiceCall.iconRes = R.drawable.gcd_voice_call
            channelAdapter?.items?.add(voiceCall)


            // The email option, type 3, appears only for a non-null, non-empty email, with the
            // address shown in parentheses.
            if (!TextUtils.isEmpty(email)) {
                val viaEmail = IconTextConfig()
                viaEmail.title = "Via Email"
                viaEmail.content = "($email)"
                viaEmail.type = 3
                viaEmail.iconRes = R.drawable.gcd_email
                channelAdapter?.items?.add(viaEmail)
            }

            // WhatsApp, type 2, is listed only when the config value is exactly "true"; any other
            // value, null included, adds nothing.
            when (ConfigCenter.get().whatsApp) {
                "true" -> {
                    val whatsapp = IconTextConfig()
                    whatsapp.title = "Use WhatsApp"
                    whatsapp.content = ""
                    whatsapp.type = 2
                    whatsapp.iconRes = R.drawable.gcd_whatsapp
                    channelAdapter?.items?.add(whatsapp)
                }
            }
            channelAdapter?.notifyDataSetChanged()
        }
    }
}
