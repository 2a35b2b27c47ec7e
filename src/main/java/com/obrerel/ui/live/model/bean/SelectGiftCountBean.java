/*
 * Mutable holder for a single public int count, num, which defaults to 0.
 */
package com.obrerel.ui.live.model.bean;

public class SelectGiftCountBean {
    public int num;
}
