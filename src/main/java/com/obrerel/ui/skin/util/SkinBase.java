package com.obrerel.ui.skin.util;

/**
 * Skin基类
 */
public abstract class SkinBase {
}
