/*
 * Builds and shows the app's full-screen popups: yes/cancel prompts, a chat permission sheet,
 * privacy consent screens, update prompts, an ad placeholder sheet and two toasts. It also reports
 * impressions and clicks to EvlTracker. A typical builder inflates a layout into a Dialog with the
 * Dialog_Fullscreen style, skins it through SkinHelper and SkinFactory, and may tint a blur
 * overlay through applyBlurOverlay. It then wires click and cancel listeners that dismiss and call
 * the caller's callbacks, sets a window animation, and calls show(). The privacy builders chain:
 * showPrivacyCheckDialog opens showPrivacyConfirmDialog on top of itself when its box is unticked,
 * and agreeing there dismisses both. No fields hold state; each dialog's state lives in locals
 * captured by its listeners and in view tags.
 */
package com.obrerel.kit.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.prefs.AppSettings;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.privacy.LinkClickListener;
import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.biz.privacy.RiskFlags;
import com.obrerel.common.base.ActionCallback;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.DataCallback;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.custom.SafeDialogDismisser;
import com.obrerel.kit.widget.BlurCommonDialog.RealtimeBlurView;
import com.obrerel.model.NewClientVersionInfo;
import com.obrerel.model.UpdatePopupStrategyInfo;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

/**
 * Static builders for the app's full-screen dialogs and toasts. Most builders check
 * ImageLoader.isContextInvalid before show() and swallow exceptions from show(), so a returned Dialog
 * may never have been shown.
 */
public abstract class DialogUtils {

    /**
     * Forwards to sendEvent, which puts only sid into the event payload, so callers in this
     * package record an ACT event tagged with a session id.
     */
    static void trackEvent(String eventId, String offlineInd, String contentType, String sid) {
        sendEvent(eventId, offlineInd, contentType, sid);
    }

    /**
     * Forwards to sendEventWithData, which records cmd and msgid in the payload. The update dialog
     * uses it for its call-to-action click.
     */
    static void trackEventWithCmd(String eventId, String offlineInd, String contentType, String msgid, String cmd) {
        sendEventWithData(eventId, offlineInd, contentType, msgid, cmd);
    }

    /**
     * Builds an ACT-category EvlEvent whose trigger comes from the id. Any id containing the
     * substring IMPRESS, such as POPUPUPDATENEW_IMPRESS, becomes an IMPRESS event; every other id,
     * such as POPUPUPDATECTANEW_CLICK, becomes CLICK. A null eventId throws a NullPointerException
     * at contains.
     */
    private static void sendEvent(String eventId, String offlineInd, String contentType, String sid) {
        EvtData evtData = new EvtData();
        evtData.setsID(sid);
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(eventId);
        evlEvent.setEvtCat("ACT");
        if (eventId.contains("IMPRESS")) {
            evlEvent.setEvtTrigger("IMPRESS");
        } else {
            evlEvent.setEvtTrigger("CLICK");
        }
        evlEvent.setEvtData(evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Uses the same trigger rule as sendEvent, but the payload carries cmd and msgid instead of
     * sid. Two exact ids also add the network state.
     */
    private static void sendEventWithData(String eventId, String offlineInd, String contentType, String msgid, String cmd) {
        EvtData evtData = new EvtData();
        evtData.setCmd(cmd);
        evtData.setMsgID(msgid);
        // Only these two exact ids attach the network state. POPUPUPDATE_IMPRESS, sent by
        // showUpdateDialog, matches neither and is dispatched without it.
        if ("POPUPNETON_IMPRESS".equals(eventId) || "POPUPNETON_CLICK".equals(eventId)) {
            evtData.setNetworkState();
        }
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(eventId);
        evlEvent.setEvtCat("ACT");
        if (eventId.contains("IMPRESS")) {
            evlEvent.setEvtTrigger("IMPRESS");
        } else {
            evlEvent.setEvtTrigger("CLICK");
        }
        evlEvent.setEvtData(evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Applies the current skin to root and, if the layout has a blurview, sets that view's overlay
     * tint. Skin types 2 and 3 get a transparent overlay. Any other type gets bgColor2 with alpha
     * 0x99, which is 153 of 255, about 60% opaque. A layout without a blurview is only skinned,
     * and the early return skips the tint.
     */
    public static void applyBlurOverlay(View root) {
        SkinHelper.getInstance().apply(root);
        RealtimeBlurView realtimeBlurView = root.findViewById(R.id.blurview);
        if (realtimeBlurView == null) return;
        if (SkinFactory.getInstance().getSkinType() != 2 && SkinFactory.getInstance().getSkinType() != 3) {
            realtimeBlurView.setOverlayColor(ColorGradient.withAlpha(0x99, SkinAttribute.bgColor2));
        } else {
            realtimeBlurView.setOverlayColor(Color.TRANSPARENT);
        }
    }

    /**
     * Shows the login risk notice with a close link and highlights the email phrase inside the
     * layout's own text. show() here has no try/catch around it, and the animation call assumes
     * getWindow() is non-null.
     */
    public static void showLoginRiskWarningDialog(Context context) {
        // Nothing is shown for a context that ImageLoader.isContextInvalid reports as gone.
        if (ImageLoader.isContextInvalid(context)) {
            return;
        }

        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.login_risk_warning);
        DialogUtils2.setupDialogWindow(dialog, context, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());


        // The text is read back from the inflated layout, not passed in. An empty layout string
        // therefore leaves the view exactly as inflated.
        TextView contentView = dialog.findViewById(R.id.tv_content);
        String content = contentView.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            String emailWarning = context.getResources().getString(R.string.login_risk_warning_email);
            // indexOf finds only the first occurrence. When the phrase is absent it returns -1,
            // and the plain SpannableString is still set, without a colour span. Example: a phrase
            // starting at index 10 that is 12 characters long colours characters 10 through 21,
            // because the end index 22 is exclusive.
            int startPosition = content.indexOf(emailWarning);
            SpannableString spannableString = new SpannableString(content);
            if (startPosition > -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the phrase
                // from taking the highlight colour.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_00A4AA)),
                        startPosition, startPosition + emailWarning.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(spannableString);
        }

        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();

    }

    /**
     * Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so the dialog window paints its own status and
     * navigation bar backgrounds. Any exception is swallowed, so a failure here never stops the
     * calling builder. The window exists as soon as the Dialog is constructed, which is why
     * callers may run this before setContentView.
     */
    public static void applyDialogWindowFlags(Dialog dialog, Activity activity, int i) {
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception error) {
        }
    }

    /**
     * Shows a bottom sheet with a message and an ad placeholder frame. Each close path it wires
     * dismisses and then removes all child views from the frame, so the frame is empty after
     * dismissal. Nothing is returned, so callers hold no reference to the sheet.
     */
    public static void showAdDrawDialog(Activity activity, String msg, ValueCallback2 cancelCMD, boolean x) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.ad_draw_dialog_layout);
        // The blur and skin go on dialog_layout. The same view is looked up again below for
        // SafeDialogDismisser and the outside-tap listener.
        applyBlurOverlay(dialog.findViewById(R.id.dialog_layout));
        ((TextView) dialog.findViewById(R.id.tv_show)).setText(msg);
        RelativeLayout dialog_layout = dialog.findViewById(R.id.dialog_layout);

        // The instance is not stored; only its constructor, which receives the dialog and the root
        // layout, has any effect here.
        new SafeDialogDismisser(dialog, dialog_layout);

        FrameLayout fl_adplaceholder = dialog.findViewById(R.id.fl_adplaceholder);

        TextView share_layout = (TextView) dialog.findViewById(R.id.share_layout);

        View dialog_content_layout = dialog.findViewById(R.id.dialog_content_layout);
        SkinFactory.getInstance().applyDialogBackground(dialog_content_layout);

        dialog.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fl_adplaceholder.removeAllViews();
            }
        });

        // Tints the share button's background with imgColor2 in SRC_ATOP mode, which keeps the
        // drawable's shape and alpha but replaces its colour. getBackground() must be non-null or
        // this throws before the dialog is shown.
        share_layout.getBackground().setColorFilter(
                SkinAttribute.imgColor2,
                android.graphics.PorterDuff.Mode.SRC_ATOP
        );
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fl_adplaceholder.removeAllViews();
            }
        });

        // When x is true, tapping around the content and pressing back both dismiss the sheet and
        // clear the ad frame. When x is false, no cancel listener is set, so a back-press cancel
        // still dismisses through the Dialog default, but the frame is not cleared.
        if (x) {
            dialog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    fl_adplaceholder.removeAllViews();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog.dismiss();
                    fl_adplaceholder.removeAllViews();
                }
            });
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        // show() runs only when ImageLoader.isContextInvalid accepts the activity, and exceptions
        // from show() are swallowed, so the sheet can silently fail to appear.
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a bottom action sheet for a chat. Tapping the permission row calls confirmCallback and
     * then dismisses. Tapping the delete row calls deleteCallback without dismissing, so closing
     * afterwards is left to the callback or the user. The dialog is returned even when it was
     * never shown.
     */
    public static Dialog showChatPermissionDialog(Activity activity, long targetUserId,
                                                  boolean allowChat, DeleteCallback deleteCallback,
                                                  ConfirmCallback confirmCallback) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        AppSettings.getInt(AppSettings.CHAT_SETTING_KEY, 0);
        DialogUtils2.setupDialogWindow(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_chat_with_other_layout);
        SkinHelper.getInstance().apply(dialog.findViewById(R.id.layoutChat));
        View dialog_content_layout = dialog.findViewById(R.id.dialog_content_layout);
        SkinFactory.getInstance().applyDialogBackground(dialog_content_layout);
        TextView changePermission = (TextView) dialog.findViewById(R.id.chat_permission);
        // allowChat true labels the row receive_his_message; false labels it reject_his_message.
        // The label is set once and does not change after confirmCallback runs.
        if (allowChat)
            changePermission.setText(R.string.receive_his_message);
        else
            changePermission.setText(R.string.reject_his_message);
        changePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCallback.onConfirm();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCallback.onDelete();
            }
        });

        // Taps on the root layoutChat outside the two rows dismiss the sheet. Taps on the rows are
        // consumed by their own listeners and never reach this one.
        dialog.findViewById(R.id.layoutChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        // show() sits inside the window null check, so a dialog without a window is returned
        // unshown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            try {
                if (!ImageLoader.isContextInvalid(activity)) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
        return dialog;
    }

    /**
     * General yes/cancel prompt. The yes button calls yesclicklistener with data before
     * dismissing, and the cancel button dismisses and then calls cancelclicklistener. With x true,
     * outside taps and back presses also dismiss and call cancelclicklistener unless needCancel is
     * true. show() is wrapped only in the try/catch here, with no isContextInvalid check.
     */
    public static Dialog showYesCancelDialog(Activity activity, String title, String yes, String cancel,
                                             ValueCallback2 yesclicklistener,
                                             ValueCallback2 cancelclicklistener, Object data, boolean blue, boolean x, boolean isRedText, boolean needCancel) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_yes_cancel_layout);
        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        applyBlurOverlay(dialog_layout);
        ((TextView) dialog.findViewById(R.id.tv_show)).setText(title);
        TextView btn_yes = ((TextView) dialog.findViewById(R.id.btn_done));
        btn_yes.setText(yes);
        // If blue and isRedText are both true, the red dialog_red_yes colour wins because it is
        // applied second.
        if (blue) {
            SkinFactory.getInstance().setTextColor2(btn_yes, SkinAttribute.textColor1);
        }
        if (isRedText) {
            btn_yes.setTextColor(activity.getResources().getColor(R.color.dialog_red_yes));
        }
        ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(cancel);
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesclicklistener != null) {
                    yesclicklistener.onValue(data);
                }
                dialog.dismiss();
            }
        });

        if (x) {
            dialog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // needCancel true keeps cancelclicklistener for the explicit cancel button
                    // only, so outside taps and back presses close the dialog without calling it.
                    if (cancelclicklistener != null && !needCancel) {
                        cancelclicklistener.onValue(data);
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog.dismiss();
                    if (cancelclicklistener != null && !needCancel) {
                        cancelclicklistener.onValue(data);
                    }
                }
            });
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelclicklistener != null) {
                    cancelclicklistener.onValue(data);
                }
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
        return dialog;
    }

    /**
     * Delegates with vip false, so the skin-specific text colours in showYesCancelDialogWithVip
     * are never applied on this path.
     */
    public static Dialog showYesCancelDialogSimple(Activity activity, String title, String yes, String cancel,
                                                   ValueCallback2 yesclicklistener,
                                                   Object data, boolean blue) {
        return showYesCancelDialogWithVip(activity, title, yes, cancel, yesclicklistener, data, blue, false);
    }

    /**
     * Registers the dialog with the host through BaseActivity.addDialog. activity must therefore
     * be a BaseActivity, or the cast throws ClassCastException before anything is shown. Only the
     * yes button has a callback; cancel, outside taps and back presses just dismiss.
     */
    public static Dialog showYesCancelDialogWithVip(Activity activity, String title, String yes, String cancel,
                                                    ValueCallback2 yesclicklistener,
                                                    Object data, boolean blue, boolean vip) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        ((BaseActivity) activity).addDialog(dialog);
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_yes_cancel_layout);

        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().apply(dialog_layout);
        applyBlurOverlay(dialog_layout);
        TextView tv_show = dialog.findViewById(R.id.tv_show);

        TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_done);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);

        tv_show.setText(title);
        btn_yes.setText(yes);
        btn_cancel.setText(cancel);
        // The cancel label is compared with the be_vip_later string. Passing exactly that resource
        // text dims the cancel button to textColor3; any other label keeps the layout's colour.
        if (activity.getString(R.string.be_vip_later).equals(cancel)) {
            btn_cancel.setTextColor(SkinAttribute.textColor3);
        }

        if (blue) {
            SkinFactory.getInstance().setTextColor2(btn_yes, SkinAttribute.textColor1);
        }

        // With vip true and skin type 2 or 3, the message and both buttons use textColor4_w.
        // Because this runs last, it overrides the blue tint and the be_vip_later dimming set
        // above.
        if (vip && (SkinFactory.getInstance().getSkinType() == 2 || SkinFactory.getInstance().getSkinType() == 3)) {
            int color = ContextCompat.getColor(MusicApplication.getInstance(), R.color.textColor4_w);
            tv_show.setTextColor(color);
            btn_yes.setTextColor(color);
            btn_cancel.setTextColor(color);
        }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesclicklistener != null) {
                    yesclicklistener.onValue(data);
                }
                // On API 30 (Build.VERSION_CODES.R) and later, the content is hidden first and the
                // dismiss is posted to run 50 ms later, so the layout is already gone before the
                // window's exit animation runs. Older versions dismiss at once. Every close path
                // below repeats this pattern.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception ignore) {
        }
        return dialog;
    }

    /**
     * Works like showYesCancelDialogWithVip, but without BaseActivity registration or skin
     * overrides, and with a separate DataCallback for the cancel button. Both callbacks are called
     * without null checks, so both must be non-null. Outside taps and back presses dismiss without
     * calling either.
     */
    public static Dialog showYesCancelDialogWithCallback(Activity activity, String title, String yes,
                                                         String cancel,
                                                         ValueCallback2 yesClickCallback,
                                                         DataCallback cancelClickCallback, Object data,
                                                         boolean blue) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_yes_cancel_layout);

        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().apply(dialog_layout);
        applyBlurOverlay(dialog_layout);
        ((TextView) dialog.findViewById(R.id.tv_show)).setText(title);

        TextView btn_yes = ((TextView) dialog.findViewById(R.id.btn_done));
        btn_yes.setText(yes);
        if (blue) {
            SkinFactory.getInstance().setTextColor2(btn_yes, SkinAttribute.textColor1);
        }

        ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(cancel);

        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesClickCallback.onValue(data);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClickCallback.onData(data);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog_layout.setVisibility(View.GONE);
                    dialog_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 50);
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception ignore) {
        }
        return dialog;
    }

    /**
     * Builds a dialog whose title, content and two button labels are all string resource ids. Only
     * the sure button reaches resultCallback, which receives null through onAction. The cancel
     * button and a btn_cancel view in the layout both close the dialog without any callback.
     */
    public static Dialog showCommonDialog(Activity activity, int title, int content, int cancelMsg,
                                          int sureMsg,
                                          ActionCallback resultCallback) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_common_layout);
        SkinHelper.getInstance().apply(dialog.findViewById(R.id.root));
        SkinFactory.getInstance().applyDialogBackground(dialog.findViewById(R.id.dialog_layout));
        TextView titleView = dialog.findViewById(R.id.title);
        TextView contentView = dialog.findViewById(R.id.content);
        Button sureButton = dialog.findViewById(R.id.sure);
        Button cancelButton = dialog.findViewById(R.id.cancel);
        titleView.setText(title);
        contentView.setText(content);
        sureButton.setText(sureMsg);
        cancelButton.setText(cancelMsg);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultCallback != null) {
                    resultCallback.onAction(null);
                }
                // After resultCallback runs, the dismiss is skipped if isContextInvalid reports
                // the activity gone, and errors from dismiss are swallowed.
                try {
                    if (!ImageLoader.isContextInvalid(activity)) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Shows a single save action. Tapping it passes the Integer 1 to callback and then dismisses,
     * so callback must be non-null. Like showYesCancelDialogWithVip, it casts context to
     * BaseActivity for addDialog. Outside taps and back presses only dismiss.
     */
    public static void showSaveImageDialog(Activity context, ValueCallback2 callback) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        ((BaseActivity) context).addDialog(dialog);
        applyDialogWindowFlags(dialog, context, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_save_image_layout);
        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().apply(dialog_layout);
        applyBlurOverlay(dialog_layout);
        dialog.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValue(1);
                dialog.dismiss();
            }
        });
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            if (!ImageLoader.isContextInvalid(context)) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the picture_save string as a toast through ToastUtil.
     */
    public static void showPictureSavedToast(Context context) {
        ToastUtil.show(R.string.picture_save);
    }

    /**
     * Second-step privacy dialog, shown over parentDialog when consent was not ticked. Declining
     * logs PRIVACY_POLICY_POPUP_DECLINE_BUT_CLICK, dismisses, and kills the app's own process.
     * Agreeing logs the agreement click, dismisses this dialog and parentDialog, then calls
     * riskFlags.onAgree. Tapping v_top only dismisses this dialog, which returns the user to
     * parentDialog.
     */
    public static void showPrivacyConfirmDialog(Activity activity, Dialog parentDialog, RiskFlags riskFlags, LinkClickListener linkClickListener) {
        Dialog dialogPd = new Dialog(activity, R.style.Dialog_Fullscreen);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is added.
        dialogPd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPd.setContentView(R.layout.dialog_ndpr_layout2_confirm);
        Drawable noMatchleDrawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.ndpr2_confirm_dialog_bg);
        Window window = dialogPd.getWindow();
        // Stretches the window to full screen over its own background drawable.
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN together with LAYOUT_STABLE lays the content out under
        // the status bar without shifting it when the bars change.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(noMatchleDrawable);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setWindowAnimations(R.style.AnimNoExitBottom);
        // Outside touches cannot cancel this dialog. Back can still cancel it, and no cancel
        // listener is set, so that simply dismisses it.
        dialogPd.setCanceledOnTouchOutside(false);
        applyDialogWindowFlags(dialogPd, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        TextView contentTv = dialogPd.findViewById(R.id.tv_content);
        String tvContent = activity.getResources().getString(R.string.userlincense_2);
        PolicyLinkHelper.setColoredPolicyText(activity, R.color.textColor3_b, contentTv, tvContent, linkClickListener);
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialogPd.show();
            }
        } catch (Exception e) {
        }
        // The listeners are attached after show(). That is enough, because clicks are delivered on
        // later main-thread messages.
        dialogPd.findViewById(R.id.v_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isQuickClick rejects are ignored on every button of this dialog.
                if (CommonUtils.isQuickClick()) return;
                dialogPd.dismiss();
            }
        });

        dialogPd.findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                EvtData evtData = new EvtData();
                evtData.setNetworkState();
                EvlEvent evlEvent = EvlEventFactory.clickEventWithData("PRIVACY_POLICY_POPUP_DECLINE_BUT_CLICK", evtData);
                EvlTracker.getInstance().dispatchEvent(evlEvent);
                dialogPd.dismiss();
                // The process ends here. Nothing after this line runs, and the parent dialog and
                // riskFlags are never notified of the decline.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        dialogPd.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                EvtData evtData = new EvtData();
                evtData.setNetworkState();
                EvlEvent evlEvent = EvlEventFactory.clickEventWithData("PRIVACY_POLICY_POPUP_AGREEMENT_BUT_CLICK", evtData);
                EvlTracker.getInstance().dispatchEvent(evlEvent);
                dialogPd.dismiss();
                if (parentDialog != null) {
                    parentDialog.dismiss();
                }
                if (riskFlags != null) {
                    riskFlags.onAgree();
                }
            }
        });
        // The impression is dispatched at the end of every call, whether or not show() ran or
        // succeeded.
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent evlEvent = EvlEventFactory.impressEvent("PRIVACY_POLICY_POPUP_IMPRESS", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);

    }

    /**
     * Shows an update prompt only when the cached NewClientVersionInfo reports a higher
     * versionCode than the installed app. Otherwise it returns null without logging anything.
     * Example: cached 120 against installed 118 shows the dialog; 118 against 118 returns null.
     */
    public static Dialog showUpdateDialog(Activity activity, boolean checkVersion1,
                                          ResultCallback resultCallback) {

        NewClientVersionInfo info = ItemCache.getInstance().getNewClientVersionInfo();
        if (info == null || info.getVersionCode() <= DeviceUtil.getVersionCode()) {
            return null;
        }
        // Puts the new versionName in place of the {$targetName} placeholder in the
        // replace_new_version text, through FormatUtils.replaceIfNotEmpty.
        String title = FormatUtils.replaceIfNotEmpty("{$targetName}", info.getVersionName(),
                activity.getApplicationContext().getString(R.string.replace_new_version));
        // Numbers the change items from 1, one per line. Items "Bug fixes" and "Faster search"
        // become "1. Bug fixes\n2. Faster search\n". An empty list gives empty content, and
        // getItems() must not return null or the loop throws.
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        for (String item : info.getItems()) {
            i++;
            buffer.append(i).append(".").append(" ").append(item).append("\n");
        }
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.dialog_update_info_layout2);

        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().apply(dialog_layout);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(buffer.toString());
        CheckBox checkBox = dialog.findViewById(R.id.update_checkbox);
        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        bt_ok.getBackground().setColorFilter(
                SkinAttribute.imgColor2, android.graphics.PorterDuff.Mode.SRC_ATOP
        );

        SkinFactory.getInstance().applyDialogBackground(dialog_layout);
        ImageView premium_img = dialog.findViewById(R.id.premium_img);
        // premium_img must hold a drawable. The filter is set on that drawable object directly.
        premium_img.getDrawable().setColorFilter(
                SkinAttribute.imgColor2, android.graphics.PorterDuff.Mode.SRC_ATOP
        );

        if (!TextUtils.isEmpty(info.getButtonText())) {
            bt_ok.setText(info.getButtonText());
        }
        // The opt-out checkbox is hidden for a forced update ("T") or when checkVersion1 is false.
        // getIsForceUpdate() must be non-null, because equals is called on it here and again in
        // the cancel listener.
        if (info.getIsForceUpdate().equals("T") || !checkVersion1) {
            checkBox.setVisibility(View.GONE);
        }
        // The impression is logged while the dialog is being built, before show(), so it is
        // counted even if show() is skipped or fails.
        sendEventWithData("POPUPUPDATE_IMPRESS", null, "UPDATE", "", "");

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel first stores F under preferences_key_update. For a non-forced update
                // ("F"), an unticked checkbox then overwrites it with T, while a ticked one keeps
                // F. For any other value, including T, the stored value stays F.
                AppSettings.putString("preferences_key_update", "F");
                if (info.getIsForceUpdate().equals("F") && checkBox.isChecked()) {
                    AppSettings.putString("preferences_key_update", "F");
                } else if (info.getIsForceUpdate().equals("F") && !checkBox.isChecked()) {
                    AppSettings.putString("preferences_key_update", "T");
                }
                if (resultCallback != null) {
                    resultCallback.onResult(0, null);
                }
            }
        });
        // A back press reports result 0 but leaves preferences_key_update unchanged.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(0, null);
                }
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DialogUtils.trackEventWithCmd("POPUPUPDATECTA_CLICK", null, "UPDATE", "", "");
                String from = "";
                // If the app with package com.android.vending is installed, the listing for this
                // app is opened in it. Otherwise openMarketLink receives this app's package name.
                if (DeviceUtil.isAppInstalled(activity.getApplicationContext(), "com.android.vending")) {
                    from = "com.android.vending";
                }
                if (!TextUtils.isEmpty(from)) {
                    DeviceUtil.openMarketApp(activity.getApplicationContext().getPackageName(), "com.android.vending");
                } else {
                    String packageName = activity.getApplicationContext().getPackageName();
                    DeviceUtil.openMarketLink(packageName);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(0, null);
                }
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }

        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception e) {
        }
        return dialog;

    }

    /**
     * Inflates a custom toast centred on screen with short duration. The layouBg background must
     * be a GradientDrawable or the cast throws. It is recoloured with color_95000000 and given a
     * zero-width stroke, so no border shows.
     */
    public static void showPlaylistCreatedToast(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_playlist_create_successfuly, null);
        SkinHelper.getInstance().apply(view);

        View layouBg = view.findViewById(R.id.layouBg);
        GradientDrawable gradientDrawable = (GradientDrawable) layouBg.getBackground();
        gradientDrawable.setColor(context.getResources().getColor(R.color.color_95000000));
        gradientDrawable.setStroke(0, context.getResources().getColor(R.color.color_95000000));
        layouBg.setBackground(gradientDrawable);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        // The toast is shown only for a context ImageLoader.isContextInvalid accepts, and any
        // exception from show() is swallowed.
        try {
            if (!ImageLoader.isContextInvalid(context)) {
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * First privacy consent screen. It returns early for a null, finishing or destroyed activity,
     * and the whole build runs in a try that swallows errors, so a failure during setup shows
     * nothing. The OK button reads the tick state from ivCheck's tag. A tick dismisses and calls
     * riskFlags.onAgree; no tick opens showPrivacyConfirmDialog on top. A back press dismisses and
     * finishes the activity.
     */
    public static void showPrivacyCheckDialog(Activity activity, String title, String content, String okContent, String reject1, RiskFlags riskFlags, LinkClickListener linkClickListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        try {
            Dialog dialogPd = new Dialog(activity, R.style.Dialog_Fullscreen);
            dialogPd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPd.setContentView(R.layout.dialog_ndpr_layout2);
            Drawable noMatchleDrawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.splash_bg_no_drarelia);
            Window window = dialogPd.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(noMatchleDrawable);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setWindowAnimations(R.style.AnimNoExitBottom2);
            dialogPd.setCanceledOnTouchOutside(false);
            applyDialogWindowFlags(dialogPd, activity, com.evvemex.csg.lv5.sdk.R.color.black);
            TextView tvContent = dialogPd.findViewById(R.id.tv_content);
            TextView btnOk = dialogPd.findViewById(R.id.bt_ok);
            ImageView ivCheck = dialogPd.findViewById(R.id.iv_check);
            ivCheck.setOnClickListener(new View.OnClickListener() {
                // flag belongs to this listener instance, so each dialog starts unticked and keeps
                // its own state. It is copied into ivCheck's tag so the OK button can read it.
                boolean flag = false;

                @Override
                public void onClick(View view) {
                    // Taps that isQuickClick rejects are dropped, so one touch cannot flip the box
                    // twice or log two events.
                    if (CommonUtils.isQuickClick()) return;
                    flag = !flag;
                    if (flag) {
                        ivCheck.setImageResource(R.drawable.ndpr_check_p);
                    } else {
                        ivCheck.setImageResource(R.drawable.ndpr_check_n);
                    }
                    ivCheck.setTag(flag);
                    EvtData evtData = new EvtData();
                    evtData.setNetworkState();
                    EvlEvent evlEvent = EvlEventFactory.clickEventWithData("PRIVACY_POLICY_AGREEMENT_BUT_CLICK", evtData);
                    EvlTracker.getInstance().dispatchEvent(evlEvent);
                }
            });
            // The content is drawn at 60% opacity, with its policy links coloured color_00FFFF by
            // PolicyLinkHelper.
            tvContent.setAlpha(0.6f);
            PolicyLinkHelper.setColoredPolicyText(activity, R.color.color_00FFFF, tvContent, content, linkClickListener);


            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean flag = false;
                        // A missing tag (the box was never tapped) or a tag that is not a Boolean
                        // counts as unticked, which routes to the confirm dialog.
                        Object tag = ivCheck.getTag();
                        if (tag instanceof Boolean) {
                            flag = (boolean) tag;
                        }
                        if (flag) {
                            dialogPd.dismiss();
                            if (riskFlags != null) {
                                riskFlags.onAgree();
                            }
                        } else {
                            // dialogPd is passed as the parent, so agreeing in the confirm dialog
                            // also dismisses this one.
                            showPrivacyConfirmDialog(activity, dialogPd, riskFlags, linkClickListener);
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
            // A back press closes the dialog and finishes the host activity. Outside taps cannot
            // trigger this, because setCanceledOnTouchOutside(false) is set above.
            dialogPd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogPd.dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });

            if (!ImageLoader.isContextInvalid(activity)) {
                dialogPd.show();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Simple privacy dialog with a title, linked content and two labelled buttons. Agree dismisses
     * and calls pd.onAgree; reject dismisses and calls pd.onReject. A back press finishes the
     * activity without calling pd. Outside taps are ignored.
     */
    public static void showPrivacyDialog(Activity activity, String title, String content, String okContent, String reject1, RiskFlags pd, LinkClickListener linkClickListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        Dialog dialogPd = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialogPd.setContentView(R.layout.dialog_ndpr_layout);
        applyDialogWindowFlags(dialogPd, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        TextView tvTitle = dialogPd.findViewById(R.id.tv_title);
        TextView tvContent = dialogPd.findViewById(R.id.tv_content);
        TextView btnOk = dialogPd.findViewById(R.id.bt_ok);
        TextView btnCancel = dialogPd.findViewById(R.id.bt_cancel);
        tvTitle.setText(title);
        btnOk.setText(okContent);
        btnCancel.setText(reject1);
        PolicyLinkHelper.setPolicyText(activity, tvContent, content, linkClickListener);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPd.dismiss();
                if (pd != null) {
                    pd.onAgree();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPd.dismiss();
                if (pd != null) {
                    pd.onReject();
                }
            }
        });
        dialogPd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogPd.dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        if (dialogPd.getWindow() != null) {
            dialogPd.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        dialogPd.setCanceledOnTouchOutside(false);
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialogPd.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Privacy prompt that keeps the user on screen. Agree dismisses and calls onAgree. Reject
     * calls onReject without dismissing, so the dialog stays up unless that callback closes it. A
     * back press dismisses and finishes the activity.
     */
    public static void showPrivacyStayDialog(Activity activity, String content, String okContent, String reject1, RiskFlags pd, LinkClickListener linkClickListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        Dialog dialogPd = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialogPd.setContentView(R.layout.dialog_ndpr_stay_layout);
        applyDialogWindowFlags(dialogPd, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        TextView tvContent = dialogPd.findViewById(R.id.tv_content);
        TextView btnOk = dialogPd.findViewById(R.id.bt_ok);
        TextView btnCancel = dialogPd.findViewById(R.id.bt_cancel);
        btnOk.setText(okContent);
        btnCancel.setText(reject1);
        PolicyLinkHelper.setPolicyText(activity, tvContent, content, linkClickListener);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPd.dismiss();
                if (pd != null) {
                    pd.onAgree();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pd != null) {
                    pd.onReject();
                }
            }
        });
        dialogPd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogPd.dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        if (dialogPd.getWindow() != null) {
            dialogPd.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        dialogPd.setCanceledOnTouchOutside(false);
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialogPd.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called by the delete row of showChatPermissionDialog. The sheet stays open after it returns.
     */
    public interface DeleteCallback {
        void onDelete();
    }

    /**
     * Called by the permission row of showChatPermissionDialog, before the sheet dismisses.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Variant of showYesCancelDialog on a translucent layout. Taps on dialog_layout outside the
     * buttons and the message, and back presses, count as cancel and call cancelclicklistener.
     * Nothing is returned.
     */
    public static void showTranslucentYesCancelDialog(Activity activity, String title, String yes, String cancel,
                                                      ValueCallback2 yesclicklistener,
                                                      ValueCallback2 cancelclicklistener, Object data, boolean blue) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_translucency_yes_cancel_layout);
        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        applyBlurOverlay(dialog_layout);
        ((TextView) dialog.findViewById(R.id.tv_show)).setText(title);
        TextView btn_yes = ((TextView) dialog.findViewById(R.id.btn_done));
        btn_yes.setText(yes);
        if (blue) {
            SkinFactory.getInstance().setTextColor2(btn_yes, SkinAttribute.textColor1);
        }
        ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(cancel);
        ((TextView) dialog.findViewById(R.id.tv_show)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes taps on the message so they do not reach dialog_layout
            }
        });
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesclicklistener != null) {
                    yesclicklistener.onValue(data);
                }
                dialog.dismiss();
            }
        });
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelclicklistener != null) {
                    cancelclicklistener.onValue(data);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (cancelclicklistener != null) {
                    cancelclicklistener.onValue(data);
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelclicklistener != null) {
                    cancelclicklistener.onValue(data);
                }
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception ignore) {
        }
    }

    public static Dialog showUpdatePopupDialog(Activity activity,
                                               UpdatePopupStrategyInfo info,
                                               ResultCallback resultCallback) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        // AppConfig.useUpdateLayout3 chooses the layout. Only layout4 looks up premium_img and
        // tints it, so layout3 need not contain that view.
        if (AppConfig.useUpdateLayout3) {
            dialog.setContentView(R.layout.dialog_update_info_layout3);
        } else {
            dialog.setContentView(R.layout.dialog_update_info_layout4);
            ImageView premium_img = dialog.findViewById(R.id.premium_img);
            premium_img.getDrawable().setColorFilter(
                    SkinAttribute.imgColor2, android.graphics.PorterDuff.Mode.SRC_ATOP
            );
        }
        applyDialogWindowFlags(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);

        View dialog_layout = dialog.findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().apply(dialog_layout);

        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        SkinFactory.getInstance().applyDialogBackground(dialog_layout);
        // A null info still shows the dialog, with the layout's default title, content and button
        // text, and no impression or click event is logged.
        if (info != null) {
            String button = info.getButtonText();
            if (!TextUtils.isEmpty(button)) {
                bt_ok.setText(button);
            }
        }
        if (info != null) {
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(info.getTitle());
            ((TextView) dialog.findViewById(R.id.tv_content)).setText(info.getContent());
        }
        if (info != null) {
            // The "" + concatenation turns whatever getsID() returns into its string form; for
            // example 42 becomes "42".
            sendEvent("POPUPUPDATENEW_IMPRESS", null, "UPDATE",
                    "" + info.getsID());
        }
        // OK dismisses, logs the click with the same sID, opens the store listing for this app's
        // package through DeviceUtil.launchMarket, and reports result 0. Cancel and back report 0
        // as well, so the code alone does not tell the caller which choice was made.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (info != null) {
                    trackEvent("POPUPUPDATECTANEW_CLICK", null, "UPDATE",
                            "" + info.getsID());
                }
                String pkg = activity.getPackageName();
                DeviceUtil.launchMarket(activity, pkg);
                if (resultCallback != null) {
                    resultCallback.onResult(0, null);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(0, null);
                }
            }
        });
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(0, null);
                }
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
        } catch (Exception ex) {
        }
        return dialog;
    }

    /**
     * Yes/cancel prompt labelled with a library's yes string and bp_cancel, with the yes label
     * tinted through blue = true. The dialog is not returned to the caller.
     */
    public static void showConfirmDialog(final Activity activity, final String msg,
                                         final ValueCallback2 confirmCallback, final Object data) {
        showYesCancelDialogSimple(activity, msg, activity.getString(com.flutterwave.raveutils.R.string.yes)
                , activity.getString(R.string.bp_cancel), confirmCallback, data, true);
    }

    /**
     * Same as showConfirmDialog, except that blue is false, so the yes label keeps the layout's
     * colour. Outside taps and back presses still dismiss it through the listeners that
     * showYesCancelDialogWithVip sets.
     */
    public static void showNonCancelableConfirmDialog(final Activity activity, final String msg,
                                                      final ValueCallback2 confirmCallback, final Object data) {
        showYesCancelDialogSimple(activity, msg, activity.getString(com.flutterwave.raveutils.R.string.yes)
                , activity.getString(R.string.bp_cancel), confirmCallback, data, false);

    }

    /**
     * Every caller in this class passes resultcode 0 and a null errorinfo.
     */
    public interface ResultCallback {
        void onResult(int resultcode, String errorinfo);
    }
}
