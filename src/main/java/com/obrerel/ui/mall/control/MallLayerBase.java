/*
 * Empty abstract base class with no members or behavior of its own.
 */
package com.obrerel.ui.mall.control;

public abstract class MallLayerBase {
}
