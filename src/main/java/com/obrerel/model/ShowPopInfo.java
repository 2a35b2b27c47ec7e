package com.obrerel.model;

import java.io.Serializable;

/**
 * A pop-up the server asks the app to show.
 */
public class ShowPopInfo implements Serializable {
}
