/*
 * Shows a list of six playback speeds below the shared play control bar, marks the saved choice,
 * and on a tap saves and broadcasts the new choice. onCreate finds the views, fills speedItems
 * from string resources, then hands the list to SpeedAdapter. A click rewrites each item's
 * selected flag, redraws the list, stores the position in MmkvStore and posts it on the
 * LiveEventBus channel. Only the list index is stored and posted, so the order of items in
 * loadSpeedItems is what each saved value means.
 */
package com.obrerel.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.model.TimerItem;
import com.obrerel.ui.setting.adapter.SpeedAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import ui.live.playbar.PlayCtrlBarFragment;
import app.prefs.MmkvStore;

public class SpeedActivity extends TransBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private RecyclerView recyclerView;
    private SpeedAdapter adapter;
    private List speedItems = new ArrayList<>();
    /**
     * Index of the saved speed, read in loadSpeedItems; the default 3 picks the fourth entry, the
     * one built from R.string.speed_1_0.
     */
    int selectedIndex;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        // initView must run first, because initPageContent sets text on titleView and attaches the
        // adapter to recyclerView.
        initView();
        initPageContent();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void initPageContent() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
        titleView.setText(R.string.music_play_speed);
        // Items are built and marked before the adapter is created, so it starts with the full
        // list.
        loadSpeedItems();
        initAdapter();
    }
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SpeedAdapter(this, speedItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SpeedAdapter.SpeedItemClickListener() {
            @Override
            public void onItemClick(TimerItem item, int position) {
                updateSelection(position);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                // loadSpeedItems reads this same key, so the next opening of this screen marks the
                // entry tapped here.
                MmkvStore.getInstance().putInt("palmmusic", "preferences_key_speed_selected_position", position);
                // Receivers get only the index, e.g. 2 for the third entry (speed_1_5), and have
                // to map it with the same item order.
                LiveEventBus.get("notification_broadcast_action_set_speed").post(position);
            }
        });

    }

    private void updateSelection(int position) {
        // Every item is rewritten, so exactly one is selected when position is in range and none
        // when it is not, e.g. -1.
        if (speedItems != null && speedItems.size() > 0){

            for (int i = 0; i < speedItems.size(); i++) {
                ((TimerItem) speedItems.get(i)).setSelected(i == position);
            }
        }
    }
    private void loadSpeedItems() {
       selectedIndex = MmkvStore.getInstance().getInt("palmmusic", "preferences_key_speed_selected_position", 3);

        TimerItem speedItem3 = new TimerItem();
        speedItem3.setName(getResources().getString(R.string.speed_3));
        speedItems.add(speedItem3);

        TimerItem speedItem2 = new TimerItem();
        speedItem2.setName(getResources().getString(R.string.speed_2));
        speedItems.add(speedItem2);

        TimerItem speedItem1_5 = new TimerItem();
        speedItem1_5.setName(getResources().getString(R.string.speed_1_5));
        speedItems.add(speedItem1_5);

        TimerItem speedItem1_0 = new TimerItem();
        speedItem1_0.setName(getResources().getString(R.string.speed_1_0));
        speedItems.add(speedItem1_0);

        TimerItem speedItem0_75 = new TimerItem();
        speedItem0_75.setName(getResources().getString(R.string.speed_75));
        speedItems.add(speedItem0_75);

        TimerItem speedItem0_5 = new TimerItem();
        speedItem0_5.setName(getResources().getString(R.string.speed_0_5));
        speedItems.add(speedItem0_5);
        // Marks the saved index; a stored value outside 0..5 leaves all six unselected.
        for (int i = 0; i < speedItems.size(); i++) {
            ((TimerItem) speedItems.get(i)).setSelected(selectedIndex == i);
        }
    }
}
