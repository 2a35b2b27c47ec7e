/*
 * Lets the user pick people to share to. With an empty search box it lists recent chats, or
 * recommended friends, above the signed-in user's following list. With a keyword it lists server
 * search results. Each network call runs on Schedulers.io, delivers on the main thread and is
 * added to disposables. An answer is dropped if the activity is finishing or the keyword changed
 * after the request left. Pages gather in a SlidingPageBuffer, whose getPageCount gives the next
 * load-more offset and whose isFull ends paging, and the FROM_SHARE extra picks searchUsers or
 * loadAssociateUsers for keywords.
 */
package com.obrerel.ui.search.activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.emoj.EmojiconEditText;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.EmojiInputFilter;
import com.obrerel.model.MessageMultipleItem;
import com.obrerel.model.People;
import com.obrerel.model.RecommendInfo;
import com.obrerel.model.SearchUserBean;
import com.obrerel.model.User;
import com.obrerel.model.net.FollowingListBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.SlidingPageBuffer;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.share.ChatShareAdapter;
import com.obrerel.ui.share.ItemActionListener;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.animation.LoadingWaveAnimator;



import app.function.ValueConsumer;

public class SearchUserActivity extends TransBaseActivity implements View.OnClickListener{

    /**
     * Built with 20, the same number sent as page size to searchUser and followingList; pages are
     * stored by index, so getPageCount is the offset of the next request.
     */
    SlidingPageBuffer pager = new SlidingPageBuffer(20);
    RecyclerView recyclerView;
    ChatShareAdapter adapter;
    EmojiconEditText searchInput;
    TextView noResultView;
    TextWatcher textWatcher;
    /**
     * Null or empty means following-list mode. Search callbacks compare their captured copy
     * against it, and following callbacks bail out while it is non-empty.
     */
    String searchKeyword;
    ShareContent shareContent;
    private View loadingView;
    private ViewStub loadingStub;
    public String activitySource;
    /**
     * Raw dialog list from MessageManager. On a fresh first page resetResultList puts it at the
     * head of userList, and its presence decides whether the all-following header row is inserted.
     */
    private List recentUsers;
    /**
     * Consulted only when recentUsers is empty, both for seeding userList and for the header
     * decision.
     */
    private List recommendUsers;
    /**
     * Id of the last following page, sent back as the cursor when load-more asks for the next
     * page.
     */
    private String nextCursor;
    /**
     * Read once in onCreate. It is used as the title text and is also inserted into userList as a
     * header row, and contains() on this same string keeps it from being added twice.
     */
    private String allFollowingText;
    /**
     * Mixed rows shown in following mode: recent or recommended entries first, then the header
     * string, then People from every loaded following page.
     */
    private List userList = new ArrayList();
    private boolean fromShare;
    /**
     * Read from the intent only when fromShare is true and passed unchanged into the adapter.
     */
    private String shareTemplates;
    TextView recentTitleView;

    /**
     * The lookup sends only the keyword; offset decides whether the pager is cleared (0) and which
     * page slot the users fill.
     */
    private void loadAssociateUsers(int offset) {
        setLoadingVisible(false);
        // Snapshot of the keyword at request time. If the user typed "ab" and then "abc", the late
        // answer for "ab" fails the equals check and is ignored.
        final String keyword = searchKeyword;
        ApiManager.getApi().associateSearchUser(
                searchKeyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    protected void onDone(JsonObject result) {
                        if (isFinishing() || !TextUtils.equals(keyword, searchKeyword)) return;
                        setLoadingVisible(false);
                        if(result!=null&&result.get("users")!=null) {
                            // Gson turns the users array into a User list; a null parse becomes an
                            // empty list, so the first page shows the no-result text instead of
                            // failing.
                            List<User> users = new Gson().fromJson(result.get("users"), new TypeToken<List<User>>() {
                            }.getType());
                            if (users == null) users = new ArrayList<>();
                            // Leave the signed-in user out of the results
                            if (UserSessionManager.getInstance() != null) {
                                Iterator<User> iterator = users.iterator();
                                while (iterator.hasNext()) {
                                    User user = iterator.next();
                                    // Users with an empty uid are kept; only an exact match with
                                    // the session's user id is removed.
                                    if (!TextUtils.isEmpty(user.getUid()) && user.getUid().equals(UserSessionManager.getInstance().getUserId()))
                                        iterator.remove();
                                }
                            }

                            // The result header is shown by default. Only a first page with no
                            // users swaps it for the no-result text, so later pages never hide
                            // earlier results.
                            recentTitleView.setText(R.string.result);
                            recentTitleView.setVisibility(View.VISIBLE);
                            noResultView.setVisibility(View.GONE);
                            if (offset == 0) {
                                // Offset 0 means a new query, so pages from the previous keyword
                                // are dropped before this one is stored.
                                pager.clear();
                                if (users == null || users.size() == 0) {
                                    recentTitleView.setVisibility(View.GONE);
                                    noResultView.setVisibility(View.VISIBLE);
                                } else {
                                    recentTitleView.setVisibility(View.VISIBLE);
                                    noResultView.setVisibility(View.GONE);
                                }
                            }
                            // appendPage stores the users at this page index, and setList then
                            // shows every page gathered so far.
                            pager.appendPage(offset, users);
                            adapter.setList(pager.getItems());
                            // The lookup sends no offset, so this answer is the whole result and
                            // load-more is ended; a next page would only repeat it.
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }else{
                            // An answer without a users field ends paging and leaves the shown
                            // list as it was.
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing() || !TextUtils.equals(keyword, searchKeyword)) return;
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                        setLoadingVisible(false);
                        // The server's description is shown to the user; the list itself stays
                        // unchanged.
                        ToastUtils2.showToast(e.getDesc());
                    }
                });
    }

    /**
     * Asks for recommendations with the twitter, facebook and contacts flags all "false" and keeps
     * a non-empty result in recommendUsers. Success (unless finishing) and failure both go on to
     * the first following page, so the list is built only after the recommendations are known.
     */
    private void loadRecommendFriends(){
        Map<String, String> infos = new HashMap<>();
        infos.put("twEnabled", "false");
        infos.put("fbEnabled", "false");
        infos.put("contactsEnabled", "false");
        ApiManager.getApi().getRecommendFriends(
                infos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageMultipleItem>() {
                    @Override
                    protected void onDone(MessageMultipleItem result) {
                        if (isFinishing()) return;
                        boolean has = false;
                        if(result!=null){
                            List<RecommendInfo> list = result.getUsers();
                            if(list!=null&&list.size()>0){
                                has = true;
                                recommendUsers = list;
                            }
                        }
                        // Without recommendations there is nothing to title above the following
                        // list.
                        if(!has){
                           recentTitleView.setVisibility(View.GONE);
                        }
                        loadFollowingList(0, "");
                    }

                    @Override
                    protected void onException(ResultException e) {
                        recentTitleView.setVisibility(View.GONE);
                        loadFollowingList(0, "");

                    }
                });
    }

    /**
     * Real server paging: offset and page size 20 are sent. After appending, isFull picks
     * loadMoreEnd, or loadMoreComplete so that load-more can fire again.
     */
    private void searchUsers(int offset){
        final String keyword = searchKeyword;
        ApiManager.getApi().searchUser(searchKeyword, offset, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<SearchUserBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    protected void onDone(SearchUserBean bean) {
                        if (isFinishing() || !TextUtils.equals(keyword, searchKeyword)) return;
                        setLoadingVisible(false);
                        if (bean != null && bean.getUsers() != null) {
                            // The list from the bean is edited in place by the iterator below.
                            List<User> users = bean.getUsers();
                            // Leave the signed-in user out of the results
                            if (UserSessionManager.getInstance() != null) {
                                Iterator<User> iterator = users.iterator();
                                while (iterator.hasNext()) {
                                    User user = iterator.next();
                                    if (!TextUtils.isEmpty(user.getUid()) && user.getUid().equals(UserSessionManager.getInstance().getUserId()))
                                        iterator.remove();
                                }
                            }

                            recentTitleView.setText(R.string.result);
                            recentTitleView.setVisibility(View.VISIBLE);
                            noResultView.setVisibility(View.GONE);
                            if (offset == 0) {
                                pager.clear();
                                if (users == null || users.size() == 0) {
                                    recentTitleView.setVisibility(View.GONE);
                                    noResultView.setVisibility(View.VISIBLE);
                                } else {
                                    recentTitleView.setVisibility(View.VISIBLE);
                                    noResultView.setVisibility(View.GONE);
                                }
                            }
                            pager.appendPage(offset, users);
                            adapter.setList(pager.getItems());
                            // Once the buffer reports full, no further page is requested even if
                            // the server has more.
                            if (pager.isFull())
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            else
                                adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing() || !TextUtils.equals(keyword, searchKeyword)) return;
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                        setLoadingVisible(false);
                        ToastUtils2.showToast(e.getDesc());
                    }
                });
    }

    /**
     * Reads the signed-in user's dialogs off the main thread, stores them in recentUsers, then
     * chains into the first following page. The loading view shown here is hidden by that page's
     * callback.
     */
    private void loadRecentChats() {
        recentTitleView.setVisibility(View.GONE);
        setLoadingVisible(true);
        final Disposable disposable = Observable.create(new ObservableOnSubscribe<List>() {

            @Override
            public void subscribe(ObservableEmitter<List> emitter1) {
                // Runs on the io scheduler, so a slow local message store does not block the UI.
                List dialogs = MessageManager.getInstance().getDialogs(UserSessionManager.getInstance().getUserId());
                // RxJava 2 does not accept a null value from onNext. A null dialog list therefore
                // reaches the error consumer below as a NullPointerException, which falls back the
                // same way as an empty list.
                emitter1.onNext(dialogs);
                emitter1.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer<List>() {
                    @Override
                    public void accept(List list) {
                        if (isFinishing()) return;
                        recentUsers = list;
                        // Non-empty recents go straight to the following list. Otherwise
                        // recommendations are loaded only when the session is authenticated and
                        // NetworkUtils2.alwaysFalse() returns true.
                        if (list != null && list.size() != 0) {
                            loadFollowingList(0, "");
                        } else {
                            if (UserSessionManager.getInstance().isAuthenticated() && NetworkUtils2.alwaysFalse())
                                loadRecommendFriends();
                            else {
                                recentTitleView.setVisibility(View.GONE);
                                loadFollowingList(0, "");
                            }
                        }
                    }
                }, new ValueConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isFinishing()) return;
                        setLoadingVisible(false);

                        if (UserSessionManager.getInstance().isAuthenticated() && NetworkUtils2.alwaysFalse())
                            loadRecommendFriends();
                        else {
                            recentTitleView.setVisibility(View.GONE);
                            loadFollowingList(0, "");
                        }

                    }
                });
        // Tracked with the other subscriptions in disposables.
        disposables.add(disposable);
    }


    /**
     * Fetches one page of the signed-in user's follows, using the cursor plus offset and size 20.
     * On page 0, resetResultList rebuilds userList with recents or recommendations, then the
     * header and the People are appended, and the whole userList is handed to the adapter.
     */
    private void loadFollowingList(int offset, String cursor) {
        ApiManager.getApi().followingList(
                cursor, offset, 20, UserSessionManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<FollowingListBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    protected void onDone(FollowingListBean result) {
                        // A non-empty keyword means search results own the list, so a following
                        // page arriving late must not overwrite them.
                        if (isFinishing() || !TextUtils.isEmpty(searchKeyword)) return;
                        adapter.getLoadMoreModule().loadMoreComplete();
                        setLoadingVisible(false);
                        // Must run before the header and the people are appended, since on offset
                        // 0 it clears userList and reseeds the top section.
                        resetResultList(offset);
                        FollowingListBean.FollowingInfo data = result.getData();
                        if (data != null) {
                            // Saved so the next load-more continues after this page.
                            nextCursor = data.getId();
                            List<People> users = data.getFollowing() ;
                            // The pager only counts pages and tracks fullness here; the adapter
                            // shows userList, not the pager's items.
                            pager.appendPage(offset, users);
                            // Called before the people are added, so the header lands between the
                            // top section and the follows.
                            appendAllFollowingEntry(userList,users);
                            userList.addAll(data.getFollowing());
                            adapter.setList(userList);
                            // Empty means no recents, no recommendations and no follows, so the
                            // no-result text is shown.
                            if(adapter.getData().size()==0){
                                noResultView.setVisibility(View.VISIBLE);
                            }else{
                                noResultView.setVisibility(View.GONE);
                            }
                            adapter.getLoadMoreModule().loadMoreComplete();
                            // The complete call above re-arms load-more; a full buffer then
                            // overrides it with end.
                            if (pager.isFull())
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.setList(userList);
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing() || !TextUtils.isEmpty(searchKeyword)) return;
                        setLoadingVisible(false);
                        // On offset 0 userList is still cleared and reseeded, but paging stops
                        // without a retry.
                        resetResultList(offset);
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                });
    }

    // Inserts the "all following" header after recent or recommended users,
    // or shows it as the title when the following list stands alone.
    private void appendAllFollowingEntry(List userList, List<People> users) {
        // A non-empty userList holds the top section or earlier pages. The header row is added
        // only when recents or recommendations exist, it is not already present, and this page has
        // people. For example, 3 recent chats plus 5 follows gives [3 chats, header, 5 people].
        boolean has = false;
        if(!CollectionUtils.isEmpty(userList)) {
            if (recentUsers != null && recentUsers.size() > 0) has = true;
            else if (recommendUsers != null && recommendUsers.size() > 0) has = true;
            if (has) {
                if (!userList.contains(allFollowingText) && !CollectionUtils.isEmpty(users))
                    userList.add(allFollowingText);
            }
        }else{
            // userList is empty on this branch, so only whether the page has people decides. The
            // all-following text then goes into the title view instead of being a row.
            if(!userList.contains(allFollowingText) && !CollectionUtils.isEmpty(users)) {
                recentTitleView.setVisibility(View.VISIBLE);
                recentTitleView.setText(this.getResources().getString(R.string.all_following));
            }else{
                recentTitleView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing for offsets above 0. On offset 0 it clears the pager and userList, and if the
     * adapter is also empty it seeds userList with recentUsers, or with recommendUsers when there
     * are no recents.
     */
    private void resetResultList(int offset){
        List data = adapter.getData();
        if(offset == 0){
            pager.clear();
            userList.clear();
            // The cleared-text path calls adapter.setList(null) before loading page 0, which makes
            // this seeding happen again.
            if(data.size()==0){
                if (recentUsers != null && recentUsers.size() > 0) {
                    recentTitleView.setVisibility(View.VISIBLE);
                    userList.addAll(recentUsers);
                }

                if (recentUsers == null || recentUsers.size() == 0) {
                    if (recommendUsers != null && recommendUsers.size() > 0) {
                        recentTitleView.setVisibility(View.VISIBLE);
                        userList.addAll(recommendUsers);
                    }
                }
            }
        }
    }

    private void setLoadingVisible(boolean visible) {
        // The stub is inflated on the first call only; later calls just toggle visibility.
        // INVISIBLE keeps the view's space in the layout.
        if (loadingView == null) {
           loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideKeyboard() {
        // Any exception from the input method service is swallowed, because hiding the keyboard is
        // best effort both on search submit and in onStop.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){}
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child opened with request code 1 that returns result 1 makes this activity pass result
        // 1 to its own caller and close as well.
        if (requestCode == 1 && resultCode == 1){
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        // Read before the adapter and its listener are built, because both use it.
        allFollowingText =getResources().getString(R.string.all_following);
        recyclerView = findViewById(R.id.recyclerview);
        searchInput = findViewById(R.id.et_title);
        noResultView = findViewById(R.id.txtNoResult);
        recentTitleView = findViewById(R.id.txt_recent_user);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        ImageView btnBack = findViewById(R.id.btn_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.share_to_chat);
        btnBack.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The source chooses the first content. No source loads recent chats, "PostBaseActivity"
        // loads the following list with the select-user title, and any other value shows nothing
        // until the user types.
        activitySource = intent.getStringExtra("ACTIVITY_SOURCE");
        if (bundle != null) {
            shareContent = (ShareContent) bundle.getSerializable("SHARE_CONTENT_KEY");
            fromShare = intent.getBooleanExtra("FROM_SHARE", false);
            if(fromShare){
                shareTemplates= intent.getStringExtra("SHARETEMPLATES");
            }
        }
        // Built after the extras are read, since it receives shareContent, fromShare and
        // shareTemplates. Selecting an item titles the list as recent chats, and unselecting one
        // whose row is scrolled above the top (getTop below 0) restores the all-following title.
        adapter = new ChatShareAdapter(this, null, shareContent, new ItemActionListener() {
            @Override
            public void onItemSelected(BaseViewHolderEx holder) {
                recentTitleView.setText(SearchUserActivity.this.getResources().getString(R.string.recent_chats));
            }

            @Override
            public void onItemUnselected(BaseViewHolderEx holder) {
                if (holder.itemView().getTop() < 0) {
                    recentTitleView.setText(allFollowingText);
                }
            }
        },fromShare,shareTemplates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(3);

        // Load-more does not fire while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next offset is the page count. For example, after one stored page the
                // request asks for page 1. Empty-keyword mode pages the following list with
                // nextCursor, and keyword mode pages whichever search the share flag selects.
                if (pager.isFull()) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    if (TextUtils.isEmpty(searchKeyword)) {
                        loadFollowingList(pager.getPageCount(), nextCursor);
                    } else {
                        if(fromShare){
                            searchUsers(pager.getPageCount());
                        }else
                        loadAssociateUsers(pager.getPageCount());
                    }
                }
            }
        });
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());

        // Emoji are filtered out and the query is limited to 24 characters.
        searchInput.setFilters(new InputFilter[]{new EmojiInputFilter(),new InputFilter.LengthFilter(24)});
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware Enter are consumed, so the editor
                // never handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchKeyword = v.getText().toString();
                    // Whitespace-only text is refused with a toast instead of being sent to the
                    // server.
                    if (!TextUtils.isEmpty(searchKeyword) && searchKeyword.trim().length() > 0) {
                        hideKeyboard();
                        if(fromShare){
                            searchUsers(0);
                        }else
                        loadAssociateUsers(0);
                        return true;
                    }else{
                        ToastUtils2.showToastByResId(R.string.tip_search_key_can_not_empty);
                    }
                    return true;
                }
                return false;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads page 0; the keyword snapshot in the callbacks discards
                // replies for earlier text.
                if (s.length() > 0) {
                    searchKeyword = s.toString();
                    if(fromShare){
                        searchUsers(0);
                    }else
                    loadAssociateUsers(0);
                } else {
                    // Clearing the text switches back to following mode. A null keyword lets the
                    // following callbacks through, and emptying the adapter lets resetResultList
                    // reseed the recents.
                    searchKeyword = null;
                    adapter.setList(null);
                    loadFollowingList(0, "");
                    if (!TextUtils.isEmpty(activitySource) && activitySource.equals("PostBaseActivity"))
                        tv_title.setText(SearchUserActivity.this.getResources().getString(R.string.select_user));


                }
            }
        };
        searchInput.addTextChangedListener(textWatcher);

        // Recent chats are loaded only without a source; they then chain into the following list
        // themselves.
        if (TextUtils.isEmpty(activitySource)) {
            loadRecentChats();
        } else {
            recentTitleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(activitySource) && activitySource.equals("PostBaseActivity")) {
                loadFollowingList(0, "");
                tv_title.setText(getResources().getString(R.string.select_user));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wave animation on the loading view.
        LoadingWaveAnimator.stopWaveView(loadingView);
        // Detaches the watcher so that no late text change starts a request once the activity is
        // destroyed.
        searchInput.removeTextChangedListener(textWatcher);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the soft keyboard whenever the activity leaves the screen.
        hideKeyboard();
    }

}
