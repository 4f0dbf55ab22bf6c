/*
 * Plain holder for five strings about one word: the word itself, its phonetic form, meaning,
 * example and synonym.
 */
package com.eltefen.learneng.model;

public class WordEntry {

    private String phonetic;
    private String meaning;
    private String example;
    private String synonym;
    private String word;

    public String getPhonetic() {
        return phonetic;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getExample() {
        return example;
    }

    public String getSynonym() {
        return synonym;
    }

    public String getWord() {
        return word;
    }

    /**
     * No setter checks or trims its input, so null and empty strings are kept as given, and
     * getters return null for anything never set.
     */
    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
