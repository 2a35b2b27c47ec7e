/*
 * Receives the play-permission result for a track started by MusicPlayTask and reports it to the
 * web page through the task's view and callback command. When the task asked for it, the player
 * screen opens first.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.biz.media.PlayCheckerTempBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;

class MusicPlayCallback implements PlayParamBean.PlayCallback {
    final MusicPlayTask task;

    MusicPlayCallback(MusicPlayTask task) {
        this.task = task;
    }

    @Override
    public void playCallBack(PlayCheckerTempBean playTempBean) {
        // Any nonzero result is reported as -11 "NOT_PERMISSION"; zero is reported as 0 "SUCCEED",
        // with or without opening the screen.
        if (playTempBean.getResult() != 0) {
            WebControl.sendBaseResult(this.task.view, this.task.gson, this.task.bean.getCallbackWcmd(), -11, "NOT_PERMISSION");
        } else if (this.task.openScreen) {
            PlayManager.openPlayScreen(this.task.activity, playTempBean);
            WebControl.sendBaseResult(this.task.view, this.task.gson, this.task.bean.getCallbackWcmd(), 0, "SUCCEED");
        } else {
            WebControl.sendBaseResult(this.task.view, this.task.gson, this.task.bean.getCallbackWcmd(), 0, "SUCCEED");
        }
    }
}
