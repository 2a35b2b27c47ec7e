/*
 * Lets the user edit a bio that arrives under the "edit_user_bio" extra and hands the result back
 * to the caller. initView fills the field and its counter, focuses the field and shows the
 * keyboard, then attaches the watcher that keeps the counter in step while the user types. Done
 * writes the text into the same launching intent under that key and finishes with RESULT_OK. Back
 * finishes without setting a result, so the caller receives the default cancelled result.
 */
package com.drarelia.module_me.person

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.drarelia.common.ui.BaseActivity
import com.drarelia.base.utils.ClickUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityEditBioBinding
import com.blankj.utilcode.util.KeyboardUtils
import viewmodel.EditBioViewModel

@AndroidEntryPoint
class EditBioActivity : Hilt_EditBioActivity<ActivityEditBioBinding, EditBioViewModel>() {
    override val viewModel: EditBioViewModel by viewModels()

    @SuppressLint("SetTextI18n")
    override fun ActivityEditBioBinding.initView() {
        val editUserBio = intent.getStringExtra("edit_user_bio").orEmpty()
        binding.apply {
            editBio.setText(editUserBio)
            // The counter shows the current length over 160; for example, a 12-character bio reads
            // "12/160".
            inputNumberTv.text = "${editUserBio.length}/160"
            ClickUtils.setOnClickListener(btnBack) { onBackClick(it) }
            ClickUtils.setOnClickListener(doneTv) { onDoneClick(it) }
        }
        binding.editBio.requestFocus()
        KeyboardUtils.showSoftInput(binding.editBio)
        // The watcher is attached after setText, so the initial fill does not fire it; the counter
        // was already set directly above.
        binding.editBio.addTextChangedListener(textWatcher)
        titleTopMarginStatusHeight(clTitle)
    }

    override fun loadData() = Unit

    private fun onBackClick(view:View){
        finish()
    }

    private fun onDoneClick(view:View){
        val text = binding.editBio.text?.toString().orEmpty()
        intent.putExtra("edit_user_bio", text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.inputNumberTv.text = "${s?.length ?: 0}/160"
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watcher that initView registered.
        binding.editBio.removeTextChangedListener(textWatcher)
    }

    fun initListeners() = Unit
}
