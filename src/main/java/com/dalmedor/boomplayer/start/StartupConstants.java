/*
 * Empty abstract class in the startup package, with no members yet.
 */
package com.dalmedor.boomplayer.start;

public abstract class StartupConstants {
}
