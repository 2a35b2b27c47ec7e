package com.obrerel.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.trackpoint.TrackPoint2;

import app.core.ActivityStack;
import io.reactivex.disposables.CompositeDisposable;

public class BaseTrackFragment extends LazyFragment implements View.OnLongClickListener {

    private TrackPoint2 trackPoint = null;
    protected SourceSet sourceSet;
    /**
     * Stays -1 until setPageId is called.
     */
    protected int pageId = -1;
    /**
     * 0: the page fills itself as soon as its view is made; any other mode leaves that to lazyLoad,
     * which the parent calls when it shows the page.
     */
    protected int loadMode = 0;
    private int lastImgColor;
    private String lastSkinName;
    public CompositeDisposable disposables;

    /** The activity this fragment is attached to, or null when it is not attached. */
    public androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    // 定义一个虚拟方法 setTrackPointUserVisible，接受一个布尔值作为参数，表示用户是否可见
    public void setTrackPointUserVisible(boolean userVisible) {
        // 检查 trackPoint 是否不为空
        if (trackPoint != null) {
            // 调用 trackPoint 的 onPageViewVisible 方法，传入用户可见状态
            trackPoint.onPageViewVisible(userVisible);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        setTrackPointUserVisible(false);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        setTrackPointUserVisible(true);
        setTrackPointActive(false);
    }

    /** A parent that shows this page tells whether its list rows are seen. */
    public void setTrackVisible(boolean visible) {
        setTrackPointUserVisible(!visible);
    }

    /** The page stops reporting its rows while it is covered, and reports them again on onResumeTrack. */
    public void onSuspend() {
        if (trackPoint != null) {
            trackPoint.setSuspended(true);
        }
    }

    public void onResumeTrack() {
        if (trackPoint != null) {
            trackPoint.setSuspended(false);
        }
    }

    public int getLoadMode() {
        return loadMode;
    }

    /** Loads the page's data when its parent shows it; pages that load late override it. */
    public void lazyLoad() {
    }

    /** The page's tab was tapped again while shown; pages override it (e.g. to scroll to the top). */
    public void onReselected() {
    }

    /** A parent pager tells the page whether its tab is the selected one. */
    public void onSelectedHintChanged(boolean isSelected) {
    }

    public void setTrackPointActive(boolean active) {
        if (trackPoint != null) {
            trackPoint.setActive(active);
        }
    }

    public TrackPoint2 getTrackPoint() {
        // Created lazily. releaseTrackPoint clears it, so the next call makes a new instance.
        if (this.trackPoint == null) {
            TrackPoint2 _trackPoint2 = new TrackPoint2();
            this.trackPoint = _trackPoint2;
        }
        return this.trackPoint;
    }

    /** The tracker of the page's list: same as getTrackPoint. */
    public TrackPoint2 getListHelper() {
        return getTrackPoint();
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sourceSet = SourceSetSingleton.getInstance().getTempSourceSetOnCreate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance and disposed in onDestroy.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    public void onPrepareView() {}

    public void onFragmentShow() {
    }

    public void onSkinChanged(){
    }

    public void onFragmentHide() {
    }

    public void onDataLoaded() {
    }

    public void releaseTrackPoint() {
        if (trackPoint != null) {
            trackPoint.release();
            trackPoint = null;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposables!=null){
            disposables.dispose();
        }
        // Released after the disposables are cleared.
        releaseTrackPoint();
    }


    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long click is not consumed.
        ActivityStack.getInstance().finishAllExceptMain();
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append("onPause-->").append(getPageId()).append("---").append(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // lastSkinName starts as null, so the first resume normally calls onSkinChanged. After
        // that it fires only when the skin name or imgColor2 changes.
        if (!TextUtils.equals(lastSkinName, SkinFactory.getInstance().getSkinName()) || lastImgColor != SkinAttribute.imgColor2) {
            lastImgColor = SkinAttribute.imgColor2;
            lastSkinName = SkinFactory.getInstance().getSkinName();
            onSkinChanged();
        }
        // sourceSet is assigned in onActivityCreated and stays null before that.
        SourceSetSingleton.getInstance().resetSourceSetOnResume(getActivity(),sourceSet);
        new StringBuilder().append("onResume-->").append(getPageId()).append("---").append(this);
    }

}
