/*
 * Serializable interface whose implementers supply a string key through getKey.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

public interface Provide extends Serializable {

    String getKey();

}
