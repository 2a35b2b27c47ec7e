package com.obrerel.vendor.picker.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.vendor.buzzpicker.bean.JobBean;
import com.belnelin.drarelia.R;

import java.util.List;

/**
 * The careers of the job picker. The row at selPos is the chosen one and is highlighted.
 */
public class JobAdapter extends BaseCommonAdapter<JobBean.Item> {
    public int selPos;

    public JobAdapter(Context context, List<JobBean.Item> data) {
        super(R.layout.item_job_picker, data);
    }

    @Override
    protected void convert(BaseViewHolderEx holder, JobBean.Item item) {
        TextView name = holder.getView(R.id.tv_job_name);
        name.setText(item.desc);
        boolean selected = holder.layoutPosition() == selPos;
        name.setTextColor(selected ? SkinAttribute.imgColor2 : SkinAttribute.textColor2);
    }
}
