/*
 * Binds the user's fortune box notification records: received and total bcoins, claimed quantity,
 * creation time, optional message, a row of gear icons and a progress bar. Gear thresholds live in
 * six public static fields with defaults from 100 to 100000. The constructor overwrites them in
 * order from the FCM_GEAR setting, so the values it loads apply to every instance and to later
 * reads of the fields. convert uses the thresholds twice: to pick the highlighted icon and to
 * compute the bar width.
 */
package com.obrerel.ui.live.fortune;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.ui.live.model.bean.LiveFcmFortuneBoxInfo;
import com.obrerel.ui.live.model.bean.LiveFcmGear;
import com.obrerel.ui.live.model.bean.LiveFcmGearBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;
import app.prefs.AppSettings;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyNotificationRecordAdapter extends TrackPointAdapter<LiveFcmFortuneBoxInfo> implements LoadMoreModule {

    /**
     * Pixels added to the computed bar width, so a record with a zero total still shows this
     * width.
     */
    int vGearProgressDefaultWidth;
    /**
     * Full width over which the six gear segments are divided.
     */
    int vGearMaxWidth;
    SimpleDateFormat sdf;

    public static int GEAR_100 = 100;
    public static int GEAR_500 = 500;
    public static int GEAR_1000 = 1000;
    public static int GEAR_5000 = 5000;
    public static int GEAR_10000 = 10000;
    public static int GEAR_100000 = 100000;
    /**
     * Loaded gear list, which also supplies the people counts shown on the icons; null when no
     * FCM_GEAR setting is stored.
     */
    List<LiveFcmGear> liveFcmGears;



    public MyNotificationRecordAdapter(List<LiveFcmFortuneBoxInfo> data,int vGearMaxWidth,int defaultWidth) {
        super(R.layout.my_notification_record_item, data);
        this.vGearMaxWidth = vGearMaxWidth;
        this.vGearProgressDefaultWidth = defaultWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm ss", Locale.ENGLISH);
        String gearJson = AppSettings.getString("FCM_GEAR","");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(gearJson)) {
            LiveFcmGearBean liveFcmGearBean = gson.fromJson(gearJson,LiveFcmGearBean.class);
            liveFcmGears = liveFcmGearBean.getGears();
            // Entry i sets the i-th threshold. Entries past the sixth are ignored, and with fewer
            // entries the remaining thresholds keep their current values.
            for (int i = 0; i < liveFcmGears.size(); i++) {
                int gear = liveFcmGears.get(i).getBcoins();
                switch (i){
                    case 0:
                        GEAR_100 = gear;
                        break;
                    case 1:
                        GEAR_500 = gear;
                        break;
                    case 2:
                        GEAR_1000 = gear;
                        break;
                    case 3:
                        GEAR_5000 = gear;
                        break;
                    case 4:
                        GEAR_10000 = gear;
                        break;
                    case 5:
                        GEAR_100000 = gear;
                        break;
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolderEx helper, LiveFcmFortuneBoxInfo item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_total_bcoins, getContext().getString(R.string.total_bcoins, item.getReceivedBcoins() + "/" + item.getTotalBcoins()));
        helper.setText(R.id.tv_claimed, getContext().getString(R.string.Live_room_task_claimed) + ":" + item.getReceivedQuantity() + "/" + item.getTotalQuantity());
        helper.setText(R.id.tv_date, sdf.format(item.getCreateTime()));

        helper.getViewOrNull(R.id.ll_gear);
        LinearLayout vGearIcon = (LinearLayout) helper.getViewOrNull(R.id.ll_gear_icon);
        helper.setText(R.id.tv_msg, item.getFcmMessage());

        ImageView vGearProgress = (ImageView) helper.getViewOrNull(R.id.iv_gear_progress);

        if(TextUtils.isEmpty(item.getFcmMessage())) {
            helper.setVisible(R.id.tv_msg, false);
        }else {
            helper.setVisible(R.id.tv_msg, true);
        }

        long total = item.getTotalBcoins();
        // levelIndex is the highest gear whose threshold the total reaches, or -1 below GEAR_100.
        // With the defaults, a total of 3000 gives 2 and a total of 50 gives -1, so no icon is
        // highlighted.
        int levelIndex = -1;
        if (total >= GEAR_100000) {
            levelIndex = 5;
        }else if (total >= GEAR_10000) {
            levelIndex = 4;
        } else if (total >= GEAR_5000) {
            levelIndex = 3;
        } else if (total >= GEAR_1000){
            levelIndex = 2;
        }else if (total >= GEAR_500){
            levelIndex = 1;
        }else if (total >= GEAR_100){
            levelIndex = 0;
        }
        LinearLayout flFcmIcon = vGearIcon;
        // Each icon child must be a LinearLayout whose first child is a ViewGroup holding the
        // count TextView. Icons beyond the loaded gear list keep whatever count text they already
        // had.
        for (int i = 0; i < flFcmIcon.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) flFcmIcon.getChildAt(i);
            ViewGroup flIcon = (ViewGroup) linearLayout.getChildAt(0);
            if (levelIndex == i){
                flIcon.setBackgroundResource(R.drawable.red_box_gear_bcoin_p);
            }else {
                flIcon.setBackgroundResource(R.drawable.red_box_gear_bcoin_n);
            }
            TextView tvCount= (TextView) flIcon.getChildAt(0);
            if (liveFcmGears!=null && liveFcmGears.size()>i) {
                int count = liveFcmGears.get(i).getPeopleNum();
                String s = "+" + NumberFormat.getInstance(Locale.getDefault()).format(count);
                tvCount.setText(s);
            }
        }

        // The progress bar spans six gear segments; each branch places the total within its segment.
        int width = vGearMaxWidth;
        // Worked example with vGearMaxWidth 600 and the default gears, giving oneGearWidth 100. A
        // total of 50 gives 100 / 2 / 100 × 50 = 25. A total of 300 gives 100 / 500 × 300 + 50 =
        // 110. A total of 700 gives 100 / 500 × (700 − 500 + 100) + 150 = 210.
        float oneGearWidth = width / 6.0f;
        float partWidth = 0;
        float bcoinPartWidth = 0;
        float startWidth = 0;
        // From GEAR_10000 up, the whole total is scaled by one segment per (GEAR_100000 −
        // GEAR_10000) and added to 4.5 segments. With the defaults, 20000 gives 100 / 90000 ×
        // 20000 + 450 ≈ 472.
        if (total >= GEAR_10000) {
            partWidth = oneGearWidth / (GEAR_100000 - GEAR_10000);
            bcoinPartWidth = total;
            startWidth = partWidth * bcoinPartWidth + (oneGearWidth * 4 + oneGearWidth / 2);
        } else if (total >= GEAR_5000) {
            partWidth = oneGearWidth / (GEAR_10000 - GEAR_5000);
            bcoinPartWidth = total - GEAR_5000 + GEAR_1000;
            startWidth = partWidth * bcoinPartWidth + (oneGearWidth * 3 + oneGearWidth / 2);
        } else if (total >= GEAR_1000) {
            partWidth = oneGearWidth / (GEAR_5000);
            bcoinPartWidth = total;
            startWidth = partWidth * bcoinPartWidth + (oneGearWidth * 2 + oneGearWidth / 2);
        } else if (total >= GEAR_500) {
            partWidth = oneGearWidth / (GEAR_1000 - GEAR_500);
            bcoinPartWidth = total - GEAR_500 + GEAR_100;
            startWidth = partWidth * bcoinPartWidth + (oneGearWidth * 1 + oneGearWidth / 2);
        }else if (total >= GEAR_100) {
            partWidth = oneGearWidth / GEAR_500 ;
            bcoinPartWidth = total ;
            startWidth = partWidth * bcoinPartWidth + oneGearWidth / 2;
        }else {
            partWidth = oneGearWidth / 2  / GEAR_100;
            bcoinPartWidth = total ;
            startWidth = partWidth * bcoinPartWidth ;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vGearProgress.getLayoutParams();
        // The fractional start width is truncated to int before the default width is added.
        params.width = (int) startWidth + vGearProgressDefaultWidth;
        vGearProgress.setLayoutParams(params);
    }

}
