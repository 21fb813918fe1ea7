package com.tallano.location.toolkit.model;

/** Identity of the app and device that the controllers send with their requests. */
public class ControlConfig {
    public String product;
    public String userAgent;
    public String deviceId;
    public String tenant;
    public String apiKey;
    public String applicationId;
    public String imeiMD5;
    public String macMD5;
}
