/*
 * Holds one token string, which is null until setUpdatePwToken stores a value.
 */
package com.obrerel.model;

public class UploadAnswerQuestionsResultBean {

    private String updatePwToken;

    public String getUpdatePwToken() {
        return updatePwToken;
    }

    public void setUpdatePwToken(String updatePwToken) {
        this.updatePwToken = updatePwToken;
    }
}
