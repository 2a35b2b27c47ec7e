package frame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.drarelia.base.utils.BindingReflex
import viewmodel.BaseViewModel

/**
 * Base of the second app's pages: inflates the page's view binding in onCreateView, then runs
 * initView on the binding, observeData and loadData once the view exists.
 */
abstract class BaseFrameFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    private var _binding: VB? = null

    /** Valid between onCreateView and onDestroyView. */
    protected val binding: VB
        get() = _binding ?: throw IllegalStateException("binding read outside the view's lifetime")

    /** The same binding, under the name some screens use. */
    protected val mBinding: VB
        get() = binding

    protected abstract val viewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = BindingReflex.reflexViewBinding(javaClass, inflater, container)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initView()
        observeData()
        loadData()
    }

    abstract fun VB.initView()

    open fun observeData() {}

    open fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
