/*
 * Holds the key-value state of a PK: its id, the on, normal-end and nobody flags, the winner code,
 * and two comma-separated mapping strings. getMappingAList and getMappingBList turn those strings
 * into integer lists on each call. getPkId and setPkId are aliases for the groupPkId accessors.
 * Several fields are public and also have accessors, and both paths reach the same value.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePkKvInfoBean {

    public static final int WIN_RES_DRAW = 0;//平局
    public static final int WIN_RES_A_WIN = 1;//A左边获胜
    public static final int WIN_RES_B_WIN = 2;//B右边获胜

    public String groupPkId;
    public int isNobody;
    private int isNormalEnd;
    public int isOn;//0结束，1开始
    public String mappingA;
    public String mappingB;
    private int winRes;//结果 ：1->左边赢，2->右边赢，0->平局

    public String getGroupPkId() {
        return groupPkId;
    }

    public int getIsNobody() {
        return isNobody;
    }

    public int getIsNormalEnd() {
        return isNormalEnd;
    }

    public int getIsOn() {
        return isOn;
    }

    public String getMappingA() {
        return mappingA;
    }

    public List<Integer> getMappingAList() {
        // Builds a new list on every call, so changing the result does not change mappingA. A null
        // or empty mappingA gives an empty list.
        List<Integer> mappingAList = new ArrayList<>();
        // Parsing stops at the first bad token and keeps what came before it: "3,5,x,7" gives [3,
        // 5], ",3" gives [] because the first token is empty, and " 4" fails because of the space.
        // String.split drops trailing empty tokens, so "3,5," gives [3, 5].
        try {
            if (!TextUtils.isEmpty(mappingA)) {
                String[] l = mappingA.split(",");
                for (String s : l) {
                    mappingAList.add(Integer.parseInt(s));
                }
            }
        } catch (Exception ignored) {

        }
        return mappingAList;
    }

    public String getMappingB() {
        return mappingB;
    }

    public List<Integer> getMappingBList() {
        // Same parsing as getMappingAList, applied to mappingB, with the same partial result when
        // a token is bad.
        List<Integer> mappingBList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(mappingB)) {
                String[] l = mappingB.split(",");
                for (String s : l) {
                    mappingBList.add(Integer.parseInt(s));
                }
            }
        } catch (Exception ignored) {

        }

        return mappingBList;
    }

    /**
     * Alias of getGroupPkId; both read groupPkId.
     */
    public String getPkId() {
        return groupPkId;
    }

    public int getWinRes() {
        return winRes;
    }

    public void setGroupPkId(String groupPkId) {
        this.groupPkId = groupPkId;
    }

    public void setIsNobody(int isNobody) {
        this.isNobody = isNobody;
    }

    public void setIsNormalEnd(int isNormalEnd) {
        this.isNormalEnd = isNormalEnd;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public void setMappingA(String mappingA) {
        this.mappingA = mappingA;
    }

    public void setMappingB(String mappingB) {
        this.mappingB = mappingB;
    }

    /**
     * Alias of setGroupPkId; both write groupPkId.
     */
    public void setPkId(String pkId) {
        this.groupPkId = pkId;
    }

    public void setWinRes(int winRes) {
        this.winRes = winRes;
    }
}
