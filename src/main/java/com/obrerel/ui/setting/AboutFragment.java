/*
 * Shows profile details (name, country, gender or artist type, bio and an optional about text) in
 * a view that is inflated once and reused. onCreateView binds the views and calls loadArguments,
 * which reads the source type and User from the arguments and decides when the views get filled.
 * Artist info fills them at once, another user's profile fills them through lazyLoad, and the
 * signed-in user's own profile is refreshed from UserSessionManager on each onResume. sourceType,
 * set in loadArguments, is the state every later method branches on.
 */
package com.obrerel.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.model.User;
import com.obrerel.storage.cache.UserSessionManager;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

@SuppressLint("ValidFragment")
public class AboutFragment extends BaseEventFragment {

    /**
     * Cached across view recreations, so inflation, binding and argument loading happen once per
     * fragment instance.
     */
    private View rootView;

    @BindView(R.id.about_layout)
    View rootLayout;
    @BindView(R.id.layoutName)
    View layoutName;
    @BindView(R.id.layoutNameLine)
    View layoutNameLine;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.user_country)
    TextView user_country;
    @BindView(R.id.user_gender_value)
    TextView user_gender_value;
    @BindView(R.id.user_bio)
    TextView user_bio;
    @BindView(R.id.user_bio_value)
    TextView user_bio_value;
    @BindView(R.id.user_country_value)
    TextView user_country_value;
    @BindView(R.id.user_gender)
    TextView user_gender;
    @BindView(R.id.txtAboutValue)
    TextView txtAboutValue;
    @BindView(R.id.txtAboutDesc)
    TextView txtAboutDesc;

    User user;
    String aboutDesc;
    private String sourceType = "";
    /**
     * One-shot guard: it starts true and lazyLoad clears it on the first call, so the
     * other-profile data is applied at most once.
     */
    boolean profileLoaded = true;

    private void loadArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // getString returns null when the key is absent. The constant-first equals calls below
            // treat that as an unknown type, which leaves the about rows hidden and no fields
            // filled.
            sourceType = b.getString("type_source");
            user = (User) b.getSerializable("about_user");
        }
        // Both about rows start hidden; only the artist branch shows them.
        txtAboutDesc.setVisibility(View.GONE);
        txtAboutValue.setVisibility(View.GONE);


        if ("OTHER_PROFILE".equals(sourceType)) {
            // Load mode 0 applies the passed user right away. In other modes nothing is filled
            // here, and lazyLoad has to run later.
            if (getLoadMode() == 0) {
                lazyLoad();
            }
        } else if ("ARTISTINFO".equals(sourceType)) {
            txtAboutDesc.setVisibility(View.VISIBLE);
            txtAboutValue.setVisibility(View.VISIBLE);
            aboutDesc = b.getString("aboutdesc");
            // Empty or missing about text shows the none string instead of a blank row.
            txtAboutValue.setText(TextUtils.isEmpty(aboutDesc) ? getResources().getString(R.string.none) : aboutDesc);
            updateUserInfo(user);
        }
    }

    @Override
    public void lazyLoad() {
        if (profileLoaded) {
            profileLoaded = false;
            if ("OTHER_PROFILE".equals(sourceType)) {
                updateUserInfo(user);
            }
        }
    }

    public void updateUserInfo(User user) {
        // A null user leaves every field as the layout set it.
        if (user == null) return;

        if (!TextUtils.isEmpty(user.getCountry()))
            user_country_value.setText(user.getCountry());
        else
            user_country_value.setText(R.string.none);

        if (!TextUtils.isEmpty(user.getCountry()))
            user_country_value.setText(user.getCountry());
        else
            user_country_value.setText(R.string.none);

        // For artists, sex M maps to male singer, G to group and any other value to female singer,
        // and the row labels change. For people, M maps to male, F to female and anything else to
        // none, and the name row that artists hide is shown.
        if ("ARTISTINFO".equals(sourceType)) {
            if (user.getSex().equals("M"))
                user_gender_value.setText(R.string.male_singer);
            else if (user.getSex().equals("G")) user_gender_value.setText(R.string.artist_group);
            else user_gender_value.setText(R.string.female_singer);
            user_gender.setText(R.string.artist_type);
            user_country.setText(R.string.country_region);
            layoutName.setVisibility(View.GONE);
            layoutNameLine.setVisibility(View.GONE);
        } else {
            user_gender.setText(R.string.gender_desc);
            user_country.setText(R.string.country_desc);
            layoutName.setVisibility(View.VISIBLE);
            layoutNameLine.setVisibility(View.VISIBLE);

            if (user.getSex().equals("M")) user_gender_value.setText(R.string.male);
            else if (user.getSex().equals("F")) user_gender_value.setText(R.string.female);
            else user_gender_value.setText(R.string.none);
        }
        if (!TextUtils.isEmpty(user.getSign()))
            user_bio_value.setText(user.getSign());
        else
            user_bio_value.setText(R.string.none);

        if (!TextUtils.isEmpty(user.getName())) txtName.setText(user.getName());
        else txtName.setText(R.string.unknown);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent. On reuse, the cached root is therefore detached from
        // its old container before being returned; otherwise the new container's addView would
        // throw.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.about_layout, null);
            SkinHelper.getInstance().applySkin(rootView);
            ButterKnife.bind(this, rootView);
            loadArguments();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For the signed-in user's own profile, every field is reread from the session on each
        // resume, so changes to the session user appear whenever the fragment resumes. The
        // argument user is not used for this type.
        if("MY_PROFILE".equals(sourceType)){
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserCopy().getCountry()))
                user_country_value.setText(UserSessionManager.getInstance().getUserCopy().getCountry());
            else user_country_value.setText(R.string.none);

            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserCopy().getCountry()))
                user_country_value.setText(UserSessionManager.getInstance().getUserCopy().getCountry());
            else user_country_value.setText(R.string.none);


            if (UserSessionManager.getInstance().getUserCopy().getSex().equals("M"))

                user_gender_value.setText(R.string.male);
            else if (UserSessionManager.getInstance().getUserCopy().getSex().equals("F"))
                user_gender_value.setText(R.string.female);
            else user_gender_value.setText(R.string.none);

            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserCopy().getSign()))
                user_bio_value.setText(UserSessionManager.getInstance().getUserCopy().getSign());
            else user_bio_value.setText(R.string.none);

            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserCopy().getName()))
                txtName.setText(UserSessionManager.getInstance().getUserCopy().getName());
            else txtName.setText(R.string.unknown);
        }
    }
}
