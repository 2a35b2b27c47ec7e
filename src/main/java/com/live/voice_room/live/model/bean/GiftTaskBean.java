/*
 * Holds one page of gift tasks: the paging fields pageIndex, pageSize and total sit beside a list
 * of UserGiftTask entries. Each entry describes one task's gift id and count, icon, time unit,
 * collect date and claim state. The class constants give names to the values the nested status
 * field takes. Nothing here checks or links the fields; callers read and write them through plain
 * getters and setters.
 */
package com.live.voice_room.live.model.bean;

import java.util.List;

public class GiftTaskBean {
    /**
     * Compare UserGiftTask.getStatus() against these names rather than raw numbers;
     * TASK_STATUS_UNDO equals the status field's starting value of -1.
     */
    public static final int TASK_STATUS_CLAIM = 1;
    public static final int TASK_STATUS_DO_UNCLAIM = 0;
    public static final int TASK_STATUS_UNDO = -1;

    private int pageIndex;
    private int pageSize;
    /**
     * total is kept apart from userGiftTasks, so it need not equal the list's size, for example
     * total 30 with a page of 10 entries.
     */
    private int total;
    /**
     * Null until setUserGiftTasks is called; the getter hands back this same list object, so a
     * caller's changes to it show up here.
     */
    private List<UserGiftTask> userGiftTasks;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public List<UserGiftTask> getUserGiftTasks() {
        return userGiftTasks;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserGiftTasks(List<UserGiftTask> userGiftTasks) {
        this.userGiftTasks = userGiftTasks;
    }

    /**
     * One task entry; it is a static nested class, so it can be created without a GiftTaskBean
     * instance.
     */
    public static class UserGiftTask {
        /**
         * 领取日期
         */
        private String collectDate;
        /**
         * 任务包含的礼物ID
         */
        private long giftId;
        /**
         * 任务包含的礼物数量
         */
        private int giftNum;
        /**
         * 任务图标
         */
        private String icon;
        /**
         * id is a long kept apart from the int taskId; the two are separate values.
         */
        private long id;
        /**
         * 任务时间
         */
        private int timeUnit;
        /**
         * 任务状态.-1表示未完成、0表示已完成但未领取、1表示已完成且已领取
         */
        private int status = -1;
        /**
         * 任务id
         */
        private int taskId;
        /**
         * 用来判断是否应该倒计时
         */
        private boolean isCanDownTime;

        public String getCollectDate() {
            return collectDate;
        }

        public long getGiftId() {
            return giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        /**
         * Returns -1, the same value as TASK_STATUS_UNDO, for a task whose status was never set,
         * because the field starts there.
         */
        public int getStatus() {
            return status;
        }

        public int getTaskId() {
            return taskId;
        }

        public int getTimeUnit() {
            return timeUnit;
        }

        /**
         * Reports false until setCanDownTime(true) is called; the is/set pair names the bean
         * property canDownTime.
         */
        public boolean isCanDownTime() {
            return isCanDownTime;
        }

        public void setCanDownTime(boolean canDownTime) {
            isCanDownTime = canDownTime;
        }

        public void setCollectDate(String collectDate) {
            this.collectDate = collectDate;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public void setTimeUnit(int timeUnit) {
            this.timeUnit = timeUnit;
        }
    }

}
