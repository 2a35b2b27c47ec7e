package com.obrerel.biz.fcm;

import java.util.List;

/**
 * Receives a list on success, or null when loading failed.
 */
public interface MessageIdsCallback {

    void onIdsLoaded(List<Integer> ids);

}
