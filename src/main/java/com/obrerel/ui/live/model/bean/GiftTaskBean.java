/*
 * Holds one page of gift tasks: the page index, page size, total count and a list of UserGiftTask
 * entries. Each task's status starts at -1 and uses the three constants declared here. None of the
 * getters or setters perform any checks.
 */
package com.obrerel.ui.live.model.bean;

import java.util.List;

public class GiftTaskBean {

    /**
     * These mirror the literal values documented on UserGiftTask.status, whose initializer of -1
     * equals TASK_STATUS_UNDO, so a task never given a status reads as not claimable.
     */
    public static final int TASK_STATUS_UNDO = -1;
    public static final int TASK_STATUS_DO_UNCLAIM = 0;
    public static final int TASK_STATUS_CLAIM = 1;

    private int pageIndex;
    private int pageSize;
    private int total;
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
     * A static nested entry for one task. Its giftId is a long, while GiftBean stores giftId as a
     * String, so matching the two requires a conversion.
     */
    public static class UserGiftTask {
        private int timeUnit;
        /**
         * Kept as the String it was set with; nothing here parses it into a date.
         */
        private String collectDate;
        private long giftId;
        private int giftNum;
        private String icon;
        private long id;
        private int status = -1;//-1: 不能申领，0：可以申请 1：已申请
        private int taskId;
        /**
         * Because the boolean is named isCanDownTime, its accessors are isCanDownTime and
         * setCanDownTime. It defaults to false.
         */
        private boolean isCanDownTime;


        public boolean isCanDownTime() {
            return isCanDownTime;
        }

        public void setCanDownTime(boolean canDownTime) {
            isCanDownTime = canDownTime;
        }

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

        public int getStatus() {
            return status;
        }

        public int getTaskId() {
            return taskId;
        }

        public int getTimeUnit() {
            return timeUnit;
        }

        public void setTimeUnit(int timeUnit) {
            this.timeUnit = timeUnit;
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
    }
}
