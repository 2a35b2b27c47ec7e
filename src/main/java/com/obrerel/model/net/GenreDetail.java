/*
 * Describes a genre group by name, an int id, a group type string and an int layout, with no logic
 * beyond get and set. Both ints read 0 until set. GrpDetail keeps its colGrpID as a String, while
 * this class uses an int.
 */
package com.obrerel.model.net;

public class GenreDetail {
    private int colGrpID;
    private String grpType;
    private int layout;

    private String name;

    public int getColGrpID() {
        return colGrpID;
    }

    public String getGrpType() {
        return grpType;
    }

    public int getLayout() {
        return layout;
    }

    public String getName() {
        return name;
    }

    public void setColGrpID(int colGrpID) {
        this.colGrpID = colGrpID;
    }

    public void setGrpType(String grpType) {
        this.grpType = grpType;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setName(String name) {
        this.name = name;
    }
}
