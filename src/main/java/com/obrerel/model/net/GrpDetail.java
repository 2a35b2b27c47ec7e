/*
 * Describes one collection group by id, name, description and image string. It implements
 * Serializable, so standard Java serialization writes all four String fields. The id is stored as
 * a String, unlike the int colGrpID in GenreDetail.
 */
package com.obrerel.model.net;

import java.io.Serializable;

public class GrpDetail implements Serializable {
    private String colGrpID;

    private String descr;

    private String grpImg;

    private String name;

    public String getColGrpID() {
        return colGrpID;
    }

    public String getDescr() {
        return descr;
    }

    public String getGrpImg() {
        return grpImg;
    }

    public String getName() {
        return name;
    }

    public void setColGrpID(String colGrpID) {
        this.colGrpID = colGrpID;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setGrpImg(String grpImg) {
        this.grpImg = grpImg;
    }

    public void setName(String name) {
        this.name = name;
    }
}
