/*
 * Holds an immutable protocol name with major and minor numbers, checked when it is built. It
 * compares by value, hashes consistently with equals and prints as name/major.minor.
 */
package com.megvii.lv5;

import org.apache.http.util.Args;

import java.io.Serializable;

public class ProtocolVersion implements Serializable, Cloneable {

    public final String protocol;
    public final int major;
    public final int minor;

    public ProtocolVersion(final String protocol, final int major, final int minor) {
        super();
        // Args throws IllegalArgumentException for a null name or a negative number, so no
        // instance holds either.
        this.protocol = Args.notNull(protocol, "Protocol name");
        this.major = Args.notNegative(major, "Protocol minor version");
        this.minor = Args.notNegative(minor, "Protocol minor version");
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean equals(final Object obj) {
        if(this == obj) return true;
        // The instanceof test lets subclasses match. new HttpVersion(1,1) equals new
        // ProtocolVersion("HTTP",1,1).
        if (!(obj instanceof ProtocolVersion)) return false;
        ProtocolVersion that = (ProtocolVersion) obj;
        return this.protocol.equals(that.protocol) 
          && this.major == that.major
          && this.minor == that.minor;
    }

    @Override
    public final int hashCode() {
        // Scales major so it is less likely to collide with minor. For 1.1, 100000 is XORed with 1
        // and the name's hash.
        return this.protocol.hashCode() 
          ^ (this.major * 100000) 
          ^ this.minor;
    }

    /**
     * HTTP_1_1 prints as HTTP/1.1.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(this.protocol);
        buffer.append('/');
        buffer.append(Integer.toString(this.major));
        buffer.append('.');
        buffer.append(Integer.toString(this.minor));
        return buffer.toString();
    }
}
