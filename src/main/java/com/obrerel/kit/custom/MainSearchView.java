/*
 * Wraps the home search bar. The constructor inflates view_main_search into itself, looks up its
 * parts and applies the current skin, and clicks on the action view go to a listener set later
 * through setSearchAction. setState slides the inner root view up by its own height to hide it, or
 * back to zero.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.kit.widget.marquee.MarqueeView;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class MainSearchView extends FrameLayout {

    // 主页搜索高度
    public static final int searchHeight = CommonUtils.dpToPx(45);

    // 主页的搜索模块
    public View rootView;

    // 搜索模块点击事件
    private View.OnClickListener searchAction;

    private MarqueeView searchView;
    private ImageView searchIcon;


    private View searchActionView;

    private boolean state = false;
    private static final int searchPadding = searchHeight/8;
    // 主页搜索模块Y轴活动的距离
    private float translationY = 0;

    private Context context;

    public MainSearchView(@NonNull Context context) {
        this(context, null);
    }

    private void init() {
        // The views must be inflated and found before setListeners attaches the click handler to
        // searchActionView.
        initViews();
        setListeners();
        onInitDone();
    }

    private void onInitDone() {
    }


    private void setListeners() {
        searchActionView.setOnClickListener(this::onSearchClick);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_main_search, this, true);
        rootView = findViewById(R.id.searchRootView);
        searchIcon = findViewById(R.id.ivSearch);
        searchView = findViewById(R.id.tvSearch);
        searchActionView = findViewById(R.id.searchActionView);
        SkinHelper.getInstance().applySkin(this);
    }

    /**
     * Forwards to searchAction only when one has been set; clicks made before setSearchAction are
     * dropped.
     */
    private void onSearchClick(View view) {
        if (null != searchAction)
            searchAction.onClick(view);
    }

    public View getSearchActionView() {
        return searchActionView;
    }

    public MarqueeView<String> getSearchView() {
        return searchView;
    }

    public void setSearchAction(View.OnClickListener action) {
        this.searchAction = action;
    }

    public MainSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MainSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setState(boolean state) {
        this.state = state;
        // getHeight is 0 before the first layout, so calling this earlier leaves the bar in place;
        // a laid-out 135px bar moves to -135.
        float translation = this.state ?  -rootView.getHeight() : 0;
        rootView.setTranslationY(translation);
        // Stores the offset as read back from the view.
        translationY = rootView.getTranslationY();
    }

}
