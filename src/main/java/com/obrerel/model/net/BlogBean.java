package com.obrerel.model.net;

import com.obrerel.model.Blog;
import java.io.Serializable;

/**
 * A blog post's detail.
 */
public class BlogBean implements Serializable {

    private Blog blog;

    public Blog getBlog() {
        return blog;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }
}
