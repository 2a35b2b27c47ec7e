/*
 * Queues typed messages in memory, stores some of them in the download database, and runs them on
 * one background worker through the handler registered for each message type. The enqueue methods
 * build a message and call submit, which adds it under the instance monitor and wakes the worker
 * through the separate lock object. Each cycle the worker waits, copies the ready ids and calls
 * executeTasks, which removes a message once it is handled and keeps it when its handler returns
 * false or throws ResultException code 2. Nothing is queued or run before start.
 */
package com.obrerel.biz.download.msg;

import android.text.TextUtils;

import app.database.DownloadDatabase;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MsgDispatcher {
    /**
     * Used only for the worker's timed wait and the notifications that end it; the task
     * collections are guarded by the instance monitor instead.
     */
    private final Object lock = new Object();
    private final Map handlers = new HashMap();
    /**
     * Ids the worker may run now: tasks with no user, or tasks of the signed-in user.
     */
    private final List readyIds = new ArrayList();
    private final List tasks = new ArrayList();
    private final Map tasksById = new HashMap();
    /**
     * Group key to its TaskRecord list (task id, flag), oldest first.
     */
    private final Map groupTasks = new HashMap();
    private final Map keyTasks = new HashMap();
    private DownloadDatabase taskDb;
    /**
     * User whose tasks executeTasks will run; set in start and onUserChanged.
     */
    private String userId;
    private Thread worker;
    private boolean started;
    /**
     * Set by submit so the worker's next wait lasts one second instead of a minute or more.
     */
    private boolean pending;

    public static MsgDispatcher getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Loops forever: wait, then run a snapshot of the ready ids. The wait is 1 s when a task was
     * just submitted and the network is up, 60 s when ready tasks exist and the network is up,
     * otherwise 300 s; submit and wake end it early.
     */
    public class QueueWorker extends Thread {
        public void run() {
            while (true) {
                boolean netState = false;
                try {
                    netState = NetworkUtils2.isNetworkAvailable();
                } catch (Exception network_err) {
                }
                try {
                    synchronized (lock) {
                        if (pending == true && netState == true) {
                            // 等待1s
                            lock.wait(1000);
                        } else {
                            if (readyIds.size() > 0 && netState == true) {
                                // 有任务且有网络，等待1分钟
                                lock.wait(60000);
                            } else {
                                // 否则等待5分钟
                                lock.wait(300000);
                            }
                        }
                    }
                } catch (Exception exeception) {
                }

                try {
                    pending = false;
                    // Copied under the instance monitor so executeTasks can iterate while addTask
                    // and removeTask change the real list.
                    List readyIds = new ArrayList();
                    synchronized (MsgDispatcher.this) {
                        readyIds.addAll(MsgDispatcher.this.readyIds);
                    }
                    executeTasks(readyIds);
                } catch (Exception exeception) {
                }
            }
        }
    }

    /**
     * addTask indexes the task first and the notify comes last, so the woken worker finds the task
     * already listed.
     */
    private void submit(DownloadMessage task) {
        if (!started) {
            return;
        }

        if (!addTask(task)) {
            return;
        }

        pending = true;

        // Only tasks with an empty unique key are written to the database here; start reloads the
        // stored records on the next launch.
        if(TextUtils.isEmpty(task.getUniqueKey())){
            taskDb.addMsgRecord(task);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Returns false to reject a task: an empty or already queued id, a repeated flag in its group,
     * or a still-pending duplicate unique key. Accepted tasks are indexed, and made ready when
     * they have no user or belong to the signed-in user.
     */
    private synchronized boolean addTask(DownloadMessage task) {
        if (TextUtils.isEmpty(task.getId())) {
            return false;
        }

        if (tasksById.containsKey(task.getId())) {
            return false;
        }
        if(!TextUtils.isEmpty(task.getGroupKey())){
            new StringBuilder().append(task.getFlag()).append("");
            List l = (List)groupTasks.get(task.getGroupKey());
            if(l == null){
                l = new ArrayList();
            }
            else{
                // If the group's oldest record has the same flag, newer records are dropped until
                // one remains and the new task is refused. Example: flags 1 then 0 give [A:1,
                // B:0]; a new flag 1 removes B and is refused, leaving only A.
                if(l.size() > 0 && ((TaskRecord)l.get(0)).getFlag() == task.getFlag()){
                    while(l.size() > 1){
                        TaskRecord item = (TaskRecord)l.get(l.size()-1);
                        DownloadMessage taskitem = (DownloadMessage)tasksById.get(item.getMsgId());
                        if(taskitem != null){
                            removeTask(taskitem);
                        }
                    }
                    return false;
                }
            }
            new StringBuilder().append(task.getFlag()).append("");
            l.add(new TaskRecord(task.getId(), task.getFlag()));
            groupTasks.put(task.getGroupKey(), l);
        }
        else if(!TextUtils.isEmpty(task.getUniqueKey())){
            // Another task with this unique key blocks the new one only while it sits in state 0;
            // executeTasks sets state 1 during handling, so a new task then takes over the key.
            String taskId = (String)keyTasks.get(task.getUniqueKey());
            if(!TextUtils.isEmpty(taskId)){
                if(tasksById.containsKey(taskId)){
                    DownloadMessage item = (DownloadMessage)tasksById.get(taskId);
                    if(item.getState() == 0){
                        return false;
                    }
                }
            }
            keyTasks.put(task.getUniqueKey(), task.getId());
        }

        tasksById.put(task.getId(), task);

        tasks.add(task);

        if (TextUtils.isEmpty(task.getUserId()) || (UserSessionManager.getInstance().isAuthenticated()
                && task.getUserId().equals(UserSessionManager.getInstance().getUserId()))) {
            readyIds.add(task.getId());
        }

        return true;
    }

    /**
     * Removes the task from every collection and deletes its database record asynchronously; in
     * its group, every record sharing the task's flag goes, and the group entry is dropped once
     * empty.
     */
    private synchronized void removeTask(DownloadMessage task) {
        readyIds.remove(task.getId());
        tasksById.remove(task.getId());

        tasks.remove(task);
        if(!TextUtils.isEmpty(task.getGroupKey())){
            List l = (List)groupTasks.get(task.getGroupKey());
            if(l != null){
                List delete = new ArrayList();
                Iterator iterator = l.iterator();
                while (iterator.hasNext()) {
                    TaskRecord item = (TaskRecord) iterator.next();
                    if(item.getFlag() == task.getFlag()){
                        delete.add(item);
                    }
                }
                iterator = delete.iterator();
                while (iterator.hasNext()) {
                    TaskRecord item = (TaskRecord) iterator.next();
                    l.remove(item);
                }
                if(l.size() == 0){
                    groupTasks.remove(task.getGroupKey());
                }
            }
        }
        else if(!TextUtils.isEmpty(task.getUniqueKey())){
            keyTasks.remove(task.getUniqueKey());
        }

        taskDb.deleteMsgRecordAsync(task.getId());
    }

    /**
     * Handlers run outside the instance monitor, so their network calls do not block addTask. A
     * task owned by a user other than userId ends the whole pass; a type with no handler is
     * removed without running.
     */
    private void executeTasks(List readyIds) {
        Iterator iterator = readyIds.iterator();
        MsgHandler handler = null;
        while (iterator.hasNext()) {
            String uuid = (String)iterator.next();
            DownloadMessage task;
            synchronized (this) {
                task = (DownloadMessage)tasksById.get(uuid);
            }
            if (task == null) {
                continue;
            }
            if (!TextUtils.isEmpty(task.getUserId()) && !task.getUserId().equals(userId)) {
                return;
            }
            handler = (MsgHandler)handlers.get(task.getType());
            if(handler == null){
                removeTask(task);
                continue;
            }
            boolean ret = true;
            try {
                task.setState(1);
                ret = handler.handle(uuid, task.getContent());
            } catch (ResultException resultException) {
                new StringBuilder().append(handler.getClass().getName())
                        .append(" excute error.");
                // Only ResultException code 2 keeps the task for retry; any other exception leaves
                // ret true, so the task is removed.
                if(resultException.getCode() == 2){
                    ret = false;
                }
            } catch (Exception ex) {
                new StringBuilder().append(handler.getClass().getName())
                        .append("excute error.");
            }

            // A kept task goes back to state 0 and stays in readyIds for the next cycle.
            if (ret == false) {
                task.setState(0);
                continue;
            }
            removeTask(task);
        }
    }

    public void enqueue(String userId,String om_type, String om_text) {
        DownloadMessage task = new DownloadMessage(userId,UUID.randomUUID().toString(), om_type, om_text, System.currentTimeMillis());
        submit(task);
    }

    public void enqueueFlagged(String userId,
                               String om_type,
                               String om_text,
                               String key,
                               boolean flag) {
        // The unique key joins user, type and key with underscores: u1, MSG_FOLLOW, d9 gives
        // u1_MSG_FOLLOW_d9, and with no user it is MSG_FOLLOW_d9.
        String uniqueKey = TextUtils.isEmpty(userId) ? om_type+"_"+key : userId+"_"+om_type+"_"+key;
        DownloadMessage task =new DownloadMessage(userId,UUID.randomUUID().toString(), om_type, om_text, System.currentTimeMillis(), uniqueKey,flag==true?1:0);
        submit(task);
    }

    public void enqueueKeyed(String userId, String om_type, String om_text, String key) {
        String uniqueKey = TextUtils.isEmpty(userId) ? om_type+"_"+key : userId+"_"+om_type+"_"+key;
        DownloadMessage task = new DownloadMessage(userId,UUID.randomUUID().toString(), om_type, om_text, System.currentTimeMillis(), uniqueKey);
        submit(task);
    }

    /**
     * Looks up groupTasks with a key built like the unique key and returns the newest record's
     * flag (1 or 0), or -1 when the group has no records.
     */
    public synchronized int getTaskState(String userId,String key, String om_type){
        String uniqueKey = TextUtils.isEmpty(userId) ? om_type+"_"+key : userId+"_"+om_type+"_"+key;
        List l = (List)groupTasks.get(uniqueKey);
        if(l== null || l.size() == 0){
            return -1;
        }
        TaskRecord item = (TaskRecord)l.get(l.size()-1);
        return item.getFlag() == 1 ? 1 : 0;
    }

    public void start() {
        // 只能启动一次
        if (started) {
            return;
        }

        taskDb = DownloadDatabase.getInstance();
        List taskRecs = taskDb.getMsgRecords();
        this.userId = UserSessionManager.getInstance().getUserId();
        Iterator iterator = taskRecs.iterator();
        DownloadMessage item;
        while (iterator.hasNext()) {
            item = (DownloadMessage)iterator.next();
            try {
                // Drops records with no creation time or older than seven days, 7*24*3600*1000 =
                // 604,800,000 ms, which fits in an int.
                if (item.getCreateTime() == 0 || (System.currentTimeMillis() - item.getCreateTime() > 7 * 24 * 3600 * 1000)) {
                    taskDb.deleteMsgRecordAsync(item.getId());
                } else {
                    // addTask does not write to the database, so reloaded records are not stored
                    // twice.
                    addTask(item);
                }
            } catch (Exception e) {
            }

        }

        worker = new QueueWorker();
        // MIN_PRIORITY + 2 is priority 3, below the normal priority of 5.
        worker.setPriority(Thread.MIN_PRIORITY + 2);
        worker.start();
        started = true;
    }

    public void wake() {
        if (!started) {
            return;
        }
        // 通知任务序列，一线程执行任务了
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Rebuilds the ready list for the new user. As in addTask, tasks without a user are always
     * ready.
     */
    public synchronized void onUserChanged(String userId) {
        if (!started) {
            return;

        }

        // executeTasks compares each task's owner with this value, so tasks of a previous user
        // stop running.
        this.userId = userId;

        readyIds.clear();

         Iterator iterator = tasks.iterator();
         DownloadMessage item;
        while (iterator.hasNext()) {
            item = (DownloadMessage)iterator.next();
            String userId1 = item.getUserId();
            if (TextUtils.isEmpty(userId1)){
                readyIds.add(item.getId());
            } else {
                if (!TextUtils.isEmpty(userId1) && !TextUtils.isEmpty(userId) && userId.equals(userId1)) {
                    readyIds.add(item.getId());
                }
            }
        }
    }

    /**
     * Each message type maps to one handler instance reused for every message of that type; types
     * missing here are removed unrun by executeTasks.
     */
    private MsgDispatcher() {
        handlers.put("MSG_FIN_DOWNLOAD", new DownloadSuccessTask());
        handlers.put("MSG_MSG_RECHARGE", new SmsRechargeTask());
        handlers.put("MSG_RADIO_FAVORITE", new AddFavoriteTask());
        handlers.put("MSG_FAVORITE_SORT", new FavoriteCollectSortTask());

        handlers.put("MSG_FOLLOW", new FollowTask());
        handlers.put("MSG_SYNC_COL",new PublishColTask());
        handlers.put("MSG_DEL_COL",new DeleteColsTask());
        handlers.put("MSG_INIT_LOAD_LOCAL_COLS",new SyncColListTask());
        handlers.put("MSG_COMMENT_LIKE",new LikeCommentTask());
        handlers.put("MSG_PLAY_FM",new PlayFmTask());
        handlers.put("MSG_FORTUMA_RECHARGE",new FortumoRechargeTask());
        handlers.put("MSG_FOLLOWINGS",new FollowingUidsTask());
        handlers.put("MSG_TRANSFER_END",new TransferEndTask());
        handlers.put("MSG_TRANSFER_PAY_VIP",new TransferPayItemTask());
        handlers.put("MSG_TRANSFER_BATCH_PAY_VIP",new TransferBatchPayVipTask());
        handlers.put("MSG_OBREREL_AD", new AdVisitTask());
        handlers.put("MSG_OBREREL_AD_REWARD_VIDEO", new AdVideoPlayTask());
        handlers.put("GOOGLE_PAY" ,new GooglePayTask());
        handlers.put("MSG_CHAT" ,new SendChatTask());
        handlers.put("MSG_BIND_FCM_TOKEN", new BindFcmTokenTask());

        handlers.put("MSG_RECHARGE", new RechargeTask());
        handlers.put("MSG_PURCHASE", new PurchaseTask());
        handlers.put("MSG_SUBSCRIBE_GOOGLE", new SubscribeTask());
    }

    private abstract static class InstanceHolder {
        private static final MsgDispatcher instance = new MsgDispatcher();

        static MsgDispatcher get() {
            return instance;
        }
    }
}
