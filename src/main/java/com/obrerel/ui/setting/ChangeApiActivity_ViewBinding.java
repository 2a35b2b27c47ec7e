/*
 * Looks up the views of an already inflated activity layout, stores them in the activity's fields
 * and routes their clicks to the activity. The constructor does all the work in one pass. Each
 * required view is found by id, cast where a typed field needs it, and assigned to the target.
 * Clickable views get a debouncing listener that forwards to the single target.onClick method, and
 * each of those views is also kept in a private field. unbind later uses those private fields to
 * detach the listeners, and it also clears the target's fields, so it must come after the
 * constructor and be called only once.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class ChangeApiActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, which sets it to null
   * and treats null as the sign that bindings are already cleared.
   */
  private ChangeApiActivity target;

  /**
   * source must already hold the inflated layout, because every lookup is required. A missing id
   * or wrong type throws IllegalStateException at that step. Fields and listeners set before the
   * failing lookup stay set, and no binding object is returned that could undo them.
   */
  public ChangeApiActivity_ViewBinding(ChangeApiActivity target, View source) {
    this.target = target;

    // A single scratch variable reused for every lookup. The copy that outlives the constructor is
    // the one saved into a private field.
    View view;
    // This is a two-step lookup, not findRequiredViewAsType, because the same view is needed both
    // as a TextView for the field and as a plain View for listener removal. The description string
    // only feeds the error message: if this id is absent, the exception names "field
    // 'txtCurrentApiValue' and method 'onClick'".
    view = Utils.findRequiredView(source, R.id.txtCurrentApiValue, "field 'txtCurrentApiValue' and method 'onClick'");
    target.txtCurrentApiValue = Utils.castView(view, R.id.txtCurrentApiValue, "field 'txtCurrentApiValue'", TextView.class);
    // The reference is saved here so that unbind can remove the listener even after the target's
    // fields have been nulled.
    viewTxtCurrentApiValue = view;
    // All DebouncingOnClickListener instances share one enabled flag that the library clears on a
    // click and restores from a runnable posted to the view. For example, a tap here followed by a
    // tap on btn_back in the same frame delivers only the first tap to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Inside the constructor, target is the parameter, not the field, so the listener keeps
        // the activity reachable for as long as it stays attached. Every handler passes its own
        // view to the same onClick, so the activity must tell clicks apart by view id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCurrenHomeDisplayModeValue, "field 'txtCurrenHomeDisplayMode' and method 'onClick'");
    // The field name and the id differ: txtCurrenHomeDisplayMode is bound to
    // R.id.txtCurrenHomeDisplayModeValue. A rename of either must keep this pairing and the field
    // name in the description string in step.
    target.txtCurrenHomeDisplayMode = Utils.castView(view, R.id.txtCurrenHomeDisplayModeValue, "field 'txtCurrenHomeDisplayMode'", TextView.class);
    viewTxtCurrenHomeDisplayModeValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This view has a field but no click handler, so a single typed lookup is enough and no
    // private reference is kept. unbind only nulls its field.
    target.txtEvlUploadThreshold = Utils.findRequiredViewAsType(source, R.id.txtEvlUploadThreshold, "field 'txtEvlUploadThreshold'", TextView.class);
    target.txtDownloadTag = Utils.findRequiredViewAsType(source, R.id.txtDownloadTag, "field 'txtDownloadTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtImeiValue, "field 'txtImeiValue' and method 'onClick'");
    target.txtImeiValue = Utils.castView(view, R.id.txtImeiValue, "field 'txtImeiValue'", TextView.class);
    viewTxtImeiValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtImsiValue, "field 'txtImsiValue' and method 'onClick'");
    target.txtImsiValue = Utils.castView(view, R.id.txtImsiValue, "field 'txtImsiValue'", TextView.class);
    viewTxtImsiValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeviceModelValue, "field 'txtDeviceModelValue' and method 'onClick'");
    target.txtDeviceModelValue = Utils.castView(view, R.id.txtDeviceModelValue, "field 'txtDeviceModelValue'", TextView.class);
    viewTxtDeviceModelValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtGaidValue, "field 'txtGaidValue' and method 'onClick'");
    target.txtGaidValue = Utils.castView(view, R.id.txtGaidValue, "field 'txtGaidValue'", TextView.class);
    viewTxtGaidValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtFcmToken, "field 'txtFcmToken' and method 'onClick'");
    target.txtFcmToken = Utils.castView(view, R.id.txtFcmToken, "field 'txtFcmToken'", TextView.class);
    viewTxtFcmToken = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMd5DeviceCode, "field 'txtMd5DeviceCode' and method 'onClick'");
    target.txtMd5DeviceCode = Utils.castView(view, R.id.txtMd5DeviceCode, "field 'txtMd5DeviceCode'", TextView.class);
    viewTxtMd5DeviceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeviceId, "field 'txtDeviceId' and method 'onClick'");
    target.txtDeviceId = Utils.castView(view, R.id.txtDeviceId, "field 'txtDeviceId'", TextView.class);
    viewTxtDeviceId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The snake_case ids tv_cpu_cores, tv_cpu_frequency and tv_ram map to camelCase fields and are
    // clickable like the text rows above.
    view = Utils.findRequiredView(source, R.id.tv_cpu_cores, "field 'tvCpuCores' and method 'onClick'");
    target.tvCpuCores = Utils.castView(view, R.id.tv_cpu_cores, "field 'tvCpuCores'", TextView.class);
    viewTvCpuCores = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cpu_frequency, "field 'tvCpuFrequency' and method 'onClick'");
    target.tvCpuFrequency = Utils.castView(view, R.id.tv_cpu_frequency, "field 'tvCpuFrequency'", TextView.class);
    viewTvCpuFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ram, "field 'tvRam' and method 'onClick'");
    target.tvRam = Utils.castView(view, R.id.tv_ram, "field 'tvRam'", TextView.class);
    viewTvRam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These three, like txtEvlUploadThreshold and txtDownloadTag, are display-only. They are
    // looked up and typed in one call with no listener attached.
    target.tvPhoneLevel = Utils.findRequiredViewAsType(source, R.id.tv_phone_level, "field 'tvPhoneLevel'", TextView.class);
    target.txtStaticAddrValue = Utils.findRequiredViewAsType(source, R.id.txtStaticAddrValue, "field 'txtStaticAddrValue'", TextView.class);
    target.txtCacheManagerment = Utils.findRequiredViewAsType(source, R.id.txtCacheManagerment, "field 'txtCacheManagerment'", TextView.class);
    // Another mismatch between id and field: R.id.tv_test_popUp_msg fills txtPopUpMsg, and its
    // saved view is named after the id.
    view = Utils.findRequiredView(source, R.id.tv_test_popUp_msg, "field 'txtPopUpMsg' and method 'onClick'");
    target.txtPopUpMsg = Utils.castView(view, R.id.tv_test_popUp_msg, "field 'txtPopUpMsg'", TextView.class);
    viewTvTestPopUpMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // quicCb is the one view typed as CheckBox. Nothing here attaches a check-change or click
    // listener to it, so its state changes never reach onClick through this binding.
    target.quicCb = Utils.findRequiredViewAsType(source, R.id.quicCb, "field 'quicCb'", CheckBox.class);
    // From here on, the views have a handler but no target field. The description mentions only
    // "method 'onClick'", and the private field is the only reference held to each view.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layouChangeEVL, "method 'onClick'");
    viewLayouChangeEVL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCacheManagerment, "method 'onClick'");
    viewLayoutCacheManagerment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_uwnc_layout, "method 'onClick'");
    viewTestUwncLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layouDownloadTag, "method 'onClick'");
    viewLayouDownloadTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_ad, "method 'onClick'");
    viewTestAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_guide, "method 'onClick'");
    viewRlClearGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_h5_debug, "method 'onClick'");
    viewTvOpenH5Debug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This is the last of the 22 click-bound views. If this lookup fails, every listener attached
    // above remains in place.
    view = Utils.findRequiredView(source, R.id.net_log, "method 'onClick'");
    viewNetLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeApiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 19 target fields assigned in the constructor. After unbind, the activity sees null
    // in each of them rather than a view from the old layout.
    target.txtCurrentApiValue = null;
    target.txtCurrenHomeDisplayMode = null;
    target.txtEvlUploadThreshold = null;
    target.txtDownloadTag = null;
    target.txtImeiValue = null;
    target.txtImsiValue = null;
    target.txtDeviceModelValue = null;
    target.txtGaidValue = null;
    target.txtFcmToken = null;
    target.txtMd5DeviceCode = null;
    target.txtDeviceId = null;
    target.tvCpuCores = null;
    target.tvCpuFrequency = null;
    target.tvRam = null;
    target.tvPhoneLevel = null;
    target.txtStaticAddrValue = null;
    target.txtCacheManagerment = null;
    target.txtPopUpMsg = null;
    target.quicCb = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // hold the activity. Leaving them attached would keep it reachable through any view that
    // outlives the binding.
    viewTxtCurrentApiValue.setOnClickListener(null);
    viewTxtCurrentApiValue = null;
    viewTxtCurrenHomeDisplayModeValue.setOnClickListener(null);
    viewTxtCurrenHomeDisplayModeValue = null;
    viewTxtImeiValue.setOnClickListener(null);
    viewTxtImeiValue = null;
    viewTxtImsiValue.setOnClickListener(null);
    viewTxtImsiValue = null;
    viewTxtDeviceModelValue.setOnClickListener(null);
    viewTxtDeviceModelValue = null;
    viewTxtGaidValue.setOnClickListener(null);
    viewTxtGaidValue = null;
    viewTxtFcmToken.setOnClickListener(null);
    viewTxtFcmToken = null;
    viewTxtMd5DeviceCode.setOnClickListener(null);
    viewTxtMd5DeviceCode = null;
    viewTxtDeviceId.setOnClickListener(null);
    viewTxtDeviceId = null;
    viewTvCpuCores.setOnClickListener(null);
    viewTvCpuCores = null;
    viewTvCpuFrequency.setOnClickListener(null);
    viewTvCpuFrequency = null;
    viewTvRam.setOnClickListener(null);
    viewTvRam = null;
    viewTvTestPopUpMsg.setOnClickListener(null);
    viewTvTestPopUpMsg = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLayouChangeEVL.setOnClickListener(null);
    viewLayouChangeEVL = null;
    viewLayoutCacheManagerment.setOnClickListener(null);
    viewLayoutCacheManagerment = null;
    viewTestUwncLayout.setOnClickListener(null);
    viewTestUwncLayout = null;
    viewLayouDownloadTag.setOnClickListener(null);
    viewLayouDownloadTag = null;
    viewTestAd.setOnClickListener(null);
    viewTestAd = null;
    viewRlClearGuide.setOnClickListener(null);
    viewRlClearGuide = null;
    viewTvOpenH5Debug.setOnClickListener(null);
    viewTvOpenH5Debug = null;
    viewNetLog.setOnClickListener(null);
    viewNetLog = null;
  }

  /**
   * These 22 views are the ones given click listeners, 13 with a target field and 9 without.
   * unbind dereferences each without a null check, so it depends on the constructor having
   * completed every binding.
   */
  private View viewTxtCurrentApiValue;

  private View viewTxtCurrenHomeDisplayModeValue;

  private View viewTxtImeiValue;

  private View viewTxtImsiValue;

  private View viewTxtDeviceModelValue;

  private View viewTxtGaidValue;

  private View viewTxtFcmToken;

  private View viewTxtMd5DeviceCode;

  private View viewTxtDeviceId;

  private View viewTvCpuCores;

  private View viewTvCpuFrequency;

  private View viewTvRam;

  private View viewTvTestPopUpMsg;

  private View viewBtnBack;

  private View viewLayouChangeEVL;

  private View viewLayoutCacheManagerment;

  private View viewTestUwncLayout;

  private View viewLayouDownloadTag;

  private View viewTestAd;

  private View viewRlClearGuide;

  private View viewTvOpenH5Debug;

  private View viewNetLog;
}
