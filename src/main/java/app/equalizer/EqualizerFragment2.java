/*
 * Hosts the equalizer screen: it restores the last chosen preset, shows either per-band vertical
 * sliders or a waveform visualizer depending on the preset type, and lets the user create,
 * rename-by-save and delete custom presets. onCreateView binds the views and calls
 * applySelectedStyle, which picks the visualizer or slider layout; slider moves write levels to
 * EqualizerController and persist them, while popups and dialogs change selectedStyle and call
 * applySelectedStyle again. pendingStyle carries unsaved edits to a system preset until the create
 * popup names it. The visualizer needs the record-audio permission, so several permission and
 * settings callbacks re-enter showVisualizer, and onDestroy releases the visualizer and clears the
 * shared handler.
 */
package app.equalizer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.MusicStyleInfo;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.ui.equalizer.EqualizerController;
import com.obrerel.ui.equalizer.MusicStyleHandler;
import com.obrerel.ui.equalizer.activity.AudioEffectActivity;
import com.obrerel.ui.equalizer.view.EqBezierTextView;
import com.obrerel.ui.equalizer.view.EqBezierView;
import com.obrerel.ui.equalizer.view.EqPopupWindow;
import com.obrerel.ui.equalizer.view.EqVerticalSeekBar;
import com.obrerel.ui.equalizer.view.VisualizerView;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 均衡器
 */
public class EqualizerFragment2 extends Fragment implements View.OnClickListener {

	RelativeLayout equalizerParent;
	LinearLayout visualizerParent;
	RelativeLayout bottomLayout;
	Visualizer visualizer;
	Button saveButton;
	TextView presetNameText;
	ImageView deleteButton;
	ImageView addButton;
	/**
	 * The preset currently shown; after onCreateView's applySelectedStyle it is never null,
	 * because applySelectedStyle falls back to the first international style.
	 */
	MusicStyleInfo selectedStyle;
    VisualizerView visualizerView;
    View rootView;
    EqPopupWindow presetListPopup;
    AudioEffectActivity activity;
    /**
     * Holds a custom preset built from slider edits to a system preset; CreatePresetPopup names
     * and stores it, and applySelectedStyle clears it.
     */
    MusicStyleInfo pendingStyle= null;

    /**
     * Takes a frequency in hertz: 14000 gives "14K", 3600 gives "3.6K" through the double
     * division, and 1000 or less keeps the "Hz" form, so 1000 gives "1000Hz".
     */
    private String formatFrequency(int f) {
        if (f > 1000) {
            if (f % 1000 == 0) {
                f /= 1000;
                return f + "K";
            } else {
                double h = f;
                h = h / 1000;
                return h + "K";
            }
        } else {
            return f + "Hz";
        }
    }

    /**
     * Measures the view at its natural size and returns the screen width minus that measured
     * width; for example, a 1080-pixel screen and a 180-pixel view leave 900 pixels to split among
     * the band bars.
     */
    private int getAvailableWidth(View targetView) {
        targetView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int height = targetView.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels - height;
    }

    /**
     * Read by VisualizerDrawTask to decide whether to draw; set by showVisualizer, showBandSliders
     * and setUserVisibleHint.
     */
    boolean visualizerActive = true;
    /**
     * Starts true so the first applySelectedStyle, which runs from onCreateView before activity is
     * assigned, skips markEffectChanged.
     */
    boolean initialized = true;
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// Gives the bottom bar a fifth of the screen height, for example 384 pixels on a
		// 1920-pixel-tall display.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		layoutParams.height = displayMetrics.heightPixels / 5;
		bottomLayout.setLayoutParams(layoutParams);

		observeVisualizerEvents();
        // The cast throws ClassCastException if getActivity() does not return an AudioEffectActivity.
        // applySelectedStyle and the slider listener both use this field.
        activity= (AudioEffectActivity) getActivity();
		//如果均衡器没打开，设置为平滑
        if(!AppSettings.getBoolean("eq_is_open",false)){
            // Any exception from the controller is swallowed, so a missing equalizer leaves the
            // screen usable.
            try{
                EqualizerController.getInstance().setEqEnabled(false);
            }catch (Exception ex){
            }
        }
	}


	/**
	 * Every call after the first marks the effect as changed on the activity, then persists the
	 * selection and switches the layout by preset type.
	 */
	private void applySelectedStyle() {
        if(!initialized) activity.markEffectChanged();
        initialized= false;
		if (selectedStyle == null)
			selectedStyle = (MusicStyleInfo) MusicStyleHandler.getInstance(getContext()).getInternationalStyles().get(0);

        // onCreateView reads this same entry back with Gson, so what toString writes here is what
        // the next opening restores.
        CacheFileManager.saveInternalFileAsync(selectedStyle.toString(), "selected_music_style");

		try {
			// This type shows the visualizer and, when the equalizer is switched on, writes its
			// stored levels straight to the equalizer; all other types get the slider layout,
			// which applies levels itself.
			if (selectedStyle.getMusicStyleType() == MusicStyleInfo.AFRICAN_MUSICSTYLE) {
				showVisualizer();
                Equalizer equalizer = EqualizerController.getInstance().getEqualizer();
                //还原推荐风格设置
				if (AppSettings.getBoolean("eq_is_open",false)) {
					int[] values = selectedStyle.getMusicStyleValues();
					for (short i = 0; i < values.length; i++) {
						equalizer.setBandLevel(i, (short) values[i]);
					}
				}
			} else {
				showBandSliders();
			}
		} catch (Exception ex) {
		}
		presetNameText.setText(selectedStyle.getMusicStyleName());
		pendingStyle = null;
	}

	/**
	 * Builds or reuses one vertical bar per equalizer band and maps each bar's progress to a band
	 * level by offsetting with the minimum level.
	 */
	private void showBandSliders() {
        visualizerActive = false;
		equalizerParent.setVisibility(View.VISIBLE);
		visualizerParent.setVisibility(View.GONE);
        // Only custom presets can be deleted; other types offer save, which turns edits into a new
        // custom preset.
        if (selectedStyle.getMusicStyleType() == MusicStyleInfo.CUSTOM_MUSICTYLE) {
            deleteButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }

        LinearLayout barParent = (LinearLayout) rootView.findViewById(R.id.bar_parent);
        EqBezierView eqBezierView = (EqBezierView) rootView.findViewById(R.id.eqbezierView);
        EqBezierTextView eqBezierTextView= (EqBezierTextView) rootView.findViewById(R.id.eqBezierTextView);

        Equalizer equalizer = EqualizerController.getInstance().getEqualizer();
        final short minEQLevel = equalizer.getBandLevelRange()[0];
        final short maxEQLevel = equalizer.getBandLevelRange()[1];
        final short numberOfBands = equalizer.getNumberOfBands();
        List<Integer> eqBarValues = new ArrayList<>();
        List<Integer> eqTextValues = new ArrayList<>();

        int width = getAvailableWidth(rootView.findViewById(R.id.ll_vir_seek));
        // Each bar gets an equal share of the free width, for example 900 pixels over 5 bands
        // gives 180 pixels per bar.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width /numberOfBands, ViewGroup.LayoutParams.MATCH_PARENT);
        int barParentCount = barParent.getChildCount();
        boolean enable=AppSettings.getBoolean("eq_is_open",false);
        // Slider listeners write each band's new level into this array, which is then stored on
        // the custom preset or on pendingStyle.
        bandValues=selectedStyle.getMusicStyleValues();

        for (short i = 0; i < numberOfBands; i++) {
            //还原推荐风格设置
            if (enable&&selectedStyle != null) {
                equalizer.setBandLevel(i, (short) selectedStyle.getMusicStyleValues()[i]);
            }
            //复用已有的view节省资源？
            if (barParentCount <= 0) {
                View seek = getActivity().getLayoutInflater().inflate(R.layout.eq_vir_seekbar, null);
                seek.setLayoutParams(layoutParams);
                seek.setId(i);
                barParent.addView(seek);
            }
            View seekBarLayout = barParent.findViewById(i);
            TextView textView = (TextView) seekBarLayout.findViewById(R.id.txtHz);
            // getCenterFreq returns millihertz, so dividing by 1000 gives hertz before formatting.
            textView.setText(formatFrequency(equalizer.getCenterFreq(i) / 1000));
            EqVerticalSeekBar seekBar = seekBarLayout.findViewById(R.id.eqVerticalSeekBar);
            seekBar.setTag(i);
            // With a level range of -1500 to 1500 the bar spans 0 to 3000, and a stored level of
            // 300 becomes progress 1800.
            seekBar.setMax(maxEQLevel - minEQLevel);
            seekBar.setProgress(selectedStyle.getMusicStyleValues()[i] - minEQLevel);
            eqBarValues.add(seekBar.getProgress());
            eqTextValues.add(selectedStyle.getMusicStyleValues()[i]);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    activity.markEffectChanged();
                    // Reverses the offset: progress 1800 with minimum -1500 gives level 300.
                    int endLevel=minEQLevel+progress;
                    short bandId=(short)seekBar.getTag();
                    bandValues[bandId]=endLevel;
                    //改变自定义风格
                    if (selectedStyle.getMusicStyleType() == MusicStyleInfo.CUSTOM_MUSICTYLE) {
                        selectedStyle.setMusicStyleValues(bandValues);
                        CacheFileManager.saveInternalFileAsync(selectedStyle.toString(), "selected_music_style");
                        //保存修改后的数据
                        MusicStyleHandler.getInstance(getContext()).updateCustomStyle(selectedStyle);
                    } else if (selectedStyle.getMusicStyleType() == MusicStyleInfo.SYSTEM_MUSICSTYLE) {
                        // The save button stays disabled and grey for a system preset until the
                        // first slider move enables it here.
                        if (saveButton.isClickable() == false) {
                            saveButton.setClickable(true);
                            saveButton.setTextColor(getContext().getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
                        }
                        presetNameText.setText(getContext().getResources().getString(R.string.custom));
                        pendingStyle = new MusicStyleInfo();//自定义风格,自定义风格名字
                        // The current time is used as the new preset's id, as in the create popup.
                        pendingStyle.setId(System.currentTimeMillis());
                        pendingStyle.setMusicStyleType(MusicStyleInfo.CUSTOM_MUSICTYLE);
                        pendingStyle.setMusicStyleValues(bandValues);
                    }
                    try {
                        eqBezierView.setBandProgress(bandId,progress,seekBar.getMax());
                        eqBezierTextView.setText(bandId, endLevel);
                        // The curve, the level labels and the live equalizer all follow the
                        // slider; any error from them is ignored.
                        EqualizerController.getInstance().setBandLevel(bandId, (short) endLevel);
                    } catch (Exception e) {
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
        // Resets save to disabled for system presets, so it is only active after an edit.
        if (selectedStyle.getMusicStyleType() == MusicStyleInfo.SYSTEM_MUSICSTYLE){
            saveButton.setClickable(false);
            saveButton.setTextColor(getContext().getResources().getColor(R.color.color_434343));
        }
        // The curve and labels get every band's starting value at once after the loop has filled
        // both lists.
        eqBezierView.setProgressList(eqBarValues,maxEQLevel-minEQLevel);
        eqBezierTextView.setTextList(eqTextValues);
	}


    /**
     * Runs VisualizerDrawTask on this handler's looper; onDestroy clears its queue.
     */
    Handler handler = new Handler();
    int[] bandValues;
    /**
     * Shared by the permission request and the settings screen launch, so both result callbacks
     * recognise it.
     */
    int permissionRequestCode = 1;

    /**
     * Switches to the waveform view, adds the drawing view once, and creates the Visualizer only
     * after permission is granted and only if none exists yet.
     */
    private void showVisualizer() {
        visualizerActive = true;
        equalizerParent.setVisibility(View.GONE);
        visualizerParent.setVisibility(View.VISIBLE);

        deleteButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        if (visualizerParent.getChildCount() == 0) {
            visualizerView = new VisualizerView(getActivity());
            visualizerParent.addView(visualizerView);
        }

        // When permission is missing this starts an asynchronous request and returns false;
        // onRequestPermissionsResult calls showVisualizer again on grant.
        boolean isPermission = ensureRecordAudioPermission();
        if (isPermission && visualizer == null) {
            visualizer = new Visualizer(EqualizerController.getInstance().getAudioSessionId2());
            // Uses the largest capture size the platform allows.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // waveform capture only, at half the maximum rate
            visualizer.setDataCaptureListener(new VisualizerCaptureListener(EqualizerFragment2.this), (Visualizer.getMaxCaptureRate() / 2), true, false);
            visualizer.setEnabled(true);
        }
    }


	/**
	 * Subscribes, for the fragment's lifecycle, to "visualizer" bus events; on each one it drops
	 * the current Visualizer and rebuilds it if the visualizer preset is still selected.
	 */
	private void observeVisualizerEvents() {
        LiveEventBus
                .get("visualizer", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String appName) {
                    	if("visualizer".equals(appName)){
							if(visualizer!=null)
							{
								// Releasing and nulling first lets showVisualizer create a fresh
								// Visualizer, since it only builds one when the field is null.
								visualizer.release();
								visualizer=null;
							}
                    		if(selectedStyle.getMusicStyleType()==MusicStyleInfo.AFRICAN_MUSICSTYLE){
                    			try {
                    				showVisualizer();
                    			}catch (Exception ex){
								}
							}
                    	}

                    }
                });
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the audio capture so the session is not held after the screen closes.
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
        //如果是系统风格，应用当前选定风格，还原操作
        if(AppSettings.getBoolean("eq_is_open",false)&&selectedStyle!=null&&selectedStyle.getMusicStyleType()==MusicStyleInfo.SYSTEM_MUSICSTYLE){
            // Edits made on a system preset were written to the live equalizer without changing
            // the preset, so re-applying the stored selection undoes them.
            try {
                EqualizerController.getInstance().applySelectedStyle();
            }catch (Exception ex){
            }
        }
        // Drops queued draw tasks so none runs against the view after destruction.
        handler.removeCallbacksAndMessages(null);
	}

    /**
     * Runs after the delete confirmation: removes the shown preset by id, then shows the last
     * remaining custom preset, or the first international preset if removal failed or none remain.
     */
    ValueCallback2 deleteCallback = new ValueCallback2() {
        @Override
        public void onValue(Object arg) {
            if (selectedStyle != null) {
                boolean result = MusicStyleHandler.getInstance(getContext()).removeCustomStyle(selectedStyle.getId());

                List<MusicStyleInfo> musicStyleInfo = MusicStyleHandler.getInstance(getContext()).getCustomStyles();
                if (result && musicStyleInfo != null && musicStyleInfo.size() > 0) {
                    selectedStyle = musicStyleInfo.get(musicStyleInfo.size() - 1);
                } else {
                    musicStyleInfo = MusicStyleHandler.getInstance(getContext()).getInternationalStyles();
                    selectedStyle = musicStyleInfo.get(0);
                }
                applySelectedStyle();
            }
        }
    };

    /**
     * Name-entry popup that dims the activity window while open and saves either the pending
     * edited preset or a new flat custom preset under the entered name.
     */
    class CreatePresetPopup extends PopupWindow {

        public CreatePresetPopup() {
            super();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.eq_create_dialog, null);
            setContentView(view);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setAnimationStyle(R.style.EqPopWindow);
            // Dims the whole activity window to 30 percent opacity; dismiss restores it to fully
            // opaque.
            setBackgroundAlpha(0.3f);

            final EditText nameEdit = view.findViewById(R.id.edit_PresetName);
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();

            view.findViewById(R.id.ok_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The length check, the duplicate check and the stored name all use the
                    // trimmed text.
                    if (nameEdit.getText().toString().trim().length() > 0) {
                        if (MusicStyleHandler.getInstance(getContext()).containsStyleName(nameEdit.getText().toString().trim())) {
                            ToastUtils2.showToastByResId(R.string.name_already_exists);
                            return;
                        }
                        // Only used by the else branch below.
                        MusicStyleInfo info = new MusicStyleInfo();
                        // A pending preset from edited system sliders keeps its edited levels and
                        // just takes the entered name.
                        if (pendingStyle != null) {//已经提前创建了自定义风格
                            pendingStyle.setMusicStyleName(nameEdit.getText().toString().trim());
                            selectedStyle = pendingStyle;
                            MusicStyleHandler.getInstance(getContext()).addCustomStyle(pendingStyle);
                            dismiss();
                            applySelectedStyle();
                            pendingStyle=null;
                        } else {
                            // new custom style with all bands flat
                            info.setMusicStyleType(MusicStyleInfo.CUSTOM_MUSICTYLE);
                            info.setId(System.currentTimeMillis());
                            info.setMusicStyleName(nameEdit.getText().toString().trim());
                            try {
                                // The flat preset gets one zero level per band reported by the
                                // equalizer; if that lookup fails nothing is saved and the popup
                                // stays open.
                                short numberOfBands = EqualizerController.getInstance().getEqualizer().getNumberOfBands();
                                int[] values = new int[numberOfBands];
                                for (short i = 0; i < numberOfBands; i++) {
                                    values[i] = 0;
                                }
                                info.setMusicStyleValues(values);
                                selectedStyle = info;
                                MusicStyleHandler.getInstance(getContext()).addCustomStyle(info);
                                dismiss();
                                applySelectedStyle();
                            } catch (Exception ex) {
                            }
                        }

                    } else {
                        ToastUtils2.showToastByResId(R.string.please_enter_preset_name);
                    }
                }
            });

            view.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Changes the alpha of the activity's window attributes, which affects the whole screen
         * behind the popup.
         */
        private void setBackgroundAlpha(float bgAlpha) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getActivity().getWindow().setAttributes(lp);
        }

        @Override
        public void dismiss() {
            // Restoring alpha before dismissing keeps the screen from staying dimmed however the
            // popup is closed.
            setBackgroundAlpha(1f);
            super.dismiss();
        }
    }

    /**
     * Each list row carries its preset as the view tag; the popup is dismissed only while the
     * activity is still valid, and the chosen preset is applied either way.
     */
    AdapterView.OnItemClickListener presetItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedStyle = (MusicStyleInfo) view.getTag();
            try {
                if (!ImageLoader.isContextInvalid(getActivity())) {
                    presetListPopup.dismiss();
                }
            }catch (Exception ex){
            }
            applySelectedStyle();
        }
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so the returned view is attached by the fragment framework.
		rootView = inflater.inflate(R.layout.eq_fragment, null);

        equalizerParent = rootView.findViewById(R.id.view_eq_parent);
		visualizerParent = (LinearLayout) rootView.findViewById(R.id.view_visualizer_parent);

		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.ll_bottom);
		saveButton = (Button) rootView.findViewById(R.id.btn_custom_save);
        saveButton.setOnClickListener(this);
		presetNameText = (TextView) rootView.findViewById(R.id.txt_preset);
        presetNameText.setOnClickListener(this);
		deleteButton = (ImageView) rootView.findViewById(R.id.img_del_eq);
		deleteButton.setOnClickListener(this);
		addButton = (ImageView) rootView.findViewById(R.id.img_add_eq);
		addButton.setOnClickListener(this);
		//打开均衡器界面，初始选定风格为进入前选定的风格
		String jsonStr = CacheFileManager.readJsonString("selected_music_style");
        Gson gson = new Gson();
        try {
            selectedStyle = gson.fromJson(jsonStr, MusicStyleInfo.class);
        } catch (Exception ex) {
        }
        applySelectedStyle();
		return rootView;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == permissionRequestCode && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            try {
                showVisualizer();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Save and add open the same create popup; delete asks for confirmation; tapping the
        // preset name opens the preset list.
        switch (v.getId()) {
            case R.id.btn_custom_save:
            case R.id.img_add_eq:
                // Prevents stacking a second create popup while one is showing.
                if (presetPopup != null && presetPopup.isShowing()) return;
                presetPopup = new CreatePresetPopup();
                presetPopup.setOutsideTouchable(false);
                presetPopup.setFocusable(true);
                presetPopup.setTouchable(true);
                presetPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                presetPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                try {
                    if (!ImageLoader.isContextInvalid(getActivity())) {
                        presetPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }catch (Exception ex){
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the keyboard for the name field of the popup just opened.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.img_del_eq:
                String text = getActivity().getResources().getString(R.string.delete_preset);
                DialogUtils.showConfirmDialog(getActivity(), text, deleteCallback, selectedStyle);
                break;
            case R.id.txt_preset:
                // A new list popup is built on each tap, marking the current preset.
                presetListPopup = new EqPopupWindow(getActivity(), presetItemClickListener, selectedStyle);
                try {
                    if (!ImageLoader.isContextInvalid(getActivity())) {
                        presetListPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }catch (Exception ex){
                }
                break;
            default:
                break;
        }
    }

    CreatePresetPopup presetPopup;

    /**
     * Dismisses only when a create popup is showing, so calling it with none open does nothing.
     */
    public void dismissCreatePopup() {
        if (presetPopup != null && presetPopup.isShowing()) presetPopup.dismiss();
    }

    /**
     * Returns true only if record-audio is already granted; otherwise it asks for record-audio and
     * modify-audio-settings and returns false at once.
     */
    public boolean ensureRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                    permissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, which is record-audio, decides between showing the visualizer and
        // offering the settings dialog.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    showVisualizer();
                } catch (Exception e) {
                }
            } else {
                DialogUtils.showYesCancelDialog(getActivity(), getString(R.string
                                .ask_setting_permission), getString(R.string.change),
                        getString(R.string.get_it), new ValueCallback2() {
                            @Override
                            public void onValue(Object arg) {
                                // Runs when the user accepts the dialog and sends them to a
                                // permission screen.
                                openPermissionSettings();
                            }
                        }, null, null, false, true, false, false);
            }
        }
    }

    /**
     * On API 23 opens the app details settings; on API 24 and above sends an intent with a custom
     * action and a packagename extra, ignoring a missing handler; on older versions it does
     * nothing.
     */
    private void openPermissionSettings() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivityForResult(intent, permissionRequestCode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent("com.android.setting.ACTION_GET_PERMISSION_DETAILS");
            intent.putExtra("packagename", getActivity().getPackageName());
            try {
                startActivityForResult(intent, permissionRequestCode);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Keeps drawing off while the fragment is hidden in a pager.
        super.setUserVisibleHint(isVisibleToUser);
        visualizerActive = isVisibleToUser;
    }

}
