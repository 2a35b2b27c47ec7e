package com.obrerel.ui.message.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.biz.fcm.MessageIdLoader;
import com.obrerel.biz.fcm.MessageIdsCallback;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.biz.permission.PhonePermissionTipView;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.Marker;
import com.obrerel.kit.custom.PagerSlidingTabStrip;
import com.obrerel.model.net.TrendingHomeBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.message.activity.MessageActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.PermissionUtils2;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import app.prefs.AppSettings;
import app.chat.callback.DialogListener;
import skin.SkinHelper;

/**
 * Hosts two pages, messages at index 0 and chats at index 1. Titles, fragments and badge slots all
 * use that order.
 */
@SuppressLint("ValidFragment")
public class MessageMainFragment extends BaseEventFragment implements DialogListener, View.OnClickListener {
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.common_title_back_layout)
    View titleLayout;
    public ViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    private Marker callback;
    private int[] titleResIds = new int[]{R.string.messages, R.string.chats};
    private BaseTrackFragment currentFragment;
    private List fragments = new ArrayList<>();
    private int startPosition = 0;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TrendingHomeBean trendingBean;
    private MessageFragment messageFragment;
    private MessageChatFragment chatFragment;
    private int selectedPosition;
    private int pendingTab;
    private String sourceTitle;
    private String sourceTag;

    private PhonePermissionTipView phonePermissionTip;

    @BindView(R.id.vs_phone_permission)
    ViewStub vsPhonePermission;

    private void updateTipVisibility() {
        try {
            // Any exception while walking the pages is swallowed, so a failing adapter never
            // interrupts a page change.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MessageFragment) {
                    MessageFragment messageFragment = (MessageFragment) fragments.get(i);
                    if (messageFragment.getMessageAdapter() != null) {
                        messageFragment.getMessageAdapter().checkVisibility(false);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void setupViewPager() {
        createFragments();
        MyPagerAdapter madapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(madapter);
        tabs.setViewPager(viewPager);
        tabs.setSelectedTextColor(SkinAttribute.textColor2);
        // Converts 4dp to pixels for the current screen, e.g. 8px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With two pages this is 1, so the page next to the current one stays attached instead of
        // being rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        tabs.setNewMsg(true);
        refreshBadges();

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTipVisibility();
                selectedPosition = position;
                // Only records the new page. onFragmentShow waits until scrolling settles, so it
                // is not called for pages passed mid-swipe.
                currentFragment = (BaseTrackFragment) fragments.get(selectedPosition);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateTipVisibility();
                    if (currentFragment != null) {
                        currentFragment.onFragmentShow();
                    }
                }
            }
        };

        tabs.setOnPageChangeListener(pageChangeListener);

        // Posted so the start page is applied after the pager has been laid out with its adapter.
        // startPosition is read when the post runs, not when it is queued.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(startPosition);
            }
        });
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            // Only the visible page is moved to RESUMED; the other attached page stays STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }

        @Override
        public Fragment getItem(final int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title lookup within the two titles whatever position the strip
            // asks for.
            return getString(titleResIds[position % titleResIds.length]);
        }
    }

    private void createFragments() {
        // Cleared first so that creating the view again does not leave stale pages in the list.
        fragments.clear();
        messageFragment = MessageFragment.newInstance(this, 0, startPosition);
        messageFragment.setPageId(0);
        fragments.add(messageFragment);

        chatFragment = MessageChatFragment.newInstance(this, startPosition);
        chatFragment.setPageId(1);
        fragments.add(chatFragment);
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.pager);
        tvTitle.setText(getString(R.string.notifications));
        btnBack.setVisibility(View.GONE);

        titleLayout.setPadding(0, 0, 0, 0);
        MessageManager.getInstance().registerDialogListener(this);
    }

    /**
     * The callback lives only in a field, so it is null after the system recreates the fragment.
     * startFrom survives because it is in the arguments.
     */
    public static MessageMainFragment newInstance(Marker callback, int startFrom) {
        MessageMainFragment messageFragment = new MessageMainFragment();
        messageFragment.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putInt("startFrom", startFrom);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public boolean isPermissionTipEnabled() {
        return false;
    }

    public void showPhonePermissionTip(boolean isShow, Activity hostActivity) {
        // Once the tip has been closed and that flag stored, it stays hidden however often this is
        // called with true.
        if (isShow && !AppSettings.getBoolean("phone_permission_tip_closed_714", false)) {
            if (phonePermissionTip == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and reused
                // afterwards.
                phonePermissionTip = (PhonePermissionTipView) vsPhonePermission.inflate();
                phonePermissionTip.setTvTip1(R.string.phone_permission_use_tip_title_notifications);
                phonePermissionTip.setPermissionInfo(714, R.string.phone_permission_use_tip_notifications);
                phonePermissionTip.setOnAllowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission request depends on the host. Any other activity gets no
                        // action from the button.
                        if (hostActivity instanceof MainActivity) {
                            ((MainActivity) hostActivity).requestLivePermission();
                        } else if (hostActivity instanceof MessageActivity) {
                            ((MessageActivity) hostActivity).requestStoragePermission();
                        }
                    }
                });
            }
            phonePermissionTip.setVisibility(View.VISIBLE);
        } else {
            if (phonePermissionTip != null) {
                phonePermissionTip.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Polling starts only while the chat page is current and attached to its host.
        if (currentFragment != null && currentFragment instanceof MessageChatFragment
                && currentFragment.isAdded() && !currentFragment.isDetached()) {
            MessageManager.getInstance().startPolling();
            ((MessageChatFragment) currentFragment).reloadIfLoggedIn();
        }

        // 埋点：消息tab→Chats页pv
        LiveEventTracker.getInstance().trackTabVisit(
                EventParamsBuilder.create().build("page_ChatTab_visit", 3));
    }


    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        tabs.resetPositionOffset();
        tabs.setIndicatorColor(SkinAttribute.textColor8);
        tabs.setTextColor(SkinAttribute.textColor7);
        tabs.setSelectedTextColor(SkinAttribute.textColor2);
        tabs.setUnderlineColor(SkinAttribute.imgColor2);
    }

    @Override
    public void onMessageUpdate(List messageList) {
        // Badges are refreshed even when the list is null or empty.
        refreshBadges();

        List<Message> contentMessages = new ArrayList<>();
        List<Message> messagePageMessages = new ArrayList<>();
        List<Message> chatMessages = new ArrayList<>();
        List<Message> activityMessages = new ArrayList<>();

        if (messageList != null && messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                Message message = (Message) messageList.get(i);
                String moduleType = message.getModuleType();
                String cmd = message.getCmd();
                // The first match wins. moduleType is checked before the chat cmd, so a "Content"
                // or "Message" item never reaches the chat bucket.
                if ("Content".equals(moduleType)) {
                    contentMessages.add(message);
                } else if ("Message".equals(moduleType)) {
                    messagePageMessages.add(message);
                } else if (Message.isChatType(cmd)) {
                    chatMessages.add(message);
                } else if ("ACTIVITY".equals(moduleType)) {
                    activityMessages.add(message);
                }
            }
        }

        // Only the message-page and chat buckets trigger a reload of their page.
        if (messageFragment != null && messagePageMessages.size() > 0) {
            messageFragment.postRefreshEvent();
        }

        if (chatFragment != null && chatMessages.size() > 0) {
            chatFragment.reloadIfLoggedIn();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are passed to the visible page only.
        if ( currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When the key is missing, the current value is kept, 0 unless selectPage set it.
            startPosition = arguments.getInt("startFrom", startPosition);
        }
        View view = inflater.inflate(R.layout.new_fragment_message_main_layout, container, false);
        SkinHelper.getInstance().applySkin(view);
        // Must run before initViews, which uses the bound title views. setupViewPager in turn
        // needs the pager found in initViews.
        ButterKnife.bind(this, view);
        initViews(view);
        setupViewPager();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created.
        if (tabs != null) {
            tabs.detachFromViewPager();
        }
        // Pairs with the registration in initViews.
        MessageManager.getInstance().unregisterDialogListener(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!PermissionUtils2.canPostNotifications(view.getContext())) {
            showPhonePermissionTip(true, getHostActivity());
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void refreshBadges() {
        // Only sets badges. Hiding a badge is left to clearTabBadge.
        tabs.setNewMsg(true);
        MessageIdLoader.loadMessageIdsWithDisposable(new MessageIdsCallback() {
            @Override
            public void onIdsLoaded(List msgIds) {
                if (msgIds != null && msgIds.size() > 0) {
                    // Slot 0 holds the count for the messages tab and slot 1 the count for the
                    // chats tab. A badge shows only for a positive count while the user is signed
                    // in; 0 shows it.
                    if (((int) msgIds.get(0) > 0 && UserSessionManager.getInstance().isAuthenticated())) {
                        tabs.setShowFirstItemPosition(0);
                    }


                    if (((int) msgIds.get(1) > 0 && UserSessionManager.getInstance().isAuthenticated())) {
                        tabs.setShowTwoItemPosition(0);
                    }

                    tabs.invalidate();
                }

            }
        }, compositeDisposable);
    }

    public void clearTabBadge(int position) {
        if (position == 0) {
            // -1 hides the badge. Positions other than 0 and 1 only trigger a redraw.
            tabs.setShowFirstItemPosition(-1);
        } else if (position == 1) {
            tabs.setShowTwoItemPosition(-1);
        }
        tabs.invalidate();
    }

    public void setTrendingBean(TrendingHomeBean trendingBean) {
        this.trendingBean = trendingBean;
    }

    public void setPendingTab(int position) {
        this.pendingTab = position;
    }

    public void selectPage(int index) {
        // Stored before the checks, so a negative index is kept but never applied.
        this.startPosition = index;
        if (viewPager == null || index < 0) {
            return;
        }
        viewPager.setCurrentItem(index);
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }
}
