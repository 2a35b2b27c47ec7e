/*
 * Lists downloaded themes in a grid and toggles a delete mode. It reuses the theme screen layout,
 * turns the done button into an edit toggle, and fills a SkinThemeManagerAdapter from
 * SkinUtils.getDownloadedThemes, reloading that list on every resume. isDeleteMode, the button
 * text and the adapter's delete display are kept in step: the edit button flips all three, and
 * back, from the header button or the system, first leaves delete mode before closing. Grid
 * columns are 6 on tablets and 3 otherwise, recomputed on configuration change.
 */
package com.obrerel.ui.skin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.util.DeviceUtil;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.skin.adapter.SkinThemeManagerAdapter;
import com.obrerel.ui.skin.util.SkinUtils;
import com.belnelin.drarelia.R;

import java.util.List;

import ui.live.playbar.PlayCtrlBarFragment;

public class SkinThemeManagerActivity extends TransBaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SkinThemeManagerAdapter adapter;
    PlayCtrlBarFragment playCtrlBarFragment;
    private TextView editButton; // Declare the edit button
    /**
     * Every branch that changes this flag also resets the edit button text and calls
     * adapter.setDisplayModeDelete, so the three never disagree.
     */
    private boolean isDeleteMode = false; // Flag to track the current mode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_main);
        TextView titleView14 = findViewById(R.id.txtBack);
        editButton = findViewById(R.id.txtDone); // Initialize the edit button
        titleView14.setText(getResources().getString(R.string.downloaded));
        editButton.setText(getResources().getString(R.string.edit)); // Initial text
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this); // Set click listener
        findViewById(R.id.btn_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        // Column count is 6 on a tablet device and 3 otherwise.
        GridLayoutManager layoutManager = new GridLayoutManager(this, DeviceUtil.isTabletDevice() ? 6 : 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        List skinList = SkinUtils.getDownloadedThemes();
        adapter = new SkinThemeManagerAdapter(this, skinList);
        recyclerView.setAdapter(adapter);
        playCtrlBarFragment = PlayCtrlBarFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, playCtrlBarFragment, "PlayCtrlBarFragment").commitAllowingStateLoss();
    }

    /**
     * Public, so code holding this activity can swap in a fresh playback bar; replace under the
     * same tag drops the previous instance.
     */
    public void addPlayCtrlBar() {
        playCtrlBarFragment = PlayCtrlBarFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, playCtrlBarFragment, "PlayCtrlBarFragment").commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List skinList = SkinUtils.getDownloadedThemes();
        // The list is reread on every resume, so on first start it is loaded both here and in
        // onCreate.
        adapter.setList(skinList);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Passes the skin change on to the playback bar fragment after the base handling.
        if (playCtrlBarFragment != null) {
            playCtrlBarFragment.onSkinChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back only returns to display mode; the screen closes on a later back
        // press.
        if (isDeleteMode) {
            editButton.setText(getResources().getString(R.string.edit)); // Change the button text back
            isDeleteMode = false; // Switch back to display mode
            adapter.setDisplayModeDelete(false); // Update adapter mode
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView.getAdapter() != null) {
            // A new GridLayoutManager is set so the column count matches the current device check
            // after the configuration change.
            GridLayoutManager layoutManager = new GridLayoutManager(this, DeviceUtil.isTabletDevice() ? 6 : 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // The header back button follows the same rule as the system back key.
            if (isDeleteMode) {
                editButton.setText(getResources().getString(R.string.edit));
                isDeleteMode = false;
                adapter.setDisplayModeDelete(false);
            } else {
                finish();
            }
        } else if (id == R.id.txtDone) {
            // Flips between display and delete mode, with the button reading "done" while
            // deleting.
            if (isDeleteMode) {
                // If in delete mode, switch back to display mode
                editButton.setText(getResources().getString(R.string.edit));
                isDeleteMode = false;
            } else {
                // If in display mode, switch to delete mode
                editButton.setText(getResources().getString(R.string.done));
                isDeleteMode = true;
            }
            // The adapter is told the new mode after either branch, keeping it in step with
            // isDeleteMode.
            adapter.setDisplayModeDelete(isDeleteMode);
        }
    }


}
