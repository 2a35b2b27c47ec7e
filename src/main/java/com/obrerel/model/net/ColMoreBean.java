package com.obrerel.model.net;

import java.io.Serializable;

/**
 * More playlists of a section.
 */
public class ColMoreBean implements Serializable {
}
