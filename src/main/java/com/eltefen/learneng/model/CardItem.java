package com.eltefen.learneng.model;

/**
 * Holds one card of a tense: a title and two HTML texts, the description (the tense's content) and
 * its example. Unset texts stay null.
 */
public class CardItem {

    private int id;
    private int mid;
    private String title;
    private String description;
    private String example;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExample() {
        return example;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
