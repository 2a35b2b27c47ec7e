/*
 * Provides the shared default coroutine dispatcher as a single instance whose scheduler is sized
 * from DispatcherConstants. IoDispatcher also submits its work to this instance's scheduler, so
 * the two dispatchers share one pool.
 */
package dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class DefaultDispatcher extends SchedulerDispatcher {
   public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

   private DefaultDispatcher() {
      super(DispatcherConstants.PARALLELISM, DispatcherConstants.MAX_POOL_SIZE, DispatcherConstants.IDLE_WORKER_KEEP_ALIVE_NS, DispatcherConstants.SCHEDULER_NAME);
   }

   @Override
   public void close() {
      throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
   }

   @Override
   public CoroutineDispatcher limitedParallelism(int parallelism) {
      LimitedDispatcherKt.checkParallelism(parallelism);
      // A request for at least PARALLELISM threads cannot narrow this dispatcher, so it returns
      // itself instead of wrapping a limited view; checkParallelism rejects invalid values first.
      return parallelism >= DispatcherConstants.PARALLELISM ? this : super.limitedParallelism(parallelism);
   }

   @Override
   public String toString() {
      return "Dispatchers.Default";
   }
}
