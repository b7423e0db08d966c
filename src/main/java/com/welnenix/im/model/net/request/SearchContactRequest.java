/*
 * Request body carrying one search label.
 */
package com.welnenix.im.model.net.request;

/**
 * Search by U number or mobile phone: {label}.
 */
public class SearchContactRequest {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
