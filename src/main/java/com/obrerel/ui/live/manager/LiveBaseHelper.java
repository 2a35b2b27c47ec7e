package com.obrerel.ui.live.manager;

// 空基类
public abstract class LiveBaseHelper {
}
