package font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.drarelia.base.BaseApplication;
import com.drarelia.common.R;

/**
 * The second app's text faces: Nunito Sans in the weights 400 (regular), 600, 700 (bold) and 800,
 * each loaded once. A face that cannot be loaded falls back to the system face of that style.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private Typeface regular;
    private Typeface semiBold;
    private Typeface bold;
    private Typeface extraBold;

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getBoldTypeface(Context context) {
        if (bold == null) {
            bold = load(context, R.font.nunito_sans_700, Typeface.BOLD);
        }
        return bold;
    }

    /**
     * Typeface.BOLD (1) gets weight 700; 5 gets 600 and 6 gets 800; anything else the regular 400.
     */
    public void setTextStyle(TextView textView, int style) {
        Context context = textView.getContext();
        if (style == Typeface.BOLD) {
            textView.setTypeface(getBoldTypeface(context));
        } else if (style == 5) {
            if (semiBold == null) {
                semiBold = load(context, R.font.nunito_sans_600, Typeface.BOLD);
            }
            textView.setTypeface(semiBold);
        } else if (style == 6) {
            if (extraBold == null) {
                extraBold = load(context, R.font.nunito_sans_800, Typeface.BOLD);
            }
            textView.setTypeface(extraBold);
        } else {
            if (regular == null) {
                regular = load(context, R.font.nunito_sans_400, Typeface.NORMAL);
            }
            textView.setTypeface(regular);
        }
    }

    private static Typeface load(Context context, int fontId, int fallbackStyle) {
        Context c = context != null ? context : BaseApplication.getAppContext();
        try {
            Typeface typeface = ResourcesCompat.getFont(c, fontId);
            if (typeface != null) {
                return typeface;
            }
        } catch (Exception ignored) {
        }
        return Typeface.defaultFromStyle(fallbackStyle);
    }
}
