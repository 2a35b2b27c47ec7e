// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android), which no registry here serves.
// There is no attribution server: no deferred deep link ever arrives, and a deep link resolves to itself.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT,
    SUPPRESS
}
