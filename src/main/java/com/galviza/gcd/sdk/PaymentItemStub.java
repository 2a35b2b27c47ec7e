package com.galviza.gcd.sdk;

public final class PaymentItemStub {
}
