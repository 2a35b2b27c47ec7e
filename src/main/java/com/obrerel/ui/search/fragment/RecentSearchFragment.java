/*
 * Shows the saved recent search keywords as a list and lets the user rerun, delete or clear them.
 * On each resume, loadHistory rebuilds historyList from the comma-separated "search_history"
 * setting. setupAdapter then binds that list to the RecyclerView, creating the adapter on the
 * first call and only notifying it after that. Tapping a row hands the keyword to the host
 * OnLineSearchMainActivity. The per-row delete button and the clear dialog change historyList,
 * store the change and post "recent_search_data_change" on LiveEventBus. onAttach has to run
 * before these callbacks, since they use the host activity it stores.
 */
package com.obrerel.ui.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.ui.search.activity.OnLineSearchMainActivity;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.chip.ChipGroup;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

import history.KeywordSearchHistory;

import skin.SkinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 搜索文字 */
public class RecentSearchFragment extends BaseEventFragment implements View.OnClickListener {

    private View rootView;
    RecyclerView historyRecyclerView;
    RecentSearchAdapter historyAdapter;
    View clearLayout;
    RelativeLayout recentTitleLayout;

    /**
     * Backing list shared with the adapter, so edits here appear after notifyDataSetChanged. It is
     * set to null in onDestroy, which is why the methods check it for null.
     */
    private List historyList = new ArrayList();
    private ArrayList historyCache = new ArrayList();
    private OnLineSearchMainActivity searchActivity;

    private TextView pickTitle;

    private ChipGroup chipGroup;


    /**
     * The first call builds the adapter and its two listeners; later calls only refresh it, so the
     * listeners are created once per adapter.
     */
    private void setupAdapter() {
        if (historyAdapter == null) {
            historyAdapter = new RecentSearchAdapter(historyList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag that convert stored under
                    // R.id.search_item_delete, so it is the row's position when it was last bound.
                    int position = (int) v.getTag(R.id.search_item_delete);
                    if (historyList != null && historyList.size() != 0) {
                        deleteHistoryItem(position);
                    }
                }
            });

            historyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (historyList != null && historyList.size() != 0) {
                        String type = "";
                        if (getArguments() != null) {
                            // The rerun search takes this fragment's "itemType" argument, or an
                            // empty string when the fragment has no arguments.
                            type = getArguments().getString("itemType", "");
                        }
                        searchActivity.applySearchText(((String) historyList.get(position)), type, "RECENTSEARCH", true, false);
                    }
                }
            });
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
            historyRecyclerView.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
        // The "recent" heading is shown only while there is at least one keyword.
        if (historyList != null && historyList.size() > 0) {
            recentTitleLayout.setVisibility(View.VISIBLE);
        } else {
            recentTitleLayout.setVisibility(View.GONE);
        }
        // Schedules message 0 on the host's focusHandler 500 ms later; the handler decides what
        // that message does.
        searchActivity.focusHandler.sendEmptyMessageDelayed(0,500);
    }

    private void bindViews(View view) {
        recentTitleLayout = view.findViewById(R.id.recent_search_title_layout);
        pickTitle = view.findViewById(R.id.edit_pick_title);
        chipGroup = view.findViewById(R.id.chip_group);
        clearLayout = view.findViewById(R.id.clear_layout);
        clearLayout.setOnClickListener(this);
        historyRecyclerView = view.findViewById(R.id.history_recyclerView);
    }

    /**
     * Keeps the heading's visibility in step with the list size before redrawing the rows;
     * deleteHistoryItem calls it after removing a row.
     */
    private void refreshRecentViews() {
        if (historyList != null && historyList.size() > 0) {
            recentTitleLayout.setVisibility(View.VISIBLE);
        } else {
            recentTitleLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }





    @Override
    public void onSuspend() {
        super.onSuspend();
    }

    @Override
    public void onResumeTrack() {
        super.onResumeTrack();
    }




    /**
     * Splits the stored value on commas: "a,b,c" gives three items, "a" gives one, and an empty
     * value leaves the list empty. String.split drops trailing empty pieces, so "a,b," also gives
     * two items.
     */
    public void loadHistory() {
        if (historyList == null) return;
        String searchHistory = AppSettings.getString("search_history", "");
        historyList.clear();
        if (!TextUtils.isEmpty(searchHistory) && searchHistory.contains(",")) {
            String[] historyKeywords = searchHistory.split(",");
            historyList.addAll(Arrays.asList(historyKeywords));
        } else if (!TextUtils.isEmpty(searchHistory)) {
            historyList.add(searchHistory);
        }
    }

    /**
     * Example: with [a, b, c] and position 1, "b" is removed, the rows redraw, the remaining [a,
     * c] are saved through KeywordSearchHistory and the bus event is posted. A position past the
     * end removes nothing but still saves and posts.
     */
    public void deleteHistoryItem(int position) {

        if (historyList != null && position < historyList.size()) {
            historyList.remove(position);
        }
        refreshRecentViews();
        KeywordSearchHistory.save(historyList);
        LiveEventBus.get("recent_search_data_change").post("recent_search_data_change");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an OnLineSearchMainActivity; any other activity makes this cast throw
        // ClassCastException.
        searchActivity = (OnLineSearchMainActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_layout) {
            // Hides the keyboard before the confirmation dialog opens.
            if(getHostActivity()!=null && getHostActivity() instanceof OnLineSearchMainActivity){
                ((OnLineSearchMainActivity) getHostActivity()).hideKeyboard();
            }
            DialogUtils.showYesCancelDialogSimple(getHostActivity(), getHostActivity().getResources().getString(R.string.clear_all_history_searches),
                    getHostActivity().getResources().getString(com.flutterwave.raveutils.R.string.yes),
                    getHostActivity().getResources().getString(R.string.bp_cancel), new ValueCallback2() {
                        @Override
                        public void onValue(Object obj) {
                            AppSettings.putString("search_history", "");
                            if (historyList != null) {
                                historyList.clear();
                            }
                            historyAdapter.notifyDataSetChanged();
                            recentTitleLayout.setVisibility(View.GONE);
                            LiveEventBus.get("recent_search_data_change").post("recent_search_data_change");
                        }
                    }, null, false);
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused. When the fragment's view is
        // recreated, the cached view is first detached from its old parent, because Android throws
        // if a view that still has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_keywords_list, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            bindViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the list is null, loadHistory returns early and the click callbacks skip their list
        // work.
        if (historyList != null) {
            historyList.clear();
            historyList = null;
        }
        if (historyCache != null) {
            historyCache.clear();
            historyCache = null;
        }
        if (historyAdapter != null) {
            // Drops the delete listener, so rows bound after this have no delete handler.
            historyAdapter.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made to the stored history while the fragment
        // was not resumed.
        loadHistory();
        setupAdapter();
    }

    /**
     * Binds each keyword to an item_home row with a text view and a delete button. All delete
     * buttons share the one listener the fragment supplies.
     */
    static class RecentSearchAdapter extends BaseCommonAdapter<String> {
        private View.OnClickListener deleteClickListener;

        public RecentSearchAdapter(List<String> datas, View.OnClickListener deleteClickListener) {
            super(R.layout.item_home, datas);
            this.deleteClickListener = deleteClickListener;
        }

        public void releaseListener() {
            if (deleteClickListener != null) {
                deleteClickListener = null;
            }
        }

        @Override
        protected void convert(BaseViewHolderEx baseViewHolder, String s) {
            // Reads the data by the holder's layout position rather than by the passed item. A row
            // stays unbound when that position is past the end of the data or its keyword is
            // empty.
            int currentPosition = baseViewHolder.layoutPosition();
            if (this.getData().size() > currentPosition && !TextUtils.isEmpty(this.getData().get(currentPosition))) {
                SkinHelper.getInstance().applySkin(baseViewHolder.itemView());
                TextView textView = baseViewHolder.getViewOrNull(R.id.item_history);
                textView.setText(this.getData().get(currentPosition));
                baseViewHolder.getViewOrNull(R.id.search_item_delete).setTag(R.id.search_item_delete, currentPosition);
                baseViewHolder.getViewOrNull(R.id.search_item_delete).setOnClickListener(this.deleteClickListener);
            }
        }
    }
}
