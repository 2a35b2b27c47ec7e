package app.player;

/**
 * 限流的后台定时任务抽象基类
 */
public abstract class ThrottledAction {

    /**
     * 上次执行时刻（ms）
     */
    protected long lastRunMillis;

    /**
     * 为 true 时不再执行任务
     */
    protected boolean completed;

    /**
     * 返回该任务的最小运行间隔（ms）
     *
     * @return 间隔毫秒数
     */
    protected abstract long getIntervalMillis();

    /**
     * 执行任务本体
     */
    protected abstract void execute();

    /**
     * 若未完成当前任务，并且距上次执行已经超过限流间隔（或 force=true），则执行本任务
     *
     * @param force true 跳过限流强制执行
     */
    void tryRun(boolean force) {
        if (completed) return;
        long now = System.currentTimeMillis();
        if (!force && now - lastRunMillis < getIntervalMillis()) return;
        execute();
    }

    /**
     * 设置最后运行时戳
     */
    public void setLastRunMillis(long now) {
        this.lastRunMillis = now;
    }
}
