package com.obrerel.model;

import java.io.Serializable;

/**
 * A music style the user can choose for the recommendations.
 */
public class StyleModel implements Serializable {
}
