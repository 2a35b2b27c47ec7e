/*
 * Runs I/O work on DefaultDispatcher's scheduler rather than on a pool of its own, and tags every
 * task with IO_TASK_MODE. dispatch and dispatchYield differ only in the final flag they pass to
 * dispatchTask: false for dispatch, true for yield.
 */
package dispatchers;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

final class IoDispatcher extends CoroutineDispatcher {
   public static final IoDispatcher INSTANCE = new IoDispatcher();

   private IoDispatcher() {
   }

   @Override
   public void dispatch(CoroutineContext context, Runnable block) {
      DefaultDispatcher.INSTANCE.dispatchTask(block, DispatcherConstants.IO_TASK_MODE, false);
   }

   @Override
   public void dispatchYield(CoroutineContext context, Runnable block) {
      DefaultDispatcher.INSTANCE.dispatchTask(block, DispatcherConstants.IO_TASK_MODE, true);
   }

   @Override
   public CoroutineDispatcher limitedParallelism(int parallelism) {
      LimitedDispatcherKt.checkParallelism(parallelism);
      // A request of at least MAX_POOL_SIZE, the scheduler's thread ceiling, returns this
      // dispatcher unchanged; a smaller request gets a limited view from the base class.
      return parallelism >= DispatcherConstants.MAX_POOL_SIZE ? this : super.limitedParallelism(parallelism);
   }
}
