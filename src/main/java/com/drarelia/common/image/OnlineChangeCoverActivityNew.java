/*
 * Hosts ChangeCoverFragment for changing a profile picture and passes it the changeCoverType
 * string given to launch. onCreate sets the layout and title, places the fragment in fl_container,
 * then registers listeners. The activity closes from the back button or when the text
 * close_change_cover_activity is posted on the LiveEventBus channel of the same name.
 */
package com.drarelia.common.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarelia.common.R;
import com.drarelia.common.bp_base.TransBaseActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cover.ChangeCoverFragment;

public class OnlineChangeCoverActivityNew extends TransBaseActivity {

  /**
   * Only a payload equal to the channel name closes the screen; any other string on that channel
   * is ignored.
   */
  private void finishOnMessage(String data) {
    if ("close_change_cover_activity".equals(data)) {
      finish();
    }
  }

  /**
   * The type travels as the changeCoverType extra and is read back in onCreate.
   */
  public static void launch(Context context, String changeCoverType) {
    Bundle bundle = new Bundle();
    bundle.putString("changeCoverType", changeCoverType);
    Intent starter = new Intent(context, OnlineChangeCoverActivityNew.class);
    starter.putExtras(bundle);
    context.startActivity(starter);
  }

  public final void setupListeners() {

    // Observing with this activity as owner ties the subscription to its lifecycle, so it stops
    // when the activity is destroyed.
    LiveEventBus.get("close_change_cover_activity", String.class)
        .observe(this, this::finishOnMessage);
    findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_online_change_cover_new);
    Intent intent = getIntent();
    TextView tvTitle = findViewById(R.id.tv_title);
    String changeCoverType = intent.getStringExtra("changeCoverType");
    tvTitle.setText(R.string.change_profile_picture);
    // replace puts a new fragment into fl_container on every onCreate, including ones that have
    // saved state.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_container, ChangeCoverFragment.newInstance(null, changeCoverType, false)).commit();
    // Called after setContentView so that findViewById can find btn_back.
    setupListeners();
  }
}
