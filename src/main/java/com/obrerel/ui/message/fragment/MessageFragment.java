package com.obrerel.ui.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.ui.message.adapter.MessageObreRelTeamAdapter;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

/**
 * The "Messages" page of MessageMainFragment: the message-centre notices (followers, comments,
 * likes, mentions, team and system notices), shown by a MessageObreRelTeamFragment child. The
 * main fragment asks it to reload when new "Message" notices arrive.
 */
public class MessageFragment extends BaseEventFragment {

    private MessageMainFragment parent;
    private MessageObreRelTeamFragment listFragment;
    private View rootView;

    /**
     * type is the page kind (0: messages) and startPosition the page the host opens first; both
     * are kept in the arguments so they survive a recreation. The parent lives only in a field.
     */
    public static MessageFragment newInstance(MessageMainFragment parent, int type, int startPosition) {
        MessageFragment fragment = new MessageFragment();
        fragment.parent = parent;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("startFrom", startPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_page, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            // After a recreation the child is restored by the child fragment manager.
            Fragment restored = getChildFragmentManager().findFragmentById(R.id.message_replace_layout);
            if (restored instanceof MessageObreRelTeamFragment) {
                listFragment = (MessageObreRelTeamFragment) restored;
            } else {
                listFragment = MessageObreRelTeamFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.message_replace_layout, listFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            ViewGroup oldParent = (ViewGroup) rootView.getParent();
            if (oldParent != null) {
                oldParent.removeView(rootView);
            }
        }
        return rootView;
    }

    /** The list's adapter, or null while the list has no view yet. */
    public MessageObreRelTeamAdapter getMessageAdapter() {
        return listFragment != null ? listFragment.getAdapter() : null;
    }

    /** Reloads the notices from the database; ignored until the list is attached. */
    public void postRefreshEvent() {
        if (listFragment != null && listFragment.isAdded() && listFragment.getView() != null) {
            listFragment.initData();
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Showing the page reads the notices, so its tab badge is cleared.
        if (parent != null) {
            parent.clearTabBadge(0);
        }
        if (listFragment != null && listFragment.getView() != null) {
            listFragment.onFragmentShow();
        }
    }
}
