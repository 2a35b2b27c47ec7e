/*
 * Lists recorded API requests, one row each with the path, start time and a summary of host,
 * outcome and duration. Failed requests have the word "fail" coloured. Each row is first passed to
 * the parent adapter's convertAddShowView with its position before its own views are filled.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerel.model.ApiLogBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RequestLogAdapter extends TrackPointAdapter<ApiLogBean> {

    public List<ApiLogBean> colList;
    /**
     * Formats start times as date, time and milliseconds separated by a space.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

    public RequestLogAdapter(Context context, List<ApiLogBean> list) {
        super(R.layout.item_request_log, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holderEx, ApiLogBean itemBean) {
        super.convertAddShowView(holderEx.itemView(), holderEx.layoutPosition(), itemBean);
        // These views are used without null checks, so the item layout must contain tvName, host
        // and time.
        TextView tv_name = (TextView) holderEx.getViewOrNull(R.id.tvName);
        TextView tv_host = (TextView) holderEx.getViewOrNull(R.id.host);
        TextView tv_precent = (TextView) holderEx.getViewOrNull(R.id.time);

        tv_name.setText(itemBean.path);
        tv_precent.setText(sdf.format(new Date(itemBean.startTime)));

        StringBuilder stringBuilder = new StringBuilder();
        // A success reads like "host, success, protocol, 120ms"; a failure drops the protocol and
        // reads "host, fail, 350ms".
        stringBuilder.append(itemBean.host + ", " + (itemBean.isOk ? "success" : "fail"));

        if (itemBean.isOk) {
            stringBuilder.append(", ");
            stringBuilder.append(itemBean.protocol);
            stringBuilder.append(", ");
            stringBuilder.append(itemBean.tookMs);
            stringBuilder.append("ms");
        }

        if (!itemBean.isOk) {
            stringBuilder.append(", ");
            stringBuilder.append(itemBean.tookMs);
            stringBuilder.append("ms");
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
        if (!itemBean.isOk) {
            // The span covers the first "fail" in the summary and uses the color_E5FF2626 colour.
            int indexFail = stringBuilder.indexOf("fail");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E5FF2626)), indexFail, indexFail + "fail".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_host.setText(spannableStringBuilder);
    }
}
