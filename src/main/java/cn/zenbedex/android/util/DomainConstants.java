/*
 * Holds three public static string fields that start empty and any code can reassign.
 */
package cn.zenbedex.android.util;

public class DomainConstants {
    public static String primaryDomain = "";

    public static String secondaryDomain = "";

    public static String tertiaryDomain = "";
}
