/*
 * Empty abstract class with no members.
 */
package com.galviza.gcd.sdk.ui.base;

abstract public class BaseUtils {
}
