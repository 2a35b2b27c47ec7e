/*
 * Limits an editable text to maxLength chars without splitting a surrogate pair. Each time an edit
 * is fully refused, an event goes to a debounced subject that shows one toast per burst. The
 * constructor builds that subject, so every filter instance has its own toast stream.
 */
package com.obrerel.ui.live.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.util.ToastUtils2;

import app.function.ValueConsumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MaxLengthInputFilter implements InputFilter {

    private int maxLength;
    private int messageResId;
    /**
     * Raw-typed subject. The emitted value is ignored by the subscriber; only its timing matters.
     */
    private PublishSubject toastSubject;

    public MaxLengthInputFilter(int maxLength, int messageResId) {
        this.maxLength = maxLength;
        this.messageResId = messageResId;
        initToastDebounce();
    }

    /**
     * 初始化 Toast 防抖动
     */
    private void initToastDebounce() {
        toastSubject = PublishSubject.create();
        // Emits only after 500 ms pass with no new event. A run of refused keystrokes therefore
        // shows a single toast, after the last one. The toast is shown on the main thread.
        toastSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer<String>() {
                    @Override
                    public void accept(String s) {
                        showToast(s);
                    }

                    private void showToast(String message) {
                        Context context = MusicApplication.getApplication2();
                        if (ObjectUtils.isValid(context)){
                            // The toast text comes from messageResId and ignores the debounced
                            // string. Nothing shows without a valid application context.
                            ToastUtils2.showToast(context.getResources().getString(messageResId));
                        }
                    }
                });
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Space left after removing the replaced range from dest. For example, maxLength 10 and
        // dest length 9 with 2 chars selected gives 10 − (9 − 2) = 3.
        int remainingLength = maxLength - (dest.length() - (dend - dstart));
        // The toast fires only when nothing can be inserted. An edit that is cut short shows no
        // toast.
        if (remainingLength <= 0) {
            toastSubject.onNext("");
            return "";
        }
        if (remainingLength >= end - start) {
            // Under the InputFilter contract, null accepts the source unchanged.
            return null; // 保持原样
        }
        // 保留前 remainingLength 个字符（不能拆分代理对）
        int safeCutIndex = remainingLength + start;
        // 检查是否在 emoji 中间（高代理项后没有低代理项）
        if (Character.isHighSurrogate(source.charAt(safeCutIndex - 1))) {
            // If the last kept char is a high surrogate, it is dropped with its pair. An emoji
            // with only one char of room is removed entirely, leaving an empty result.
            safeCutIndex--;
            if (safeCutIndex == start) {
                // 无法截取任何字符
                return "";
            }
        }
        return source.subSequence(start, safeCutIndex);
    }
}
