/*
 * Serializable post record that ties a numeric id, text content and counts to a TopBuzzOwner and a
 * list of Sources media entries. Every member is a plain field with a getter and setter. Objects
 * passed in are stored by reference.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;
import java.util.List;

public class TopPostsEntity implements Serializable {
    /**
     * A long id, while comments and favorites are int counts that default to 0.
     */
    private long buzzID;
    private int comments;
    private String content;
    private int favorites;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String metadata;
    private TopBuzzOwner owner;
    private String rcmdEngine;
    private int rcmdEngineVersion;
    /**
     * The field and accessor names are spelled resouces, so getResouces and setResouces are the
     * names to call.
     */
    private List<Sources> resouces;

    public long getBuzzID() {
        return buzzID;
    }

    public int getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public int getFavorites() {
        return favorites;
    }

    public String getMetadata() {
        return metadata;
    }

    public TopBuzzOwner getOwner() {
        return owner;
    }

    public String getRcmdEngine() {
        return rcmdEngine;
    }

    public int getRcmdEngineVersion() {
        return rcmdEngineVersion;
    }

    public List<Sources> getResouces() {
        return resouces;
    }

    public void setBuzzID(long buzzID) {
        this.buzzID = buzzID;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setOwner(TopBuzzOwner owner) {
        this.owner = owner;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    public void setRcmdEngineVersion(int rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    public void setResouces(List<Sources> resouces) {
        this.resouces = resouces;
    }
}
