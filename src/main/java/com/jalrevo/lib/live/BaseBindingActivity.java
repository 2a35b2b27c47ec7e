/*
 * Builds the activity's content from a view binding instead of a layout id. The inherited
 * content-setting call made from onCreate is redirected here. It uses a binding from
 * provideBinding when a subclass supplies one, otherwise creates one reflectively, and installs
 * the binding's root view.
 */
package com.jalrevo.lib.live;

import android.view.LayoutInflater;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import androidx.viewbinding.ViewBinding;

abstract public class BaseBindingActivity<VM extends LiveViewModel, VB extends ViewBinding> extends LiveActivity<VM> {
    private ViewBinding binding;

    @Override
    public int getLayoutResId() {
        // Zero because the content comes from the binding and the layout id passed to
        // setContentView is ignored.
        return 0;
    }

    @Override
    @SuppressWarnings({"unused", "unchecked"})
    public void setContentView(int layoutResID) {
        binding = provideBinding();
        if (binding == null) {
            binding = inflateBinding();
        }
        setContentView(binding.getRoot());
    }

    private ViewBinding inflateBinding() {
        try {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass != null) {
                // Index 1 is VB among the direct superclass's type arguments, e.g.
                // BaseBindingActivity<MainViewModel, ActivityMainBinding> yields the binding
                // class, whose static inflate(LayoutInflater) is invoked with a null receiver.
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
                Class cls = (Class<ViewBinding>) type;
                Method method = cls.getDeclaredMethod("inflate", LayoutInflater.class);
                return (ViewBinding) method.invoke(null, getLayoutInflater());
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Cannot inflate view binding", e);
        }
        return null;
    }

    protected ViewBinding provideBinding() {
        return null;
    }

}
