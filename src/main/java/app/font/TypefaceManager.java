/*
 * Loads four weights of one font family once and hands them to text views. The singleton is built
 * on the first getInstance call through a nested holder class, and its constructor runs
 * loadTypefaces, so the application instance must already exist by then. The four fields are
 * written only during construction. After that they are read by the getters and by applyTypeface,
 * which maps a style code to one of them.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.core.graphics.TypefaceCompat;

import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

public class TypefaceManager {

    public static TypefaceManager getInstance() {
        return TypefaceManager.InstanceHolder.getInstance();
    }

    /**
     * The JVM initialises this holder, and so builds INSTANCE, on the first getInstance call, once
     * and thread-safely, so the fonts load lazily and only one time.
     */
    private static abstract class InstanceHolder {
        private static final TypefaceManager INSTANCE = new TypefaceManager();

        static TypefaceManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * These are assigned only by loadTypefaces, which runs once from the constructor. Each one
     * stays null if its load does not succeed.
     */
    private Typeface regularTypeface;
    private Typeface semiBoldTypeface;
    private Typeface boldTypeface;
    private Typeface extraBoldTypeface;


    private TypefaceManager() {
        loadTypefaces();
    }

    /**
     * All four loads share one try block in each branch. If one throws, it and every field after
     * it stay null, while the fields loaded before it keep their value. API 26 and up read fonts
     * directly from resources; older versions go through TypefaceCompat.
     */
    private void loadTypefaces() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The font resources ship no font file, so getFont throws NotFoundException; the
            // fields then stay null and text keeps the default font, as below API 26.
            try {
                regularTypeface = MusicApplication.getInstance().getResources().getFont(R.font.nunito_sans_400);
                semiBoldTypeface = MusicApplication.getInstance().getResources().getFont(R.font.nunito_sans_600);
                boldTypeface = MusicApplication.getInstance().getResources().getFont(R.font.nunito_sans_700);
                extraBoldTypeface = MusicApplication.getInstance().getResources().getFont(R.font.nunito_sans_800);
            } catch (Exception e) {
                // load fails
            }
        } else {
            try {
                // TypefaceCompat builds each typeface from the font resource with the NORMAL style
                // flag, so the weight comes only from the resource chosen.
                regularTypeface = TypefaceCompat.createFromResourcesFontFile(
                        MusicApplication.getInstance(),
                        MusicApplication.getInstance().getResources(),
                        R.font.nunito_sans_400,
                        "",
                        Typeface.NORMAL);
                semiBoldTypeface = TypefaceCompat.createFromResourcesFontFile(
                        MusicApplication.getInstance(),
                        MusicApplication.getInstance().getResources(),
                        R.font.nunito_sans_600,
                        "",
                        Typeface.NORMAL);
                boldTypeface = TypefaceCompat.createFromResourcesFontFile(
                        MusicApplication.getInstance(),
                        MusicApplication.getInstance().getResources(),
                        R.font.nunito_sans_700,
                        "",
                        Typeface.NORMAL);
                extraBoldTypeface = TypefaceCompat.createFromResourcesFontFile(
                        MusicApplication.getInstance(),
                        MusicApplication.getInstance().getResources(),
                        R.font.nunito_sans_800,
                        "",
                        Typeface.NORMAL);
            } catch (Exception e) {
                // load fails
            }
        }
    }

    public Typeface getBoldTypeface(Context context){
        return boldTypeface;
    }

    public Typeface getExtraBoldTypeface(Context context){
        return extraBoldTypeface;
    }

    public Typeface getRegularTypeface(Context context){
        return regularTypeface;
    }

    public Typeface getSemiBoldTypeface(Context context){
        return semiBoldTypeface;
    }

    /**
     * Style 0 selects regular, 5 semi-bold, 1 bold and 6 extra-bold, and any other value falls
     * back to regular. Both branches end up setting the same fields, because the getters return
     * them directly. A null field is passed on to setTypeface as it is.
     */
    public void applyTypeface(TextView textView, int style){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (style == 0) {
                textView.setTypeface(regularTypeface);
            } else if (style == 5) {
                textView.setTypeface(semiBoldTypeface);
            } else if (style == 1) {
                textView.setTypeface(boldTypeface);
            } else if (style == 6) {
                textView.setTypeface(extraBoldTypeface);
            } else {
                textView.setTypeface(regularTypeface);
            }
        } else {
            if (style == 0) {
                textView.setTypeface(getRegularTypeface(MusicApplication.getInstance()));
            } else if (style == 5) {
                textView.setTypeface(getSemiBoldTypeface(MusicApplication.getInstance()));
            } else if (style == 1) {
                textView.setTypeface(getBoldTypeface(MusicApplication.getInstance()));
            } else if (style == 6) {
                textView.setTypeface(getExtraBoldTypeface(MusicApplication.getInstance()));
            } else {
                textView.setTypeface(getRegularTypeface(MusicApplication.getInstance()));
            }
        }
    }

}
