/*
 * Lists the display names from the language string array, marks the current language, and on a tap
 * logs a click event, applies the chosen language, restarts through ActivityStack and kills the
 * process. Each row's language code comes from NetworkUtils2.languages at the same position, so
 * that array and the resource array must have the same order and length.
 */
package com.obrerel.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.NetworkUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belnelin.drarelia.R;

import java.util.Arrays;
import java.util.List;

import app.analytics2.EvlTracker;
import app.core.ActivityStack;
import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;

public class LanguageSettingActivity extends TransBaseActivity implements View.OnClickListener {

    /**
     * Only the back button is routed here; it just closes the screen.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_setting_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.language);

        RecyclerView recyclerLanguage = findViewById(R.id.recyclerLanguage);
        recyclerLanguage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        String[] strings = MusicApplication.getInstance().getResources().getStringArray(R.array.language);

        recyclerLanguage.setAdapter(new LanguageAdapter(this, Arrays.asList(strings)));
    }

    /**
     * The click listener is registered in the constructor, so every adapter built this way
     * switches the language on tap.
     */
    static class LanguageAdapter extends BaseCommonAdapter<String> {
        public LanguageAdapter(final Activity activity, List<String> list) {
            super(R.layout.language_setting_item, list);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The position indexes the code array directly; a code array shorter than the
                    // displayed list would throw ArrayIndexOutOfBoundsException.
                    final String language = NetworkUtils2.languages[position];

                    EvtData evtData = new EvtData();
                    evtData.setNetworkState();
                    evtData.setType(language);
                    EvlEvent event = EvlEventFactory.clickEventWithData("LANGUAGE_CLICK", evtData);
                    EvlTracker.getInstance().dispatchEvent(event);

                    // Applies the language to the activity's current configuration, asks the
                    // activity stack to restart, then kills this process, so nothing after this
                    // handler runs.
                    NetworkUtils2.applyLanguage(activity, activity.getResources().getConfiguration(), language);

                    ActivityStack.getInstance().restartToController();
                    Process.killProcess(Process.myPid());
                }
            });

        }

        /**
         * Read once when the adapter is built; the check mark is never updated afterwards because
         * choosing a language ends the process.
         */
        private String currentLanguage = NetworkUtils2.getLanguageType();

        @Override
        protected void convert(final BaseViewHolderEx helper, String item) {
            SkinHelper.getInstance().applySkin(helper.itemView());

            TextView txtLanguage = helper.getView(R.id.txtLanguage);
            ImageView imgChoose = helper.getView(R.id.imgChoose);

            txtLanguage.setText(item);

            // The check mark shows only on the row whose code at the same index equals the current
            // language code.
            imgChoose.setVisibility(TextUtils.equals(NetworkUtils2.languages[helper.adapterPosition()], currentLanguage) ? View.VISIBLE : View.GONE);
        }
    }
}
