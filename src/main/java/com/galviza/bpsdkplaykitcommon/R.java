package com.galviza.bpsdkplaykitcommon;

public final class R {
    private R() {}
}
