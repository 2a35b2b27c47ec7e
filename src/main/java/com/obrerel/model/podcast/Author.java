package com.obrerel.model.podcast;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The author of a podcast show or episode.
 */
public class Author implements Serializable {

    private String authorID;
    private String name;
    private String iconMagicUrl;

    /** null for a null object. */
    public static Author initAuthorFromJSON(JSONObject jobject) {
        if (jobject == null) {
            return null;
        }
        Author author = new Author();
        author.authorID = jobject.optString("authorID", null);
        author.name = jobject.optString("name", null);
        author.iconMagicUrl = jobject.optString("iconMagicUrl", null);
        return author;
    }

    /** The fields that are set (putOpt drops nulls). */
    public JSONObject generateLibraryItemJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("authorID", authorID).putOpt("name", name).putOpt("iconMagicUrl", iconMagicUrl);
        } catch (Exception ignored) {
            // partly filled
        }
        return jo;
    }

    public String getAuthorID() {
        return authorID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }
}
