/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 */
package com.batmobi;

public class AdError {
    AdError() {
    }
}
