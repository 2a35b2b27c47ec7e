package com.obrerel.vendor.buzzpicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The careers a user can pick for the profile.
 */
public class JobBean implements Serializable {

    public List<Item> careerConf;

    public static class Item implements Serializable {
        public int code;
        public String desc;
    }
}
