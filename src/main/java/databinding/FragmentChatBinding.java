package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.app.R;

/** View binding of the layout fragment_chat. */
public final class FragmentChatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button chatButton;

    private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull Button chatButton) {
        this.rootView = rootView;
        this.chatButton = chatButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        Button chatButton = rootView.findViewById(R.id.chat_button);
        if (chatButton == null) {
            throw new NullPointerException("fragment_chat lacks a view of FragmentChatBinding");
        }
        return new FragmentChatBinding((LinearLayout) rootView, chatButton);
    }
}
