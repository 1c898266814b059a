package com.pelvoro.properties;

/**
 * whois properties
 */
public interface WhoisProperties {
}
