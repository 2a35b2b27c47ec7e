package com.obrerel.model.net;

import java.io.Serializable;

/**
 * The groups of charts.
 */
public class ChartGroupListBean implements Serializable {
}
