/*
 * Hosts three circular seek bars (bass boost, a 3D effect and left/right volume balance) plus a
 * reset button, and turns each bar change into a call on the shared EqualizerController singleton.
 * onCreateView inflates the layout into rootView, and onActivityCreated then binds the bars and
 * button from it, so that order is required. Saved levels from AppSettings are pushed back onto
 * the bars when the activity is created and each time the fragment becomes visible. Before every
 * effect change the hosting AudioEffectActivity is notified, and controller failures are caught
 * and ignored.
 */
package app.equalizer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.obrerel.ui.equalizer.EqualizerController;
import com.obrerel.ui.equalizer.activity.AudioEffectActivity;
import com.obrerel.ui.equalizer.view.EqCircularSeekBar;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

public class EqualizerFragment extends Fragment implements View.OnClickListener, EqCircularSeekBar.OnSeekChangeListener
{
	

	/**
	 * Set in onCreateView and read in onActivityCreated, so it is null until the view has been
	 * inflated.
	 */
	View rootView;

    Button resetButton;
    EqualizerController equalizer;

    EqCircularSeekBar bassBoostBar;
    EqCircularSeekBar effectBar;
    EqCircularSeekBar volumeBar;
    AudioEffectActivity activity;
    /**
     * Together with lastSeekBar, records the last callback handled so that onProgressChanged can
     * skip repeats.
     */
    int lastProgress=0;
    EqCircularSeekBar lastSeekBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AudioEffectActivity)getActivity();
        equalizer = EqualizerController.getInstance();
        resetButton = (Button) rootView.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);

        bassBoostBar = (EqCircularSeekBar)rootView.findViewById(R.id.seekbar_bassboost);
        effectBar = (EqCircularSeekBar)rootView.findViewById(R.id.seekbar_3d_effect);
        volumeBar= (EqCircularSeekBar)rootView.findViewById(R.id.seekbar_volume);

        bassBoostBar.setOnSeekChangeListener(this);
        bassBoostBar.setMaxProgress(1000);

        effectBar.setOnSeekChangeListener(this);
        effectBar.setMaxProgress(1000);

        // The balance bar runs 0 to 200 with 100 as centre; the 90 to 110 window in
        // onProgressChanged is sized for this maximum.
        volumeBar.setMaxProgress(200);
        volumeBar.setOnSeekChangeListener(this);

        // Any failure while restoring saved levels is swallowed, leaving the bars at their default
        // positions.
        try {
            applyStoredLevels();
        }catch (Exception e){

        }

    }

    /**
     * Maps the saved right/left volumes back to a bar position. If both are 1 the bar stays at
     * centre 100. Otherwise a positive right volume moves it above centre (right 0.5 gives
     * 0.5*100+100 = 150), and only when right is not positive does a positive left volume move it
     * below (left 0.5 gives 100-50 = 50).
     */
    private void  applyStoredLevels(){
        int bass_strength= AppSettings.getInt("bassboost_strength",0);
        bassBoostBar.setProgress(bass_strength);

        int virt_strength= AppSettings.getInt("effect_strength",0);
        effectBar.setProgress(virt_strength);

        float rightVolume = AppSettings.getFloat("right_volume",EqualizerController.defaultVolume);
        float leftVolume = AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
        int middle = volumeBar.getMaxProgress()/2;
        if(rightVolume == 1 && leftVolume == 1) middle = volumeBar.getMaxProgress()/2;
        else if(rightVolume>0){
            middle =  (int)(rightVolume*(volumeBar.getMaxProgress()/2)) +volumeBar.getMaxProgress()/2;
        }else if(leftVolume > 0){
            middle =  (int)(volumeBar.getMaxProgress()/2 - leftVolume*(volumeBar.getMaxProgress()/2));
        }
        volumeBar.setProgress(middle);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.eq_advance_fragment, null);
        return rootView;
	}
	
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-reads the saved levels each time the fragment is shown, so the bars match values that
        // may have changed while it was hidden.
        if(isVisibleToUser){
            try {
                applyStoredLevels();
            }catch (Exception e){

            }
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.btnReset:
            // Bars go to 0, 0 and centre 100, and the controller then receives the matching zero
            // strengths and default volume directly.
            bassBoostBar.setProgress(0);
            effectBar.setProgress(0);
            volumeBar.setProgress(100);
            try
            {
                activity.onEffectChanged();
                equalizer.setBassBoostStrength(0);
                equalizer.setVirtualizerStrength(0);
                equalizer.setVolume2(EqualizerController.defaultVolume,EqualizerController.defaultVolume);
            }catch (Exception e){}
            break;
 
		default:
			break;
		}
	}

    @Override
    public void onProgressChanged(EqCircularSeekBar seekBar, int progress) {
        // A callback is dropped when it repeats the last value seen from the same bar.
        if(seekBar==lastSeekBar && progress==lastProgress) return;
        lastProgress=progress;
        lastSeekBar=seekBar;
        switch (seekBar.getId()) {
            case R.id.seekbar_bassboost:
                activity.onEffectChanged();
                try {
                    equalizer.setBassBoostStrength(progress);
                }catch (Exception e){
                }
                break;
            case R.id.seekbar_3d_effect:
                activity.onEffectChanged();
                try {
                    equalizer.setVirtualizerStrength(progress);
                }catch (Exception e){
                }
                break;
            case R.id.seekbar_volume:
                activity.onEffectChanged();
                    // Integer division gives a half range of 100. At progress 50, right is 1-0.5 =
                    // 0.5 and left is -0.5; at 150, right is -0.5 and left is 0.5. Negatives are
                    // clamped to 0 below, so only one channel is reduced at a time.
                    float rightVolume = 1.0f - ((float)progress /(seekBar.getMaxProgress()/2));
                    float leftVolume = (float)(progress-seekBar.getMaxProgress()/2)/(seekBar.getMaxProgress()/2);
                    // Near the centre of the bar both channels play at full volume
                    if(progress>90 && progress<110) leftVolume = rightVolume =1.0f;
                    try {
                        rightVolume  =  (rightVolume<0)?0:rightVolume;
                        leftVolume =  (leftVolume<0)?0:leftVolume;
                        equalizer.setVolume2(rightVolume,leftVolume);
                    }catch (Exception e){

                    }
                break;
            default:
                break;
        }
    }

}
