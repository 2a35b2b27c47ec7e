// Stands in for the code that Kotlin Android Extensions (kotlinx.android.synthetic) generates for
// layout gcd_fragment_add_new_bank_card: the view properties the payment SDK uses, looked up with
// findViewById on the fragment's view as the plugin's generated code does.
@file:JvmName("GcdFragmentAddNewBankCardKt")

package kotlinx.android.synthetic.main.gcd_fragment_add_new_bank_card

import androidx.fragment.app.Fragment
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.ui.view.InputView2

val Fragment.pcd_card_pin: InputView2
    get() = view!!.findViewById<InputView2>(R.id.pcd_card_pin)!!
