/*
 * A Pair whose name and value are fixed at construction and returned exactly as given, nulls
 * included, with no validation.
 */
package com.tallano.location.toolkit.wifi;

public class NameValuePair implements Pair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
