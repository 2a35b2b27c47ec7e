package com.obrerel.model.net;

import java.io.Serializable;

/**
 * A list of categories.
 */
public class CategoryListBean implements Serializable {
}
