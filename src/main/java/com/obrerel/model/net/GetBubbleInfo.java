/*
 * Groups three small prompts: one for a comment and two recommendations, for an episode and for
 * music. Each prompt carries a text value and an icon URL string in public fields.
 */
package com.obrerel.model.net;

public class GetBubbleInfo {
    private CommentInfo comment;
    private RecommendInfo episode;
    private RecommendInfo music;

    public CommentInfo getComment() {
        return comment;
    }

    public RecommendInfo getEpisode() {
        return episode;
    }

    public RecommendInfo getMusic() {
        return music;
    }

    public void setComment(CommentInfo comment) {
        this.comment = comment;
    }

    public void setEpisode(RecommendInfo episode) {
        this.episode = episode;
    }

    public void setMusic(RecommendInfo music) {
        this.music = music;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing GetBubbleInfo; the episode and
     * music fields share this type.
     */
    public class RecommendInfo {
        public String name;
        public String iconMagicUrl;
    }

    public class CommentInfo {
        public String comment;
        public String iconMagicUrl;
    }
}
