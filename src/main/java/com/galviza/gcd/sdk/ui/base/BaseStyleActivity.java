/*
 * BaseActivity with an empty process step and an init that only sets up the status bar.
 */
package com.galviza.gcd.sdk.ui.base;

abstract public class BaseStyleActivity extends BaseActivity{
    @Override
    public void process() {

    }

    @Override
    public void init() {
        initStatusBar();
    }
}
