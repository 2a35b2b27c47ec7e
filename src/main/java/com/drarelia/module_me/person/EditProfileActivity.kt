package com.drarelia.module_me.person

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.drarelia.base.utils.ToastUtils
import com.drarelia.module_me.person.model.MeEditProfileViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityEditProfileBinding
import user.UserManager

/**
 * 编辑资料: the user's name and bio. Each opens its editor (EditUserNameActivity, EditBioActivity);
 * what the editor returns is saved on the server and the Me and person pages are told to reload.
 */
@AndroidEntryPoint
class EditProfileActivity : Hilt_EditProfileActivity<ActivityEditProfileBinding, MeEditProfileViewModel>() {
    override val viewModel: MeEditProfileViewModel by viewModels()

    private var name: String = ""
    private var bio: String = ""

    private val editName = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val edited = it.data?.getStringExtra("edit_user_name")
        if (it.resultCode == RESULT_OK && edited != null && edited != name) {
            name = edited
            viewModel.updateUserInfo(null, null, null, edited, null, null, null)
        }
    }

    private val editBio = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val edited = it.data?.getStringExtra("edit_user_bio")
        if (it.resultCode == RESULT_OK && edited != null && edited != bio) {
            bio = edited
            viewModel.updateUserInfo(null, null, null, null, null, edited, null)
        }
    }

    override fun ActivityEditProfileBinding.initView() {
        val user = UserManager.getInstance().getUser()
        name = user?.userName ?: ""
        bio = user?.sign ?: ""
        showProfile()
        btnBack.setOnClickListener { finish() }
        nameTv.setOnClickListener {
            editName.launch(Intent(this@EditProfileActivity, EditUserNameActivity::class.java).putExtra("edit_user_name", name))
        }
        bioTv.setOnClickListener {
            editBio.launch(Intent(this@EditProfileActivity, EditBioActivity::class.java).putExtra("edit_user_bio", bio))
        }
    }

    override fun observeData() {
        viewModel.loading.observe(this) { showLoading(it) }
        viewModel.updateResult.observe(this) {
            showProfile()
            LiveEventBus.get<Any>("update_user_info_success").post(true)
        }
        viewModel.message.observe(this) {
            // A refused change puts back what the server holds.
            ToastUtils.show(it)
            val user = UserManager.getInstance().getUser()
            name = user?.userName ?: ""
            bio = user?.sign ?: ""
            showProfile()
        }
    }

    private fun showProfile() {
        binding.nameTv.text = "Name: $name"
        binding.bioTv.text = "Bio: $bio"
    }
}
