/*
 * Groups two public lists with no accessors; each stays null until assigned.
 */
package com.obrerel.ui.live.model;

import com.drarelia.common.entity.LantaRenBean;

import java.util.List;

public class GameRoomBean {
    public List<LantaRenBean.LantaRen> roomInfos;
    public List<LiveGameItemBean> resRoomGameInfoList;

}
