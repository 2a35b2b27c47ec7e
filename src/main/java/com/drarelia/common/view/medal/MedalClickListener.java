package com.drarelia.common.view.medal;

import com.drarelia.common.entity.LiveMedalListBean;

/** Told when a medal of a LiveMedalListView is tapped, with the id of the user the list shows. */
public interface MedalClickListener {
    void onMedalClick(LiveMedalListBean medal, String source);
}
