/*
 * Bottom sheet showing TRTC network quality entries in eleven fixed status views. After looking up
 * the views it registers itself, through a weak reference, as TxLantaRenManager's quality
 * listener. Each list given to setNetworkQualities first blanks every slot and then fills slots in
 * list order. Dismissing unregisters the listener.
 */
package livedialog;

import android.content.DialogInterface;
import android.view.View;

import app.sheet.BaseBottomSheetDialog;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import com.obrerel.ui.live.widget.queue.LiveTxNetworkStatusView;
import com.tencent.trtc.TRTCCloudDef;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class LiveNetworkDialog extends BaseBottomSheetDialog {

    /**
     * Slots one to eleven receive list entries 0 to 10 in that order; no other mapping exists.
     */
    private LiveTxNetworkStatusView networkOne;
    private LiveTxNetworkStatusView networkTwo;
    private LiveTxNetworkStatusView networkThree;
    private LiveTxNetworkStatusView networkFour;
    private LiveTxNetworkStatusView networkFive;
    private LiveTxNetworkStatusView networkSix;
    private LiveTxNetworkStatusView networkSeven;
    private LiveTxNetworkStatusView networkEight;
    private LiveTxNetworkStatusView networkNine;
    private LiveTxNetworkStatusView networkTen;
    private LiveTxNetworkStatusView networkEleven;

    public LiveNetworkDialog() {
        this(R.layout.dialog_live_network);
    }

    public LiveNetworkDialog(int layoutId) {
        super(layoutId);
    }

    @Override
    public void setupContentView() {

        View view = getView();
        // With no root view there is nothing to bind, so the dialog closes itself before
        // registering as a listener.
        if (view == null) {
            dismiss();
            return;
        }

        networkOne = view.findViewById(R.id.one);
        networkTwo = view.findViewById(R.id.two);
        networkThree = view.findViewById(R.id.three);
        networkFour = view.findViewById(R.id.four);
        networkFive = view.findViewById(R.id.five);
        networkSix = view.findViewById(R.id.six);
        networkSeven = view.findViewById(R.id.seven);
        networkEight = view.findViewById(R.id.eight);
        networkNine = view.findViewById(R.id.nine);
        networkTen = view.findViewById(R.id.ten);
        networkEleven = view.findViewById(R.id.eleven);

        // A weak reference does not keep the dialog alive from the manager side; onDismiss also
        // removes the listener explicitly.
        TxLantaRenManager.getInstance().setQualityListener(new WeakReference<>(this));

    }

    /**
     * Redraws the slots from scratch on each call, so a shorter list leaves later slots reset
     * rather than showing stale values. Example: a list of three fills slots one to three and
     * resets four through eleven.
     */
    public void setNetworkQualities(List<TRTCCloudDef.TRTCQuality> rtcNetworkQualities) {
        try {

            resetNetworkQualities();

            // A null or empty list leaves every slot in its reset state.
            if (ObjectUtils.isNotEmpty(rtcNetworkQualities)) {
                for (int i = 0; i < rtcNetworkQualities.size(); i++) {
                    TRTCCloudDef.TRTCQuality trtcNetworkQuality = rtcNetworkQualities.get(i);

                    // Entries past index 10 match no case and are ignored, so a list of 13 shows
                    // only the first 11.
                    switch (i) {
                        case 0:
                            networkOne.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 1:
                            networkTwo.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 2:
                            networkThree.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 3:
                            networkFour.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 4:
                            networkFive.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 5:
                            networkSix.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 6:
                            networkSeven.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 7:
                            networkEight.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 8:
                            networkNine.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 9:
                            networkTen.setNetworkQuality(trtcNetworkQuality);
                            break;
                        case 10:
                            networkEleven.setNetworkQuality(trtcNetworkQuality);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while updating, such as a slot view that was never looked up, is
            // caught here so the quality update does not propagate it to the caller.
            new StringBuilder()
                    .append("setNetworkData: catch Exception... msg = ")
                    .append(e.getMessage());
        }
    }

    /**
     * Passing null resets a slot; this runs before every fill so each update starts from a blank
     * state.
     */
    private void resetNetworkQualities() {
        networkOne.setNetworkQuality(null);
        networkTwo.setNetworkQuality(null);
        networkThree.setNetworkQuality(null);
        networkFour.setNetworkQuality(null);
        networkFive.setNetworkQuality(null);
        networkSix.setNetworkQuality(null);
        networkSeven.setNetworkQuality(null);
        networkEight.setNetworkQuality(null);
        networkNine.setNetworkQuality(null);
        networkTen.setNetworkQuality(null);
        networkEleven.setNetworkQuality(null);
    }

    @Override
    protected boolean isDimEnabled() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregisters so later quality updates no longer reach this dismissed dialog.
        super.onDismiss(dialog);
        TxLantaRenManager.getInstance().setQualityListener(null);
    }

    @Override
    public void onUpdate() {

    }
}
