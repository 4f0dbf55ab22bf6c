/*
 * Plain record for one exercise: its id, the id of its section, a name and a label, each 0 or null
 * until set.
 */
package com.eltefen.learneng.model;

public class Exercise {

    private int id;
    /**
     * Exercises generated in UnitRepository set only the name, so this and id stay 0 for them.
     */
    private int sectionId;
    private String name;
    private String label;

    public int getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    //setter

    public void setId(int id) {
        this.id = id;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
