/*
 * Public-field record of a PK between two teams: status and winRes codes, each group's TeamMember
 * list and points, and a createTime value.
 */
package com.obrerel.ui.live.model;

import java.util.List;

public class LivePkRecord {

    public static  class TeamMember{
        public long userId;
        public String iconMagicUrl;
        public String userName;
    }

    public int status;

    public int winRes;
    public List<TeamMember> groupA;
    public List<TeamMember> groupB;

    public int groupAPoint;
    public int groupBPoint;

    public long createTime;
}
