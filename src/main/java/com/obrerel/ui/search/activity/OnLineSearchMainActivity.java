/*
 * Runs an online search screen: a search field, a suggestion list, and a container that shows
 * either recent searches or a tabbed results page. Each edit pushes the text into a
 * PublishSubject. The subject is throttled to 200 ms and switch-mapped to the associate API, so
 * only the latest keyword's response fills the suggestion list. A search comes from the keyboard
 * action, a suggestion tap or the intent's searchContent extra, and it runs one of two ways. It
 * either opens the deeplink of a preset keyword that matches the intent's SearchKeywordInfo, or it
 * shows SearchTabsFragment and saves the query to a comma-separated history in AppSettings. Every
 * showFragment call rebuilds the suggest subscription, so suggestions still in flight never land
 * over a newly shown page. The skipNextSearch and searchText fields are shared between the text
 * watcher and the code that sets the text.
 */
package com.obrerel.ui.search.activity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.prefs.AppSettings;

import com.obrerel.biz.emoj.EmojiconEditText;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.Marker;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.CustomPopupWindow;
import com.obrerel.model.ActionData;
import com.obrerel.model.SearchKeywordInfo;
import com.obrerel.model.net.Keyword;
import com.obrerel.model.net.KeywordsUserBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.HistorySearchByPlayCache;
import com.obrerel.ui.search.adapter.BaseRecyclerAdapter;
import com.obrerel.ui.search.adapter.SuggestKeywordAdapter;
import com.obrerel.ui.search.fragment.RecentSearchFragment;
import com.obrerel.ui.search.fragment.SearchTabsFragment;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ui.live.playbar.PlayCtrlBarFragment;

public class OnLineSearchMainActivity extends TransBaseActivity implements Marker, View.OnClickListener {

    /**
     * Public so MainHandler can pass it to showSoftInput.
     */
    public EmojiconEditText searchEditText;
    private View playCtrlBar;
    private TextWatcher searchTextWatcher;
    /**
     * Last text seen by the watcher, or set by applySearchText and performSearch; the watcher
     * compares new text to it to ignore repeats, and SearchTabsFragment receives it as the query.
     */
    public String searchText;
    private FrameLayout searchFragmentContainer;
    private CustomPopupWindow popupWindow;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every suggestion response and handed to the adapter; cleared and set to null in
     * onDestroy.
     */
    private List keywordList = new ArrayList();
    // 为 true 时跳过下一次输入触发的 suggest 请求
    private boolean skipNextSearch;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private BaseRecyclerAdapter suggestAdapter;
    private int resultCount = 0;
    /**
     * Every text change resets this to false, and onException only rebuilds the subscription while
     * it is false.
     */
    public boolean suggestFailed = false;
    public String searchSource;
    /**
     * Kept only while it matches searchKeywordInfo; any edit or typed search clears it, and a
     * non-empty value at search time opens a deeplink instead of the results page.
     */
    private String presetKeyword; // 预置关键词
    private String clickFrom;
    InputMethodManager inputMethodManager;
    RecentSearchFragment defaultSearchFragment;
    /**
     * currentFragment is whatever showFragment last placed; onBackPressed calls onDataReady on it
     * and, first and instead, on pendingFragment when that is set.
     */
    BaseEventFragment currentFragment, pendingFragment;
    /**
     * Messages with what 0 force the soft keyboard onto the search field; onDestroy clears its
     * queue and sets it to null.
     */
    public Handler focusHandler = new MainHandler(this);
    /**
     * Replaced by each setupSuggestSubscription call, so the watcher always pushes into the
     * current chain.
     */
    private PublishSubject searchSubject;
    /**
     * Held as fields so the exact Runnable posted with postDelayed can be removed with
     * removeCallbacks in onDestroy.
     */
    private Runnable showKeyboardTask = this::showKeyboardDelayed;
    private Runnable hideKeyboardTask = this::hideKeyboardDelayed;

    /**
     * From the intent; only when it is non-null does the screen show the keyboard on start, report
     * the search event or open a deeplink.
     */
    private SearchKeywordInfo searchKeywordInfo;

    /**
     * Bound to the main looper, with only a WeakReference to the activity, so a queued message
     * does not keep a finished activity reachable.
     */
    public static class MainHandler extends Handler {
        private final WeakReference activityRef;

        MainHandler(OnLineSearchMainActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Drops the message when ImageLoader.isContextInvalid rejects the referenced activity,
            // before the casts below use it.
            if (this.activityRef == null || ImageLoader.isContextInvalid((Context) activityRef.get())) {

                return;
            }
            switch (message.what) {
                // Only code 0 is handled; any other what value is ignored.
                case 0:
                    ((OnLineSearchMainActivity) activityRef.get()).inputMethodManager.showSoftInput(
                            ((OnLineSearchMainActivity) activityRef.get()).searchEditText,
                            InputMethodManager.SHOW_FORCED);
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_search_main_activity);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText = findViewById(R.id.et_title);

        // getTextCursorDrawable exists from API 29; mutate() gives this field its own drawable
        // state, so the recolour does not spread to other views sharing the drawable, and the cast
        // expects a GradientDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && searchEditText.getTextCursorDrawable() != null) {
            GradientDrawable gradientDrawable = (GradientDrawable) searchEditText.getTextCursorDrawable().mutate();
            gradientDrawable.setColor(SkinAttribute.textColor4);
            searchEditText.setTextCursorDrawable(gradientDrawable);
        }

        playCtrlBar = findViewById(R.id.container_play_ctrl_bar);
        findViewById(R.id.ib_clear).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        searchFragmentContainer = findViewById(R.id.fragmentSearch);
        // the suggestion list: a tap searches the keyword (its text change asks for no new suggestions)
        recyclerView = findViewById(R.id.rv_suggest);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The watcher consumes skipNextSearch in either branch, so the flag never outlives the
        // setText inside applySearchText.
        suggestAdapter = new SuggestKeywordAdapter(recyclerView, keyword -> {
            skipNextSearch = true;
            applySearchText(keyword.getItem(), keyword.getItemType(), "RECOMMENDEDSEARCH", true, false);
        });
        recyclerView.setAdapter(suggestAdapter);
        // The play-control bar gets its own container, separate from the fragmentSearch container
        // that showFragment replaces.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
        // Must run before the intent handling below, because applySearchText calls setText, which
        // fires the watcher and pushes into searchSubject.
        initSearchInput();

        searchSource = getIntent().getStringExtra("key_search_source");
        presetKeyword = getIntent().getStringExtra("search_keyword_key");
        searchKeywordInfo = (SearchKeywordInfo) getIntent().getSerializableExtra("search_keyword_info");
        clickFrom = getIntent().getStringExtra("click_from");
        // 如果有预置关键词，则显示在输入框提示
        if (!TextUtils.isEmpty(presetKeyword)) {
            presetKeyword = presetKeyword.trim();
            searchEditText.setHint(presetKeyword);
            // Example: a preset of " Jazz " is trimmed to "Jazz" and kept if the info keyword
            // trims to "Jazz"; otherwise it stays visible as the hint but is cleared, so searching
            // does not open the deeplink.
            if (!isKeywordMatch(presetKeyword, searchKeywordInfo)) {
                presetKeyword = "";
            }
        }

        String searchContentTemp = getIntent().getStringExtra("searchContent");
        String itemType = getIntent().getStringExtra("itemType");
        String comeFrom = getIntent().getStringExtra("come_from");
        // With a searchContent extra the results open at once and are tagged "RECENTSEARCH" when
        // come_from is "from_main_recent_search", else "ENTERSEARCH". Without it,
        // RecentSearchFragment is shown with the itemType argument.
        if (!TextUtils.isEmpty(searchContentTemp)) {
            applySearchText(searchContentTemp, itemType, "from_main_recent_search".equals(comeFrom) ? "RECENTSEARCH" : "ENTERSEARCH", true, false);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } else {
            defaultSearchFragment = new RecentSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("itemType", itemType);
            defaultSearchFragment.setArguments(bundle);
            showFragment(defaultSearchFragment);
        }

        // Posts the delayed keyboard only when searchKeywordInfo is present.
        showKeyboardOnStart();

    }

    /**
     * The caller passes an already trimmed target; the compared keyword is trimmed only when
     * non-empty, and a null on either side yields false.
     */
    private boolean isKeywordMatch(String targetKeyword, SearchKeywordInfo compareKeywordInfo) {
        if (targetKeyword == null || compareKeywordInfo == null) {
            return false;
        }

        String compareKeyword = compareKeywordInfo.getKeyword();
        if (!TextUtils.isEmpty(compareKeyword)) {
            compareKeyword = compareKeyword.trim();
        }
        return targetKeyword.equals(compareKeyword);
    }

    /**
     * Focus is requested before anything else, and the suggest chain is built before the watcher
     * is attached, so the first keystroke already has a subject to push into.
     */
    private void initSearchInput() {
        // 设置默认焦点
        searchEditText.requestFocus();

        // 初始化suggest订阅
        setupSuggestSubscription();
        // 设置键盘搜索监听
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or an Enter key event starts a search, and
                // returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // 设置文本监听
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than the callback argument, which holds the same
                // editable.
                Editable editable = searchEditText.getText();
                if (editable == null) {
                    return;
                }

                if (!TextUtils.isEmpty(editable.toString())) {
                    // Non-empty text equal to the last recorded value only consumes
                    // skipNextSearch, so setting the same text again neither re-requests
                    // suggestions nor leaves the flag armed.
                    if (editable.toString().equals(searchText)) {
                        skipNextSearch = false;
                        return;
                    }
                }

                searchText = editable.toString();
                // 输入文字改变初始化是否suggest加载失败标识
                suggestFailed = false;

                // Any real edit drops the preset keyword and its hint, so a later search uses the
                // typed text.
                presetKeyword = "";
                searchEditText.setHint(presetKeyword);

                // Non-empty text is pushed for suggestions unless a suggestion tap armed the skip.
                // Empty text restores the fragment container and hides the suggestion list.
                if (s.length() > 0) {
                    if (!skipNextSearch) {
                        searchSubject.onNext(searchText);
                    } else {
                        skipNextSearch = false;
                    }

                } else {
                    searchFragmentContainer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    dismissLoading();

                }

            }
        };
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Called from initSearchInput, showFragment and onException. It clears the inherited
     * disposables container, which holds this chain's Disposable through onSubscribe, and then
     * replaces the subject, so earlier emissions cannot reach the UI.
     */
    private void setupSuggestSubscription() {
        if (disposables != null) {
            disposables.clear();
        }

        searchSubject = PublishSubject.create();
        // 输入节流，200ms 内只取最后一次
        searchSubject
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .switchMap((Function<String, ObservableSource<KeywordsUserBean>>) (String keyword) -> requestAssociate(keyword))
                .observeOn(AndroidSchedulers.mainThread())// 在主线程中处理
                .subscribe(new ApiObserver<KeywordsUserBean>() {

                    // Builds the list with the typed text first, then at most one matching history
                    // entry with layout type 1, then the server keywords. It does nothing when the
                    // field has been emptied since the request.
                    protected void onResult(KeywordsUserBean keywordsUserBean) {
                        //Activity销毁后不响应逻辑
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        if (searchEditText.getText().toString().length() > 0) {
                            keywordList.clear();
                            // 在推荐词首项显示当前输入关键词
                            Keyword inputKeyword = new Keyword();
                            inputKeyword.setItem(searchText);
                            keywordList.add(inputKeyword);
                            // 添加历史搜索记录
                            String historyKeyword = HistorySearchByPlayCache.findSearchHistory(searchText);
                            if (!TextUtils.isEmpty(historyKeyword)) {
                                Keyword history = new Keyword();
                                history.setItem(historyKeyword);
                                history.setLayoutType(1);
                                keywordList.add(history);
                            }
                            keywordList.addAll(keywordsUserBean.getKeywords());
                            if (keywordList.size() > 0) {
                                suggestAdapter.replaceData(keywordList);
                                dismissLoading();
                                searchFragmentContainer.setVisibility(View.VISIBLE);
                            } else {
                                dismissLoading();
                                searchFragmentContainer.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    protected void onDone(KeywordsUserBean obj) {
                        // Routes both success callbacks through the same handling.
                        onResult(obj);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // An error ends the Rx chain, so a new subject and subscription are built
                        // here, or later typing would produce no suggestions.
                        if (!isFinishing()) {
                            if (!suggestFailed) {
                                dismissLoading();
                                setupSuggestSubscription();
                                searchFragmentContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets the next setupSuggestSubscription clear release
                        // this chain.
                        disposables.add(d);
                    }
                });

    }

    private static ObservableSource<KeywordsUserBean> requestAssociate(String keyword) {
        return ApiManager.getSearchApi().searchAssociate(keyword);
    }

    private void showKeyboardDelayed() {
        showKeyboard();
    }

    private void hideKeyboardDelayed() {
        hideKeyboard();
    }

    /**
     * Sends a SEARCHBARREQUEST_CLICK event carrying the keyword plus the type and key ID of
     * searchKeywordInfo, and only when both the content and the info are present.
     */
    private void reportSearchRequest(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }
        if (searchKeywordInfo != null) {
            EvtData evtData = new EvtData();
            evtData.setKeyword(searchContent);
            evtData.setType(searchKeywordInfo.getType());
            evtData.setKeyID(searchKeywordInfo.getKeyID());
            EvlEvent evlEvent = new EvlEvent();
            evlEvent.setEvtID("SEARCHBARREQUEST_CLICK");
            evlEvent.setEvtCat("SEARCH");
            evlEvent.setEvtTrigger("CLICK");
            evlEvent.setEvtData(evtData);
            EvlTracker.getInstance().dispatchEvent(evlEvent);
        }
    }

    /**
     * Reports the request first, then sets the Search_Bar source before dispatching the info's
     * deeplink data, and hides the keyboard once dispatch returns.
     */
    private void openSearchDeeplink(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }

        reportSearchRequest(searchContent);
        try {
            if (searchKeywordInfo != null) {
                ActionData actionData = searchKeywordInfo.getDeeplinkData();
                SourceEvtData sourceEvtData = new SourceEvtData("Search_Bar", "Search_Bar", searchContent);
                SourceSetSingleton.getInstance().setSourceSet("search", "ResourcePosition_SearchBar");
                ActionNavigator.dispatchAction(this, actionData, sourceEvtData);
                hideKeyboard();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard after 500 ms and shows SearchTabsFragment for the current searchText;
     * saving the history is left to a background thread.
     */
    private void startSearchResult(String itemType, String searchSrc, boolean isSuggestResults, boolean isENTER) {
        dismissLoading();
        searchEditText.postDelayed(hideKeyboardTask, 500);
        // USERID and USERNAME both collapse to "USER", and any other type passes through
        // unchanged.
        String psuPlayModule2 = ("USERID".equals(itemType) || "USERNAME".equals(itemType)) ? "USER" : itemType;
        // Example: a suggestion tap passes isENTER false and "RECOMMENDEDSEARCH", giving
        // "search_I". performSearch passes "ENTERSEARCH", giving "search_E", and any isENTER true
        // gives "search_I_R".
        String playModule = isENTER ? "search_I_R" : TextUtils.equals(searchSrc, "RECENTSEARCH") ? "search_R" : TextUtils.equals(searchSrc, "RECOMMENDEDSEARCH") ? "search_I" : "search_E";
        // Uses the play page from getPlayInfo when it is non-empty. Otherwise it uses
        // "explore_vibes" when clickFrom is "BUZZ", else "search".
        String psuPlayPage = TextUtils.isEmpty(getPlayInfo().getPlayPage()) ? TextUtils.equals(clickFrom, "BUZZ") ? "explore_vibes" : "search" : getPlayInfo().getPlayPage();
        // The shared source set is only overwritten when the inherited sourceSet exists and its
        // playModule2 is neither onlineSearch nor localSearch.
        if (sourceSet != null && !TextUtils.equals(sourceSet.getPlayModule2(), "onlineSearch") && !TextUtils.equals(sourceSet.getPlayModule2(), "localSearch")) {
            SourceSetSingleton.getInstance().setSourceSet(psuPlayPage, getPlayInfo().getPlayModule1());
            SourceSetSingleton.getInstance().setPlayModule(playModule);
        }

        SearchTabsFragment searchTabsFragment = new SearchTabsFragment();
        searchTabsFragment.setCurrentTab(clickFrom);
        Bundle args = new Bundle();
        // Takes the searchText field, which every caller updates before calling, rather than a
        // parameter.
        args.putString("searchContent", searchText);
        args.putString("itemType", psuPlayModule2);
        args.putString("searchSrc", searchSrc);
        args.putBoolean("is_suggest_results", isSuggestResults);
        getIntent().getStringExtra("itemType");
        searchTabsFragment.setArguments(args);
        showFragment(searchTabsFragment);
        // Runs saveRecentSearch on the io scheduler as fire-and-forget, with no result or error
        // handling.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            saveRecentSearch(searchText);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * The 100 ms delay lets the field attach before showSoftInput runs.
     */
    private void showKeyboardOnStart() {
        if (searchEditText != null && searchKeywordInfo != null) {
            searchEditText.postDelayed(showKeyboardTask, 100);
        }
    }

    /**
     * 最近搜索记录最多保存10条不重复 保存最新的记录 如果之前存在则从当前位置移动到首位
     */
    public void saveRecentSearch(String keyword) {
        // Empty or whitespace-only keywords are never stored.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        String save = "";
        String list = AppSettings.getString("search_history", "");
        List arr = new ArrayList<>();
        // A stored value without a comma is taken as a single entry. Example: "x" gives ["x"], and
        // "a,b" gives ["a","b"].
        if (!TextUtils.isEmpty(list) && list.contains(",")) {
            String[] split = list.split(",");
            List<String> strings = Arrays.asList(split);
            arr.addAll(strings);
        } else {
            arr.add(list);
        }

        // Example: a stored "a,b,c" and the keyword "b" become "b,a,c", so an existing entry moves
        // to the front without duplicating.
        if (arr.contains(keyword)) {
            arr.remove(keyword);
            arr.add(0, keyword);
        } else if (arr.size() >= 10) {
            while (arr.size() >= 10) {
                arr.remove(arr.size() - 1);
            }
            arr.add(0, keyword);
        } else {
            arr.add(0, keyword);
        }

        // Joins with commas and no trailing separator.
        for (int i = 0; i < arr.size(); i++) {
            save = save + arr.get(i);
            if (i != arr.size() - 1)
                save = save + ",";
        }

        AppSettings.putString("search_history", save);
        // Observers of "recent_search_data_change" are notified after the new value is stored.
        LiveEventBus.get("recent_search_data_change").post("recent_search_data_change");
    }

    public void performSearch() {
        dismissLoading();
        searchFragmentContainer.setVisibility(View.VISIBLE);
        // The field's current text replaces searchText even when it is empty, which is what lets a
        // matching preset take over.
        searchText = searchEditText.getEditableText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            // 当进行输入内容进行搜索时，预置关键词清空，不搜索预置关键词
            presetKeyword = "";
            searchEditText.setHint(presetKeyword);
        }

        // Rejects the search when there is no usable preset and the text is empty or whitespace
        // only.
        if (TextUtils.isEmpty(presetKeyword) && (TextUtils.isEmpty(searchText) || searchText.trim().length() <= 0)) {
            ToastUtil.showToast(R.string.tip_search_key_can_not_empty);
            return;
        }

        // The preset survives to here only when the field was empty and the preset matched
        // searchKeywordInfo. Example: hint "Jazz", empty field, search pressed, and the deeplink
        // for "Jazz" opens.
        if (!TextUtils.isEmpty(presetKeyword)) {
            openSearchDeeplink(presetKeyword);
        } else {
            String itemType = getIntent().getStringExtra("itemType");
            // Only an "ARTIST" item type is forwarded; any other becomes "".
            startSearchResult("ARTIST".equals(itemType) ? itemType : "", "ENTERSEARCH", true, false);
        }
    }

    public void dismissLoading() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showFragment(BaseEventFragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Does nothing once the FragmentManager is destroyed, so a late call cannot commit on a
        // dead activity.
        if (fragmentManager.isDestroyed()) {
            return;
        }

        // a page replaces the suggestions, and those still on their way are dropped
        recyclerView.setVisibility(View.GONE);
        setupSuggestSubscription();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentSearch, targetFragment);
        // Tracked so onBackPressed can notify this fragment.
        currentFragment = targetFragment;
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the replace right away instead of on a later frame.
        fragmentManager.executePendingTransactions();
    }

    public void showKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchEditText, 0);
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(),
                    0
            );
        }
    }

    public void applySearchText(String searchContentTemp, String itemType, String searchSrc, boolean isSuggestResults, boolean isENTER) {
        String restrictedText = searchContentTemp;
        // Example: a 200-character input is cut to its first 150 characters before it reaches the
        // field.
        if (restrictedText.length() > 150) {
            restrictedText = searchContentTemp.substring(0, 150);
        }
        // Fires the watcher synchronously, which may push a suggestion request that showFragment
        // then drops.
        searchEditText.setText(restrictedText);

        Editable searchEditable = searchEditText.getText();
        // Puts the cursor at the end of the new text.
        Selection.setSelection(searchEditable, searchEditable.length());
        searchText = searchEditable.toString();

        startSearchResult(itemType, searchSrc, isSuggestResults, isENTER);
    }

    @Override
    public void onBackPressed() {
        try {
            // A pending fragment is notified and popped, and the activity stays open.
            if (pendingFragment != null) {
                pendingFragment.onDataReady();
                getSupportFragmentManager().popBackStack();
                pendingFragment = null;
                return;
            }
            if (currentFragment != null) {
                currentFragment.onDataReady();
                currentFragment = null;
            }
            // Any exception from the fragment steps is ignored, so super.onBackPressed still runs.
            getSupportFragmentManager().popBackStack();

        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_clear) {
            // Clearing fires the watcher's empty branch, which restores the container and hides
            // the suggestion list.
            searchEditText.getText().clear();

            dismissLoading();
            // Created here when the activity began with a searchContent extra and never built one
            // in onCreate.
            if (defaultSearchFragment == null) {
                defaultSearchFragment = new RecentSearchFragment();
            }
            showFragment(defaultSearchFragment);
        } else if (id == R.id.tv_cancel) {
            if (searchEditText != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
            // Goes through onBackPressed, so fragment notification and popping happen as for the
            // back key.
            OnLineSearchMainActivity.this.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        clickFrom = null;
        setResult(1188);
        if (searchTextWatcher != null) {
            searchEditText.removeTextChangedListener(searchTextWatcher);
        }
        // Removes the layout listener only when both the list and the listener are set.
        if (recyclerView != null && globalLayoutListener != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // Clears any queued keyboard messages before dropping the handler.
        if (focusHandler != null) {
            focusHandler.removeCallbacksAndMessages(null);
            focusHandler = null;
        }

        // 调用dismissLoading方法
        dismissLoading();

        // 隐藏输入法
        try {
            // Hides the keyboard only while the input method reports itself active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }

        // Removes the delayed keyboard tasks, which could otherwise run after destruction.
        if (searchEditText != null) {
            searchEditText.removeCallbacks(showKeyboardTask);
            searchEditText.removeCallbacks(hideKeyboardTask);
        }

        // Safe against a late suggestion response, since onResult returns early once the activity
        // is destroyed.
        if (keywordList != null) {
            keywordList.clear();
            keywordList = null;
        }

        if (searchSubject != null) {
            searchSubject = null;
        }

        currentFragment = null;
        pendingFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (searchEditText != null) {
            // Posted with a 50 ms delay; onStop also hides the keyboard directly.
            searchEditText.postDelayed(hideKeyboardTask, 50);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        hideKeyboard();
    }

}
