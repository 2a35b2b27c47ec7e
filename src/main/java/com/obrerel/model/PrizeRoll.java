package com.obrerel.model;

import java.io.Serializable;

/**
 * The prize list of a lucky draw.
 */
public class PrizeRoll implements Serializable {
}
