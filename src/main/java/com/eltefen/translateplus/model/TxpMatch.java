/*
 * Gson model for one match: a source segment and its translation, filled from JSON keys of the
 * same names or through the setters, and shown as one row by TxpMatchAdapter.
 */
package com.eltefen.translateplus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TxpMatch {

    @SerializedName("segment")
    @Expose
    private String segment;
    @SerializedName("translation")
    @Expose
    private String translation;

    public String getSegment() {
        return segment;
    }

    public String getTranslation() {
        return translation;
    }

    public void setSegment(String string) {
        this.segment = string;
    }

    public void setTranslation(String string) {
        this.translation = string;
    }

}
