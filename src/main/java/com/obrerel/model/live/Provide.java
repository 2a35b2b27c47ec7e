/*
 * Contract for Serializable objects that expose a String key through getKey.
 */
package com.obrerel.model.live;

import java.io.Serializable;

public interface Provide extends Serializable {
    String getKey();
}
