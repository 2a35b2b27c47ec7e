/*
 * Groups posts around one topic: a topic id and name, the artist's own posts and related posts,
 * each list paired with a total count. PeopleInfoBean holds an instance as its posts field. The
 * totals are separate int fields with their own setters.
 */
package com.obrerel.model.net;

import com.obrerel.model.buzz.Buzz;

import java.io.Serializable;
import java.util.List;

public class PostInfo implements Serializable {

    private String topiName;
    private String topicID;
    private List<Buzz> artistPosts;
    private List<Buzz> relatedPosts;
    /**
     * Both totals are stored independently of the lists, so nothing here makes a total match its
     * list's size.
     */
    private int relatedPostsTotal;
    private int artistPostsTotal;

    public List<Buzz> getArtistPosts() {
        return artistPosts;
    }

    public int getArtistPostsTotal() {
        return artistPostsTotal;
    }

    public List<Buzz> getRelatedPosts() {
        return relatedPosts;
    }

    public int getRelatedPostsTotal() {
        return relatedPostsTotal;
    }

    public String getTopiName() {
        return topiName;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setArtistPosts(List<Buzz> artistPosts) {
        this.artistPosts = artistPosts;
    }

    public void setArtistPostsTotal(int artistPostsTotal) {
        this.artistPostsTotal = artistPostsTotal;
    }

    public void setRelatedPosts(List<Buzz> relatedPosts) {
        this.relatedPosts = relatedPosts;
    }

    public void setRelatedPostsTotal(int relatedPostsTotal) {
        this.relatedPostsTotal = relatedPostsTotal;
    }

    public void setTopiName(String topiName) {
        this.topiName = topiName;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }
}
