package com.obrerel.model;

import java.io.Serializable;

/**
 * A song's lyrics as the server returns them.
 */
public class LycisInfo implements Serializable {
}
