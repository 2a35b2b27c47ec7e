/*
 * Holds a Gson-mapped, serializable shield with an id, name and creation time, whose equality and
 * hash depend only on the id. The id -1 marks a default instance, which buildDefault creates and
 * isDefault recognises.
 */
package com.obrerel.ui.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Shield implements Serializable {

    /**
     * Sentinel id shared by buildDefault and isDefault; name and createDt stay null on the default
     * instance.
     */
    private static final int DEFAULT_ID = -1;

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("createDt")
    private Long createDt;

    public static Shield buildDefault() {
        Shield shield = new Shield();
        shield.setId(DEFAULT_ID);
        return shield;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Shield)) return false;

        Shield shield = (Shield) object;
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
        return Objects.hash(getId());
    }

    public boolean isDefault(){
        // The null check comes first so that unboxing a null id cannot throw; an unset id is never
        // treated as the default.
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
