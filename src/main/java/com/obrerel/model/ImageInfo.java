package com.obrerel.model;

import java.io.Serializable;

/**
 * A picture opened in the full-screen preview: its urls, the kind of buzz it belongs to, and where
 * its thumbnail stood on screen (for the opening animation).
 */
public class ImageInfo implements Serializable {

    public String thumbnailUrl;
    public String bigImageUrl;
    public String buzzType;
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;
}
