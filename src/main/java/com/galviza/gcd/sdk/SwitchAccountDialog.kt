/*
 * Shows a dialog offering to switch accounts. Cancel and close only dismiss it. Confirm clears the
 * V2 access token, opens LoginV2Page with the account name, the order amount and page value 1, and
 * then dismisses the dialog.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.ui.view.GCDButton

class SwitchAccountDialog(context: PayV2Page, val accountName: String?)
    : BaseDialog(context) {

    override fun initView() {
        setContentView(R.layout.gcd_dialog_switch_account)
        findViewById<GCDButton>(R.id.gcd_cancel).setOnGCDClickListener {
            onCancelClick()
        }

        findViewById<GCDButton>(R.id.gcd_confirm).setOnGCDClickListener {
            switchAccount()
        }

        findViewById<ImageView>(R.id.gcd_close).setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun switchAccount() {
        context?.let {
            // The token is cleared before the launch, so it stays cleared even if starting the
            // login page fails.
            ConfigCenter.get().clearAccessTokenV2()
            try {
                val intent = Intent(it, LoginV2Page::class.java)
                intent.putExtra("NAME", accountName)
                intent.putExtra("AMOUNT", ConfigCenter.get().orderAmount)
                intent.putExtra("PAGE", 1)
                // FLAG_ACTIVITY_NEW_TASK starts the login page in a new task, which Android
                // requires when the starting context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                it.startActivity(intent)
            } catch (error: Exception) {
            }

        }
        // Runs whether or not the launch succeeded, since any exception from starting the activity
        // is caught and ignored.
        dismiss()
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }
}
