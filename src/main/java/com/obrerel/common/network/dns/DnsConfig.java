/*
 * An empty abstract class that declares no fields or methods.
 */
package com.obrerel.common.network.dns;

public abstract class DnsConfig {
}
