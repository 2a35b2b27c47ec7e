/*
 * Holds the state of a request dispatcher: the network and cache it works with, a network queue
 * and a cache queue, per-key pending and in-flight records, finished requests, a worker array and
 * a result delivery. The constructors only store these and size the worker array. Nothing here
 * starts workers or queues requests.
 */
package app.liveness;

import android.os.Handler;
import android.os.Looper;

import com.megvii.lv5.Network;
import com.megvii.lv5.NetworkChecker;
import com.megvii.lv5.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request queue.
 */
public class RequestQueue {
    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    public final Map pendingByKey = new HashMap();
    public final Set inFlightKeys = new HashSet();
    public final Network network;
    public final Cache cache;
    /**
     * PriorityBlockingQueue orders by natural ordering, so anything queued here must be
     * Comparable.
     */
    public final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
    public final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue();
    public final List finishedRequests = new ArrayList();
    public final Worker[] workers;
    public final RealtimeEvlDispatcher delivery;
    public NetworkChecker listener;

    public RequestQueue(Network network, Cache cache, int poolSize) {
        // Deliveries are posted through a Handler on the main looper, so results arrive on the
        // main thread.
        this(network, cache, poolSize, new HandlerDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Network network, Cache cache, int poolSize, RealtimeEvlDispatcher delivery) {
        this.network = network;
        this.cache = cache;
        // All poolSize slots start null; a negative poolSize throws NegativeArraySizeException.
        this.workers = new Worker[poolSize];
        this.delivery = delivery;
    }
}
