package com.obrerel.model;

import java.io.Serializable;

/**
 * What a user wears in the live rooms.
 */
public class LiveWearInfo implements Serializable {
}
