/*
 * Carries the flags and tokens that decide whether a find-password prompt is shown and whether a
 * third-party account is bound. Both checks read fb, tw and go, and each flag counts only when it
 * equals exactly 1.
 */
package com.obrerel.model;

import android.text.TextUtils;

public class GuideFindPasswordBean {

    private int fb;
    private int tw;
    private int go;
    private int ap;
    private String em;
    private String qaToken;
    private int ft;

    public int getFb() {
        return fb;
    }

    public void setFb(int fb) {
        this.fb = fb;
    }

    public int getTw() {
        return tw;
    }

    public void setTw(int tw) {
        this.tw = tw;
    }

    public int getGo() {
        return go;
    }

    public void setGo(int go) {
        this.go = go;
    }

    public int getAp() {
        return ap;
    }

    public void setAp(int ap) {
        this.ap = ap;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getQaToken() {
        return qaToken;
    }

    public void setQaToken(String qaToken) {
        this.qaToken = qaToken;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    /**
     * Used to judge whether to pop up the first page of Guide to ask for password operation
     */
    public boolean isShowFindPasswordDialog() {
        // True when em or qaToken is non-empty or any of fb, tw or go is 1; ap and ft play no
        // part. E.g. em empty, qaToken null and go 2 give false.
        return ((!TextUtils.isEmpty(em)) || (fb == 1) || (tw == 1) ||
                (go == 1) || (!TextUtils.isEmpty(qaToken)));
    }

    /**
     * Its condition is a subset of the dialog check, so true here implies isShowFindPasswordDialog
     * is true.
     */
    public boolean isBindThirdAccount() {
        return ((fb == 1) || (tw == 1) || (go == 1));
    }
}
