package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;
import com.drarelia.module_me.card.LiveLevelInfoCard;
import com.drarelia.module_me.card.LiveMineBottomCard;
import com.drarelia.module_me.card.MeLiveDataLayoutCard;
import com.drarelia.module_me.card.MeLiveHeaderCard;
import com.drarelia.module_me.card.MineWalletCard;
import com.drarelia.module_me.view.BpMeScrollView;

/** View binding of the layout fragment_me. */
public final class FragmentMeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView meTopBgIv;
    @NonNull
    public final BpMeScrollView scrollView;
    @NonNull
    public final MeLiveHeaderCard headerCard;
    @NonNull
    public final MeLiveDataLayoutCard meLiveDataLayout;
    @NonNull
    public final LiveLevelInfoCard liveLevelInfoCard;
    @NonNull
    public final MineWalletCard walletCard;
    @NonNull
    public final LinearLayout hostBottomCardGroup;
    @NonNull
    public final LiveLevelInfoCard creatorStudioCard;
    @NonNull
    public final LiveMineBottomCard liveMineBottomCard;
    @NonNull
    public final View titleBg;
    @NonNull
    public final ImageView btnEdit;
    @NonNull
    public final ImageView btnSetting;

    private FragmentMeBinding(@NonNull FrameLayout rootView, @NonNull ImageView meTopBgIv, @NonNull BpMeScrollView scrollView, @NonNull MeLiveHeaderCard headerCard, @NonNull MeLiveDataLayoutCard meLiveDataLayout, @NonNull LiveLevelInfoCard liveLevelInfoCard, @NonNull MineWalletCard walletCard, @NonNull LinearLayout hostBottomCardGroup, @NonNull LiveLevelInfoCard creatorStudioCard, @NonNull LiveMineBottomCard liveMineBottomCard, @NonNull View titleBg, @NonNull ImageView btnEdit, @NonNull ImageView btnSetting) {
        this.rootView = rootView;
        this.meTopBgIv = meTopBgIv;
        this.scrollView = scrollView;
        this.headerCard = headerCard;
        this.meLiveDataLayout = meLiveDataLayout;
        this.liveLevelInfoCard = liveLevelInfoCard;
        this.walletCard = walletCard;
        this.hostBottomCardGroup = hostBottomCardGroup;
        this.creatorStudioCard = creatorStudioCard;
        this.liveMineBottomCard = liveMineBottomCard;
        this.titleBg = titleBg;
        this.btnEdit = btnEdit;
        this.btnSetting = btnSetting;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeBinding bind(@NonNull View rootView) {
        ImageView meTopBgIv = rootView.findViewById(R.id.me_top_bg_iv);
        BpMeScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        MeLiveHeaderCard headerCard = rootView.findViewById(R.id.header_card);
        MeLiveDataLayoutCard meLiveDataLayout = rootView.findViewById(R.id.me_live_data_layout);
        LiveLevelInfoCard liveLevelInfoCard = rootView.findViewById(R.id.live_level_info_card);
        MineWalletCard walletCard = rootView.findViewById(R.id.wallet_card);
        LinearLayout hostBottomCardGroup = rootView.findViewById(R.id.host_bottom_card_group);
        LiveLevelInfoCard creatorStudioCard = rootView.findViewById(R.id.creator_studio_card);
        LiveMineBottomCard liveMineBottomCard = rootView.findViewById(R.id.live_mine_bottom_card);
        View titleBg = rootView.findViewById(R.id.title_bg);
        ImageView btnEdit = rootView.findViewById(R.id.btn_edit);
        ImageView btnSetting = rootView.findViewById(R.id.btn_setting);
        if (meTopBgIv == null || scrollView == null || headerCard == null || meLiveDataLayout == null || liveLevelInfoCard == null || walletCard == null || hostBottomCardGroup == null || creatorStudioCard == null || liveMineBottomCard == null || titleBg == null || btnEdit == null || btnSetting == null) {
            throw new NullPointerException("fragment_me lacks a view of FragmentMeBinding");
        }
        return new FragmentMeBinding((FrameLayout) rootView, meTopBgIv, scrollView, headerCard, meLiveDataLayout, liveLevelInfoCard, walletCard, hostBottomCardGroup, creatorStudioCard, liveMineBottomCard, titleBg, btnEdit, btnSetting);
    }
}
