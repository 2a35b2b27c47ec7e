/*
 * Shows a first-recharge promotion panel. It inflates its own layout and fills the reward text
 * from one product. It hides itself on the same GMT day that the current user closed it, using a
 * per-user timestamp in AppSettings. Taps open web dialogs for the activity and rules pages on the
 * live center host. setFirstRecharge stores the bean that showActivityDialog and the rules click
 * depend on, while setFirstRechargeProduct reads products from FirstRechargeManager instead.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.dialog.LiveWebViewActivityDialog;
import com.obrerel.ui.live.dialog.LiveWebViewDescDialog;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.FirstRechargeProduct;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class FirstRechargeView extends RelativeLayout implements View.OnClickListener {

    private TextView bcoinsText;
    private TextView medalText;
    private TextView avatarText;
    private TextView effectText;
    private TextView bubbleText;
    private ImageView closeButton;
    private ImageView rulesButton;

    /**
     * Holds whatever setFirstRecharge last received; while it is null, both showActivityDialog and
     * the rules click do nothing.
     */
    FirstRechargeBean rechargeBean;

    public FirstRechargeView(@NonNull Context context) {
        this(context, null);
    }

    public FirstRechargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstRechargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById lookups below only succeed after this call.
        LayoutInflater.from(context).inflate(R.layout.view_first_recharge, this);

        this.findViewById(R.id.iv_rules).setOnClickListener(this);

        bcoinsText = this.findViewById(R.id.tv_first_recharge_bcoins);
        medalText = this.findViewById(R.id.tv_medal);
        avatarText = this.findViewById(R.id.tv_avatar);
        effectText = this.findViewById(R.id.tv_effect);
        bubbleText = this.findViewById(R.id.tv_bubble);
        closeButton = findViewById(R.id.iv_close);
        rulesButton = findViewById(R.id.iv_rules);
        // The close time is keyed by the current user id, so each user's close is tracked
        // separately; setFirstRecharge reads the same key back.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remember when the user closed the view so it stays hidden for the rest of the day
                AppSettings.putLong("first_recharge_close" + LiveUserInfoManager.getCurrentUserId(), System.currentTimeMillis());
                setVisibility(GONE);
            }
        });
    }

    private void setData(FirstRechargeProduct product) {
        bcoinsText.setText("" + product.getActivityRewardBcoin());
        // The font shrinks as the reward amount gets longer, e.g. 1234 (4 chars) stays 14, 12345
        // gets 12, 123456 gets 10, and 1234567 or longer gets 8.
        int length = bcoinsText.getText().length();
        if (length == 5) {
            bcoinsText.setTextSize(12f);
        } else if (length == 6) {
            bcoinsText.setTextSize(10f);
        } else if (length >= 7) {
            bcoinsText.setTextSize(8f);
        } else {
            bcoinsText.setTextSize(14f);
        }
        // All four day counts use the same days format string, each filling its own text view.
        medalText.setText(String.format(getResources().getString(R.string.first_recharge_days), product.getMedalDay()));
        avatarText.setText(String.format(getResources().getString(R.string.first_recharge_days), product.getAvatarBorderDay()));
        effectText.setText(String.format(getResources().getString(R.string.first_recharge_days), product.getEffectDay()));
        bubbleText.setText(String.format(getResources().getString(R.string.first_recharge_days), product.getBubbleDay()));
    }

    public void showActivityDialog(String evtSource) {
        // The dialog needs a FragmentActivity host and a stored bean with a link; if either is
        // missing, the call silently shows nothing.
        if (getContext() instanceof FragmentActivity && rechargeBean != null && rechargeBean.getLink() != null) {
            // Every '?' is removed and the rest is appended as extra query parameters, e.g. link
            // "?a=1&b=2" with evtSource "x" gives host + "?evt_source=x&a=1&b=2".
            String url = rechargeBean.getLink().replace("?", "");
            url = ApiHosts.liveCenterHost + "?evt_source=" + evtSource + "&" + url;
            LiveWebViewActivityDialog.show((FragmentActivity) getContext(), url);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_rules) {
            if (rechargeBean != null) {
                // The rule link is appended straight to the host with no separator added, so it
                // must carry its own path or query prefix.
                String url = ApiHosts.liveCenterHost + rechargeBean.getRuleLink();
                LiveWebViewDescDialog.showLiveWebViewDesc((FragmentActivity) getContext(), url);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);

        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);
        int defaultWidth = DensityUtil.toPx(MusicApplication.getApplication2(), 22f);
        int defaultHeight = DensityUtil.toPx(MusicApplication.getApplication2(), 22f);
        // For each side declared WRAP_CONTENT, a 22dp size is recorded first; super.onMeasure then
        // measures the children with the unchanged specs.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, heightSizeSpec);
        } else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSizeSpec, defaultHeight);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the data source.
     */
    public void setFirstRecharge(FirstRechargeBean bean, boolean showLeft) {
        // The bean is stored even when null, which clears the links used by the two dialog
        // methods.
        rechargeBean = bean;
        if (bean == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            List<FirstRechargeProduct> list = bean.getRechargeProducts();
            if (list != null && !list.isEmpty()) {
                // When there are several products, the last one in the list is the one displayed.
                setData(list.get(list.size() - 1));
            }

            // In the showLeft layout the close button is hidden, the rules button is aligned to
            // the parent's end, and the closed-today check is skipped, so the view stays visible.
            if (showLeft) {
                closeButton.setVisibility(GONE);
                RelativeLayout.LayoutParams params = (LayoutParams) rulesButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                // Stay hidden if the user already closed the view today (GMT)
                long time = AppSettings.getLong("first_recharge_close" + LiveUserInfoManager.getCurrentUserId(), 0l);
                // With no stored close time the default 0 formats as 1970-01-01 and never matches
                // today. Closing at 23:00 GMT and checking at 00:30 GMT the next day gives
                // different dates, so the view shows again.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
                String now = simpleDateFormat.format(System.currentTimeMillis());
                String last = simpleDateFormat1.format(time);
                if (TextUtils.equals(now, last)) {
                    setVisibility(GONE);
                }
            }
        }
    }

    public void setFirstRechargeProduct(int productId) {
        // Products come from the manager's bean rather than rechargeBean. A missing bean or list
        // returns without changes, only the first product with a matching id is shown, and no
        // match leaves the current text as it is.
        FirstRechargeBean firstRechargeBean = FirstRechargeManager.getInstance().getFirstRechargeBean();
        if (firstRechargeBean == null) {
            return;
        }
        List<FirstRechargeProduct> list = firstRechargeBean.getRechargeProducts();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProductId() == productId) {
                setData(list.get(i));
                break;
            }
        }
    }
}
