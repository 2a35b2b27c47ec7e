/*
 * Abstract base with no members of its own, extending c_2.
 */
package com.live.voice_room.live.queue.cache;

import x0.c_2;

public abstract class LiveDatabase extends c_2 {
}
