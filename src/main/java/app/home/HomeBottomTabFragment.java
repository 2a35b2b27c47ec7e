/*
 * Hosts the home screen's bottom tab bar inside MainActivity and passes tab requests on to its
 * HomeBottomTabLayout. The root view is inflated once and reused whenever the view is created
 * again. On that first inflate the tab layout gets the activity as its tab listener, and the
 * message and tab-change subscriptions are made. Every tab method does nothing until the view has
 * been created.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.kit.widget.HomeBottomTabItemView;
import com.obrerel.kit.widget.HomeBottomTabLayout;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.notification.AppExitHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

import app.chat.callback.DialogListener;

public class HomeBottomTabFragment extends BaseTrackFragment {
    HomeBottomTabLayout tabLayout;
    View rootView;
    MainActivity activity;
    private Disposable disposable;
    /**
     * Any non-empty message list calls AppExitHelper.onNewMessages; empty or null lists are
     * ignored.
     */
    private final DialogListener tabListener = new DialogListener() {
        @Override
        public void onMessageUpdate(List li) {
            if (li != null && li.size() > 0) {
                AppExitHelper.onNewMessages();
            }
        }


    };

    private void subscribeEvents() {
        MessageManager.getInstance().registerDialogListener(tabListener);
        // Observed with the fragment as lifecycle owner, so delivery stops once the fragment is
        // destroyed. Each posted value is the tab index to switch to.
        LiveEventBus.get("event_home_live_tab", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tabIndex) {
                if (null != tabLayout) {
                    tabLayout.setTabPosition(tabIndex);
                }
            }
        });

    }

    public HomeBottomTabFragment() {
    }

    public static HomeBottomTabFragment newInstance() {
        return new HomeBottomTabFragment();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (null != rootView) {
            SkinFactory.getInstance().setBackgroundColor(rootView.findViewById(R.id.v_line), SkinAttribute.bgColor9);
        }
        if (null != tabLayout) {
            tabLayout.updateNightMode();
        }
    }

    public void setTabPosition(int pos) {
        if (null != tabLayout) {
            tabLayout.refreshTab(pos);
        }
    }

    public void clickTab(int position) {
        if (null == tabLayout) {
            return;
        }
        // getChildAt returns null for an index out of range, so an invalid position does nothing.
        // Every child is assumed to be a HomeBottomTabItemView.
        HomeBottomTabItemView childAt = (HomeBottomTabItemView) tabLayout.getChildAt(position);
        if (null != childAt) {
            childAt.performClick();
        }
    }

    public void selectTab(int pos) {
        if (null != tabLayout) {
            tabLayout.animateTab(pos);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; onCreateView later sets the
        // activity as the tab item listener.
        activity = (MainActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.home_bottom_tab, container, false);
            SkinFactory.getInstance().setBackgroundColor(rootView.findViewById(R.id.v_line), SkinAttribute.bgColor9);

            tabLayout = rootView.findViewById(R.id.homeBottomTabLayout);
            tabLayout.setOnTabItemListener(activity);
            tabLayout.loadTabIcons();
            tabLayout.setDefaultValue();
            tabLayout.updateNightMode();
            // Subscriptions are made only in this first-inflate branch, so each fragment instance
            // subscribes once.
            subscribeEvents();
        } else {
            // A reused view may still be attached to its old container, and a view cannot be added
            // to a second parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Pairs with the registration in subscribeEvents, so MessageManager no longer holds this
        // fragment's listener.
        MessageManager.getInstance().unregisterDialogListener(tabListener);

    }
}
