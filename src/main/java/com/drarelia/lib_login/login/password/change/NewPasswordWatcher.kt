/*
 * Watches the new-password field and acts only after each edit. It shows or hides the eye and
 * clear icons by emptiness and refreshes the Done button through the fragment. Once the text is
 * non-empty, it also sets the tip colour back to normal, which undoes the red the Done handler
 * applies after a failed length check.
 */
package com.drarelia.lib_login.login.password.change

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.drarelia.login.R
import databinding.ChangePasswordBinding

class NewPasswordWatcher internal constructor(
    private val binding: ChangePasswordBinding,
    private val fragment: ChangePasswordFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(
                binding.etNewPassword.text,
            )
        ) {
            binding.ivNewEye.setVisibility(View.VISIBLE)
            binding.ivNewClear.setVisibility(View.VISIBLE)
        } else {
            binding.ivNewEye.setVisibility(View.INVISIBLE)
            binding.ivNewClear.setVisibility(View.INVISIBLE)
        }

        fragment.updateDoneButton()

        if (!TextUtils.isEmpty(s)) {
            binding.tvNewPasswordTips.setTextColor(
                fragment.resources.getColor(
                    R.color.common_color_66ffffff,
                ),
            )
        }
    }
}
