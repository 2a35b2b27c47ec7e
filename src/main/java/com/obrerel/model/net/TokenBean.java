package com.obrerel.model.net;

import java.io.Serializable;

/**
 * A token the server issues.
 */
public class TokenBean implements Serializable {
}
