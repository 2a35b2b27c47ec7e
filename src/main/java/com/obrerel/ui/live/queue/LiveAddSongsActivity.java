/*
 * Shows three song-source tabs for a live room (trending, favourite songs and playlists) in a
 * ViewPager kept in step with a MagicIndicator tab bar, and opens song search from the search bar.
 * The room ID read from the launch Intent flows into each fragment and into the search screen.
 * currentPage is shared by the page listener and the exit paths and decides which fragment's self
 * reference is removed from WeakRefStack; each page change removes the old page's reference and
 * adds the new one. The fragments must be built before the first setAudioSource call, since that
 * call reads their references.
 */
package com.obrerel.ui.live.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.queue.adapter.LiveViewPagerAdapter;
import com.obrerel.ui.live.widget.search.LiveSearchView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.sydato.LiveFavourSongsFragment;
import app.sydato.LivePlaylistFragment;
import app.sydato.LiveTrendingFragment;
import analytics.WeakRefStack;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Screen for adding songs to a live room.
 *
 * Provides three music sources – Trending, Favourite Songs and My Playlists –
 * each embedded as a ViewPager fragment. A search bar at the top launches
 * {@link LiveSearchSongsActivity}.
 */
public class LiveAddSongsActivity extends BaseActivity {

    /** Extra key used to pass the live-room ID into this activity. */
    private static final String EXTRA_ROOM_ID = "room_id";

    /** Tab titles shown in the MagicIndicator. */
    private static final int[] tabTitleResIds = new int[]{
            R.string.Live_host_music_add_trending,
            R.string.Live_host_music_add_favouritesongs,
            R.string.Live_host_music_add_myplaylists
    };

    // ── Views ─────────────────────────────────────────────────────────────────

    private AppCompatImageView backButton;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    // ── State ─────────────────────────────────────────────────────────────────

    private LiveTrendingFragment liveTrendingFragment;
    /**
     * Kept as fields, not only in the adapter list, so the two WeakRefStack helpers can reach each
     * fragment's self reference by page index.
     */
    private LivePlaylistFragment livePlaylistFragment;
    private LiveFavourSongsFragment liveFavourSongsFragment;

    /**
     * Stays null when the activity is started without an Intent or without the room_id extra, and
     * is then handed to the fragments and the search screen as null.
     */
    private String roomId;
    /**
     * Starts at 0 to match the trending tab registered in onCreate, and it is changed only in
     * onPageSelected.
     */
    private int currentPage;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_add_songs);

        // Order matters: roomId must be read before the fragments are created with it, the views
        // must be bound before the listeners and tabs use them, and the fragments must exist
        // before setAudioSource reads their references.
        extractIntentExtras();
        initView();
        initClickListeners();
        initViewPager();
        initTabs();

        // No page change has happened yet, so the first tab's reference is added directly here.
        setAudioSource(0 /* TRENDING */);
    }

    @Override
    public void onBackPressed() {
        // Removes the visible page's reference with false before the default back handling
        // finishes the activity.
        setPageAudioActive(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts true on the live_add_music key each time the activity is destroyed, whichever way
        // it was closed.
        LiveEventBus.get("live_add_music").post(true);
        // Runs the removal again on destroy, so the current page's reference is also removed when
        // the activity ends without going through either back path.
        setPageAudioActive(false);
    }

    // ── Initialisation ────────────────────────────────────────────────────────

    /** Extracts the room ID from the launching Intent. */
    private void extractIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        }
    }

    /** Binds XML views to Java fields. */
    private void initView() {
        backButton = findViewById(R.id.image_back);

        LiveSearchView liveSearchView = findViewById(R.id.liveSearchView);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewpager);

        liveSearchView.setHintViewVisibleStatus(true);
        // The lambda reads roomId when it is tapped, so the search screen gets the value taken
        // from the Intent.
        liveSearchView.setOnSearchViewClickListener(
                () -> LiveSearchSongsActivity.start(this, roomId));
    }

    /** Wires up click listeners. */
    private void initClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    /** Instantiates the three tab fragments and attaches them to the ViewPager. */
    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        liveTrendingFragment = LiveTrendingFragment.newInstance(roomId);
        liveFavourSongsFragment = LiveFavourSongsFragment.newInstance(roomId);
        livePlaylistFragment = LivePlaylistFragment.newInstance(roomId);

        // The add order fixes the page indices: 0 is trending, 1 is favourites and 2 is playlists.
        // This must match tabTitleResIds and the switch cases in both WeakRefStack helpers.
        fragments.add(liveTrendingFragment);
        fragments.add(liveFavourSongsFragment);
        fragments.add(livePlaylistFragment);

        LiveViewPagerAdapter adapter = new LiveViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Synchronise page scrolling with MagicIndicator tab highlighting.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Release the previous page before switching to the new one.
                setPageAudioActive(true);
                // currentPage is updated only after the removal, so the removal acts on the old
                // page. For example, moving from tab 0 to tab 2 removes the trending reference
                // with true, sets currentPage to 2, then adds the playlist reference.
                currentPage = position;
                setAudioSource(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /** Initialises the MagicIndicator navigator with one styled title per tab. */
    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The 5dp left padding is converted to pixels for the screen density.
        commonNavigator.setLeftPadding(DensityUtil.dp2px(this, 5.0F));
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array, so adding a tab also needs a matching
                // fragment and matching switch cases.
                return tabTitleResIds.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(UIUtil.dip2px(context, 5.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 14.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setColors(getResources().getColor(R.color.color_00FFFF));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // setText with a resource ID resolves the string from the app resources.
                titleView.setText(tabTitleResIds[position]);
                titleView.setTextSize(14);
                titleView.setNormalColor(getResources().getColor(R.color.color_999999));
                titleView.setSelectedColor(getResources().getColor(R.color.color_E6FFFFFF));
                // Tapping a title calls setCurrentItem, which fires onPageSelected, and with it
                // the reference swap, when the position differs from the current page.
                titleView.setOnClickListener(view -> selectPage(position, view));
                return titleView;
            }

            private void selectPage(int position, View view) {
                viewPager.setCurrentItem(position);
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Highlight index 0 on first load.
        magicIndicator.onPageSelected(0);
    }

    // ── Audio source helpers ──────────────────────────────────────────────────

    /**
     * Removes the current page's reference from {@link WeakRefStack}.
     *
     * @param active flag passed along with the removal
     */
    private void setPageAudioActive(boolean active) {
        // A currentPage outside 0 to 2 matches no case, so nothing is removed.
        switch (currentPage) {
            case 0:
                WeakRefStack.getInstance().remove(liveTrendingFragment.getSelfRef(), active);
                break;
            case 1:
                WeakRefStack.getInstance().remove(liveFavourSongsFragment.getSelfRef(), active);
                break;
            case 2:
                WeakRefStack.getInstance().remove(livePlaylistFragment.getSelfRef(), active);
                break;
            default:
                break;
        }
    }

    /** Adds the reference of the page at {@code page} to {@link WeakRefStack}. */
    private void setAudioSource(int page) {
        // Uses the same index mapping as the fragment list; any other value adds nothing.
        switch (page) {
            case 0:
                WeakRefStack.getInstance().add(liveTrendingFragment.getSelfRef());
                break;
            case 1:
                WeakRefStack.getInstance().add(liveFavourSongsFragment.getSelfRef());
                break;
            case 2:
                WeakRefStack.getInstance().add(livePlaylistFragment.getSelfRef());
                break;
            default:
                break;
        }
    }

    // ── Public utility ────────────────────────────────────────────────────────

    /** Handles the back-button click. */
    private void onBackClicked(View view) {
        // Removes with false, as the system back path does, then finishes; onDestroy later runs
        // its own removal and event post.
        setPageAudioActive(false);
        finish();
    }

    /**
     * Convenience factory – opens this activity from any context.
     *
     * @param context calling context
     * @param roomId  ID of the live room
     */
    public static void launch(Context context, String roomId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveAddSongsActivity.class);
        // Uses the same room_id key that extractIntentExtras reads.
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        context.startActivity(intent);
    }
}
