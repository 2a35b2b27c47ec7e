package app.player;

import app.player.tasks.PlayerQueue;
import app.player.tasks.PlayerTask;

import java.util.HashMap;
import java.util.Map;

/**
 * ThrottledAction 任务注册表（单例）
 *
 * <p>按整数键管理所有限流任务：
 * <ul>
 *   <li>2：{@link PlayerTask}</li>
 *   <li>3：{@link PlayerQueue}</li>
 * </ul>
 *
 * <p>单例由静态内部持有类在类加载时创建。
 *
 * @see ThrottledAction
 * @see PlayerTask
 * @see PlayerQueue
 */
public class TaskRegistry {

    private final Map tasks = new HashMap();

    /**
     * 获取 {@link TaskRegistry} 单例。
     *
     * @return 实例
     */
    public static TaskRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 若键对应的任务存在，则按 {@code force} 标志尝试执行。
     * 限流逻辑下沉到 {@link ThrottledAction#tryRun(boolean)}。
     *
     * @param key   任务键
     * @param force true 跳过限流强制执行
     */
    public void runTask(int key, boolean force) {
        ThrottledAction task = (ThrottledAction) tasks.get(key);
        if (task != null) task.tryRun(force);
    }

    /**
     * 取出指定键的任务实例。
     *
     * @param key 任务键
     * @return ThrottledAction，若不存在返回 {@code null}
     */
    public ThrottledAction getTask(int key) {
        return (ThrottledAction) tasks.get(key);
    }

    /**
     * 构造函数中填充所有任务。
     */
    private TaskRegistry() {
        tasks.put(2, new PlayerTask());
        tasks.put(3, new PlayerQueue());
    }

    /**
     * 单例实例持有器。
     */
    private static abstract class InstanceHolder {

        private static final TaskRegistry instance = new TaskRegistry();

        /**
         * @return 单例
         */
        static TaskRegistry getInstance() {
            return instance;
        }
    }
}
