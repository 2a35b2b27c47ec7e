package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.jalrevo.lib.ui.R;

/** View binding of a bottom message dialog: the message part and the included button row. */
public class MessageDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Content lyContent;
    @NonNull
    public final Buttons lyButton;

    protected MessageDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.lyContent = Content.bind(rootView.findViewById(R.id.ly_content));
        this.lyButton = Buttons.bind(rootView.findViewById(R.id.ly_button));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** The message part (ly_content). */
    public static final class Content {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final TextView tvMessage;

        private Content(@NonNull LinearLayout root, @NonNull TextView tvMessage) {
            this.root = root;
            this.tvMessage = tvMessage;
        }

        @NonNull
        static Content bind(View rootView) {
            TextView tvMessage = rootView == null ? null : rootView.findViewById(R.id.tv_message);
            if (tvMessage == null) {
                throw new NullPointerException("ly_content lacks tv_message");
            }
            return new Content((LinearLayout) rootView, tvMessage);
        }
    }

    /** The button row of the layout lib_ui_dialog_picker_button (ly_button). */
    public static final class Buttons {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final TextView tvNegative;
        @NonNull
        public final TextView tvPositive;

        private Buttons(@NonNull LinearLayout root, @NonNull TextView tvNegative, @NonNull TextView tvPositive) {
            this.root = root;
            this.tvNegative = tvNegative;
            this.tvPositive = tvPositive;
        }

        @NonNull
        static Buttons bind(View rootView) {
            TextView tvNegative = rootView == null ? null : rootView.findViewById(R.id.tv_negative);
            TextView tvPositive = rootView == null ? null : rootView.findViewById(R.id.tv_positive);
            if (tvNegative == null || tvPositive == null) {
                throw new NullPointerException("lib_ui_dialog_picker_button lacks a view of its binding");
            }
            return new Buttons((LinearLayout) rootView, tvNegative, tvPositive);
        }
    }
}
