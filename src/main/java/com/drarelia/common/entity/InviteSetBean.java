/*
 * A Serializable holder for a single free flag, reachable both as a public field and through
 * isFree and setFree.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

public class InviteSetBean implements Serializable {

    // 标识：是否免费
    public boolean isFree;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
