/*
 * Shared string keys and timing values for the live-room screens. ImCustomKeys names two custom
 * message keys. The top-level strings are event names, and the longs are durations in
 * milliseconds. All of them are public static and not final, so an assignment anywhere changes the
 * value for every reader.
 */
package com.obrerel.ui.live.util;

public abstract class LiveRoomConstants {
    public abstract static class ImCustomKeys{
        public static String vipChangeKey = "Live_C2C_Custom_Key_Vip_Change";
        public static String hourlySalaryNotifyKey = "Live_C2C_Custom_Key_Hourly_Salary_Notify";
    }

    public static String lantaRenClosedEvent = "LantaRenClosed";
    public static String lantaRenBackgroundChangedEvent = "LantaRenBackgroundChanged";
    public static String lantaRenNeedRefreshManagersEvent = "LantaRenNeedRefreshmanagers";
    public static String lantaRenRejectManagePickEvent = "LantaRenRejectManagePick";
    public static String lantaRenAgreeManagePickEvent = "LantaRenAgreeManagePick";
    public static String kickOutOfSeatEvent = "EVENT_KICK_OUT_OF_SEAT";
    public static String requestSeatRefuseEvent = "EVENT_REQUEST_SEAT_REFUSE";
    public static String requestSeatAgreeEvent = "EVENT_REQUEST_SEAT_AGREE";
    public static String requestSeatCancelEvent = "EVENT_REQUEST_SEAT_CANCEL";
    public static String kickedOutOfRoomEvent = "EVENT_KICKED_OUT_OF_ROOM";
    public static String hostLevelMedalEvent = "host_level_medal";
    public static String userWishChangeEvent = "user_wish_change";
    public static String backgroundUpdateEvent = "background_update";
    public static String groupPkUserPointEvent = "group_pk_user_point";
    public static String groupPkCreateEvent = "group_pk_create";
    public static String groupPkEarlyEndEvent = "group_pk_early_end";
    public static String groupPkNobodyEvent = "group_pk_nobody";
    public static String liveRoomSettingChangeEvent = "live_room_setting_change";

    /**
     * In milliseconds: 500 ms, 300000 is 5 minutes, 600000 is 10 minutes, 4000 is 4 seconds and
     * 300 ms.
     */
    public static long shortDelayMs = 500;
    public static long mediumDelayMs = 300000;
    public static long longDelayMs = 600000;
    public static long toastDurationMs = 4000;
    public static long tinyDelayMs = 300;
}
