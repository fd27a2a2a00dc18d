/*
 * Holds a response code, a message and an ad version number as public fields.
 */
package com.valdevo.publisher.rest.model;

public class AdVersion {
    public int code;

    public String msg;

    public int ad_version;
}
