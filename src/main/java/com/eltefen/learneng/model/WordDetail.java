package com.eltefen.learneng.model;

/**
 * Holds one quiz question with its four options and the number (1 to 4) of the right one. All text
 * fields stay null until set, so callers must allow for missing parts.
 */
public class WordDetail {

    private int answer;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String question;

    public int getAnswer() {
        return answer;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getQuestion() {
        return question;
    }

    public void doNothing(int nd) {

    }
    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setOption1(String option) {
        this.option1 = option;
    }

    public void setOption2(String option) {
        this.option2 = option;
    }

    public void setOption3(String option) {
        this.option3 = option;
    }

    public void setOption4(String option) {
        this.option4 = option;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
