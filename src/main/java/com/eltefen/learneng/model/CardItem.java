package com.eltefen.learneng.model;

/**
 * Holds one card of a tense: a title and two HTML texts, the translation (the tense's content)
 * and the reference (its example). Unset texts stay null.
 */
public class CardItem {

    private int id;
    private int mid;
    private String title;
    private String translation;
    private String reference;

    public String getTitle() {
        return title;
    }

    public String getTranslation() {
        return translation;
    }

    public String getReference() {
        return reference;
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

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
