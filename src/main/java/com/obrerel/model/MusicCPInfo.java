package com.obrerel.model;

import java.io.Serializable;

/**
 * A copyright holder's page.
 */
public class MusicCPInfo implements Serializable {
}
