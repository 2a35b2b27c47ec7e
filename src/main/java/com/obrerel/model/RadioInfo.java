package com.obrerel.model;

import java.io.Serializable;

/**
 * An FM radio station.
 */
public class RadioInfo implements Serializable {
}
