package com.eltefen.data;

/**
 * One definition of a word. The part of speech is "n", "v", "a" or "r"; every other field is an
 * empty string when the definition has none, never null, since callers test length().
 */
public class DictionaryEntry {
    private final String partOfSpeech;
    private final String definition;
    private final String synonyms;
    private final String antonyms;
    private final String hyponyms;
    private final String hypernyms;
    private final String example;

    public DictionaryEntry(String partOfSpeech, String definition, String synonyms, String antonyms,
                           String hyponyms, String hypernyms, String example) {
        this.partOfSpeech = orEmpty(partOfSpeech);
        this.definition = orEmpty(definition);
        this.synonyms = orEmpty(synonyms);
        this.antonyms = orEmpty(antonyms);
        this.hyponyms = orEmpty(hyponyms);
        this.hypernyms = orEmpty(hypernyms);
        this.example = orEmpty(example);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getDefinition() {
        return definition;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public String getAntonyms() {
        return antonyms;
    }

    public String getHyponyms() {
        return hyponyms;
    }

    public String getHypernyms() {
        return hypernyms;
    }

    public String getExample() {
        return example;
    }
}
