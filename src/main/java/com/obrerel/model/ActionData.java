/*
 * Pairs an action key with its ActionArg arguments and names the recognised keys as string
 * constants whose values equal their identifiers. fromJson reads "actionKey" as text and hands the
 * text under "actionArgs" to ActionArg.fromJson, so both layers share the same missing-key
 * defaults. Any matching against the AK_ constants has to be exact, case-sensitive string
 * comparison, since they are plain Strings and not an enum.
 */
package com.obrerel.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionData implements Serializable {

	/**
	 * Equals the JSON key fromJson reads the action key from, so JSON built with this constant
	 * parses back through fromJson.
	 */
	public static final String ACTION_KEY = "actionKey";
	public static final String RA="RA";

    /**
     * Each AK_ value is the identifier's own text; a key from JSON matches one only when
     * identical, so "ak_gotomusichome" matches none.
     */
    public static final String AK_GoToMusicHome = "AK_GoToMusicHome";// Music Home
    /**
     * A distinct value from AK_GoToMusicHome; exact matching treats the two as different actions,
     * and the same holds for the other _Position and _Tab pairs.
     */
    public static final String AK_GoToMusicHome_Position = "AK_GoToMusicHome_Position";// Music Home
    public static final String AK_GoToMusicGenres = "AK_GoToMusicGenres";// Music Genres
    public static final String AK_GoToMusicArtists = "AK_GoToMusicArtists";// Music Artists
    public static final String AK_GoToMusicCharts = "AK_GoToMusicCharts";// Music Charts
    public static final String AK_GoToMusicPlaylists = "AK_GoToMusicPlaylists";// Music Playlists
    public static final String AK_GoToMusicPlayHome = "AK_GoToMusicPlayHome";// Music Play Home
    public static final String AK_GoToMusicVideos = "AK_GoToMusicVideos";// Music Videos

    public static final String AK_GoToArtistDetail = "AK_GoToArtistDetail";// Artist Details
    public static final String AK_GoToColDetail = "AK_GoToColDetail";// Playlist details
    public static final String AK_GoToVideoDetail = "AK_GoToVideoDetail";// Video Details
    /**
     * The value is spelled exactly as the identifier, and matching is on that exact text, so
     * changing either spelling changes which incoming keys match.
     */
    public static final String AK_GoToProfleDetail = "AK_GoToProfleDetail";// Personal profile

    public static final String AK_GoToNoteDetail = "AK_GoToNoteDetail";// Note Details

    public static final String AK_GoToBuzzHome = "AK_GoToBuzzHome";// Buzz
    public static final String AK_GoToBuzzHome_Position = "AK_GoToBuzzHome_Position";// Buzz
    public static final String AK_GoToBuzzDetail = "AK_GoToBuzzDetail";// Buzz Details
    public static final String AK_GoToBuzzTag = "AK_GoToBuzzTag";// Buzz # details

    public static final String AK_GoToURL = "AK_GoToURL";// Open a link

    public static final String AK_GoToDeeplink = "AK_GoToDeeplink";// Deep link

    public static final String AK_GoToLibDownloadQueue = "AK_GoToLibDownloadQueue";// Library download queue
    public static final String AK_GoToLibLocal = "AK_GoToLibLocal";// Library local
    public static final String AK_GoToLibraryHome = "AK_GoToLibraryHome";// Library Home
    public static final String AK_GoToLibraryMyPlaylists = "AK_GoToLibraryMyPlaylists";// My Playlists
    public static final String AK_GoToLibraryMyPlaylistsAdd = "AK_GoToLibraryMyPlaylistsAdd";// Add to Playlists

    public static final String AK_GoToAccountHome = "AK_GoToAccountHome";// Account Home Page
    public static final String AK_GoToAccountMyProfile = "AK_GoToAccountMyProfile";// Personal profile
    public static final String AK_GoToAccountNotifications = "AK_GoToAccountNotifications";// notice
    public static final String AK_GoToAccountSubscribe = "AK_GoToAccountSubscribe";// My subscriptions
    public static final String AK_GoToAccountSettings = "AK_GoToAccountSettings";// Settings
    public static final String AK_GoToAccountSettingsInviteFriends = "AK_GoToAccountSettingsInviteFriends";// Settings-Invite friends
    public static final String AK_GoToAccountSettingsFeedback = "AK_GoToAccountSettingsFeedback";// Settings-Feedback

    public static final String AK_GoToLogin = "AK_GoToLogin";// Login page
    public static final String AK_GoToSignup = "AK_GoToSignup";// Register

    public static final String AK_GoToGenresMore = "AK_GoToGenresMore";// More genres

    public static final String AK_GoToRecentPlay = "AK_GoToRecentPlay";// Recently played

    public static final String AK_GoToSearch = "AK_GoToSearch";// Search
    public static final String AK_GoToSearchTabHome = "AK_GoToSearchTabHome";// Search

    public static final String AK_PlayMusicAndGoToMusicPlayHome = "AK_PlayMusicAndGoToMusicPlayHome";// Play and jump to the playback page
    public static final String AK_PlayAndGoToPrivateFM = "AK_PlayAndGoToPrivateFM";// Play and jump to Radio

    public static final String AK_GoToNativeCacheManagement = "AK_GoToNativeCacheManagement";//cache

    public static final String AK_GoToNotificationsActivity = "AK_GoToNotificationsActivity";//Notification

    public static final String AK_GoToPointsHome = "AK_GoToPointsHome";//BP Home
    public static final String AK_GoToPointsProductDetail = "AK_GoToPointsProductDetail";//BP detail

    public static final String AK_GoToTaskCenter = "AK_GoToTaskCenter";//Task
    public static final String AK_GoToNotificationsMessages = "AK_GoToNotificationsMessages";//messages
    public static final String AK_GoToNotificationsLike = "AK_GoToNotificationsLike";//like
    public static final String AK_GoToNotificationsComments = "AK_GoToNotificationsComments";//comments
    public static final String AK_GoToNotificationsFollows = "AK_GoToNotificationsFollows";//Follows
    public static final String AK_GoToNotificationsChats = "AK_GoToNotificationsChats";//Chat
    public static final String AK_GoToNotificationsObrerelTeam = "AK_GoToNotificationsObrerelTeam";//ObrerelTeam
    public static final String AK_GoToNotificationsMention = "AK_GoToNotificationsMention";//Mention
    public static final String AK_GoToNotificationsContent = "AK_GoToNotificationsContent";//Content
    public static final String AK_GoToFBMessenger = "AK_GoToFBMessenger";//FB
    public static final String AK_GoToWhatsApp = "AK_GoToWhatsApp";//whatsapp
    public static final String AK_GoToPhoneMessage = "AK_GoToPhoneMessage";//SMS
    public static final String AK_GoToPhoneDialing = "AK_GoToPhoneDialing";//call

    public static final String AK_GoToADReward = "AK_GoToADReward";//Ad Reward
	public static final String AK_GoToAISoulmate = "AK_GoToAISoulmate";//Ai

    // live
    public static final String AK_GoToLiveHome = "AK_GoToLiveHome";//Live Home Page
    public static final String AK_GoToLiveRoom = "AK_GoToLiveRoom";//Live room page
	public static final String AK_GoToLiveHomeTab = "AK_GoToLiveHomeTab";//Live Home Page Tab
	public static final String AK_VideoRoomBan = "AK_VideoRoomBan";//Video Room Ban
	
	public static final String AK_GoToPodcastShow = "AK_GoToPodcastShow";//Podcast Show
	public static final String AK_GoToPodcastEpisode="AK_GoToPodcastEpisode";//Episode

    public static final String AK_GoToMarketDetail = "AK_GoToMarketDetail";// Market Detail

    /**
     * Empty rather than null after fromJson when the JSON has no actionKey; null after the default
     * constructor or a failed parse.
     */
    private String actionKey;

    /**
     * Null when the JSON has no actionArgs (optString gives "", which ActionArg.fromJson rejects)
     * or when that text is not a JSON object.
     */
    private ActionArg actionArgs;

    /**
     * Stores both references as given, without checking the key against the constants or copying
     * the ActionArg.
     */
    public ActionData(String actionKey, ActionArg actionArgs) {
        this.actionKey = actionKey;
        this.actionArgs = actionArgs;
    }

    /**
     * Leaves both fields null; fromJson starts from this.
     */
    public ActionData() {
    }

    public ActionArg getActionArgs() {
        return actionArgs;
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionArgs(ActionArg actionArgs) {
        this.actionArgs = actionArgs;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    /**
     * Never returns null: a parse failure yields an ActionData whose fields are still null.
     * Example: {"actionKey":"AK_GoToLiveRoom","actionArgs":{"roomID":"7"}} gives key
     * AK_GoToLiveRoom and args whose getRoomID() is "7" and other strings "", because optString
     * turns the nested object back into JSON text that ActionArg.fromJson parses again.
     */
    public static ActionData fromJson(String json) {
        ActionData actionModel = new ActionData();
        try {
            JSONObject action = new JSONObject(json);
            actionModel.actionKey = action.optString("actionKey");
            // actionArgs may also arrive as a JSON string holding JSON text; optString returns
            // that text and it parses the same way.
            actionModel.actionArgs = ActionArg.fromJson(action.optString("actionArgs"));
        } catch (JSONException e) {
        }
        return actionModel;
    }
}
