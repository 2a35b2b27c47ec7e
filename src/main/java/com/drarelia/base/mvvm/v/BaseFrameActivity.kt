package com.drarelia.base.mvvm.v

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.drarelia.base.utils.ActivityStackManager
import com.drarelia.base.utils.BindingReflex
import viewmodel.BaseViewModel

/**
 * Base of the second app's screens: inflates the screen's view binding, then runs, in order,
 * initStatusBar, initView on the binding, observeData and loadData.
 */
abstract class BaseFrameActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    protected val binding: VB by lazy(mode = LazyThreadSafetyMode.NONE) {
        BindingReflex.reflexViewBinding<VB>(javaClass, layoutInflater)
    }

    /** The same binding, under the name some screens use. */
    protected val mBinding: VB
        get() = binding

    protected abstract val viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ActivityStackManager.pushActivity(this)
        initStatusBar()
        binding.initView()
        observeData()
        loadData()
    }

    abstract fun VB.initView()

    open fun observeData() {}

    open fun loadData() {}

    open fun initStatusBar() {}

    override fun onDestroy() {
        ActivityStackManager.removeActivity(this)
        super.onDestroy()
    }
}
