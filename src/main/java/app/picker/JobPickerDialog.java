/*
 * Loads the list of careers from the server into a single-choice list and submits the chosen one
 * as a profile edit. The constructor starts loadCareers, which disables submit and shows loading
 * until the response arrives, then builds the JobAdapter and a click handler that moves its
 * selPos. Submit posts the selected entry's code and description on the notification_edit_profile
 * event bus and leaves the dialog open with loading shown. Cancel and taps on the outer area only
 * dismiss.
 */
package app.picker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.vendor.buzzpicker.bean.JobBean;
import com.obrerel.vendor.picker.adapter.JobAdapter;
import com.obrerel.vendor.picker.view.PickerDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import analytics.IdNameTag;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

public class JobPickerDialog extends PickerDialog implements View.OnClickListener {


    private String selectedJob;

    RecyclerView jobList;
    JobAdapter adapter;
    Button submitButton;
    RectShape selectionShape;
    ShapeDrawable selectionDrawable;


    public JobPickerDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_job_picker_layout, contentContainer);

        View root = findViewById(R.id.root);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        View btnCancel = findViewById(R.id.btnCancel);
        View pickRoot = findViewById(R.id.sex_picker_dialog);
        jobList=(RecyclerView) findViewById(R.id.job_list);

        submitButton.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        pickRoot.setOnClickListener(this);

        selectionShape = new RectShape();
        selectionDrawable = new ShapeDrawable(selectionShape);
        selectionDrawable.getPaint().setColor(0xffffffff);
        selectionDrawable.getPaint().setAlpha(25);
        selectionDrawable.getPaint().setStyle(Paint.Style.FILL);

        SkinHelper.getInstance().apply(root);
        SkinFactory.getInstance().setBlurredBackground(root);
        root.getBackground().setColorFilter(SkinAttribute.bgColor1, PorterDuff.Mode.SRC_ATOP);

        // Assigned before loadCareers runs, which turns the loading state on straight away.
        loadBar = (ViewStub)contentContainer.findViewById(R.id.loading_progressbar_stub);

        loadCareers();
    }

    private void loadCareers(){
        setLoadingLayout(true);
        // Submit stays off until the list is built in onDone.
        submitButton.setEnabled(false);
        // The request runs on Schedulers.io(). Results come back on the main thread, where the
        // adapter and views are touched.
        ApiManager.getApi().getCareerConf().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseBean<JobBean>>() {
            @Override
            protected void onDone(BaseBean<JobBean> baseBean) {
                setLoadingLayout(false);
                submitButton.setEnabled(true);
                // A fresh adapter is built from data.careerConf on each successful response.
                adapter = new JobAdapter(context, baseBean.data.careerConf);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The callback's adapter parameter shadows the field, hence
                        // JobPickerDialog.this.adapter. Both the old and new selPos rows are
                        // refreshed; for example, moving from 2 to 5 redraws rows 2 and 5.
                        int older = JobPickerDialog.this.adapter.selPos;
                        JobPickerDialog.this.adapter.selPos = position;
                        JobPickerDialog.this.adapter.notifyItemChanged(older);
                        JobPickerDialog.this.adapter.notifyItemChanged(JobPickerDialog.this.adapter.selPos);
                    }
                });
                jobList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                jobList.setAdapter(adapter);
            }

            @Override
            protected void onException(ResultException e) {
                // On failure only the loading state is cleared; submit stays disabled and no list
                // is shown.
                setLoadingLayout(false);
            }
        });
    }



    public void setSelectedJob(String job) {
        selectedJob=job;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {

            // Cancel just closes; nothing is posted.
            dismiss();
        } else if (v.getId() == R.id.btnSubmit) {
            // Without an adapter, or with an empty list, there is no selPos entry to read.
            if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
                // 没数据
                return;
            }
            setLoadingLayout(true);
            // IdNameTag is built with 7 and the career code as a string, and its tag carries the
            // entry's desc; selPos must be a valid index into the data.
            IdNameTag idNameTag = new IdNameTag(7, String.valueOf(adapter.getData().get(adapter.selPos).code));
            idNameTag.tag= adapter.getData().get(adapter.selPos).desc;
            // The dialog is not dismissed here, and loading stays on after posting.
            LiveEventBus.get("notification_edit_profile").post(idNameTag);

        }else if (v.getId() == R.id.sex_picker_dialog) {

            dismiss();

        }
    }
}
