/*
 * BaseQueue extension that adds requestFusion, taking an int mode and returning an int.
 */
package syvabex;

public interface QueueSyvabex extends BaseQueue {
    int requestFusion(int mode);
}
