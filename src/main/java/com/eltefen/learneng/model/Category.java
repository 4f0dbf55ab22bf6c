/*
 * Pairs a numeric id with a name; both stay at 0 and null until their setters run.
 */
package com.eltefen.learneng.model;

public class Category {

    private int id;
    private String name;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
