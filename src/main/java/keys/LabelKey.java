/*
 * Hash key that matches labels by name and length. A negative position on either side acts as a
 * wildcard for position; otherwise positions must match too.
 */
package keys;

import android.text.TextUtils;

import java.util.Objects;

class LabelKey implements HashKey {
    private String name;
    private int position;
    private int length;

    LabelKey(String name ,int position,int length){
        this.name=name;
        this.position=position;
        this.length=length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LabelKey)) return false;
        LabelKey labelKey = (LabelKey) o;
        if(position<0||labelKey.position<0)
            return TextUtils.equals(name,labelKey.name)
                && length == labelKey.length;
        return TextUtils.equals(name,labelKey.name)
              && position == labelKey.position && length == labelKey.length;
    }

    @Override
    public int hashCode() {
        // position is left out so that keys which compare equal through the wildcard also share a
        // hash code.
        return Objects.hash(name,length);
    }
}
