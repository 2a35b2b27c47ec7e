package com.obrerel.model.net;

import java.io.Serializable;

/**
 * A podcast show's detail.
 */
public class ShowDetailBean implements Serializable {
}
