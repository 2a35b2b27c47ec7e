/*
 * Callback contract for a suspended computation: it exposes its coroutine context and is resumed
 * with one success or failure result object.
 */
package coroutine2;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {
    /**
     * 返回与此continuation关联的{@link CoroutineContext}。
     *
     * @return continuation的上下文
     */
    public CoroutineContext getContext();

    /**
     * 将一个成功的或失败的协程的结果传回给continuation函数。
     */
    public void resumeWith(Object result);

}
