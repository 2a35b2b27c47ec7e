/*
 * Declares an empty, package-private class with no members at all.
 */
package cn.zenbedex.android.util;

class ContextUtils {
}
