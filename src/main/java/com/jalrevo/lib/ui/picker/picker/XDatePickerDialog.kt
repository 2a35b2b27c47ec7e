/*
 * A bottom dialog that hosts a TimePickerView and reports the chosen time through a callback on
 * confirm. Builder collects the title, type, range, selection and callback and copies them into a
 * new dialog in create. When the dialog binds its view, setupBinding inflates the picker into the
 * container, pushes the stored state into it through applyPickerState and wires the buttons with a
 * 2000 ms debounce. The setters only store values, so they reach the picker only if they are
 * called before binding.
 */
package com.jalrevo.lib.ui.picker.picker

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import databinding.PickerDialogBinding
import databinding.TimePickerBinding
import datetime.dayStartMillis
import java.util.Calendar

open class XDatePickerDialog(context: Context) :
    MessageBottomDialog(context) {
    /**
     * Assigned in setupBinding; applyPickerState reads it, so that call has to come after the
     * inflation.
     */
    private lateinit var pickerBinding: TimePickerBinding
    /**
     * Type 3 hides the day wheel; any other value leaves every wheel shown.
     */
    private var pickerType: Int = 1
    private var selectedTime: Long? = null // selected time
    private var startTime: Long? = null // start time
    private var endTime: Long? = null  // end time
    /**
     * Receives the picker's time in milliseconds and a second argument that this class passes as
     * null.
     */
    private var confirmCallback: ((Long, Any?) -> Unit)? = null// confirm callback

    class Builder(private val context: Context) {
        private var title: String? = null// title
        private var pickerType: Int = 1
        private var startTime: Long? = null // start time
        private var selectedTime: Long? = null // selected time
        private var endTime: Long? = null  // end time
        private var confirmCallback: ((Long, Any?) -> Unit)? =
            null// confirm callback

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setStartTime(startTime: Long?) {
            this.startTime = startTime
        }

        fun setSelectedTime(selectedTime: Long?) {
            this.selectedTime = selectedTime
        }

        fun setEndTime(endTime: Long?) {
            this.endTime = endTime
        }

        fun setPickerType(pickerType: Int) {
            this.pickerType = pickerType
        }

        fun setConfirmCallback(confirmCallback: ((Long, Any?) -> Unit)?) {
            this.confirmCallback = confirmCallback
        }

        /**
         * Each value is copied once, so changing the Builder afterwards does not affect the
         * dialog.
         */
        fun create(): XDatePickerDialog {
            val dialog = XDatePickerDialog(context)
            dialog.setMessage(title)
            dialog.setPickerType(pickerType)
            dialog.setStartTime(startTime)
            dialog.setSelectedTime(selectedTime)
            dialog.setEndTime(endTime)
            dialog.confirmCallback = confirmCallback
            return dialog
        }
    }

    private fun dismissSelf() {
        dismiss()
    }

    override fun bindView(viewBinding: ViewBinding) {
        val dialogBinding: PickerDialogBinding = viewBinding as PickerDialogBinding
        setupBinding(dialogBinding)
    }

    fun setupBinding(binding: PickerDialogBinding) {
        super.setupBinding(binding)

        pickerBinding =
            TimePickerBinding.inflate(LayoutInflater.from(context), null, false)
        binding.container.addView(pickerBinding.vPicker)

        // Reads the picker time when the button is tapped, hands it to the callback, then
        // dismisses the dialog.
        val finalAction = {
            val calendar = pickerBinding.vPicker.time
            confirmCallback?.invoke(calendar, null)
            dismiss()
        }

        binding.lyButton.tvPositive.apply {
            setOnClickListener(
                DebouncedActionClickListener(
                    this,
                    2000L,
                    finalAction
                )
            )
        }

        // Runs after pickerBinding is assigned; the stored type, range and selection reach the
        // picker only at this point.
        applyPickerState()

        // Cancel dismisses the dialog without calling the callback.
        binding.lyButton.tvNegative.apply {
            setOnClickListener(
                DismissClickListener(
                    this,
                    2000L,
                    this@XDatePickerDialog
                )
            )
        }

        binding.lyButton.tvPositive.apply {
            setOnClickListener(
                DebouncedConfirmClickListener(
                    this,
                    2000L,
                    finalAction
                )
            )
        }
    }

    fun setStartTime(startTime: Long?) {
        this.startTime = startTime
    }

    fun setSelectedTime(selectedTime: Long?) {
        this.selectedTime = selectedTime
    }

    fun setEndTime(endTime: Long?) {
        this.endTime = endTime
    }

    /**
     * Falls back to the first day of 1790 when no start is set, the same default the picker uses.
     */
    open fun getStartTimeMillis(): Long {
        return Calendar.getInstance().apply {
            if (startTime != null) {
                timeInMillis = startTime!!
            } else {
                set(Calendar.YEAR, 1790)
                set(Calendar.MONTH, 0)
                set(Calendar.DAY_OF_MONTH, 1)
            }

            this.dayStartMillis
        }.timeInMillis
    }

    open fun applyPickerState() {
        // type 3 shows only the year and month wheels
        if (pickerType == 3) {
            pickerBinding.vPicker.setHideDay()
        }
        // Start and end are applied together and only when an end time exists; a start time on its
        // own is not passed on.
        endTime?.let {
            pickerBinding.vPicker.setStartAndEndTime(
                startTime = getStartTimeMillis(),
                endTime = it
            )
        }
        // The selection is applied last, so it is set after any range refresh.
        selectedTime?.let {
            pickerBinding.vPicker.setSelectedTimeMillis(it)
        }
    }

    fun setPickerType(type: Int) {
        this.pickerType = type
    }

    override fun createBinding(): PickerDialogBinding = PickerDialogBinding.inflate(layoutInflater)

}
