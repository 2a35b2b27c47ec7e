/*
 * Holds a checkQaToken string alongside a list of AnswerBean entries, each a title with its list
 * of answer strings; it only stores values, so every field stays null until its setter runs.
 */
package com.obrerel.model;

import java.util.List;

public class AnswerQuestionsBean {

    private String checkQaToken;
    private List<AnswerBean> qaList;

    public String getCheckQaToken() {
        return checkQaToken;
    }

    public List<AnswerBean> getQaList() {
        return qaList;
    }

    public void setCheckQaToken(String checkQaToken) {
        this.checkQaToken = checkQaToken;
    }

    public void setQaList(List<AnswerBean> qaList) {
        this.qaList = qaList;
    }

    /**
     * Static nested, so entries can be created without an enclosing AnswerQuestionsBean.
     */
    public static class AnswerBean {

        private List<String> answers;
        private String title;

        public List<String> getAnswers() {
            return answers;
        }

        public String getTitle() {
            return title;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
