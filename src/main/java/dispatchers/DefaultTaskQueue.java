/*
 * A kotlinx LockFreeTaskQueue subclass whose only change is the mode it passes to the constructor.
 */
package dispatchers;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class DefaultTaskQueue extends LockFreeTaskQueue {
   public DefaultTaskQueue() {
      // shared by several consumers
      super(false);
   }
}
