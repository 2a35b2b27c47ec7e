package com.obrerel.model;

import java.io.Serializable;

/**
 * A copyright holder (CP) of songs.
 */
public class MusicCPBean implements Serializable {
}
