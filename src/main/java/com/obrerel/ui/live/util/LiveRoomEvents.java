package com.obrerel.ui.live.util;

/**
 * Names of the room events that LantaRenDelegate dispatches on. The ones that LantaRenModel emits
 * take their value from LiveRoomConstants, so sender and receiver stay the same string.
 */
public final class LiveRoomEvents {

    public static final String SEAT_REQUEST_ACCEPTED = LiveRoomConstants.requestSeatAgreeEvent;
    public static final String SEAT_REQUEST_REJECTED = LiveRoomConstants.requestSeatRefuseEvent;
    public static final String SEAT_KICKED = LiveRoomConstants.kickOutOfSeatEvent;
    public static final String SEAT_REQUEST_RESET = LiveRoomConstants.requestSeatCancelEvent;
    /** The managers list changed: nothing to do in the room. */
    public static final String SKIPPED_EVENT = LiveRoomConstants.lantaRenNeedRefreshManagersEvent;
    public static final String ROOM_LIVE_END = LiveRoomConstants.lantaRenClosedEvent;
    public static final String ROOM_USER_EVENT = LiveRoomConstants.kickedOutOfRoomEvent;
    public static final String SEAT_CONNECT_SUCCESS = LiveRoomConstants.lantaRenAgreeManagePickEvent;
    public static final String SEAT_INVITE_REJECTED = LiveRoomConstants.lantaRenRejectManagePickEvent;
    public static final String LIVE_END_DATA = "live_end_data";
    public static final String HOST_WISH = LiveRoomConstants.userWishChangeEvent;
    public static final String ROOM_BACKGROUND = LiveRoomConstants.backgroundUpdateEvent;
    public static final String PK_PROGRESS = LiveRoomConstants.groupPkUserPointEvent;
    public static final String PK_END_NOTIFY = LiveRoomConstants.groupPkEarlyEndEvent;
    public static final String PK_TOAST_NOTIFY = LiveRoomConstants.groupPkNobodyEvent;
    public static final String PK_TIP_NOTIFY = LiveRoomConstants.groupPkCreateEvent;
    public static final String ROOM_SETTING_SAVED = LiveRoomConstants.liveRoomSettingChangeEvent;

    /** Follow and share guide delays in milliseconds, set from the enter-room answer. */
    public static long followGuideTime;
    public static long shareGuideTime;

    private LiveRoomEvents() {
    }

    /** Keys of the user key-value attributes that the room watches. */
    public static final class Kv {
        public static final String MEDAL_CHANGED = LiveRoomConstants.hostLevelMedalEvent;
        public static final String HOST_TASK_CHANGED = "host_task_change";

        private Kv() {
        }
    }
}
