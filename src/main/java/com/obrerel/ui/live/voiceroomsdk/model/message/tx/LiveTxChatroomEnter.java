/*
 * Enter-room message that adds an effect string and an extra string to the inherited base fields,
 * as in the sample effect "static" and extra "yellow_1".
 */
package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

//进入直播间:
// userIdList - 用户userId列表
// senderUserInfo - 用户进房时【用户自己的信息】
public class LiveTxChatroomEnter extends LiveTxBaseMessage {

    /**
     * effect : static
     * extra : yellow_1
     */

    private String effect;
    private String extra;


    public LiveTxChatroomEnter() {

    }

    public String getEffect() {
        return effect;
    }

    public String getExtra() {
        return extra;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sets only effect and extra; the inherited base fields stay null or 0 until their setters are
     * called.
     */
    public LiveTxChatroomEnter(String effect, String extra) {

        this.effect = effect;
        this.extra = extra;
    }
}
