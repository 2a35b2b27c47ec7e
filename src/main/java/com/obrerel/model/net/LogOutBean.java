package com.obrerel.model.net;

import java.io.Serializable;

/**
 * The reply to a log-out.
 */
public class LogOutBean implements Serializable {
}
