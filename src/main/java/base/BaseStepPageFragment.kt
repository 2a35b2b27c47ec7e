package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drarelia.base.utils.BindingReflex

/**
 * A page of a multi-step login screen with its view binding: inflates the binding that the page
 * names as type argument, then runs initViews on it, setListeners, observeData and initData.
 */
abstract class BaseStepPageFragment<VB : ViewBinding> : BaseStepFragment() {

    private var _binding: VB? = null

    /** Valid between onCreateView and onDestroyView. */
    protected val binding: VB
        get() = _binding ?: throw IllegalStateException("binding read outside the view's lifetime")

    /** The same binding, under the name some pages use. */
    protected val mBinding: VB
        get() = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = BindingReflex.reflexViewBinding(javaClass, inflater, container)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindingCreated(binding)
        binding.initViews()
        setListeners()
        observeData()
        initData()
    }

    /** The base pages' own wiring of their views, before the page's initViews. */
    protected open fun onBindingCreated(binding: VB) {}

    open fun VB.initViews() {}

    open fun setListeners() {}

    open fun observeData() {}

    open fun initData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
