/*
 * Binds share templates to list rows. Each row gets a cover image and a placeholder chosen from
 * the shared content and the template, then the template's name, icon and selected state. convert
 * calls getAvatar and getDefaultImage for every row, and both read the mShareContent given to the
 * constructor. For ARTIST, MUSIC or ALBUM content shown in an ARTIST-tagged template, the cover
 * becomes the related artist's picture with discovery_default_cover as the placeholder. Every
 * other case uses the content's own image URL and bg_share_default_img.
 */
package com.obrerel.ui.share;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.model.Artist;
import com.obrerel.model.ArtistInfo;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.model.ShareTemplate;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.DeviceUtil;
import com.belnelin.drarelia.R;
import app.image.ImageLoader;
import skin.SkinHelper;

import java.util.ArrayList;

public class TemplateShareAdapter extends BaseCommonAdapter<ShareTemplate> {

  private final ShareContent mShareContent;

    public TemplateShareAdapter(int layoutResId, ArrayList<ShareTemplate> data,ShareContent mShareContent) {
        super(layoutResId, data);
        this.mShareContent=mShareContent;
    }

  /**
   * Returns "" when there is no content. Otherwise it starts from the content's image URL and
   * replaces it only for ARTIST-tagged templates whose share object yields an artist.
   */
  public String getAvatar(ShareTemplate bean){
     String url="";
    if(mShareContent!=null){
      String shareType=mShareContent.getShareType();
      String smIconIdOrLowIconId;
      url= mShareContent.getImageUrl();
      Object shareObj = mShareContent.getShareObj();
      if("ARTIST".equals(shareType)||"MUSIC".equals(shareType)||"ALBUM".equals(shareType)) {
        if (bean != null && "ARTIST".equals(bean.getTrackerTag())) {
          // ArtistInfo prefers its big icon and falls back to the small or low icon when that id
          // is empty.
          if (shareObj instanceof ArtistInfo) {
            Col artist = (ArtistInfo) shareObj;
            String smIconId = artist.getBigIconID("_150_150.");
            if (TextUtils.isEmpty(smIconId)) {
              smIconId = artist.getSmIconIdOrLowIconId("_150_150.");
            }
            url = ItemCache.getInstance().getApiUrl(smIconId);
          } else if (shareObj instanceof Music) {
            Artist beArtist = ((Music) shareObj).getBeArtist();
            if (beArtist != null) {
              smIconIdOrLowIconId = beArtist.getSmIconIdOrLowIconId("_150_150.");
              url = ItemCache.getInstance().getApiUrl(smIconIdOrLowIconId);
            }
          } else if (shareObj instanceof ColDetail) {
            Artist artist1 = ((ColDetail)shareObj).getArtist();
            if (artist1 != null) {
              smIconIdOrLowIconId = artist1.getSmIconIdOrLowIconId("_150_150.");
              url = ItemCache.getInstance().getApiUrl(smIconIdOrLowIconId);
            }
          }
        }
      }

    }

    return url;
  }

  /**
   * 0 means no rule matched, which then falls back to the general share placeholder.
   */
  public int getDefaultImage(ShareTemplate bean){
    int resId=0;
    if(mShareContent!=null){
      String shareType=mShareContent.getShareType();
      if("ARTIST".equals(shareType)||"MUSIC".equals(shareType)||"ALBUM".equals(shareType)){
        if(bean!=null&&"ARTIST".equals(bean.getTrackerTag())){
          resId=R.drawable.discovery_default_cover;
        }
      }
    }
    if (resId==0){
      resId=R.drawable.bg_share_default_img;
    }
    return resId;
  }

  @Override
    protected void convert(BaseViewHolderEx helper, ShareTemplate item) {
    // Applies the current skin to the recycled row before any per-item values are set.
    SkinHelper.getInstance().applySkin(helper.itemView());
    ImageLoader.setImageSized((RoundImageView)helper.getView(R.id.iv_cover), getAvatar(item), getDefaultImage(item),0);

      TextView txtUserName=(TextView)helper.getView(R.id.tv_name);
      Group group=(Group)helper.getView(R.id.g_selected);
      ImageView iv_unselected=(ImageView)helper.getView(R.id.iv_unselected);
      RoundImageView rivCover=(RoundImageView)helper.getView(R.id.iv_cover_mask);
      String txtName=item.getName();
      boolean bool=item.isSelected();
      // The unselected icon comes from the template's own resource id and is reset on every bind.
      iv_unselected.setImageResource(item.getResId());
      // An empty name clears whatever text the recycled row showed before.
      if(!TextUtils.isEmpty(txtName)){
        txtUserName.setText(txtName);
      }else {
        txtUserName.setText("");
      }
      // When selected, the group is shown and the unselected icon is hidden. Tablets hide the
      // cover mask, while phones paint it with a different mask colour for each state.
      if(bool) {
        group.setVisibility(View.VISIBLE);
        iv_unselected.setVisibility(View.GONE);
        if (DeviceUtil.isTabletDevice()) {
          rivCover.setVisibility(View.GONE);
        } else {
          rivCover.setImageResource(R.color.color_CC111111);
        }
      }else {
          group.setVisibility(View.GONE);
          iv_unselected.setVisibility(View.VISIBLE);
        if (DeviceUtil.isTabletDevice()) {
          rivCover.setVisibility(View.GONE);
        }else {
          rivCover.setImageResource(R.color.color_99111111);
        }
      }

    }
}
