/*
 * Collects form parameters as name-value pairs in insertion order and prints them with the
 * password and x-token values left out.
 */
package com.yandex.auth.account;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RequestParams {
    private static final List sensitiveNames = Arrays.asList(new String[] { "password", "x-token" });
    public final List params = new LinkedList();

    public final void add(String name, Object value) {
        // Values are stored as strings; a null value fails here, so optional values go through
        // addIfNotNull.
        this.params.add(new BasicNameValuePair(name, value.toString()));
    }

    public final void addIfNotNull(String name, Object value) {
        if (value != null) {
            this.add(name, value.toString());
        }

    }

    /**
     * Example: login=a, password=b, x-token=c prints "{login:a }"; each kept entry is followed by
     * a space.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        Iterator iterator = this.params.iterator();

        while (iterator.hasNext()) {
            BasicNameValuePair param = (BasicNameValuePair) iterator.next();
            String key = param.getName();
            if (!sensitiveNames.contains(key)) {
                sb.append(key).append(":").append(param.getValue()).append(" ");
            }
        }

        sb.append("}");
        return sb.toString();
    }
}
