package com.obrerel.ui.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's package (backpack) as the server sends it: one list per kind of item. The gift panel
 * also uses the same class for its rows: itemType picks the row layout (0 a title, 1 a gift or
 * package, 2 an entrance effect, 3 an avatar frame, 4 a chat bubble, 5 the empty row, 6 a medal,
 * 7 a mini-bio card, 8 a room tag, 9 a room background, 10 a vehicle), and the matching field
 * holds the item of that row.
 */
public class LiveRoomPackageInfoBean implements MultiItemEntity, Serializable {

    private List<PackageListDTO> packageList;
    private List<GiftBean> giftList;
    private List<EffectListDTO> effectList;
    private List<AvatarListDTO> avatarList;
    private List<BubbleListDTO> bubbleList;
    private List<CommonPackageItemBean> medalList;
    private List<CommonPackageItemBean> cardFrameList;
    private List<CommonPackageItemBean> roomTagList;
    private List<CommonPackageItemBean> vehicleList;
    private List<LiveRoomBackgroundBean> backgroundList;

    // Row fields, set by the gift panel; not part of the server data.
    private int itemType;
    private String title;
    private boolean isSelect;
    private String curShowLeftTime;
    private PackageListDTO packageListDTO;
    private GiftBean giftListDTO;
    private EffectListDTO effectListDTO;
    private AvatarListDTO avatarListDTO;
    private BubbleListDTO bubbleListDTO;
    private CommonPackageItemBean medalItemBean;
    private CommonPackageItemBean miniBioItemBean;
    private CommonPackageItemBean roomTagItemBean;
    private CommonPackageItemBean vehicleItemBean;
    private LiveRoomBackgroundBean roomBackgroundItemBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    public LiveRoomPackageInfoBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LiveRoomPackageInfoBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCurShowLeftTime() {
        return curShowLeftTime;
    }

    public void setCurShowLeftTime(String curShowLeftTime) {
        this.curShowLeftTime = curShowLeftTime;
    }

    public List<PackageListDTO> getPackageList() {
        return packageList;
    }

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    public List<EffectListDTO> getEffectList() {
        return effectList;
    }

    public List<AvatarListDTO> getAvatarList() {
        return avatarList;
    }

    public List<BubbleListDTO> getBubbleList() {
        return bubbleList;
    }

    public List<CommonPackageItemBean> getMedalList() {
        return medalList;
    }

    public List<CommonPackageItemBean> getCardFrameList() {
        return cardFrameList;
    }

    public List<CommonPackageItemBean> getRoomTagList() {
        return roomTagList;
    }

    public List<CommonPackageItemBean> getVehicleList() {
        return vehicleList;
    }

    public List<LiveRoomBackgroundBean> getBackgroundList() {
        return backgroundList;
    }

    public PackageListDTO getPackageListDTO() {
        return packageListDTO;
    }

    public LiveRoomPackageInfoBean setPackageListDTO(PackageListDTO packageListDTO) {
        this.packageListDTO = packageListDTO;
        return this;
    }

    public GiftBean getGiftListDTO() {
        return giftListDTO;
    }

    public LiveRoomPackageInfoBean setGiftListDTO(GiftBean giftListDTO) {
        this.giftListDTO = giftListDTO;
        return this;
    }

    public EffectListDTO getEffectListDTO() {
        return effectListDTO;
    }

    public LiveRoomPackageInfoBean setEffectListDTO(EffectListDTO effectListDTO) {
        this.effectListDTO = effectListDTO;
        return this;
    }

    public AvatarListDTO getAvatarListDTO() {
        return avatarListDTO;
    }

    public LiveRoomPackageInfoBean setAvatarListDTO(AvatarListDTO avatarListDTO) {
        this.avatarListDTO = avatarListDTO;
        return this;
    }

    public BubbleListDTO getBubbleListDTO() {
        return bubbleListDTO;
    }

    public LiveRoomPackageInfoBean setBubbleListDTO(BubbleListDTO bubbleListDTO) {
        this.bubbleListDTO = bubbleListDTO;
        return this;
    }

    public CommonPackageItemBean getMedalItemBean() {
        return medalItemBean;
    }

    public LiveRoomPackageInfoBean setMedalItemBean(CommonPackageItemBean medalItemBean) {
        this.medalItemBean = medalItemBean;
        return this;
    }

    public CommonPackageItemBean getMiniBioItemBean() {
        return miniBioItemBean;
    }

    public LiveRoomPackageInfoBean setMiniBioItemBean(CommonPackageItemBean miniBioItemBean) {
        this.miniBioItemBean = miniBioItemBean;
        return this;
    }

    public CommonPackageItemBean getRoomTagItemBean() {
        return roomTagItemBean;
    }

    public LiveRoomPackageInfoBean setRoomTagItemBean(CommonPackageItemBean roomTagItemBean) {
        this.roomTagItemBean = roomTagItemBean;
        return this;
    }

    public CommonPackageItemBean getVehicleItemBean() {
        return vehicleItemBean;
    }

    public LiveRoomPackageInfoBean setVehicleItemBean(CommonPackageItemBean vehicleItemBean) {
        this.vehicleItemBean = vehicleItemBean;
        return this;
    }

    public LiveRoomBackgroundBean getRoomBackgroundItemBean() {
        return roomBackgroundItemBean;
    }

    public LiveRoomPackageInfoBean setRoomBackgroundItemBean(LiveRoomBackgroundBean roomBackgroundItemBean) {
        this.roomBackgroundItemBean = roomBackgroundItemBean;
        return this;
    }

    /** What every dressable item has: id, name, picture, worn flag (1 worn) and time left. */
    public static class BaseItemDTO implements Serializable {
        private int id;
        private String name;
        private String imgUrl;
        private int isActive;
        private long remainTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsActive() {
            return isActive;
        }

        public long getRemainTime() {
            return remainTime;
        }
    }

    /** The preview page of an item: its text, time left, worn flag and the resource to play. */
    public static class BasePreviewInfoDTO implements Serializable {
        private String title;
        private int endDay;
        private long remainTime;
        private String previewDescr;
        private int isActive;
        private int previewType;
        private String previewResource;

        public String getTitle() {
            return title;
        }

        public int getEndDay() {
            return endDay;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public String getPreviewDescr() {
            return previewDescr;
        }

        public int getIsActive() {
            return isActive;
        }

        public int getPreviewType() {
            return previewType;
        }

        public String getPreviewResource() {
            return previewResource;
        }
    }

    public static class PackageListDTO extends BaseItemDTO {
        private int isCollect;
        private String linkUrl;

        public int getIsCollect() {
            return isCollect;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    public static class EffectListDTO extends BaseItemDTO {
        private PreviewInfoDTO previewInfo;

        public PreviewInfoDTO getPreviewInfo() {
            return previewInfo;
        }

        public static class PreviewInfoDTO extends BasePreviewInfoDTO {
            private int effectType;
            private String effectDesc;

            public int getEffectType() {
                return effectType;
            }

            public String getEffectDesc() {
                return effectDesc;
            }
        }
    }

    public static class AvatarListDTO extends BaseItemDTO {
        private PreviewInfoDTO previewInfo;

        public PreviewInfoDTO getPreviewInfo() {
            return previewInfo;
        }

        public static class PreviewInfoDTO extends BasePreviewInfoDTO {
        }
    }

    public static class BubbleListDTO extends BaseItemDTO {
        private PreviewInfoDTO previewInfo;

        public PreviewInfoDTO getPreviewInfo() {
            return previewInfo;
        }

        public static class PreviewInfoDTO extends BasePreviewInfoDTO {
            private String bubbleDesc;

            public String getBubbleDesc() {
                return bubbleDesc;
            }
        }
    }

    /** A medal, mini-bio card, room tag or vehicle; a vehicle also has its entrance effect. */
    public static class CommonPackageItemBean extends BaseItemDTO {
        private String effectUrl;

        public String getEffectUrl() {
            return effectUrl;
        }
    }
}
