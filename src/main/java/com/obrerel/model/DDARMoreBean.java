/*
 * Serializable bean that groups a list of Col objects under a colGrpID and a name. It has only
 * plain getters and setters and no logic.
 */
package com.obrerel.model;

import java.io.Serializable;
import java.util.List;

public class DDARMoreBean implements Serializable {

    private String colGrpID;
    /**
     * Holds the very list passed to setCols, and getCols returns that same reference.
     */
    private List<Col> cols;

    private String name;

    public String getColGrpID() {
        return colGrpID;
    }

    public List<Col> getCols() {
        return cols;
    }

    public String getName() {
        return name;
    }

    public void setColGrpID(String colGrpID) {
        this.colGrpID = colGrpID;
    }

    public void setCols(List<Col> cols) {
        this.cols = cols;
    }

    public void setName(String name) {
        this.name = name;
    }
}
