/*
 * Groups a title and description with the exercises listed under them; UnitRepository builds one
 * per article row it reads.
 */
package com.eltefen.learneng.model;

import java.util.List;

public class Unit {

    private List<Exercise> exercises;
    private String title;
    private String description;

    public List<Exercise> getExercises() {
        return exercises;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getExercises.
     */
    public void setExercises(List<Exercise> exercisesList) {
        this.exercises = exercisesList;
    }

    public void setTitle(String unitTitle) {
        this.title = unitTitle;
    }

    public void setDescription(String unitDescription) {
        this.description = unitDescription;
    }
}
