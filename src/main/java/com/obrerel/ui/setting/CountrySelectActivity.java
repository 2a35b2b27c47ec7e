/*
 * Shows a country picker as one scrolling list: a fixed Trending group first, then the provider's
 * countries grouped under A to Z header rows, with a letter bar for jumping between groups.
 * CountrySectionIndexer builds displayList by putting an empty header entry before each group, and
 * it records where each header sits. CountryListAdapter and both click listeners turn list
 * positions into sections through that indexer. A pick is either posted on the event bus for a
 * profile edit, which then waits for the end event, or returned to the caller as an activity
 * result.
 */
package com.obrerel.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obrerel.common.base.TransBaseActivity;
import com.drarelia.common.view.PinnedHeaderListView;
import com.obrerel.kit.widget.SlideView;
import com.obrerel.model.CountryInfo;
import com.obrerel.storage.cache.CountryInfoDataProvider;
import com.obrerel.util.CommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.IdNameTag;
import skin.SkinHelper;

public class CountrySelectActivity extends TransBaseActivity {

    private SlideView letterListView;
    private PinnedHeaderListView countryListView;
    private CountrySectionIndexer sectionIndexer;
    /**
     * displayList is what the adapter shows, header rows included, so every adapter position
     * indexes into it; trendingCountries fills the first section.
     */
    private List<CountryInfo> allCountries, trendingCountries = new ArrayList<>(), displayList;
    /**
     * Read from the "isProfile" intent extra; it decides whether a pick is posted for a profile
     * edit or returned as a result.
     */
    boolean isProfile;

    public ViewStub loadingStub;
    public View loadingView;

    /**
     * Inflates the stub on first use and afterwards only toggles visibility. Before onCreate
     * assigns loadingStub, the call does nothing.
     */
    public void showLoading(boolean isLoading) {
        if (loadingStub == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility((isLoading) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        isProfile = getIntent().getBooleanExtra("isProfile", false);
        // Reply to the edit posted from the row click: "ok" closes the screen, and any other value
        // only hides the spinner so another country can be picked.
        LiveEventBus.get("notification_edit_profile_end", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String endType) {
                if ("ok".equals(endType)) {
                    finish();
                } else {
                    showLoading(false);
                }

            }
        });

        loadingStub = findViewById(R.id.loading_progressbar_stub);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.select_your_country_title);

        // loadCountryInfos must run before getCountryInfos. onDestroy clears the same provider.
        CountryInfoDataProvider.getInstance().loadCountryInfos();
        allCountries = CountryInfoDataProvider.getInstance().getCountryInfos();

        //Hot
        trendingCountries.clear();
        // Fixed entries for the Trending section, which is laid out before every alphabetical
        // section.
        trendingCountries.add(new CountryInfo("Nigeria", "NG", "234"));
        trendingCountries.add(new CountryInfo("Kenya", "KE", "254"));
        trendingCountries.add(new CountryInfo("Tanzania", "TZ", "255"));
        trendingCountries.add(new CountryInfo("Ghana", "GH", "233"));
        trendingCountries.add(new CountryInfo("Zambia", "ZM", "260"));
        trendingCountries.add(new CountryInfo("Uganda", "UG", "256"));
        trendingCountries.add(new CountryInfo("Rwanda", "RW", "250"));
        trendingCountries.add(new CountryInfo("Senegal", "SN", "221"));
        trendingCountries.add(new CountryInfo("Cameroon", "CM", "237"));
        trendingCountries.add(new CountryInfo("Cote d'Ivoire ", "CI", "225"));

        // Starts empty because the CountrySectionIndexer constructor appends to it, so it must
        // exist before that constructor runs.
        displayList = new ArrayList<>();
        letterListView = findViewById(R.id.letter_list_view);
        letterListView.setOnItemClickListener(new SlideView.OnLetterSelectListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Compares the tapped letter with the section labels, ignoring case. If none
                // matches, section stays -1, getPositionForSection returns -1 and the list does
                // not move.
                if (letter == null) return;
                int section = -1;
                for (int i = 0; i < sectionIndexer.getSections().length; i++) {
                    if (((String) sectionIndexer.getSections()[i]).toUpperCase().equals(letter.toUpperCase())) {
                        section = i;
                        break;
                    }
                }
                int position = sectionIndexer.getPositionForSection(section);
                if (position != -1) {
                    countryListView.setSelection(position);
                }
            }
        });

        CountryListAdapter adapter = new CountryListAdapter();
        countryListView = findViewById(R.id.country_list_view);
        countryListView.setAdapter(adapter);

        // One shared header view, skinned like the rows, that the list keeps pinned and relabels
        // through configurePinnedHeader.
        View mPinnedHeader = LayoutInflater.from(this).inflate(R.layout.item_country_select_header, countryListView, false);
        SkinHelper.getInstance().applySkin(mPinnedHeader);
        countryListView.setPinnedHeaderView(mPinnedHeader);

        // Built only after allCountries, trendingCountries and displayList are ready, because its
        // constructor reads the first two and fills the third.
        sectionIndexer = new CountrySectionIndexer();

        countryListView.setOnScrollListener(adapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A row is a header when it sits exactly at its section's start position, and taps
                // on headers are ignored.
                int section = sectionIndexer.getSectionForPosition(position);
                if (sectionIndexer.getPositionForSection(section) == position) {
                    return;
                }

                CountryInfo countryInfo = displayList.get(position);
                // In profile mode the pick is posted as IdNameTag(5, cn) and a spinner shows until
                // the end event arrives. Otherwise cn, cc and pcc go back under result code 20 and
                // the screen closes.
                if (isProfile) {
                    showLoading(true);
                    IdNameTag idNameTag = new IdNameTag(5, countryInfo.cn);
                    LiveEventBus.get("notification_edit_profile").post(idNameTag);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cn", countryInfo.cn);
                    intent.putExtra("cc", countryInfo.cc);
                    intent.putExtra("pcc", countryInfo.pcc);
                    setResult(20, intent);
                    finish();
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountryInfoDataProvider.getInstance().clearCache();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        letterListView.invalidate();
    }

    /**
     * Maps adapter positions to sections with two parallel arrays in display order; positions rise
     * strictly, so they can be binary searched.
     */
    public class CountrySectionIndexer implements SectionIndexer {

        /**
         * Fixed section order: Trending, then A to Z. A group whose key is not in this array gets
         * no section and no rows.
         */
        private final String[] trendingLabel = new String[]{
                "Trending", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        private int[] sectionPositions;
        private String[] sectionLabels;
        private int totalCount;

        public CountrySectionIndexer() {
            Map<String, List<CountryInfo>> letterMap = new HashMap<>();
            letterMap.put("Trending", trendingCountries);

            // Groups countries by the first character of cn, case kept, with an empty cn under the
            // key "". Groups starting with a lowercase letter, a digit or any other character
            // match no trendingLabel entry and are left out of the list.
            for (int i = 0; i < allCountries.size(); i++) {
                CountryInfo country = allCountries.get(i);
                String cn = country.cn;
                String letter = cn.isEmpty() ? "" : cn.substring(0, 1);
                List<CountryInfo> list = letterMap.get(letter);
                if (list == null) {
                    list = new ArrayList<>();
                    letterMap.put(letter, list);
                }
                list.add(country);
            }
            // Sized to the number of groups as an upper bound, since groups outside trendingLabel
            // are skipped; trimmed after the loop.
            sectionLabels = new String[letterMap.keySet().size()];
            sectionPositions = new int[sectionLabels.length];

            int currentPosition = 0;
            int currentLabel = 0;
            // Each non-empty section takes one header row plus its countries. With 10 trending
            // entries, the Trending header is at 0 and its countries at 1 to 10; an A group of 3
            // then has its header at 11 and countries at 12 to 14, and the next header lands at
            // 15.
            for (String name : trendingLabel) {
                List<CountryInfo> list = letterMap.get(name);
                if (list == null || list.size() <= 0) continue;
                sectionLabels[currentLabel] = name;
                sectionPositions[currentLabel] = currentPosition;
                currentPosition += list.size() + 1;
                currentLabel++;

                // Empty entry used as the section header row
                CountryInfo CountryInfo = new CountryInfo();
                CountryInfo.cn = "";
                CountryInfo.pcc = "";
                displayList.add(CountryInfo);
                displayList.addAll(list);
            }
            // Only the laid-out sections keep a slot.
            sectionLabels = Arrays.copyOf(sectionLabels, currentLabel);
            sectionPositions = Arrays.copyOf(sectionPositions, currentLabel);
            // Counts the header rows too, so it equals the number of rows appended to displayList.
            this.totalCount = currentPosition;

        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections, including the -1 from an unmatched letter, give -1 instead of
            // throwing.
            if (section < 0 || section >= sectionLabels.length) {
                return -1;
            }
            return sectionPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= totalCount) {
                return -1;
            }
            // On a miss, binarySearch returns -(insertion point)-1, so -index-2 is the section
            // whose header comes before position. With headers at [0, 11, 15], position 13 gives
            // -3 and then 1, the A section; position 11 hits exactly and gives 1.
            int index = Arrays.binarySearch(sectionPositions, position);
            return index >= 0 ? index : -index - 2;
        }

        @Override
        public Object[] getSections() {
            return sectionLabels;
        }
    }

    public class CountryListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

        private int pinnedPosition = -1;

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            int section = sectionIndexer.getSectionForPosition(position);
            String name = (String) sectionIndexer.getSections()[section];
            TextView textView = (TextView) header.findViewById(R.id.tv_indexer);
            textView.setText(name);
        }

        /**
         * Returns 0 for a negative position and 2 for the last row before the next section's
         * header. Every other row returns 1, including all rows of the last section, where
         * getPositionForSection(section + 1) is -1.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            if (position >= 0 && (pinnedPosition == -1 || pinnedPosition != position)) {
                pinnedPosition = -1;
                int section = sectionIndexer.getSectionForPosition(position);
                int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
                if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                    return 2;
                }
                return 1;
            }
            return 0;
        }

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the CountryInfo; the click listener reads displayList
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryInfo countryInfo = displayList.get(position);
            int section = sectionIndexer.getSectionForPosition(position);
            ItemViewHolder holder = null;

            // Inflates and skins a row only when no recycled view is given, and keeps its three
            // TextViews in a holder stored as the view's tag.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_country_select_normal_layout, null);
                SkinHelper.getInstance().applySkin(convertView);
                holder.indexerView = (TextView) convertView.findViewById(R.id.tv_indexer);
                holder.nameView = (TextView) convertView.findViewById(R.id.txtCN);
                holder.pccView = (TextView) convertView.findViewById(R.id.txtPcc);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Header rows show only the section label, while country rows show cn and pcc. Both
            // branches set all three visibilities, so a recycled view never keeps the other kind's
            // layout.
            if (sectionIndexer.getPositionForSection(section) == position) {
                holder.indexerView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                holder.pccView.setVisibility(View.GONE);
                holder.indexerView.setText((String) sectionIndexer.getSections()[section]);
            } else {
                boolean isRtl = CommonUtils.isRtl(convertView.getContext());
                // A pcc of "234" shows as "+234", or as "234+" when the context is right-to-left.
                String pcc = (isRtl) ? countryInfo.pcc + "+" : "+" + countryInfo.pcc;
                holder.indexerView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.pccView.setVisibility(View.VISIBLE);
                holder.nameView.setText(countryInfo.cn);
                holder.pccView.setText(pcc);
            }
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Passes the first visible row so the list can move and relabel its pinned header.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
            }
        }

        class ItemViewHolder {
            TextView indexerView;
            TextView nameView;
            TextView pccView;
        }
    }

}
