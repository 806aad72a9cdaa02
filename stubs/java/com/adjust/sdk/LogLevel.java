// Stand-in for the ad-tracking SDK: an ad service is not rebuilt, and nothing is sent off this device.
package com.adjust.sdk;

/**
 * The real SDK has more levels than these two.
 */
public enum LogLevel {
    VERBOSE, DEBUG
}
