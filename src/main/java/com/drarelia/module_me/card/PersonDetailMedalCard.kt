/*
 * Shows a person's medals in two MedalCardView slots. A host (isHost == 1) gets the type-1 medal
 * on the host card and the type-2 medal on the user card; anyone else gets only the type-2 medal,
 * with the host card hidden.
 */
package com.drarelia.module_me.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.UserCardInfo
import com.drarelia.module_me.view.MedalCardView
import com.drarelia.base.utils.LayoutUtils

class PersonDetailMedalCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var hostMedalCard: MedalCardView? = null
    private var userMedalCard: MedalCardView? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutUtils.inflate(this, R.layout.me_person_detail_medal_card)
        hostMedalCard = findViewById(R.id.host_medal_card)
        userMedalCard = findViewById(R.id.user_medal_card)
    }

    fun bindMedals(userCard: UserCardInfo?) {
        // A null card falls into the else branch, so the user card is bound with null and the host
        // card is hidden; find takes the first medal of each type.
        if (userCard?.isHost == 1) {
            hostMedalCard?.visibility = View.VISIBLE
            hostMedalCard?.bindMedal(userCard.userMedals?.find { it.medalType == 1 })
            userMedalCard?.bindMedal(userCard.userMedals?.find { it.medalType == 2 })
        } else {
            userMedalCard?.bindMedal(userCard?.userMedals?.find { it.medalType == 2 })
            hostMedalCard?.visibility = View.GONE
        }
    }
}
