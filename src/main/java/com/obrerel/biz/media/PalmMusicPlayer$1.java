/*
 * Gson TypeToken subclass that keeps the List<MusicFile> element type available at runtime for
 * deserialization.
 */
package com.obrerel.biz.media;

import com.obrerel.model.MusicFile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PalmMusicPlayer$1 extends TypeToken<List<MusicFile>> {
}
