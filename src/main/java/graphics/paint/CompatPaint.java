/*
 * Paint subclass whose constructors can preset a PorterDuff transfer mode. Its alpha setter clamps
 * its input to 0–255, and it ignores text locale changes.
 */
package graphics.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

public class CompatPaint extends Paint {

    public CompatPaint() {
        super();
    }

    public CompatPaint(int flags) {
        super(flags);
    }

    public CompatPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint(int flags , PorterDuff.Mode mode){
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        // Below Android R the alpha is written into the top byte of the current color and the RGB
        // bits are kept. For example, a=300 clamps to 255, which turns 0x80112233 into 0xFF112233.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            int color = this.getColor();
            this.setColor( ( (MathUtils.clamp(a,0,255)<<24) |(color&0x00FFFFFF)) );
        }
        else
        {
            super.setAlpha(MathUtils.clamp(a,0,255));
        }
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
    }
}
