package com.obrerel.model;

import java.io.Serializable;

/**
 * A group of songs shown under one title in a group page.
 */
public class MusicGroup implements Serializable {
}
