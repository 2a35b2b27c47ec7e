/*
 * Models a poll with its options, counts, voting users, and whether it allows one choice or
 * several. Besides plain accessors it derives counts from the options list and builds display
 * names for the first two voteUsers entries. Those name methods read the signed-in user from
 * UserSessionManager and need a Context to load the localized "you" string.
 */
package com.obrerel.model.buzz;

import android.content.Context;
import android.text.TextUtils;

import com.obrerel.model.User;
import com.obrerel.storage.cache.UserSessionManager;
import com.belnelin.drarelia.R;

import java.io.Serializable;
import java.util.List;

public class Vote implements Serializable {

    private String content;
    private List<VoteOption> options;
    private String title;
    private int peopleCount;
    private String isVote;
    private String voteID;
    private String voteUrl;
    private int voteUserCount;
    private List<User> voteUsers;
    /**
     * Defaults to MODEL_SINGLE ("S"); MODEL_MULTIPLE ("M") is the other value declared here, and
     * setModel stores any string it is given.
     */
    private String model = MODEL_SINGLE;
    public static final String MODEL_SINGLE = "S";
    public static final String MODEL_MULTIPLE = "M";


    public String getContent() {
        return this.content;
    }

    /**
     * Counts options whose optImageData is non-null; with three options of which one has image
     * data the result is 1. options must be non-null before this call.
     */
    public int getImageItemSize() {
        int size = 0;
        for (VoteOption option : this.options) {
            if (option.getOptImageData() != null) {
                size++;
            }
        }
        return size;
    }

    public String getIsVote() {
        return this.isVote;
    }

    /**
     * Returns "" when voteUsers is null or empty. Otherwise it returns the first entry's user
     * name, replaced by the localized R.string.you text when that name equals the signed-in user's
     * non-empty name.
     */
    public String getLastVoteName(Context mContext) {
        if (voteUsers == null || voteUsers.size() == 0) {
            return "";
        }
        String name = voteUsers.get(0).getUserName();
        // getUserCopy supplies the session user; if that user's name is empty the comparison is
        // skipped and the raw name is returned.
        String userName = UserSessionManager.getInstance().getUserCopy().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            if (name.equals(userName)) {
                return mContext.getResources().getString(R.string.you);
            }
        }
        return name;
    }

    public String getModel() {
        return this.model;
    }

    /**
     * Counts options with a non-empty optTitle; like getImageItemSize, it needs options to be
     * non-null.
     */
    public int getOptTitleSize() {
        int size = 0;
        for (VoteOption option : this.options) {
            if (!TextUtils.isEmpty(option.getOptTitle())) {
                size++;
            }
        }
        return size;
    }

    public List<VoteOption> getOptions() {
        return this.options;
    }

    public int getPeopleCount() {
        return this.peopleCount;
    }

    /**
     * Applies the same rules as getLastVoteName to the second entry, and returns "" unless
     * voteUsers holds at least two users.
     */
    public String getSecondLastVoteName(Context mContext) {
        if (voteUsers == null || voteUsers.size() < 2) {
            return "";
        }
        String name = voteUsers.get(1).getUserName();
        String userName = UserSessionManager.getInstance().getUserCopy().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            if (name.equals(userName)) {
                return mContext.getResources().getString(R.string.you);
            }
        }
        return name;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVoteID() {
        return this.voteID;
    }

    public String getVoteUrl() {
        return this.voteUrl;
    }

    public int getVoteUserCount() {
        return this.voteUserCount;
    }

    public List<User> getVoteUsers() {
        return this.voteUsers;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOptions(List<VoteOption> list) {
        this.options = list;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteID(String voteID) {
        this.voteID = voteID;
    }

    public void setVoteUrl(String voteUrl) {
        this.voteUrl = voteUrl;
    }

    public void setVoteUserCount(int voteUserCount) {
        this.voteUserCount = voteUserCount;
    }

    public void setVoteUsers(List<User> list) {
        this.voteUsers = list;
    }
}
