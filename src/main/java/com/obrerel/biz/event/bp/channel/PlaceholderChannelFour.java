/*
 * Empty abstract class declaring no members or behavior.
 */
package com.obrerel.biz.event.bp.channel;

public abstract class PlaceholderChannelFour {
}
