/*
 * Fills the seven view fields of `MessageFollowerFragment` by looking up ids under the given root
 * view, and sets them back to null on unbind. `findRequiredViewAsType` throws when a view is
 * missing or has another type, and the field name passed with each lookup is used in that error
 * message.
 */
package com.obrerel.ui.message.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

/**
 * Created when `ButterKnife.bind` is called in `onCreateView`; it holds the target until unbind.
 */
public class MessageFollowerFragment_ViewBinding implements Unbinder {
  private MessageFollowerFragment target;

  public MessageFollowerFragment_ViewBinding(MessageFollowerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyIV = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'emptyIV'", ImageView.class);
    target.emptyTx = Utils.findRequiredViewAsType(source, R.id.empty_tx, "field 'emptyTx'", TextView.class);
    target.lay_fresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'lay_fresh'", SwipeRefreshLayout.class);
    target.noLoginLayout = Utils.findRequiredViewAsType(source, R.id.no_login_layout, "field 'noLoginLayout'", TextView.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar_stub, "field 'loadBar'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MessageFollowerFragment target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind fails the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.emptyLayout = null;
    target.emptyIV = null;
    target.emptyTx = null;
    target.lay_fresh = null;
    target.noLoginLayout = null;
    target.loadBar = null;
  }
}
