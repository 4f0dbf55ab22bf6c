package com.eltefen.data;

/**
 * A word and its id in the dictionary database: getCount is the id, getLabel the word.
 */
public class ProgressRecord {
    private final int count;
    private final String label;

    public ProgressRecord(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
