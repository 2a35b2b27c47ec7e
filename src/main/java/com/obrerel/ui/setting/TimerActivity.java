/*
 * Lets the user pick a sleep timer of off, 10, 20, 30, 60 or 90 minutes and shows the time left in
 * a header above the list. onCreate finds the views, builds the six items and the adapter, then
 * registers a listener with the shared PlayTimer and a click handler; onDestroy removes that
 * listener. A tap on a positive duration saves its position, marks the timer running and starts
 * it, while a tap on off stops it. Each tick rewrites the header, and a tick of zero or a stop
 * resets the selection to off. A click event carrying the minutes is dispatched for each tapped
 * item.
 */
package com.obrerel.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.model.TimerItem;
import com.obrerel.ui.setting.adapter.TimerAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.EvlTracker;
import ui.live.playbar.PlayCtrlBarFragment;
import app.prefs.MmkvStore;
import skin.SkinHelper;
import app.timer.PlayTimer;

public class TimerActivity extends TransBaseActivity implements View.OnClickListener {

    /**
     * Saved list position of the last positive timer choice, default 2; it only changes which item
     * is marked when a timer is already running.
     */
    private int selectedPosition;
    /**
     * Filled once with six items in the order off, 10, 20, 30, 60, 90 minutes, so a list index and
     * a saved position mean the same entry.
     */
    private final List timerItems = new ArrayList<>(6);
    private TextView titleView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private TimerAdapter adapter;
    private String offText;
    private String tenMinText;
    private String twentyMinText;
    private String thirtyMinText;
    private String sixtyMinText;
    private String ninetyMinText;
    private TextView tipsText;
    /**
     * Kept in a field so onDestroy can remove the same instance from PlayTimer.
     */
    private PlayTimer.TimerListener timerListener;

    private void updateTimerTips(long remainingSecond) {
        String tips;
        if (remainingSecond > 0) {
            // Splits the seconds into a zero-padded label. 125 gives min 2 and seconds 5, shown as
            // "02min 05s". Minutes are not capped at 59, so 5400 gives "90min 00s".
            int min = (int) (remainingSecond / 60);
            int seconds = (int) (remainingSecond % 60);

            String timeText = "";
            String minText = min < 10 ? ("0" + min + "min") : min + "min";
            String secondText = seconds < 10 ? ("0" + seconds + "s") : seconds + "s";

            timeText = minText + " " + secondText;

            tips = getResources().getString(R.string.timer_tips_change) + " " + timeText;
            tipsText.setText(tips);
        } else {
            // Zero or less means the timer ended: the running flag is cleared, the off item at
            // index 0 is marked, and the header returns to its default tip.
            enableSleepTimer(false, "");
            updateSelectedItem(0);
            if (adapter != null) adapter.notifyDataSetChanged();
            tipsText.setText(R.string.timer_tips);
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        adapter = new TimerAdapter(this, timerItems);
        // The header is added after the adapter exists and before the adapter is attached to
        // recyclerView.
        addTipsHeader();
        recyclerView.setAdapter(adapter);
    }

    private void setupViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
        titleView.setText(R.string.timer);
        // The saved position is read first because buildTimerItems uses it to choose the marked
        // item.
        readSavedPosition();
        loadTimerLabels();
        buildTimerItems();
        initAdapter();
    }

    private void loadTimerLabels() {
        offText = getResources().getString(R.string.off);
        tenMinText = getResources().getString(R.string.ten_min);
        twentyMinText = getResources().getString(R.string.twenty_min);
        thirtyMinText = getResources().getString(R.string.thirty_min);
        sixtyMinText = getResources().getString(R.string.sixty_min);
        ninetyMinText = getResources().getString(R.string.ninety_min);
    }

    private void addTipsHeader() {
        // Inflated without a parent; the cast requires the root of timer_header_view to be a
        // TextView.
        tipsText = (TextView) LayoutInflater.from(this).inflate(R.layout.timer_header_view, null);
        SkinHelper.getInstance().addSkinView(tipsText);
        adapter.addHeaderView(tipsText);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        timerListener = new PlayTimer.TimerListener() {
            @Override
            public void onTick(long remainingSecond) {
                updateTimerTips(remainingSecond);
            }

            @Override
            public void onStop() {
                updateTimerTips(0);
            }
        };
        PlayTimer.getInstance().addListener(timerListener);
        adapter.setOnItemClickListener(new TimerAdapter.TimerItemClickListener() {
            @Override
            public void onItemClick(TimerItem item, int position) {
                // The list is remarked and redrawn before the timer changes, and selectedPosition
                // is then reloaded so it matches what onTimerSelected stored.
                updateSelectedItem(position);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                onTimerSelected(item, position);
                readSavedPosition();
            }
        });
    }

    private void buildTimerItems() {
        // With no timer running, off is marked whatever the saved position is.
        if (!PlayTimer.getInstance().isRunning()) {
            TimerItem item3 = new TimerItem();
            item3.setName(offText);
            item3.setTime(0);
            item3.setSelected(true);
            timerItems.add(item3);

            TimerItem item0 = new TimerItem();
            item0.setName(tenMinText);
            item0.setTime(10);
            item0.setSelected(false);
            timerItems.add(item0);

            TimerItem item1 = new TimerItem();
            item1.setName(twentyMinText);
            item1.setTime(20);
            item1.setSelected(false);
            timerItems.add(item1);

            TimerItem item2 = new TimerItem();
            item2.setName(thirtyMinText);
            item2.setTime(30);
            item2.setSelected(false);
            timerItems.add(item2);

            TimerItem item4 = new TimerItem();
            item4.setName(sixtyMinText);
            item4.setTime(60);
            item4.setSelected(false);
            timerItems.add(item4);

            TimerItem item5 = new TimerItem();
            item5.setName(ninetyMinText);
            item5.setTime(90);
            item5.setSelected(false);
            timerItems.add(item5);
        } else {
            // A timer is running: mark the saved position as selected
            switch (selectedPosition) {
                case 0:
                    TimerItem item5 = new TimerItem();
                    item5.setName(offText);
                    item5.setTime(0);
                    item5.setSelected(true);
                    timerItems.add(item5);
                    break;
                default:
                    TimerItem item6 = new TimerItem();
                    item6.setName(offText);
                    item6.setTime(0);
                    item6.setSelected(false);
                    timerItems.add(item6);
                    break;
            }

            switch (selectedPosition) {
                case 1:
                    TimerItem item0 = new TimerItem();
                    item0.setName(tenMinText);
                    item0.setTime(10);
                    item0.setSelected(true);
                    timerItems.add(item0);
                    break;
                default:
                    TimerItem item1 = new TimerItem();
                    item1.setName(tenMinText);
                    item1.setTime(10);
                    item1.setSelected(false);
                    timerItems.add(item1);
                    break;
            }

            switch (selectedPosition) {
                case 2:
                    TimerItem item2 = new TimerItem();
                    item2.setName(twentyMinText);
                    item2.setTime(20);
                    item2.setSelected(true);
                    timerItems.add(item2);
                    break;
                default:
                    TimerItem item3 = new TimerItem();
                    item3.setName(twentyMinText);
                    item3.setTime(20);
                    item3.setSelected(false);
                    timerItems.add(item3);
                    break;
            }

            switch (selectedPosition) {
                case 3:
                    TimerItem item4 = new TimerItem();
                    item4.setName(thirtyMinText);
                    item4.setTime(30);
                    item4.setSelected(true);
                    timerItems.add(item4);
                    break;
                default:
                    TimerItem item5 = new TimerItem();
                    item5.setName(thirtyMinText);
                    item5.setTime(30);
                    item5.setSelected(false);
                    timerItems.add(item5);
                    break;
            }

            switch (selectedPosition) {
                case 4:
                    TimerItem item6 = new TimerItem();
                    item6.setName(sixtyMinText);
                    item6.setTime(60);
                    item6.setSelected(true);
                    timerItems.add(item6);
                    break;
                default:
                    TimerItem item7 = new TimerItem();
                    item7.setName(sixtyMinText);
                    item7.setTime(60);
                    item7.setSelected(false);
                    timerItems.add(item7);
                    break;
            }

            switch (selectedPosition) {
                case 5:
                    TimerItem item8 = new TimerItem();
                    item8.setName(ninetyMinText);
                    item8.setTime(90);
                    item8.setSelected(true);
                    timerItems.add(item8);
                    break;
                default:
                    TimerItem item9 = new TimerItem();
                    item9.setName(ninetyMinText);
                    item9.setTime(90);
                    item9.setSelected(false);
                    timerItems.add(item9);
                    break;
            }
        }
    }

    private void readSavedPosition() {
        // Default 2 is the 20-minute entry. The key is written only for positive durations, so
        // choosing off keeps the last positive position.
        selectedPosition = MmkvStore.getInstance().getInt("palmmusic", "preferences_key_timer_position_selected", 2);
    }

    private void updateSelectedItem(int position) {
        if (timerItems.size() > 0){
            for (int i = 0; i < timerItems.size(); i++) {
                ((TimerItem) timerItems.get(i)).setSelected(position == i);
            }
        }
    }

    private void enableSleepTimer(boolean enabled, String timerName) {
        // Sets PlayTimer's running flag, which buildTimerItems checks through isRunning() the next
        // time this screen opens.
        PlayTimer.getInstance().setRunning(enabled);
    }

    private void onTimerSelected(TimerItem item, int position) {
        if (item == null) return;
        long minutes = item.getTime();
        String name = item.getName();

        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        // The event type is the minutes as a string, e.g. "30", or "0" for off.
        evtData.setType("" + minutes);
        EvlEvent event = EvlEventFactory.clickEventWithData("TIMER_CLICK", evtData);
        EvlTracker.getInstance().dispatchEvent(event);
        if (minutes > 0) {
            MmkvStore.getInstance().putInt("palmmusic", "preferences_key_timer_position_selected", position);
            enableSleepTimer(true, name);
            // Minutes are turned into seconds before PlayTimer.start, e.g. 30 gives 1800.
            startTimer(minutes * 60);
        } else {
            // Off stops the shared timer and puts the default tip back in the header.
            PlayTimer.getInstance().stop();
            tipsText.setText(R.string.timer_tips);
        }
    }

    private void startTimer(long seconds) {
        PlayTimer.getInstance().start(seconds);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        // Order matters: setupViews needs the views found by initView, and bindListeners needs the
        // adapter that setupViews creates.
        initView();
        setupViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener was added to the shared PlayTimer instance; removing it stops ticks from
        // updating this finished screen's views.
        PlayTimer.getInstance().removeListener(timerListener);
    }
}
