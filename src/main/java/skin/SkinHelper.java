package skin;

import android.view.View;

import com.obrerel.ui.skin.lib.attr.SkinViewHolder;
import com.obrerel.ui.skin.lib.attr.SkinViewScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Applies the current skin to view trees. Every view in a tree whose tag holds skin entries
 * ([skin:textColor:textColor1|...], see SkinViewScanner) gets the values of SkinAttribute. The
 * roots are remembered weakly, so that onSkinChanged paints them again with the new skin; a root
 * that is no longer referenced elsewhere drops out by itself.
 */
public final class SkinHelper {
    private static final SkinHelper INSTANCE = new SkinHelper();

    private final Set<View> roots = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private String skinName;

    private SkinHelper() {
    }

    public static SkinHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Paints the tree under view with the current skin and keeps it for later skin changes.
     * A null view is ignored.
     */
    public void applySkin(View view) {
        if (view == null) {
            return;
        }
        synchronized (roots) {
            roots.add(view);
        }
        paint(view);
    }

    public void apply(View view) {
        applySkin(view);
    }

    public void applyTo(View view) {
        applySkin(view);
    }

    public void applyView(View view) {
        applySkin(view);
    }

    public void applySkinTo(View view) {
        applySkin(view);
    }

    public void applySkinToView(View view) {
        applySkin(view);
    }

    public void applyBackground(View view) {
        applySkin(view);
    }

    public void applyBlurOverlay(View view) {
        applySkin(view);
    }

    public void addView(View view) {
        applySkin(view);
    }

    public void addSkinView(View view) {
        applySkin(view);
    }

    public void register(View view) {
        applySkin(view);
    }

    public void registerView(View view) {
        applySkin(view);
    }

    public void registerSkinView(View view) {
        applySkin(view);
    }

    public void attach(View view) {
        applySkin(view);
    }

    public void attachView(View view) {
        applySkin(view);
    }

    /**
     * Called by SkinFactory after the colours of SkinAttribute changed: paints every kept tree
     * again.
     */
    public void onSkinChanged(String skinName) {
        this.skinName = skinName;
        List<View> views;
        synchronized (roots) {
            views = new ArrayList<>(roots);
        }
        for (View view : views) {
            paint(view);
        }
    }

    /**
     * Name of the skin last announced through onSkinChanged, null before the first change.
     */
    public String getSkinName() {
        return skinName;
    }

    private void paint(View root) {
        List<SkinViewHolder> holders = new ArrayList<>();
        SkinViewScanner.collect(root, holders);
        for (SkinViewHolder holder : holders) {
            holder.apply();
        }
    }
}
