// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, io.github.tencent:vap), which no registry here serves.
// A renderer: it plays no video here. startPlay reports onFailed to the listener, as VAP does when it cannot
// decode a file, so the callers hide the view and go on.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
