package com.obrerel.model;

import java.io.Serializable;

/**
 * The editors' picks.
 */
public class EditorPickBean implements Serializable {
}
