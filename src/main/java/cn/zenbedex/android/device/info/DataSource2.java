/*
 * Empty abstract base type with no members or state.
 */
package cn.zenbedex.android.device.info;

public abstract class DataSource2 {
}
