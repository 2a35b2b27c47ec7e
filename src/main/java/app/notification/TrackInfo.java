package app.notification;

import java.io.Serializable;

/**
 * One track of the list that RemoteStub.setSource hands to the remote client as JSON; the field
 * names are the JSON keys, as in RemotePlayerInfo.
 */
public class TrackInfo implements Serializable {
    public String internalId;
    public String trackName;
    public String artwork;
    public String albumName;
    public String artistName;

    public TrackInfo(String internalId, String trackName, String artwork, String albumName, String artistName) {
        this.internalId = internalId;
        this.trackName = trackName;
        this.artwork = artwork;
        this.albumName = albumName;
        this.artistName = artistName;
    }
}
