package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.drarelia.app.R
import com.drarelia.base.utils.ClickUtils
import livehome.LiveFragment
import user.LoginStateChecker

/**
 * The launcher's Home page: the entry to the voice rooms, with the live room list below. Going live opens the room creation page
 * (/voice_room/create); a guest is sent to login first.
 */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_drarelia, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The live room list, as the live list page (DrareLiaActivity) holds it.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.home_live_list, LiveFragment.newInstance()).commit()
        }
        ClickUtils.setOnSingleClickListener(view.findViewById(R.id.home_go_live)) {
            if (LoginStateChecker.checkLogin()) {
                ARouter.getInstance().build("/voice_room/create").navigation(activity)
            }
        }
    }
}
