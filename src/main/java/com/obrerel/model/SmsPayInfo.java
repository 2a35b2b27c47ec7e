package com.obrerel.model;

import java.io.Serializable;

/**
 * A way to pay by text message that the server offers in the user's country.
 */
public class SmsPayInfo implements Serializable {
}
