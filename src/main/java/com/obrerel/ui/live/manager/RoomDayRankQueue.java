/*
 * Singleton FIFO of day-rank attribute entries, where any entry with a non-zero topHostId jumps to
 * the front; poll returns the front entry, or null when the queue is empty. It also carries two
 * loading flags that only their setters change.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.ui.live.model.RoomDayRankKvBean;

import java.util.ArrayDeque;

/**
 * 队列管理，维护有序的日榜KV数据
 */
public class RoomDayRankQueue{

    private final ArrayDeque<RoomDayRankKvBean> rankQueue = new ArrayDeque<>();

    private static volatile RoomDayRankQueue instance;

    public static RoomDayRankQueue getInstance() {
        if (instance == null) {
            synchronized (RoomDayRankQueue.class) {
                if (instance == null) {
                    instance = new RoomDayRankQueue();
                }
            }
        }
        return instance;
    }

    private RoomDayRankQueue() {
    }

    /**
     * enqueue and poll ignore these flags.
     */
    private boolean dataLoaded = false;
    private boolean dataLoading = false;
    /**
     * 清空所有数据
     */
    public void clear() {
        rankQueue.clear();
    }



    /**
     * 数据入队，topHostId不为0的数据排在队首
     * @param dayRankKvBean 排行数据
     */
    public void enqueue(RoomDayRankKvBean dayRankKvBean) {

        if(dayRankKvBean.getTopHostId()!=0){
            // Later priority entries go ahead of earlier ones: priority entries A then B poll as
            // B, A, followed by the zero-id entries in arrival order.
            rankQueue.addFirst(dayRankKvBean);
        }else {
            rankQueue.addLast(dayRankKvBean);
        }
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public boolean isDataLoading() {
        return dataLoading;
    }

    /**
     * 数据出队
     */
    public RoomDayRankKvBean poll() {
        return rankQueue.pollFirst();
    }

    public void setDataLoading(boolean dataLoading) {
        this.dataLoading = dataLoading;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

}
