/*
 * Declares an abstract class in the media package with no members.
 */
package com.obrerel.biz.media;

public abstract class PlaybackUtils {
}
