package v6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;
import com.drarelia.module_me.card.MeLiveDataLayoutCard;
import com.drarelia.module_me.card.MeLiveHeaderCard;
import com.drarelia.module_me.card.PersonDetailMedalCard;
import com.drarelia.module_me.view.MeKeyValueTextView;
import com.flyco.roundview.RoundTextView;

/** View binding of the layout activity_person_detail. */
public final class ActivityPersonDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView personTopBgIv;
    @NonNull
    public final LinearLayout clTitle;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnShare;
    @NonNull
    public final ImageView btnEdit;
    @NonNull
    public final MeLiveHeaderCard detailPageHeader;
    @NonNull
    public final RoundTextView followRtv;
    @NonNull
    public final MeLiveDataLayoutCard liveDataLayout;
    @NonNull
    public final PersonDetailMedalCard medalCard;
    @NonNull
    public final MeKeyValueTextView nameMtv;
    @NonNull
    public final MeKeyValueTextView countryMtv;
    @NonNull
    public final MeKeyValueTextView genderMtv;
    @NonNull
    public final MeKeyValueTextView boomIdMtv;

    private ActivityPersonDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView personTopBgIv, @NonNull LinearLayout clTitle, @NonNull ImageView btnBack, @NonNull ImageView btnShare, @NonNull ImageView btnEdit, @NonNull MeLiveHeaderCard detailPageHeader, @NonNull RoundTextView followRtv, @NonNull MeLiveDataLayoutCard liveDataLayout, @NonNull PersonDetailMedalCard medalCard, @NonNull MeKeyValueTextView nameMtv, @NonNull MeKeyValueTextView countryMtv, @NonNull MeKeyValueTextView genderMtv, @NonNull MeKeyValueTextView boomIdMtv) {
        this.rootView = rootView;
        this.personTopBgIv = personTopBgIv;
        this.clTitle = clTitle;
        this.btnBack = btnBack;
        this.btnShare = btnShare;
        this.btnEdit = btnEdit;
        this.detailPageHeader = detailPageHeader;
        this.followRtv = followRtv;
        this.liveDataLayout = liveDataLayout;
        this.medalCard = medalCard;
        this.nameMtv = nameMtv;
        this.countryMtv = countryMtv;
        this.genderMtv = genderMtv;
        this.boomIdMtv = boomIdMtv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPersonDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_person_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonDetailBinding bind(@NonNull View rootView) {
        ImageView personTopBgIv = rootView.findViewById(R.id.person_top_bg_iv);
        LinearLayout clTitle = rootView.findViewById(R.id.cl_title);
        ImageView btnBack = rootView.findViewById(R.id.btn_back);
        ImageView btnShare = rootView.findViewById(R.id.btn_share);
        ImageView btnEdit = rootView.findViewById(R.id.btn_edit);
        MeLiveHeaderCard detailPageHeader = rootView.findViewById(R.id.detail_page_header);
        RoundTextView followRtv = rootView.findViewById(R.id.follow_rtv);
        MeLiveDataLayoutCard liveDataLayout = rootView.findViewById(R.id.live_data_layout);
        PersonDetailMedalCard medalCard = rootView.findViewById(R.id.medal_card);
        MeKeyValueTextView nameMtv = rootView.findViewById(R.id.name_mtv);
        MeKeyValueTextView countryMtv = rootView.findViewById(R.id.country_mtv);
        MeKeyValueTextView genderMtv = rootView.findViewById(R.id.gender_mtv);
        MeKeyValueTextView boomIdMtv = rootView.findViewById(R.id.boom_id_mtv);
        if (personTopBgIv == null || clTitle == null || btnBack == null || btnShare == null || btnEdit == null || detailPageHeader == null || followRtv == null || liveDataLayout == null || medalCard == null || nameMtv == null || countryMtv == null || genderMtv == null || boomIdMtv == null) {
            throw new NullPointerException("activity_person_detail lacks a view of ActivityPersonDetailBinding");
        }
        return new ActivityPersonDetailBinding((LinearLayout) rootView, personTopBgIv, clTitle, btnBack, btnShare, btnEdit, detailPageHeader, followRtv, liveDataLayout, medalCard, nameMtv, countryMtv, genderMtv, boomIdMtv);
    }
}
