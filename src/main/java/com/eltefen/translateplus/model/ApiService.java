/*
 * Gson model for a response whose "matches" array is read into TxpMatch objects; getMatches stays
 * null when that key is absent.
 */
package com.eltefen.translateplus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiService {

    @SerializedName("matches")
    @Expose
    private List<TxpMatch> matches = null;

    public List<TxpMatch> getMatches() {
        return matches;
    }

}
