package com.drarelia.base.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Builds the view binding that a screen names as its type argument: walks up the generic
 * superclasses to the first ViewBinding type argument and calls that class's static inflate.
 */
object BindingReflex {

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> reflexViewBinding(aClass: Class<*>, inflater: LayoutInflater): VB {
        val type = bindingClass(aClass)
        return type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
    }

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> reflexViewBinding(
        aClass: Class<*>, inflater: LayoutInflater, container: ViewGroup?
    ): VB {
        val type = bindingClass(aClass)
        return type.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as VB
    }

    private fun bindingClass(aClass: Class<*>): Class<*> {
        var current: Class<*>? = aClass
        while (current != null && current != Any::class.java) {
            val superType = current.genericSuperclass
            if (superType is ParameterizedType) {
                for (arg in superType.actualTypeArguments) {
                    if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
                        return arg
                    }
                }
            }
            current = current.superclass
        }
        throw IllegalArgumentException("${aClass.name} names no ViewBinding type argument")
    }
}
