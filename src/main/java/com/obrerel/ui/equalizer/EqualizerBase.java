/*
 * Empty abstract base type with no members.
 */
package com.obrerel.ui.equalizer;

public abstract class EqualizerBase {
}
