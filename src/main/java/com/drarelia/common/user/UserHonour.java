package com.drarelia.common.user;

import java.io.Serializable;

/**
 * Honour counters per level; all start at 0.
 */
public class UserHonour implements Serializable {
    public int startParts;//星碎片
    public int stars;//星星数
    public int moons;//月亮数
    public int suns;//太阳数
    public int crowns;//皇冠数
    public int continuousDays;//连续天数
}
