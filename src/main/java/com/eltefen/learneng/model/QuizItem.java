package com.eltefen.learneng.model;

/**
 * Holds one quiz set row of a quiz table. Only the id and title are read back; the counts are kept
 * as stored.
 */
public class QuizItem {

    private int id;
    private String title;
    private String type;
    private int tqs;
    private int aqs;
    private int bsr;
    private int osr;
    private int isc;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTqs(int tqs) {
        this.tqs = tqs;
    }

    public void setAqs(int aqs) {
        this.aqs = aqs;
    }

    public void setBsr(int bsr) {
        this.bsr = bsr;
    }

    public void setOsr(int osr) {
        this.osr = osr;
    }

    public void setIsc(int isc) {
        this.isc = isc;
    }
}
