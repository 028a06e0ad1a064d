/*
 * Wraps a QuestionsRecordEntity with a boolean flag that starts false; the isFirtsort/setFirtsort
 * pair exposes the flag as the bean property firtsort.
 */
package com.ixnono.entity;

public class QuestionRecordBySortEntity {
    private QuestionsRecordEntity question;
    private boolean isFirtsort = false;

    public QuestionsRecordEntity getQuestion() {
        return question;
    }

    public void setQuestion(QuestionsRecordEntity question) {
        this.question = question;
    }

    public boolean isFirtsort() {
        return isFirtsort;
    }

    public void setFirtsort(boolean firtsort) {
        isFirtsort = firtsort;
    }
}
