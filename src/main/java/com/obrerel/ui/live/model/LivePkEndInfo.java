/*
 * Carries a PK end result in public fields: the winner code, both sides' scores, and member lists
 * for each group and sponsor side, each member given by id, name and icon URL.
 */
package com.obrerel.ui.live.model;

import java.util.List;

public class LivePkEndInfo {
    public int winRes;//结果 ：1->左边赢，2->右边赢，0->平局
    public int groupAPoint;//左边分数
    public int groupBPoint;//右边分数
    public List<TeamMember> groupA;
    public List<TeamMember> groupB;
    public List<TeamMember> sponsorA;
    public List<TeamMember> sponsorB;

    /**
     * Plain public-field holder whose userId is a long.
     */
    public static class TeamMember {
        public long userId;
        public String userName;
        public String iconMagicUrl;
    }
}
