/*
 * Represents a named entry keyed by an Integer id, with equality and hashing based on that id
 * alone. buildDefault creates a placeholder whose id is the -1 sentinel that isDefault recognizes.
 */
package com.live.voice_room.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Shield implements Serializable {
    private static final int DEFAULT_ID = -1;
    @SerializedName("createDt")
    private Long createDt;
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

    public static Shield buildDefault() {
        Shield shield = new Shield();
        shield.setId(DEFAULT_ID);
        return shield;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shield)) {
            return false;
        }
        Shield shield = (Shield) o;
        // Only ids are compared, so two shields with the same id but different names or createDt
        // are equal. A Shield with a null id throws NullPointerException here when compared with
        // another Shield.
        return getId().equals(shield.getId());
    }

    public Long getCreateDt() {
        return createDt;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Hashing the id alone keeps hashCode consistent with equals. Objects.hash accepts a null
        // id without throwing.
        return Objects.hash(getId());
    }

    /**
     * Compares id with the int sentinel; a shield without an id is not the default.
     */
    public boolean isDefault() {
        return id != null && DEFAULT_ID == id;
    }

    public void setCreateDt(Long createDt) {
        this.createDt = createDt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
