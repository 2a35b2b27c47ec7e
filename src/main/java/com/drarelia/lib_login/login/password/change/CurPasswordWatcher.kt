/*
 * Watches the current-password field and acts only after each edit. Non-empty text shows the eye
 * and clear icons; empty text makes them invisible while keeping their layout space. The watcher
 * then asks the fragment to recompute the Done button.
 */
package com.drarelia.lib_login.login.password.change

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import databinding.ChangePasswordBinding

class CurPasswordWatcher internal constructor(
    private val binding: ChangePasswordBinding,
    private val fragment: ChangePasswordFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(
                binding.etCurPassword.text,
            )
        ) {
            binding.ivCurEye.setVisibility(View.VISIBLE)
            binding.ivCurClear.setVisibility(View.VISIBLE)
        } else {
            binding.ivCurEye.setVisibility(View.INVISIBLE)
            binding.ivCurClear.setVisibility(View.INVISIBLE)
        }
        fragment.updateDoneButton()
        // Hides the current-password tip once text is present; nothing here shows it again when
        // the field is emptied.
        if (!TextUtils.isEmpty(s)) {
            binding.tvCurPasswordTips.setVisibility(View.GONE)
        }
    }
}
