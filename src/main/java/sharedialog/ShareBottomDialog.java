package sharedialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelia.common.entity.share.UWNCWebViewShareBean;

import sharehelper.ShareHelper;

/**
 * A list of a page's share platforms at the bottom of the screen: tapping one shares it through the
 * ShareHelper and closes the list; closing the list without a choice is a cancelled share.
 */
public class ShareBottomDialog extends Dialog {

    private ShareHelper shareHelper;
    private final LinearLayout list;

    public ShareBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xff1a1a1a);
        setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnCancelListener(dialog -> {
            if (shareHelper != null) {
                shareHelper.onShareCancelled();
            }
        });
    }

    public void setShareHelper(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    /** Lists the bean's platforms, each under its title (or its url when it has none). */
    public ShareBottomDialog setShareBean(UWNCWebViewShareBean shareBean) {
        list.removeAllViews();
        if (shareBean != null && shareBean.getPlatformList() != null) {
            for (UWNCWebViewShareBean.PlatformShareBean platform : shareBean.getPlatformList()) {
                String label = !TextUtils.isEmpty(platform.getTitle()) ? platform.getTitle() : platform.getUrl();
                list.addView(row(label, () -> {
                    if (shareHelper != null) {
                        shareHelper.share(platform);
                    }
                    dismiss();
                }));
            }
        }
        list.addView(row(getContext().getString(android.R.string.cancel), this::cancel));
        return this;
    }

    private TextView row(String text, Runnable onClick) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xffffffff);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }
}
