/*
 * Base class for coroutine dispatchers that run their work on one CoroutineScheduler, built in the
 * constructor from the four values a subclass passes up. Ordinary dispatch and yield go through
 * dispatch$default with no task context. dispatchTask lets callers such as IoDispatcher supply a
 * TaskContext and the flag themselves.
 */
package dispatchers;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
   private final int parallelism;
   private final int maxPoolSize;
   private final long idleWorkerKeepAliveNs;
   private final String schedulerName;
   private CoroutineScheduler scheduler;

   public SchedulerDispatcher(int PARALLELISM, int MAX_POOL_SIZE, long IDLE_WORKER_KEEP_ALIVE_NS, String SCHEDULER_NAME) {
      this.parallelism = PARALLELISM;
      this.maxPoolSize = MAX_POOL_SIZE;
      this.idleWorkerKeepAliveNs = IDLE_WORKER_KEEP_ALIVE_NS;
      this.schedulerName = SCHEDULER_NAME;
      // The scheduler is created only after every config field is set, because createScheduler
      // reads those fields.
      this.scheduler = this.createScheduler();
   }

   private final CoroutineScheduler createScheduler() {
      return new CoroutineScheduler(this.parallelism, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
   }

   /**
    * Forwards the task context and flag unchanged to the scheduler; IoDispatcher passes false from
    * dispatch and true from dispatchYield.
    */
   public final void dispatchTask(Runnable block, TaskContext tq, boolean fair){
      this.scheduler.dispatch(block, tq, fair);
   }

   @Override
   public void dispatch(CoroutineContext context, Runnable block) {
      // mask 6: default task context and default tail dispatch
      CoroutineScheduler.dispatch$default(this.scheduler, block, null, false, 6, null);
   }

   @Override
   public void dispatchYield(CoroutineContext context, Runnable block) {
      // mask 2: default task context, tail dispatch given
      CoroutineScheduler.dispatch$default(this.scheduler, block, null, true, 2, null);
   }
}
