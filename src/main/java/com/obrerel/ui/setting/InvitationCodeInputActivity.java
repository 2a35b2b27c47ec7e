/*
 * Lets the user type an invitation code or search for people by keyword, pick one to fill the
 * field, and submit the code to the server. The editor's search action clears the pager and calls
 * search, which stores the keyword and requests page 0 through searchPeople2. Results pass through
 * onSearchResult into the SlidingPageBuffer, whose items UserAdapter displays. Tapping a row
 * copies that person's id into inputEdit and inviteCode, and the submit button sends inviteCode
 * through submitCode. Both requests add their Disposable to the inherited disposables collection
 * and return early once the activity is finishing.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.DataCallback;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.People;
import com.obrerel.model.SearchPeopleBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.SlidingPageBuffer;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.List;

import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.animation.LoadingWaveAnimator;
import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;

public class InvitationCodeInputActivity extends TransBaseActivity {
    private RecyclerView userList;
    private EditText inputEdit;
    private Button submitButton;
    ViewStub loadingStub;
    private View loadingView;
    private LinearLayout userInfoLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private String searchKeyword = "";
    /**
     * Holds the search results across pages; initRecycler hands its item list to the adapter, and
     * onSearchResult replaces the adapter data with getItems() after each page.
     */
    private SlidingPageBuffer pager = new SlidingPageBuffer(5);
    private UserAdapter userAdapter;
    /**
     * True only until the first onResume, which focuses the field and shows the keyboard; every
     * later resume clears focus and locks the keyboard hidden instead.
     */
    private boolean focusPending = true;
    /**
     * The initializer is overwritten in readIntent, where a missing extra gives false; when true,
     * a successful submit shows the subscription dialog instead of closing at once.
     */
    private boolean isFrom=true;
    private InputMethodManager inputMethodManager;
    /**
     * The value sent by submitCode; set by non-empty typing, by the search action, by a row tap,
     * and reset to "" only by the clear button.
     */
    private String inviteCode;

    /**
     * Appends the page, ends the current load-more state, then rebinds the adapter to the buffer's
     * full item list, so rows from earlier pages stay shown.
     */
    private void onSearchResult(int pageIndex, List<People> peopleList) {
        pager.appendPage(pageIndex, peopleList);
        userAdapter.getLoadMoreModule().loadMoreComplete();
        userAdapter.setList(pager.getItems());
        // Once the buffer reports full, load-more is ended so the adapter stops offering further
        // pages.
        if (pager.isFull())
            userAdapter.getLoadMoreModule().loadMoreEnd(true);
        userList.setVisibility(View.VISIBLE);
        // The list is first made visible, then hidden again if nothing was collected; for example,
        // page 0 returning an empty list leaves a count of 0 and an invisible list.
        if (pager.getItemCount() <= 0) {
            userList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Overrides the field's true initializer; without the extra the value becomes false.
     */
    private void readIntent() {
        isFrom = getIntent().getBooleanExtra("isFrom", false);
    }
    private void initRecycler() {
        userList = findViewById(R.id.search_list_lv);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new UserAdapter(this, R.layout.item_invit_user_recycle, pager.getItems());
        userList.setAdapter(userAdapter);
        // Starts GONE and is shown only by the first search result; a row tap hides it again.
        this.userList.setVisibility(View.GONE);
    }

    /**
     * Shows the loading view, runs the search on the io scheduler and delivers results on the main
     * thread; both the success and the error path hide the loading view again.
     */
    private void searchPeople2(final int page) {
        showLoading(true);
        ApiManager.getApi().searchPeople(searchKeyword, page, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        InvitationCodeInputActivity.this.disposables.add(d);
                    }

                    protected void handleSearchResult(SearchPeopleBean searchPeopleBean) {
                        // Skips all view work once the activity is finishing, since the response
                        // may arrive after the user has left.
                        if (isFinishing()) return;
                        showLoading(false);
                        // A null response or a null user list only hides the loading view; the
                        // buffer and list keep their current contents.
                        if (searchPeopleBean != null && searchPeopleBean.getUsers() != null) {
                            List<People> users = searchPeopleBean.getUsers();
                            onSearchResult(page, users);
                        }
                    }

                    @Override
                    protected void onDone(Object o) {
                        // The result is cast unchecked, so any payload other than SearchPeopleBean
                        // would throw ClassCastException here.
                        handleSearchResult((SearchPeopleBean) o);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) return;
                        ToastUtils2.showToast(e.getDesc());
                        userList.getAdapter().notifyDataSetChanged();
                        userList.setVisibility(View.INVISIBLE);
                        showLoading(false);
                        pager.getItemCount();
                    }
                });
    }
    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.invited_by);
        userInfoLayout = (LinearLayout) findViewById(R.id.user_info);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        userNameView = (TextView) findViewById(R.id.search_user_name);
        submitButton = findViewById(R.id.btn_submit);
        inputEdit = findViewById(R.id.et_title);
        userInfoLayout.setVisibility(View.GONE);
        inputEdit.requestFocus();
        // Handles both the IME search action and a hardware Enter key; either is consumed (true)
        // even when the input is rejected.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    inviteCode = v.getText().toString();
                    // Rejects empty and whitespace-only input such as "   ", but the untrimmed
                    // text is what gets searched and stored.
                    if(!TextUtils.isEmpty(inviteCode) && inviteCode.trim().length() > 0){
                        // Clears the previous keyword's results before page 0 of the new search
                        // arrives.
                        if(pager!=null){
                            pager.clear();
                        }
                        userInfoLayout.setVisibility(View.GONE);
                        search(inviteCode);
                        hideKeyboard();
                    }else{
                        ToastUtils2.showToastByResId(R.string.tip_search_key_can_not_empty);
                    }
                    return true;
                }
                return false;
            }
        });
        // Enables submit only for non-empty text; deleting all text disables the button but leaves
        // inviteCode at its previous value.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    updateSubmitButton(false);
                } else{
                    updateSubmitButton(true);
                    inviteCode = s.toString();
                }
            }
        });
        // Setting the text to "" also fires the watcher, which disables the button; the explicit
        // call and the reset of inviteCode cover what the watcher leaves alone.
        findViewById(R.id.ib_clear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                inputEdit.setText("");
                hideKeyboard();
                pager.clear();
                userAdapter.notifyDataSetChanged();
                updateSubmitButton(false);
                inviteCode="";
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (inputEdit != null && inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                onBackPressed();
            }
        });
        // The button starts disabled and grey until text is entered.
        updateSubmitButton(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submitCode();
            }
        });
    }
    private void refreshAdapter() {
        userAdapter.notifyDataSetChanged();
    }
    private void search(String searchKey) {
        searchKeyword = searchKey;
        searchPeople2(0);
    }
    /**
     * Inflates the ViewStub lazily on first use and keeps the result, since a ViewStub can only be
     * inflated once; loadingStub must be set in onCreate before any call.
     */
    private void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Tints the button background with the skin colour when enabled and with opaque grey when
     * disabled; SRC_ATOP keeps the background's own shape and alpha.
     */
    private void updateSubmitButton(boolean isEnable) {
        submitButton.setEnabled(isEnable);
        if (isEnable){
            submitButton.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
        }else{
            submitButton.getBackground().setColorFilter(Color.parseColor("#ff999999"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sends inviteCode with the same threading and disposal pattern as searchPeople2; the button
     * is only enabled while the field holds text.
     */
    private void submitCode() {
        showLoading(true);
        ApiManager.getApi().saveInviteCode(inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        InvitationCodeInputActivity.this.disposables.add(d);
                    }

                    protected void handleSaveResult(JsonObject result) {
                        if (isFinishing()) return;
                        showLoading(false);
                        // A response lacking either "code" or "desc" is ignored apart from hiding
                        // the loading view.
                        if (result.has("code") && result.has("desc")) {
                            String code = result.get("code").getAsString();
                            String desc = result.get("desc").getAsString();
                            // Code "0" with isFrom shows a yes/cancel dialog: the first callback
                            // opens the subscription page through SubscribePageUtil, the second
                            // sets result 1012 and finishes.
                            if ("0".equals(code) && isFrom){
                                String msg =  InvitationCodeInputActivity.this.getResources().getString(R.string.subscription_tips3);
                                String ok = InvitationCodeInputActivity.this.getResources().getString(R.string.subs_tips_ok);
                                String cancel = InvitationCodeInputActivity.this.getResources().getString(R.string.subs_tips_cancel);
                                DialogUtils.showYesCancelDialogWithCallback(InvitationCodeInputActivity.this, msg, ok, cancel, new ValueCallback2() {
                                            @Override
                                            public void onValue(Object o) {
                                                Intent i = new Intent();
                                                i.putExtra("isFrom", "InvitationCode");
                                                SubscribePageUtil.goToSubscribe(InvitationCodeInputActivity.this,0);
                                            }
                                        }, new DataCallback() {
                                            @Override
                                            public void onData(Object data) {
                                                InvitationCodeInputActivity.this.setResult(1012);
                                                InvitationCodeInputActivity.this.finish();
                                            }
                                        },
                                        null, true);
                                // Runs right after the dialog is shown, before the user answers,
                                // so the invite flag is cleared and the success event posted
                                // whichever choice is made.
                                UserSessionManager.getInstance().setShowInvite(false);
                                LiveEventBus.get("notification_invitation_code_succeed").post("notification_invitation_code_succeed");
                            }else if("0".equals(code)){
                                ToastUtils2.showToast(desc);
                                UserSessionManager.getInstance().setShowInvite(false);
                                LiveEventBus.get("notification_invitation_code_succeed").post("notification_invitation_code_succeed");
                                InvitationCodeInputActivity.this.setResult(1012);
                                InvitationCodeInputActivity.this.finish();
                            }else {
                                // Any other code only shows the server's message and keeps the
                                // screen open for another attempt.
                                ToastUtils2.showToast(desc);
                            }
                        }
                    }

                    @Override
                    protected void onDone(Object o) {
                        handleSaveResult((JsonObject) o);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) return;
                        ToastUtils2.showToast(e.getDesc());
                        showLoading(false);
                    }
                });
    }

    /**
     * A non-static inner class, so row clicks can reach the activity's views and inviteCode
     * directly.
     */
    public class UserAdapter extends BaseCommonAdapter<People> implements LoadMoreModule {
        Context mContext;

        public UserAdapter(Context context, int itemResId, List<People> list) {
            super(itemResId, list);
            mContext = context;
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(BaseViewHolderEx helper, People item) {
            SkinHelper.getInstance().applySkin(helper.itemView());
            ((TextView)helper.getViewOrNull(R.id.user_id)).setText(item.getAfid()+"");
            ((TextView)helper.getViewOrNull(R.id.user_name)).setText(Html.fromHtml(item.getUserName()));
            // A row tap fills the user info panel with the avatar and HTML-rendered name, hides
            // the list, and writes the person's id into inviteCode and the field; that setText
            // fires the watcher, which enables submit.
            helper.itemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String localVal = ItemCache.getInstance().getFullUrl(item.getAvatar());
                    ImageLoader.setImage(avatarView, localVal, R.drawable.icon_user_default);
                    userNameView.setText(Html.fromHtml(item.getUserName()));
                    userList.setVisibility(View.GONE);
                    userInfoLayout.setVisibility(View.VISIBLE);
                    inviteCode=item.getAfid() + "";
                    inputEdit.setText(inviteCode);
                }
            });
        }
    }
    /**
     * Hides the keyboard only while the input method is active; any exception, such as a null
     * service or view, is swallowed.
     */
    public void hideKeyboard() {
        try{
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){}
    }
    /**
     * Sets the window's soft input mode to always hidden, so the keyboard stays down on later
     * focus changes as well as now.
     */
    public void hideKeyboardAndLock() {
        try{
            InputMethodManager imm = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){}
    }

    public void showKeyboard() {
        try{
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }catch (Exception e){}
    }

    /**
     * A child activity returning 1012 makes this screen close with 1012 too, passing the success
     * result up to its own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== 1012) {
            setResult(1012);
            finish();
        }
    }

    /**
     * Does not call super; back always closes with result 1011.
     */
    @Override
    public void onBackPressed() {
        setResult(1011);
        finish();
    }

    /**
     * loadingStub and inputMethodManager must be set before initView and showKeyboard use them;
     * the click listeners in initView reach userAdapter only when clicked, after initRecycler has
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code_layout);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        readIntent();
        this.initView();
        showKeyboard();
        this.initRecycler();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingWaveAnimator.stopWaveView(loadingView);
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inputEdit != null) {
            if (inputMethodManager != null && focusPending) {
                inputEdit.requestFocus();
                focusPending = false;
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
            } else {
                inputEdit.clearFocus();
                hideKeyboardAndLock();
            }
        }
        refreshAdapter();
    }
}
