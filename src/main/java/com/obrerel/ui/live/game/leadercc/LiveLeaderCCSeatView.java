/*
 * Shows up to nine seats in a RecyclerView through a SeatAdapter that is created on the first
 * bindSeats call. findSeatView maps a user id to the on-screen child at the same position, for
 * callers that need a seat's view. clearSeats releases the adapter and also runs on lifecycle
 * ON_DESTROY; before any bind there is no adapter, so it does nothing.
 */
package com.obrerel.ui.live.game.leadercc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.adapter.SeatAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.model.UiSeatModel;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LiveLeaderCCSeatView extends FrameLayout implements LifecycleEventObserver {

    private RecyclerView recyclerView;
    // 座位适配器
    private SeatAdapter adapter;

    public LiveLeaderCCSeatView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLeaderCCSeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLeaderCCSeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_leader_cc_room_seat, this, true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_seats);
    }

    public void clearSeats() {
        if(adapter!=null){
            adapter.release();
        }
    }

    /**
     * Seat index i is matched with child i. This holds while the first laid-out child is seat 0,
     * because getChildAt indexes attached children, not adapter positions. The method returns null
     * for an empty id, no adapter or seats, no match, a child count too small, or any exception.
     */
    public View findSeatView(String userId){
        try {
            if(TextUtils.isEmpty(userId)) return null;
            if(adapter!=null && adapter.getSeats()!=null && !adapter.getSeats().isEmpty()){
                if(recyclerView!=null){
                    List<UiSeatModel> seats = adapter.getSeats();
                    if(seats!=null && !seats.isEmpty()){
                        for(int i=0;i<seats.size();i++){
                            if(TextUtils.equals(seats.get(i).getUserId(),userId)){
                                if(recyclerView.getChildCount()>i){
                                    return recyclerView.getChildAt(i);
                                }
                            }
                        }
                    }


                }
            }
        }catch (Exception e){
            return null;
        }
        return null;
    }


    public void bindSeats(List<UiSeatModel> newSeats, SeatAdapter2.SeatClickListener seatClickListener) {
        List<UiSeatModel> seatList = new ArrayList<>();
        // Seats are capped at nine. For example, 12 seats keep the first 9, 5 seats keep all 5,
        // and null refreshes with an empty list.
        if (newSeats != null && newSeats.size() >= 9) {
            seatList.addAll(newSeats.subList(0, 9));
        } else if(newSeats != null) {
            seatList.addAll(newSeats);
        }

        // The first call creates the adapter with that call's listener. Later calls set a listener
        // only when the adapter has none, so a different listener passed afterwards is ignored.
        if (adapter == null) {
            // 创建新的适配器
            adapter = new SeatAdapter(getContext(), seatClickListener);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }

        if(adapter.getListener()==null){
            adapter.setListener(seatClickListener);
        }

        adapter.refreshData(seatList);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            clearSeats();
        }
    }
}
