package com.obrerel.model.net;

import java.io.Serializable;

/**
 * Recommended items.
 */
public class RecommendBean implements Serializable {
}
