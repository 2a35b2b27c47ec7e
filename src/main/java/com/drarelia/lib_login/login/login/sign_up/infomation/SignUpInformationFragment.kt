/*
 * Collects a new account's username, gender and birthday, checks them and sends them through the
 * activity-scoped SignUpViewModel. The click handlers set up in initView write the shared fields
 * gender, birthday and birthSecret, and submit reads those fields. loadData registers the
 * observers that continue the flow. A picked avatar path from the event bus is previewed and
 * uploaded. A successful profile update then triggers getUserInfo, and the fetched User is saved
 * through UserManager before the host activity finishes. A second submit is only blocked while the
 * loading flag is set.
 */
package com.drarelia.lib_login.login.login.sign_up.infomation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import com.drarelia.common.ui.BaseFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.KeyboardUtils
import com.drarelia.base.utils.click
import com.drarelia.common.entity.LiveUploadImg
import com.drarelia.common.router_service.LantaRenRouterService
import com.obrerel.model.User
import com.drarelia.lib_login.login.login.sign_up.SignUpViewModel
import com.drarelia.login.R
import com.jeremyliao.liveeventbus.LiveEventBus
import databinding.SignUpInformationBinding
import com.drarelia.base.utils.ImageLoader
import picker.BirthDatePicker
import observer.ResultObserver
import screen.DensityUtils
import time.DateUtils
import user.LoginParams
import user.UserManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class SignUpInformationFragment : BaseFragment<SignUpInformationBinding, SignUpViewModel>() {

    /**
     * Filled by the generated ARouter injector; while it is null, a tap on the avatar does
     * nothing.
     */
    @JvmField
    @Autowired
    var routerService: LantaRenRouterService? = null

    /**
     * Scoped to the host activity, so the view model's account value used in saveLogin comes from
     * that shared scope.
     */
    override val viewModel: SignUpViewModel by activityViewModels()

    private var phone: String? = ""

    //性别
    private var gender: String = ""

    /**
     * Either empty or the picker's date text, which is parsed with the yyyy-MM-dd pattern; it is
     * cleared whenever birthday secret mode is switched on.
     */
    private var birthday: String? = ""
    /**
     * When true, the user declines to give a birthday and submit accepts an empty birthday.
     */
    private var birthSecret: Boolean = false
    /**
     * Checks run in the order username, gender, birthday, and each failure returns at once, so
     * only the first missing field shows its tip. For example, an empty name with no gender shakes
     * the name field and leaves the gender tip hidden.
     */
    private fun submit() {
        if (TextUtils.isEmpty(binding.etUsername.text)) {
            shakeView(binding.etUsername)
            binding.tvUserNameTips.visibility = View.VISIBLE
            return
        }
        //性别是否选择
        if (TextUtils.isEmpty(gender)) {
            //提示性别不能为空
            binding.tvSexTips.visibility = View.VISIBLE
            return
        }
        // Passes when a date is set or secret mode is on; in secret mode birthday is "", so the
        // update receives an empty birthday.
        if (TextUtils.isEmpty(birthday) && !birthSecret) {
            //提示年龄不能为空
            binding.tvBirthTips.visibility = View.VISIBLE
            return
        }

        // Guards against a second request while one is pending. The flag is reset by the
        // head-upload callbacks and by a failed update.
        if (!loading) {
            loading = true
            showLoading(true)
            viewModel.updateUserInfo(birthday ?: "", gender, binding.etUsername.text.toString())
        }

    }

    companion object {
        /**
         * The fragment takes no parameters, so the arguments Bundle stays empty.
         */
        fun newInstance(): SignUpInformationFragment {
            val args = Bundle()
            val fragment = SignUpInformationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun parseBirthday(birthday: String?): Date? {
        if (TextUtils.isEmpty(birthday)) {
            return null
        }
        try {
            val dataFormat = SimpleDateFormat("yyyy-MM-dd");
            return dataFormat.parse(birthday);
        } catch (e: java.lang.Exception) {
        }
        return null;
    }

    override fun SignUpInformationBinding.initView() {
        // Index -1 takes the else branch: neither chip is highlighted and gender is "".
        updateSexSelection(-1)
        clBirth.click {
            KeyboardUtils.hideSoftInput(requireActivity())
            val datePickerDialog = BirthDatePicker(activity);
            // set initial date//设置初始化时间
            if (!TextUtils.isEmpty(birthday)) {
                // Reopening the picker starts at the date already chosen.
                val date = DateUtils.convert(birthday!!,"yyyy-MM-dd")
                datePickerDialog.setSelectedDate(date)
            }
            // set listener//实现监听
            datePickerDialog.setOnDateSelectedListener {
                birthday = it
                val date = parseBirthday(birthday)
                // A date after now is replaced with today's date. Any pick also leaves secret mode so
                // the stored value and the icon agree.
                if (date != null && date.time > System.currentTimeMillis()) {
                    binding.tvBirthTips.visibility = View.GONE
                    // For example, a date one year ahead becomes today's date in the same
                    // yyyy-MM-dd form, and that is what tvBirth shows.
                    birthday = DateUtils.now("yyyy-MM-dd")
                }
                birthSecret=false
                ivBirthSecret.setImageResource(R.drawable.login_icon_not_secret)
                tvBirth.text = birthday ?: ""
            }
            datePickerDialog.showPicker()
        }
        ivHead.click {
            activity?.let { host -> routerService?.openRoomPage(host) }
        }
        tvMale.click {
            updateSexSelection(0)

        }

        tvFemale.click {
            updateSexSelection(1)

        }
        ivSexSecret.click {
            updateSexSelection(2)

        }
        // Every call to initView starts with secret mode off, which matches the icon set on the
        // next line.
        birthSecret= false
        ivBirthSecret.setImageResource(R.drawable.login_icon_not_secret)
        ivBirthSecret.click {

            binding.tvBirthTips.visibility = View.GONE
            // Switching secret mode on clears any chosen date. Switching it off does not bring the
            // date back, so the user must pick one again or submit will fail.
            birthSecret = !birthSecret
            ivBirthSecret.setImageResource(if (birthSecret) R.drawable.login_icon_secret else R.drawable.login_icon_not_secret)
            if (birthSecret) {
                birthday = ""
                tvBirth.text = ""
            }

        }

        //用户名
        etUsername.addTextChangedListener(object : TextWatcher {
            // This only hides the tip. Clearing the field does not show it again; only submit
            // shows it.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    binding.tvUserNameTips.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        tvCreate.click {
            submit()
        }

    }

    /**
     * Set by submit and cleared by the failure and upload callbacks in loadData.
     */
    private var loading = false
    /**
     * Index 0 sets "M", 1 sets "F" and 2 sets "N", each hiding the gender tip. Any other index
     * resets gender to "" and leaves the tip as it is. The chosen chip gets the highlight fill and
     * a 0.5 dp stroke. The other chip, or both chips for 2 and other indexes, gets the plain fill
     * with no stroke.
     */
    private fun updateSexSelection(index: Int) {

        when (index) {
            0 -> {
                binding.tvMale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_7300ffff))
                    .setStrokeColor(resources.getColor(R.color.common_color_00ffff))
                    .setStrokeWidth(DensityUtils.dp(0.5f))

                binding.tvFemale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeWidth(0)


                binding.ivSexSecret.setImageResource(R.drawable.login_icon_not_secret)
                gender = "M"
                binding.tvSexTips.visibility = View.GONE
            }
            1 -> {
                binding.tvFemale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_7300ffff))
                    .setStrokeColor(resources.getColor(R.color.common_color_00ffff))
                    .setStrokeWidth(DensityUtils.dp(0.5f))

                binding.tvMale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeWidth(0)
                binding.ivSexSecret.setImageResource(R.drawable.login_icon_not_secret)
                gender = "F"
                binding.tvSexTips.visibility = View.GONE
            }
            2 -> {

                binding.tvFemale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeWidth(0)
                binding.tvMale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeWidth(0)
                binding.ivSexSecret.setImageResource(R.drawable.login_icon_secret)
                gender = "N"
                binding.tvSexTips.visibility = View.GONE
            }
            else -> {
                binding.tvFemale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeWidth(0)
                binding.tvMale.shapeDrawableBuilder.setSolidColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeColor(resources.getColor(R.color.common_color_14FFFFFF))
                    .setStrokeWidth(0)
                binding.ivSexSecret.setImageResource(R.drawable.login_icon_not_secret)
                gender = ""

            }
        }
        // The builder calls above only take effect when intoBackground applies them, so both chips
        // are redrawn after every branch.
        binding.tvMale.shapeDrawableBuilder.intoBackground()
        binding.tvFemale.shapeDrawableBuilder.intoBackground()
    }

    /**
     * @param milliseconds milliseconds 震动的时长，单位是毫秒
     */
    private fun vibrate(milliseconds: Long) {
        try {
            val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                vibrator.vibrate(milliseconds)
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Feedback for a rejected field: a 500 ms vibration plus the shake animation. A null view only
     * vibrates.
     */
    private fun shakeView(view: View?) {
        vibrate(500)
        val animation = AnimationUtils.loadAnimation(context, R.anim.login_verification_code_shake)
        view?.startAnimation(animation)
    }

    override fun loadData() {
        // The payload is a file path. The preview is only drawn when the file exists, but the
        // spinner and the upload start either way.
        LiveEventBus.get("notification_live_cover_change", String::class.java).observe(this) {
            val file = File(it)
            if (file.exists()) {
                ImageLoader.load(binding.ivHead,file,R.drawable.icon_live_default_user_head)
            }

            showLoading(true)
            viewModel.uploadHead(it)
        }

        // Both outcomes hide the spinner that was started when the path arrived.
        viewModel.uploadHeadResult.observe(this, object : ResultObserver<LiveUploadImg>() {

            override fun onError(code: Int, message: String?) {
                showLoading(false)
                super.onError(code, message)
                loading = false
            }

            override fun onSuccess(value: LiveUploadImg?) {
                showLoading(false)
                loading = false
            }

        })
        // A successful update leaves the spinner showing and chains to getUserInfo, so loading
        // stays set until the user-info result finishes the activity.
        viewModel.updateUserInfoResult.observe(this, object : ResultObserver<String>() {
            override fun onError(code: Int, message: String?) {
                showLoading(false)
                super.onError(code, message)
                loading = false
            }

            override fun onSuccess(value: String?) {
                super.onSuccess(value)
                viewModel.getUserInfo()
            }
        })

        // The activity finishes on either outcome; on error no login is saved.
        viewModel.userInfoResult.observe(this, object : ResultObserver<User>() {
            override fun onError(code: Int, message: String?) {
                showLoading(false)
                super.onError(code, message)
                activity?.finish()
            }

            override fun onSuccess(value: User?) {
                showLoading(false)
                super.onSuccess(value)
                // Stores the session ID taken from the fetched user, the account held by the view
                // model and a fresh LoginParams.
                UserManager.getInstance().saveLogin(
                    value?.sessionID,
                    value,
                    viewModel.account,
                    LoginParams()
                );
                activity?.finish()
            }

        })
    }

    fun onHidden() {

    }
}
