/*
 * Callback that MusicApplicationInitor calls on the main thread after its core init stage.
 */
package com.obrerel.common.base;

public interface InitCallback {
    void onInitReady();
}
