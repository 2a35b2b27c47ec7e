package com.obrerel.model.net;

import java.io.Serializable;

/**
 * An ad placement the server configures.
 */
public class PlacementBean implements Serializable {
}
