/*
 * Distinguishes the two cashier kinds: the wallet's own desk and the aggregated third-party desk.
 */
package com.galviza.gcd.sdk.config;

public enum CashierType {
    JALREVO_WALLET, // palmpay官方钱包收银台。
    POLYMERIZATION // 聚合收银台。第三方钱包，银行卡通道。
}
