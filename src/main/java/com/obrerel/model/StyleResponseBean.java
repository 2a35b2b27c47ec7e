package com.obrerel.model;

import java.io.Serializable;
import java.util.List;

/**
 * The music styles a user chose, as the server returns them.
 */
public class StyleResponseBean implements Serializable {

    private List<StyleModel> styles;

    public List<StyleModel> getStyles() {
        return styles;
    }

    public void setStyles(List<StyleModel> styles) {
        this.styles = styles;
    }
}
