package core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.drarelia.base.utils.BindingReflex
import viewmodel.BaseViewModel

/**
 * Base of a page that takes its view binding as a parameter: inflates the binding named as the
 * type argument in onCreateView, then runs initView(binding), observeViewModel and loadData once
 * the view exists.
 */
abstract class BaseBindingFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    private var _binding: VB? = null

    /** Valid between onCreateView and onDestroyView. */
    protected val binding: VB
        get() = _binding ?: throw IllegalStateException("binding read outside the view's lifetime")

    protected abstract val viewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = BindingReflex.reflexViewBinding(javaClass, inflater, container)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
        observeViewModel()
        loadData()
    }

    abstract fun initView(binding: VB)

    open fun observeViewModel() {}

    open fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
