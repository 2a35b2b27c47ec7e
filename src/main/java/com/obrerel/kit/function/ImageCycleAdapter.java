/*
 * Supplies banner pages to a ViewPager from a raw list that may hold Col, Banner, String or
 * Integer items. getUrl resolves each item to an image source, and the ImageCycleListener draws it
 * and handles clicks. Each page is a RelativeLayout with the rounded image at child 0 and an ad
 * badge at child 1. destroyItem puts pages into a reuse list, and instantiateItem takes from that
 * list before building new ones. Every page built is registered with an ExposureTracker, which
 * calls back into onVisibilityChanged to dispatch one impression event per Col item. setTrackPoint
 * sends a one-time ad render event for a Col when the page is built.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.analytics2.EvlTracker;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Banner;
import com.obrerel.model.Col;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.trackpoint.ExposureTracker;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleAdapter extends PagerAdapter implements ExposureTracker.VisibilityListener {

    private Context mContext;

    /**
     * Holds the caller's own list object, because the constructor stores the reference and
     * setBannerList refills it in place.
     */
    private List bannerList;

    private ImageCycleListener mImageCycleViewListener;

    /**
     * Pool of pages returned by destroyItem, taken oldest first by instantiateItem; both methods
     * depend on the image being child 0 and the badge child 1.
     */
    private List<RelativeLayout> mImageViewCacheList;

    /**
     * Converted from dp to pixels once in the constructor; dp15 and dp6 are the horizontal page
     * paddings.
     */
    int dp15,dp18,dp32,dp11,dp6;
    public  ExposureTracker mVisibilityTracker;

    public ImageCycleAdapter(Context context, List imageUrlList
            , ImageCycleListener imageCycleViewListener) {
        mContext = context;
        bannerList = imageUrlList;
        mImageCycleViewListener = imageCycleViewListener;

        mImageViewCacheList = new ArrayList<RelativeLayout>();
        // The adapter registers itself as the listener, so the exposure results this tracker
        // produces arrive in onVisibilityChanged.
        this.mVisibilityTracker =  new ExposureTracker(null,true);
        this.mVisibilityTracker.setVisibilityListener(this);
        dp15 = DensityUtil.dp2px(mContext,15);
        dp18 = DensityUtil.dp2px(mContext,18);
        dp32 = DensityUtil.dp2px(mContext,32);
        dp11 = DensityUtil.dp2px(mContext,11);
        dp6 = DensityUtil.dp2px(mContext,6);
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    /**
     * Col uses its ad image id and Banner its source id, and a String is used as is; all three go
     * through ItemCache.getApiUrl. An Integer becomes its decimal text, so 5 gives "5". Any other
     * type gives null.
     */
    private Object getUrl(int index) {
        Object o = bannerList.get(index);
        if (o instanceof Col) {
            Col col = (Col) o;
            return ItemCache.getInstance().getApiUrl(col.getAdImgID());
        }else if (o instanceof Banner) {
            Banner banner = (Banner) o;
            return ItemCache.getInstance().getApiUrl(banner.getSourceID());
        }else if (o instanceof String) {
            return ItemCache.getInstance().getApiUrl(o.toString());
        } else if (o instanceof Integer) {
            return o.toString();
        } else {
            return null;
        }
    }
    private RelativeLayout itemLayout;
    ViewGroup container;
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        this.container = container;
        // An empty list yields null as the page object, and nothing is added to the container.
        if (bannerList.size() == 0) {
            return null;
        }
        Object obj = getUrl(position);
        boolean isAd = false;
        // Only Col items can show the ad badge, and setTrackPoint runs for them each time their
        // page is built.
        if (bannerList.get(position) instanceof Col) {
            Col col = (Col) bannerList.get(position);
            isAd = col.isAd();
            setTrackPoint(col);
        }
        ImageView imgView = null;
        ImageView adView = null;
        if (mImageViewCacheList.isEmpty()) {
            itemLayout = new RelativeLayout(mContext);
            // Integer items get 6dp side padding and all others get 15dp; a page taken from the
            // pool keeps the padding chosen when it was first built.
            if(bannerList.get(position) instanceof Integer){
                itemLayout.setPadding(dp6,0,dp6,0);
            }else {
                itemLayout.setPadding(dp15,0,dp15,0);
            }
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1,-1));
            imgView = new RoundImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
            imgView.setLayoutParams(params);
            adView = new ImageView(mContext);
            adView.setImageResource(R.drawable.icon_ad);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            adView.setLayoutParams(params1);

            itemLayout.addView(imgView);
            itemLayout.addView(adView);
        } else {
            // Takes the oldest pooled page; the casts below rely on the child order set at build
            // time.
            itemLayout = mImageViewCacheList.remove(0);
            imgView = (ImageView) itemLayout.getChildAt(0);
            adView =(ImageView)  itemLayout.getChildAt(1);
        }
        Col col = (bannerList.get(position) instanceof Col)?(Col)bannerList.get(position):null;
        itemLayout.setTag(position);
        imgView.setTag(position);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured when the page was built, so it checks that
                // the list, which setBannerList may shrink, still has that index.
                if (bannerList == null || !(bannerList.size() > position)
                        || mImageCycleViewListener == null) {
                    return;
                }
                mImageCycleViewListener.onItemClick(bannerList.get(position), position, v);
            }
        });
        container.addView(itemLayout);
        if (isAd){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }
        // The listener gets the resolved source, the Col or null, and the view to draw into.
        mImageCycleViewListener.displayImage(obj, col,imgView);
        Object item = bannerList.get(position);
        // Registers the page and its item with the tracker so the item can later be reported
        // through onVisibilityChanged.
        mVisibilityTracker.trackItem(itemLayout, position, item,0);
        return itemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the bitmap before pooling so the cached page holds no image, then detaches it and
        // adds it to the reuse list.
        RelativeLayout rootview = (RelativeLayout) object;
        if (rootview != null) {
            ((ImageView) rootview.getChildAt(0)).setImageBitmap(null);
            container.removeView(rootview);
            mImageViewCacheList.add(rootview);
        }
    }

    /**
     * Clears and refills the list the adapter was built with, so the caller's list changes too;
     * passing that same list keeps its items.
     */
    public void setBannerList(List imageUrlList) {
        // The copy is taken before clear because the argument may be bannerList itself.
        List newItems = new ArrayList(imageUrlList);
        bannerList.clear();
        bannerList.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so refilled content shows at once.
        return POSITION_NONE;
    }
    private void setTrackPoint(Col col) {
        if(col == null){
            return;
        }
        // The renderReported flag is set before the event is sent, so each Col is reported at most
        // once however often its page is rebuilt.
        if(col.isRenderReported()){
            return;
        }
        String[] strings = col.getAdTrackPoint();
        if(strings==null || strings.length<=0){
            return;
        }
        col.setRenderReported(true);
        EvtData evtData = new EvtData();

        // Track point entries are read by fixed position: space name, space id, template id, ad
        // id, group id, bid, then track id.
        evtData.setSpaceName(strings[0]);
        evtData.setSpaceID(strings[1]);
        evtData.setTemplateID(strings[2]);
        evtData.setAdID(strings[3]);
        evtData.setGroupID(strings[4]);
        try{
            // A bid that does not parse as a float is ignored, and the bid is left unset.
            evtData.setBid(Float.parseFloat(strings[5]));
        }catch (Exception e){

        }
        evtData.setTrackId(strings[6]);
        evtData.setNetworkType(NetworkUtils2.getNetworkType2());
        evtData.setNetworkState();
        EvlEvent event = new EvlEvent();
        event.setEvtCat("AD");
        event.setEvtData(evtData);
        EvlTracker.getInstance().dispatchEvent(event);

    }


    public void checkVisibility(boolean show) {
        if (this.mVisibilityTracker != null) {
            this.mVisibilityTracker.checkVisibility2(show);
        }
    }
    public void resetTrackView(boolean needRecovery) {
        if (this.mVisibilityTracker != null) {
            this.mVisibilityTracker.resetExposure(needRecovery);
        }
    }
    public void clearTrackPointAllViewsData() {
        if (this.mVisibilityTracker != null) {
            this.mVisibilityTracker.release();
        }
    }
    /**
     * Dropping the pooled pages makes the next instantiateItem calls build fresh layouts.
     */
    public void clearViewCache(){
        if(mImageViewCacheList!=null){
            mImageViewCacheList.clear();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> trackPointItemList) {
        // Items that are not Col produce no event.
        for (TrackPointItem item : trackPointItemList) {
            Object dataObj = item.getData();
            if (dataObj instanceof Col) {
                Col model = (Col) dataObj;
                EvtData evtData = new EvtData();
                evtData.setNetworkState();
                String exCode = model.getExID();
                // An exID with exactly two underscore-separated parts is reported as a BUZZ item
                // with the first part as its id, so "123_4" gives item id "123". Split drops
                // trailing empty parts, so "123_" gives one part and takes the else branch.
                if (exCode != null && exCode.length() > 0 && exCode.split("_").length == 2) {
                    String[] exIdArray = exCode.split("_");
                    if (exIdArray.length == 2) {
                        evtData.setColID(null);
                        evtData.setItemID(exIdArray[0]);
                        evtData.setItemType("BUZZ");
                    }
                } else {
                    evtData.setItemID(model.getItemID());
                    evtData.setItemType(model.getBeanType());
                }

                evtData.setRcmdEngine(model.getRcmdEngine());
                evtData.setRcmdEngineVersion(model.getRcmdEngineVersion());

                EvlEvent event = EvlEventFactory.itemImpressEvent("MH_TRENDING_CAT_Slides_IMPRESS", evtData);
                EvlTracker.getInstance().dispatchEvent(event);
            }
        }
    }
}
