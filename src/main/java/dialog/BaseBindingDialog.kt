/*
 * A base dialog that, on creation, drops the title bar and makes the window background
 * transparent. It takes a ViewBinding from the subclass, falling back to reflection, then sets the
 * binding's root as the content and passes the binding to bindView.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * 支持绑定视图或使用反射创建绑定视图。
 * 支持绑定视图或使用反射创建绑定视图。
 */
abstract class BaseBindingDialog(context: Context) : Dialog(context) {
	private var binding: ViewBinding? = null
	/**
	 * 使用反射创建类型为 <VB : ViewBinding> 的实例。
	 * 使用反射创建类型为 <VB : ViewBinding> 的实例。
	 */
	@Suppress("UNCHECKED_CAST")
	private fun createBindingByReflection(): ViewBinding? {
		return try {
			// Reflection works only when the runtime class's direct superclass is parameterized
			// and its first type argument is the binding class; otherwise the result is null.
			val type = (javaClass.genericSuperclass as? ParameterizedType ?: return null)
				.actualTypeArguments[0]
			val noParamMethod = (type as Class<ViewBinding>)
				.getDeclaredMethod("inflate", LayoutInflater::class.java)
			// The binding class's static inflate(LayoutInflater) is invoked with no receiver; a
			// missing method or a failed call gives null.
			noParamMethod.invoke(null, layoutInflater) as ViewBinding
		} catch (e: NoSuchMethodException) {
			null
		} catch (e: IllegalAccessException) {
			null
		} catch (e: InvocationTargetException) {
			null
		}
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window?.requestFeature(Window.FEATURE_NO_TITLE)
		window?.setBackgroundDrawableResource(android.R.color.transparent)
		// If both paths give null, no content view is set and bindView is not called.
		binding = createBinding() ?: createBindingByReflection()
		binding?.root?.let { setContentView(it) }
		binding?.let { bindView(it) }
	}
	/**
	 * 使用viewbinding创建绑定体
	 * 使用viewbinding创建绑定体
	 */
	protected abstract fun createBinding(): ViewBinding?
	/**
	 * 绑定视图后的回调，一般调用一次。
	 * 绑定视图后的回调，一般调用一次。
	 * @param b 视图结合对象
	 * @param b 视图结合对象
	 */
	protected abstract fun bindView(b: ViewBinding)
}
