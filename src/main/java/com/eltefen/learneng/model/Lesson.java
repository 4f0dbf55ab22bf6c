/*
 * Record for one lesson: an id, a name text and a description, 0 or null until set.
 */
package com.eltefen.learneng.model;

public class Lesson {
    private int id;
    private String name; // Title or content
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {

        this.id = id;
    }

    /**
     * EssayWebVwActivity renders this text as the page body.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String des) {
        this.description = des;
    }
}
