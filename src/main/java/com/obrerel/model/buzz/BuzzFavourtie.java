package com.obrerel.model.buzz;

import com.obrerel.model.Item;

import java.io.Serializable;

/**
 * An exclusive post the user saved to favourites.
 */
public class BuzzFavourtie extends Item implements Serializable {

    private String buzzID;

    public String getBuzzID() {
        return buzzID;
    }

    public void setBuzzID(String buzzID) {
        this.buzzID = buzzID;
    }
}
