package com.eltefen.learneng.model;

/**
 * Holds one dictionary sense of a word. All text fields stay null until set, so callers must allow
 * for missing parts.
 */
public class WordDetail {

    private int id;
    private String partOfSpeech;
    private String definition; // meaning
    private String example;
    private String synonyms;
    private String word;

    public int getId() {
        return id;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getDefinition() {
        return definition;
    }

    public String getExample() {
        return example;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public String getWord() {
        return word;
    }

    public void doNothing(int nd) {

    }
    public void setId(int id) {
        this.id = id;
    }

    public void setPartOfSpeech(String part) {
        this.partOfSpeech = part;
    }

    public void setDefinition(String mean) {
        this.definition = mean;
    }

    public void setExample(String exmp) {
        this.example = exmp;
    }

    /**
     * Synonyms are kept as a single string, not a list. Any separator comes from the caller.
     */
    public void setSynonyms(String synon) {
        this.synonyms = synon;
    }

    public void setWord(String wrd) {
        this.word = wrd;
    }
}
