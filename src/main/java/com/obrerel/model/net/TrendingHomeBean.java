package com.obrerel.model.net;

import java.io.Serializable;

/**
 * One group of the trending home page, as the server sends it in a list and ItemCache keeps it.
 * The message screens only pass it along to the "what's new" adapters; they read no field of it.
 */
public class TrendingHomeBean implements Serializable {
}
