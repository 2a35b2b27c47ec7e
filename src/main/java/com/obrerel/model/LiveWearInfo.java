package com.obrerel.model;

import com.drarelia.common.entity.LiveLordeRioBackgroundBean;

import java.io.Serializable;

/**
 * What a user wears in the live rooms.
 */
public class LiveWearInfo implements Serializable {

    /** The fan-club chat bubble the user wears. */
    private LiveLordeRioBackgroundBean bubbleInfo;
    /** The avatar frame the user wears. */
    private AvatarBorder avatarBorder;

    public LiveLordeRioBackgroundBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(LiveLordeRioBackgroundBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public AvatarBorder getAvatarBorder() {
        return avatarBorder;
    }

    public void setAvatarBorder(AvatarBorder avatarBorder) {
        this.avatarBorder = avatarBorder;
    }

    /** An avatar frame: the animation file it plays. */
    public static class AvatarBorder implements Serializable {
        private String jsonUrl;

        public String getJsonUrl() {
            return jsonUrl;
        }

        public void setJsonUrl(String jsonUrl) {
            this.jsonUrl = jsonUrl;
        }
    }
}
