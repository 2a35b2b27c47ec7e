/*
 * Hosts the team message list in a child container under a titled header with a back button and,
 * depending on contentType, a play control bar. The view is built once and reused. The intent's
 * "message_child_type" extra decides whether this fragment registers as a dialog listener and
 * starts polling, and handleNewIntent repeats that check for a new intent. Updates with module
 * type "Message" make the team fragment reload; the listener is unregistered in onDestroy.
 */
package com.obrerel.ui.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.storage.db.Message;
import com.belnelin.drarelia.R;

import java.util.List;

import app.live.listener.CloseListener;

import app.chat.callback.DialogListener;

import ui.live.playbar.PlayCtrlBarFragment;

import skin.SkinHelper;

public class MessageObreRelContainerFragment extends BaseEventFragment
    implements DialogListener {

  private ViewStub loadingStub;
  /**
   * Set by the host; while it is null, the back button does nothing.
   */
  public CloseListener closeListener;
  private String childType;
  private View rootView;
  private ImageButton backButton;
  private TextView titleView;
  private MessageObreRelTeamFragment teamFragment;
  /**
   * Public so the host can preset it. The value 100 hides the play bar and clears the header's
   * padding, and a preset 100 keeps the intent's "type" extra from replacing it.
   */
  public int contentType;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.activity_message_obrerel, container, false);
      SkinHelper.getInstance().applySkin(rootView);
      loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
      titleView = rootView.findViewById(R.id.tv_title);
      backButton = rootView.findViewById(R.id.btn_back);
      titleView.setText(getString(R.string.obreRel_team));
      childType = getActivity().getIntent().getStringExtra("message_child_type");
      addTeamFragment();
      // Unless preset to 100, contentType comes from the intent's "type" extra, defaulting to 0.
      if (getActivity().getIntent() != null && contentType != 100) {
        contentType = getActivity().getIntent().getIntExtra("type", 0);
      }
      if (contentType != 100) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true),
                        "PlayCtrlBarFragment").commitAllowingStateLoss();
      } else {
        rootView.findViewById(R.id.container_play_ctrl_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.common_title_back_layout).setPadding(0, 0, 0, 0);
      }
      setupBackButton();
      registerMessageListener();
    } else {
      ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
      if (parentViewGroup != null) {
        parentViewGroup.removeView(rootView);
      }
    }
    return rootView;
  }

  private void registerMessageListener() {
    // Registration and polling happen only when the child type extra is non-empty.
    if (!TextUtils.isEmpty(childType)) {
      MessageManager.getInstance().registerDialogListener(this);
      MessageManager.getInstance().startPolling();
    }
  }

  private void addTeamFragment() {
    teamFragment = MessageObreRelTeamFragment.newInstance();
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.message_replace_layout, teamFragment);
    transaction.commitAllowingStateLoss();
  }

  private void setupBackButton() {
    backButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (closeListener != null){
                  closeListener.onClose();
                }
              }
            });
  }

  /**
   * Replaces the activity's intent before re-reading the child type, so registerMessageListener
   * sees the new extra.
   */
  public void handleNewIntent(Intent intent) {
    getActivity().setIntent(intent);
    childType = getActivity().getIntent().getStringExtra("message_child_type");
    registerMessageListener();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MessageManager.getInstance().unregisterDialogListener(this);
  }

  /**
   * initData runs once for each matching message, so a batch with two "Message" entries reloads
   * the team list twice.
   */
  @Override
  public void onMessageUpdate(List messages) {
    if (messages != null && messages.size() > 0) {
      for (Object obj : messages) {
        Message message = (Message) obj;
        if ("Message".equals(message.getModuleType())) {
          if (teamFragment != null) {
            teamFragment.initData();
          }
        }
      }
    }
  }
}
