package com.eltefen.data;

/**
 * A word and its id in the dictionary database.
 */
public class ProgressRecord {
    private final int id;
    private final String word;

    public ProgressRecord(int id, String word) {
        this.id = id;
        this.word = word;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
