/*
 * Holds one analytics event as a plain serializable record: ids, a category and a trigger string,
 * a timestamp, subscription fields, a post state and a channel, each read and written through
 * getters and setters. Event data is kept in a String-to-String map that can be set in two ways:
 * handed over directly, or built from an EvtData object by toFieldMap, which reads its fields by
 * reflection. The public string constants give named values for categories, triggers and channels,
 * but no setter here checks values against them.
 */
package com.obrerel.biz.evl.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class EvlEvent implements Serializable {
    /**
     * EVT_CAT_ACT has the same text as EVT_TRIGGER_ACT, so "ACT" on its own doesn't tell whether
     * it was used as a category or as a trigger.
     */
    public static final String EVT_CAT_OP = "OP";
    public static final String EVT_CAT_AD = "AD";
    public static final String EVT_CAT_DISCOVERIES = "DISCOVERIES";//发现页面
    public static final String EVT_CAT_GENRE = "GENRE";
    public static final String EVT_CAT_POINT = "POINT";
    public static final String EVT_CAT_ACT = "ACT";
    public static final String EVT_CAT_USER = "USER";//profile页面
    public static final String EVT_CAT_EXCEPTION = "EXCEPTION";
    public static final String EVT_CAT_ITEM = "ITEM";
    public static final String EVT_CAT_TOPIC = "TOPIC";
    public static final String EVT_CAT_GROUP = "GROUP";
    public static final String EVT_CAT_SEARCH = "SEARCH";//搜索

    public static final String EVT_TRIGGER_IMPRESS = "IMPRESS";//曝光
    public static final String EVT_TRIGGER_CLICK = "CLICK";//点击
    public static final String EVT_TRIGGER_ENGAGE = "ENGAGE";
    public static final String EVT_TRIGGER_VISIT = "VISIT";
    public static final String EVT_TRIGGER_RET = "RET";
    public static final String EVT_TRIGGER_ACT = "ACT";
    public static final String EVT_TRIGGER_LOG = "LOG";
    public static final String EVT_TRIGGER_SET = "SET";
    public static final String EVT_TRIGGER_LEAVE = "LEAVE";
    public static final String EVT_TRIGGER_PLAY = "PLAY";
    public static final String EVT_TRIGGER_DOWNLOAD = "DOWNLOAD";
    public static final String EVT_TRIGGER_DELETE = "DELETE";
    public static final String EVT_TRIGGER_STAYTIME = "STAYTIME";
    public static final String EVT_TRIGGER_SIGNUP = "SIGNUP";
    public static final String EVT_TRIGGER_LOGIN = "LOGIN";
    public static final String EVT_TRIGGER_TOFORMAL = "TOFORMAL";
    public static final String EVT_TRIGGER_PLAYSTART = "PLAYSTART";
    public static final String EVT_TRIGGER_PLAYSTOP = "PLAYSTOP";

    public static final String EVT_TRIGGER_ALARM = "ALARM";
    public static final String EVT_TRIGGER_SUCCESS = "SUCCESS";

    /**
     * Each scroll value ends in one letter for the direction: up is "SCROLLU", not "SCROLL_UP" as
     * the constant name might suggest.
     */
    public static final String EVT_TRIGGER_SCROLL_UP = "SCROLLU";
    public static final String EVT_TRIGGER_SCROLL_DOWN = "SCROLLD";
    public static final String EVT_TRIGGER_SCROLL_LEFT = "SCROLLL";
    public static final String EVT_TRIGGER_SCROLL_RIGHT = "SCROLLR";

    public static final String ECT_CAT_GC = "GC";

    public static final String EVT_CHANNEL_GREEN = "GREEN";
    public static final String EVT_CHANNEL_RED = "RED";

    //evlEvent event id

    public static final String BPEVLEventTriggerAlarm = "BPEVLEventTriggerAlarm";

    public static final String BPEVLEventCatItem = "BPEVLEventCatItem";



    private String id;
    private String evtID;//这个事件是个什么event，比如播放歌曲，点击专辑等
    private HashMap<String, String> evtData;//evt附带的数据
    private String encryptEvtData; // 加密的数据
    private long evtTs;
    private String evtTrigger;
    private String evtCat;//GC
    private String afid;
    /**
     * Starts at -1, so an event whose subtype was never set reports -1 rather than 0;
     * curSubIsTrial and postState start at 0.
     */
    private int curSubType = -1;
    private int curSubIsTrial;
    private int postState;
    private String evlChannel ;

    /**
     * Flattens an EvtData object into pairs of field name and String.valueOf(value); for example,
     * a field count holding 5 becomes "count" -> "5". getDeclaredFields covers only fields
     * declared on the object's runtime class, so inherited fields are left out. A null object
     * gives null, not an empty map.
     */
    private HashMap toFieldMap(EvtData obj) {
        if (obj == null) {
            return null;
        }
        HashMap map = new HashMap();
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                Object value = field.get(obj);
                // no need put null
                if (value == null)
                    continue;
                // The static check runs after field.get, so static fields are read and then
                // dropped; only non-null instance fields reach the map.
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                map.put(fieldName, String.valueOf(value));
            }
        } catch (Exception e) {
            // ignore then no need put field
        }
        // If any field read throws, the loop stops there and the map holds only the fields handled
        // before it, in getDeclaredFields order.
        return map;
    }

    public String getAfid() {
        return afid;
    }

    public int getCurSubIsTrial() {
        return curSubIsTrial;
    }

    public int getCurSubType() {
        return curSubType;
    }

    public String getEncryptEvtData() {
        return encryptEvtData;
    }

    public String getEvlChannel() {
        return evlChannel;
    }

    public String getEvtCat() {
        return evtCat;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it change this event's data.
     */
    public HashMap<String, String> getEvtData() {
        return evtData;
    }

    public String getEvtID() {
        return evtID;
    }

    public String getEvtTrigger() {
        return evtTrigger;
    }

    public long getEvtTs() {
        return evtTs;
    }

    public String getId() {
        return id;
    }

    public int getPostState() {
        return postState;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setCurSubIsTrial(int curSubIsTrial) {
        this.curSubIsTrial = curSubIsTrial;
    }

    public void setCurSubType(int curSubType) {
        this.curSubType = curSubType;
    }

    public void setEncryptEvtData(String encryptEvtData) {
        this.encryptEvtData = encryptEvtData;
    }

    public void setEvlChannel(String evlChannel) {
        this.evlChannel = evlChannel;
    }

    public void setEvtCat(String evtCat) {
        this.evtCat = evtCat;
    }

    /**
     * Replaces the whole map with one built from the object, so earlier entries are not merged; a
     * null object leaves evtData null.
     */
    public void setEvtData(EvtData evtData) {
        this.evtData = toFieldMap(evtData);
    }

    public void setEvtID(String evtID) {
        this.evtID = evtID;
    }

    public void setEvtTrigger(String evtTrigger) {
        this.evtTrigger = evtTrigger;
    }

    public void setEvtTs(long evtTs) {
        this.evtTs = evtTs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostState(int postState) {
        this.postState = postState;
    }

    @Override
    public String toString() {
        // encryptEvtData is left out of this text, while evtData is printed through HashMap's own
        // toString.
        return "EvlEvent{" +
                "id='" + id + '\'' +
                ", evtID='" + evtID + '\'' +
                ", evtData=" + evtData +
                ", evtTs=" + evtTs +
                ", evtTrigger='" + evtTrigger + '\'' +
                ", evtCat='" + evtCat + '\'' +
                ", afid='" + afid + '\'' +
                ", curSubType=" + curSubType +
                ", curSubIsTrial=" + curSubIsTrial +
                ", postState=" + postState +
                ", evlChannel='" + evlChannel + '\'' +
                '}';
    }

    /**
     * Keeps the caller's map reference and does no conversion, so later changes to that map show
     * up in this event.
     */
    public void setEvtData(HashMap<String, String> evtData) {
        this.evtData = evtData;
    }
}
