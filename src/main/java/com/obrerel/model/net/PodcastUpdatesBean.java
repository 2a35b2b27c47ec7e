package com.obrerel.model.net;

import java.io.Serializable;

/**
 * New episodes of followed shows.
 */
public class PodcastUpdatesBean implements Serializable {
}
