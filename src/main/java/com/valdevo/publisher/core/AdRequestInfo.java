/*
 * Caller-supplied app identity, channel and signing secret, copied into each signed server
 * request.
 */
package com.valdevo.publisher.core;

public class AdRequestInfo {
    public boolean preferSim;
    public String packageName;
    public String channel;
    public String secret;
    public int appId;
    public int versionCode;
}
