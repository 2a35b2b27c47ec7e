package com.obrerel.net;

public final  class R {

    // 禁止实例化
    private R() {
    }

}
