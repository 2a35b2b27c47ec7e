package com.obrerel.model.net;

import java.io.Serializable;

/**
 * A podcast section.
 */
public class PodcastBean implements Serializable {
}
