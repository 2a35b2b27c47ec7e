/*
 * Lets the user choose a skin colour from a row of preset swatches or from a two-bar gradient
 * picker opened by the last swatch, previews it on a demo view, and on Done saves it as a dynamic
 * colour skin. onCreate only wires the views and posts a message, and init then builds the grid,
 * restores the saved bar positions and sets the starting colour. The picker is inflated from a
 * ViewStub the first time it is shown. Its main bar picks an end colour from colorGradient, and
 * its sub bar runs along subGradient from grey to that colour and sets selectedColor. The grid's
 * click handler, the adapter and both bar listeners share selectedColor, firstPosition,
 * subPosition, selectionPending and the two skip flags, so the order in which these are set
 * matters.
 */
package com.obrerel.ui.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinColorModle;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import skin.SkinHelper;

 public class SkinColorListActivity extends TransBaseActivity implements View.OnClickListener {

    private ColorAdapter colorAdapter;

    /**
     * Swatches shown in the grid; the last entry is a placeholder cell that opens the picker
     * rather than a real colour.
     */
    private List<ColorItem> colorItems = new ArrayList<>();

    private GridView colorGridView;

    /**
     * True while the colour came from a preset or the start-up choice, so the adapter ticks the
     * matching swatch; any sub bar reading turns it false, which moves the tick to the picker
     * cell.
     */
    private boolean selectionPending = true;

    // Set when a preset is picked, so the next progress callback is ignored.
    private boolean skipColorProgressEvent = false;

    /**
     * Colour that is previewed and saved; 0 makes saveSkinColor apply nothing.
     */
    private int selectedColor = 0;

    private SeekBar colorSeekBar;

    private SeekBar subColorSeekBar;

    private ColorGradient colorGradient;

    private ColorGradient subGradient;

    private View colorPickerView;

    private HorizontalScrollView colorScrollView;

    private ImageView demoImage;

    /**
     * Main bar progress divided by its max, e.g. 250 of 1000 gives 0.25; it picks the end colour
     * of subGradient.
     */
    float colorFraction = 0.0f;

    /**
     * Sub bar counterpart of skipColorProgressEvent.
     */
    private boolean skipSubProgressEvent = false;

    float subFraction = 0.0f;

    /**
     * Bar positions saved with the skin and restored by loadSavedPositions; 1000 matches the first
     * preset's pair.
     */
    int firstPosition = 1000;

    int subPosition = 1000;

    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one acted on; it runs init on the main thread after onCreate
            // has returned.
            if (msg.what == 0) {
                init();
            }
        }
    };

    /**
     * true swaps the swatch row for the picker, building the picker on first use; false swaps back
     * and keeps the picker for reuse.
     */
    private void showColorPicker(boolean state) {
        if (state) {
            colorScrollView.setVisibility(View.GONE);
            // Inflated only once, because the ViewStub leaves the hierarchy after inflating; later
            // calls reuse the cached view.
            if (colorPickerView == null) {
                colorPickerView = ((ViewStub) findViewById(R.id.vs_color_picker)).inflate();
                SkinHelper.getInstance().applySkin(colorPickerView);
                colorSeekBar = colorPickerView.findViewById(R.id.colorSeekBar);
                subColorSeekBar = colorPickerView.findViewById(R.id.subColorSeekBar);
                // imgUp is looked up on the activity, and onClick maps it back to the swatch row.
                View btnBack = findViewById(R.id.imgUp);
                btnBack.setOnClickListener(this);
                // initGradients already puts both bars at the stored positions and reads
                // selectedColor from the sub bar, which also clears selectionPending.
                initGradients();
            }
            // Re-applies positions that a preset click may have changed since the picker was
            // built; a change fires the listeners unless the matching skip flag is set.
            colorSeekBar.setProgress(firstPosition);
            subColorSeekBar.setProgress(subPosition);
            colorPickerView.setVisibility(View.VISIBLE);
        } else {
            colorScrollView.setVisibility(View.VISIBLE);
            if (colorPickerView != null) {
                colorPickerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Paints the sub track with gradient, reads the colour under the current progress into
     * selectedColor and the preview, then replaces the bar's listener so later moves do the same
     * and record subPosition. updateSubGradient calls it, so each main bar move also changes the
     * chosen colour.
     */
    private void bindSeekBar(SeekBar seekBar, ColorGradient gradient) {
        applyGradientTrack(seekBar, gradient);
        subFraction = (float) seekBar.getProgress() / seekBar.getMax();
        selectedColor = gradient.getColorAt(subFraction);
        demoImage.setBackgroundColor(selectedColor);
        // A colour read from the bar is a custom one: the preset tick is dropped once and the grid
        // redrawn so the picker cell is ticked.
        if (selectionPending) {
            selectionPending = false;
            colorAdapter.notifyDataSetChanged();
        }
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Set by a preset click, so the setProgress to the preset's subPosition
                        // cannot replace the preset colour.
                        if (skipSubProgressEvent) {
                            skipSubProgressEvent = false;
                            return;
                        }
                        subPosition = progress;
                        subFraction = (float) progress / seekBar.getMax();
                        selectedColor = gradient.getColorAt(subFraction);
                        demoImage.setBackgroundColor(selectedColor);
                        if (selectionPending) {
                            selectionPending = false;
                            colorAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
    }

    /**
     * Sets both bars to the stored positions before either listener is attached, paints the main
     * track, then derives subGradient from the main position, which in turn binds the sub bar.
     */
    private void bindColorSeekBar() {
        colorSeekBar.setProgress(firstPosition);
        subColorSeekBar.setProgress(subPosition);
        applyGradientTrack(colorSeekBar, colorGradient);
        colorFraction = (float) colorSeekBar.getProgress() / colorSeekBar.getMax();
        updateSubGradient(colorFraction);
        colorSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Preset case: only the sub track is recoloured for the new main position.
                        // updateSubGradient is avoided because its bindSeekBar would read the sub
                        // bar and overwrite selectedColor, and firstPosition already holds the
                        // preset's value.
                        if (skipColorProgressEvent) {
                            skipColorProgressEvent = false;
                            colorFraction = (float) progress / colorSeekBar.getMax();
                            subGradient.setColors(new int[] {0xFF656565,
                                    colorGradient.getColorAt(colorFraction)});
                            applyGradientTrack(subColorSeekBar, subGradient);
                            return;
                        }
                        firstPosition = progress;
                        colorFraction = (float) progress / colorSeekBar.getMax();
                        updateSubGradient(colorFraction);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
    }

    /**
     * Only a skin named "Color" carries picker positions; otherwise the defaults stay. It runs
     * before any bar exists, so it only decides where the bars start.
     */
    private void loadSavedPositions() {
        if ("Color".equals(SkinFactory.getInstance().getSkinName())) {
            SkinColorModle cachedColorSkin = SkinFactory.getInstance().getCachedColorSkin();
            if (cachedColorSkin != null) {
                firstPosition = cachedColorSkin.getFirstPosition();
                subPosition = cachedColorSkin.getSubPosition();
            }
        }
    }

    /**
     * Must run after the picker is inflated, since bindColorSeekBar uses both bars and demoImage;
     * subGradient has to exist before updateSubGradient sets its colours.
     */
    private void initGradients() {
        colorGradient = new ColorGradient();
        subGradient = new ColorGradient();
        bindColorSeekBar();
    }

    /**
     * Copies selectedColor into the text, image and background slots of a new dynamic colour
     * model, applies it through SkinFactory and closes the screen.
     */
    private void saveSkinColor() {
        if (selectedColor != 0) {
            SkinColorModle modle = ColorModle
                    .newDynamicColorModel(MusicApplication.getInstance().getApplicationContext());

            modle.setTextColor1(selectedColor);
            modle.setTextColor8(selectedColor);
            modle.setImgColor1(selectedColor);
            modle.setImgColor2(selectedColor);
            // Two derived shades: one blended with black at 0.3, one using alpha fraction 0.2 of
            // the chosen colour; the other slots take the colour unchanged.
            modle.setImgColor2_01(ColorGradient.blendColors(selectedColor, Color.BLACK, 0.3f));
            modle.setImgColor2_02(ColorGradient.withAlphaFraction(0.2f, selectedColor));
            modle.setImgColor6(selectedColor);
            modle.setBgColor4(selectedColor);
            // Kept so loadSavedPositions can put the bars back while this skin is active.
            modle.setFirstPosition(firstPosition);
            modle.setSubPosition(subPosition);
            SkinFactory.getInstance().applySkin(modle);
        }
        // Finishes whether or not a skin was applied.
        finish();
    }

    class ColorAdapter extends BaseAdapter {

        Context context;
        List items;
        LayoutInflater inflater;
        /**
         * Set when a row matching selectedColor is bound in the current pass and reset by
         * notifyDataSetChanged; it keeps the picker cell unticked after a match, which depends on
         * lower positions being bound before the last one.
         */
        boolean selectedFound = false;

        ColorAdapter(Context context, List<ColorItem> objects) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = objects;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.skin_color_item, null);
            }

            View colorRect = convertView.findViewById(R.id.color_item);
            ImageView selectedIcon = convertView.findViewById(R.id.imgSelectedIcon);

            // The last cell shows the multicolour drawable instead of its placeholder colour.
            if (position == items.size() - 1) {
                colorRect.setBackgroundResource(R.drawable.skin_multicolor);
            } else {
                ColorItem colorItem = (ColorItem) items.get(position);
                // Recolours the layout's own background, so color_item's background must be a
                // GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) colorRect.getBackground();
                drawable.setColor(colorItem.color);
                colorRect.setBackground(drawable);
            }

            // Preset mode ticks the swatch equal to selectedColor; picker mode ticks only the last
            // cell.
            if (selectionPending) {
                if (((ColorItem) items.get(position)).color == selectedColor) {
                    GradientDrawable drawable = (GradientDrawable) selectedIcon.getBackground();
                    drawable.setColor(SkinAttribute.imgColor2);
                    selectedIcon.setBackground(drawable);
                    selectedIcon.setVisibility(View.VISIBLE);
                    selectedFound = true;
                } else if (!selectedFound && position == items.size() - 1 &&
                        SkinFactory.getInstance().getSkinType() == 1) {
                    // No preset matched and the skin type is 1, so the current colour counts as
                    // custom and the picker cell is ticked.
                    GradientDrawable drawable = (GradientDrawable) selectedIcon.getBackground();
                    drawable.setColor(SkinAttribute.imgColor2);
                    selectedIcon.setBackground(drawable);
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            } else {
                // The colour came from the picker, so only the last cell is ticked.
                if (position == items.size() - 1) {
                    GradientDrawable drawable = (GradientDrawable) selectedIcon.getBackground();
                    drawable.setColor(SkinAttribute.imgColor2);
                    selectedIcon.setBackground(drawable);
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            selectedFound = false;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Preset swatch: a resolved colour plus the main and sub bar positions that show it in the
     * picker.
     */
    class ColorItem {
        public ColorItem(int id, int first, int sub) {
            // getResources is the enclosing activity's, so items are built only on a live
            // activity.
            this.color = getResources().getColor(id);
            this.firstPosition = first;
            this.subPosition = sub;
        }

        public int color;
        public int firstPosition;
        public int subPosition;
    }

    /**
     * Builds the swatch grid, restores saved positions, wires swatch clicks and shows the starting
     * colour.
     */
    private void init() {
        populateColorGrid();
        loadSavedPositions();
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell opens the picker instead of selecting a colour.
                if (position == colorAdapter.getCount() - 1) {
                    showColorPicker(true);
                    colorScrollView.setVisibility(View.GONE);
                    colorPickerView.setVisibility(View.VISIBLE);
                } else {
                    ColorItem item = (ColorItem) colorAdapter.getItem(position);
                    selectedColor = item.color;
                    firstPosition = item.firstPosition;
                    subPosition = item.subPosition;
                    demoImage.setBackgroundColor(selectedColor);
                    // Rows are rebound on a later layout pass, so getView still sees
                    // selectionPending as true even though it is set after this call.
                    colorAdapter.notifyDataSetChanged();
                    selectionPending = true;
                    // The skip flags swallow the next progress callback from each bar that moves.
                    // showColorPicker calls setProgress with these preset positions, and that
                    // callback would otherwise overwrite the preset colour.
                    skipColorProgressEvent = colorSeekBar != null
                            && colorSeekBar.getProgress() != firstPosition;
                    skipSubProgressEvent = subColorSeekBar != null
                            && subColorSeekBar.getProgress() != subPosition;
                }
            }
        });

        // Skin type 1 starts from the current skin's bgColor4, the slot saveSkinColor fills;
        // otherwise it starts from the first preset.
        if (SkinFactory.getInstance().getSkinType() == 1) {
            selectedColor = SkinAttribute.bgColor4;
        } else {
            selectedColor = getResources().getColor(R.color.skin_color1);
        }
        demoImage.setBackgroundColor(selectedColor);
        colorAdapter.notifyDataSetChanged();
        selectionPending = true;
    }

    private void populateColorGrid() {
        colorItems.clear();
        colorItems.add(new ColorItem(R.color.skin_color1, 1000, 1000));
        colorItems.add(new ColorItem(R.color.skin_color2, 79, 960));
        colorItems.add(new ColorItem(R.color.skin_color3, 109, 961));
        colorItems.add(new ColorItem(R.color.skin_color4, 140, 924));
        colorItems.add(new ColorItem(R.color.skin_color5, 195, 896));
        colorItems.add(new ColorItem(R.color.skin_color6, 302, 828));
        colorItems.add(new ColorItem(R.color.skin_color7, 466, 737));
        colorItems.add(new ColorItem(R.color.skin_color8, 553, 960));
        colorItems.add(new ColorItem(R.color.skin_color9, 561, 1000));
        colorItems.add(new ColorItem(R.color.skin_color10, 776, 1000));
        colorItems.add(new ColorItem(R.color.skin_color11, 817, 1000));
        colorItems.add(new ColorItem(R.color.skin_color12, 850, 1000));
        colorItems.add(new ColorItem(R.color.skin_color13, 860, 1000));
        colorItems.add(new ColorItem(R.color.skin_color14, 878, 1000));
        // Transparent placeholder for the picker cell, which the adapter draws differently.
        colorItems.add(new ColorItem(R.color.transparent, 1000, 1000));

        int width = 70;
        int gap = 1;
        int columnCount = colorItems.size();
        // Sizes one row to hold every swatch: with 15 items, (70 + 1) * 15 = 1065 dp, e.g. 2130 px
        // at density 2.0, panned by the horizontal scroll view.
        int totalWidth = (width + gap) * columnCount;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        // This cast requires the grid's parent to be a FrameLayout.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) colorGridView.getLayoutParams();

        params.width = (int) (totalWidth * density);
        colorGridView.setLayoutParams(params);
        colorGridView.setColumnWidth((int) (width * density));
        colorGridView.setHorizontalSpacing(gap);
        colorGridView.setStretchMode(GridView.NO_STRETCH);
        colorGridView.setNumColumns(columnCount);

        colorAdapter = new ColorAdapter(this, colorItems);
        colorGridView.setAdapter(colorAdapter);
    }


    /**
     * Gives the bar's progress layer a rounded track painted with the gradient's colours from left
     * to right.
     */
    private void applyGradientTrack(SeekBar seekBar, ColorGradient colorGradient) {


        // The shader is built from the gradient's colours and positions at the time the drawable
        // asks for one, sized to that drawable.
        ShapeDrawable.ShaderFactory fact = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, height, colorGradient.getColors(),
                        colorGradient.getPositions(), Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        // Called after setShape; a radius above zero makes PaintDrawable draw a rounded rectangle.
        paint.setCornerRadius(50f);
        paint.setShaderFactory(fact);

        // Bounds are read before the swap and set on the replacement so the track keeps its
        // on-screen area.
        Rect bound = seekBar.getProgressDrawable().getBounds();
        LayerDrawable layerDrawable =
                (LayerDrawable) getResources().getDrawable(R.drawable.verseek_progress_drawable);
        // Only the progress layer is replaced; the other layers keep the resource's look.
        layerDrawable.setDrawableByLayerId(android.R.id.progress, paint);
        seekBar.setProgressDrawable(layerDrawable);
        seekBar.getProgressDrawable().setBounds(bound);
    }

    // The sub bar runs from a fixed grey to the colour picked on the main bar.
    private void updateSubGradient(float fraction) {
        int[] colors = new int[] {0xFF656565, colorGradient.getColorAt(fraction)};
        float[] pos = new float[] {0.0f, 1.0f};
        subGradient.setColors(colors);
        // Grey is pinned at 0 and the chosen colour at 1; the skip path in bindColorSeekBar reuses
        // these positions without setting them again.
        subGradient.setPositions(pos);
        // Rebinding reads the sub bar at its current position, so selectedColor follows the new
        // end colour.
        bindSeekBar(subColorSeekBar, subGradient);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.imgUp:
                // Returns to the swatch row and keeps selectedColor as it is.
                showColorPicker(false);
                break;
            case R.id.txtDone:
                saveSkinColor();
                break;
        }
    }

    /**
     * Views and click handlers are wired here, but init is deferred through messageHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_color_list);
        colorGridView = findViewById(R.id.colorGridView);
        colorScrollView = findViewById(R.id.srcollview);
        demoImage = findViewById(R.id.imgdemo);
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.txtBack);
        String txtBack = getResources().getString(R.string.select_color);
        textView.setText(txtBack);
        TextView txtDone = (TextView) findViewById(R.id.txtDone);
        txtDone.setText(getResources().getString(R.string.done));
        txtDone.setOnClickListener(this);
        messageHandler.sendEmptyMessage(0);
    }


    /**
     * Multi-window mode is refused: a toast is shown and the screen closes without saving.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
            finish();
        }
    }
}
