package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.common.view.PinnedHeaderListView;
import com.drarelia.common.view.SlideView;
import com.drarelia.login.R;

/** View binding of the layout country_select. */
public final class CountrySelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final PinnedHeaderListView countryListView;
    @NonNull
    public final SlideView letterListView;
    @NonNull
    public final ListView lvSearch;

    private CountrySelectBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch, @NonNull PinnedHeaderListView countryListView, @NonNull SlideView letterListView, @NonNull ListView lvSearch) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.countryListView = countryListView;
        this.letterListView = letterListView;
        this.lvSearch = lvSearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountrySelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountrySelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.country_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountrySelectBinding bind(@NonNull View rootView) {
        EditText etSearch = rootView.findViewById(R.id.et_search);
        PinnedHeaderListView countryListView = rootView.findViewById(R.id.country_list_view);
        SlideView letterListView = rootView.findViewById(R.id.letter_list_view);
        ListView lvSearch = rootView.findViewById(R.id.lv_search);
        if (etSearch == null || countryListView == null || letterListView == null || lvSearch == null) {
            throw new NullPointerException("country_select lacks a view of CountrySelectBinding");
        }
        return new CountrySelectBinding((RelativeLayout) rootView, etSearch, countryListView, letterListView, lvSearch);
    }
}
