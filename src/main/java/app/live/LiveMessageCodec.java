/*
 * Converts live-room messages between the app's own message objects and the JSON strings sent over
 * the chat channel, in both directions. encodeMessage picks a branch by the runtime class of the
 * message, copies its fields and its sender into a matching LiveTx transport object stamped with a
 * numeric message type, and serializes that with JsonUtils. decodeMessage reverses the path: it
 * reads the numeric type from an already parsed base message, parses the full JSON as the
 * transport class for that type, and rebuilds the app-side message plus a UserBean for the sender.
 * The codes 1 through 8 must agree on both sides, and code 100 is read back as the shared common
 * message class. Both methods catch every exception and give null when conversion does not
 * complete, and the shared instance holds no per-call state, so calls need no particular order.
 */
package app.live;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFanLevelUp;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomJoinLordeRioMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLevelUpMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveTxAndRyCommonMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxBaseMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomFanLevelUp;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomFollow;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomJoinLordeRio;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomLevelUp;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomLocal;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomText;

import java.util.List;

/**
 * Maps each supported message class to one numeric type code and one transport class; a new
 * message kind needs a matching branch in both encodeMessage and decodeMessage with the same code,
 * or it encodes to null or decodes to null.
 */
public class LiveMessageCodec {
    /**
     * Created eagerly when the class loads; the class has no instance fields, so every caller
     * shares the same stateless codec.
     */
    private static final LiveMessageCodec instance = new LiveMessageCodec();

    /**
     * Returns the one instance built above; repeated calls always return the same object.
     */
    public static LiveMessageCodec getInstance() {
        return instance;
    }

    /**
     * Returns the JSON text for the message, or null when the message is null, its class matches
     * none of the branches below, or any step throws, since the catch below swallows the
     * exception.
     */
    public String encodeMessage(LiveMessage liveMessage) {
        // content is assigned only as the last step of a branch, so if serialization or any copy
        // before it throws, this null is what the method returns.
        String content = null;
        try {
            // A null message skips every branch, and the method returns null without throwing.
            if (ObjectUtils.isNotNull(liveMessage)){
                // The first matching instanceof wins, so if one of these message classes extends
                // another, its branch has to stay above its parent's branch or it is never
                // reached.
                if (liveMessage instanceof LiveChatroomEnter) {//进入直播间
                    LiveChatroomEnter enter = (LiveChatroomEnter) liveMessage;
                    LiveTxChatroomEnter txEnter = new LiveTxChatroomEnter();
                    // Code 1 is the value decodeMessage checks to rebuild a LiveChatroomEnter; the
                    // two sides must keep the same number.
                    txEnter.setMessageType(1);
                    txEnter.setExtra(enter.getExtra());
                    txEnter.setEffect(enter.getEffect());
                    // The sender's portrait, id and name come from the enter message's own flat
                    // fields, not from its UserBean; only the avatar border is taken from the
                    // UserBean, and it is left unset when that bean is null.
                    LiveTxBaseMessage.BaseUser baseUser = new LiveTxBaseMessage.BaseUser();
                    baseUser.setPortraitUri(enter.getPortrait());
                    baseUser.setUserId(enter.getUserId());
                    baseUser.setUserName(enter.getUserName());
                    RoomOnlineUserBean.UserBean user = enter.getUser();
                    if (ObjectUtils.isNotNull(user)){
                        baseUser.setAvatarBorder(user.getAvatarBorder());
                    }
                    txEnter.setSenderUserInfo(baseUser);
                    content = JsonUtils.toJson(txEnter);
                } else if (liveMessage instanceof LiveChatroomFollowMsg) {//开播主播关注
                    LiveChatroomFollowMsg enterFollow = (LiveChatroomFollowMsg) liveMessage;
                    LiveTxChatroomFollow txEnterFollow = new LiveTxChatroomFollow();
                    // Code 2 marks a follow event; decodeMessage turns it back into a
                    // LiveChatroomFollowMsg.
                    txEnterFollow.setMessageType(2);

                    // The following user fills both userInfoSelf and senderUserInfo; when this
                    // bean is null neither is set, and the JSON carries only the followed user, if
                    // any.
                    RoomOnlineUserBean.UserBean userInfoSelf = enterFollow.getUser();
                    if (ObjectUtils.isNotNull(userInfoSelf)) {//关注的人
                        LiveTxChatroomFollow.FUser user = new LiveTxChatroomFollow.FUser();
                        user.setPortrait(userInfoSelf.getIconMagicUrl());
                        user.setUserName(userInfoSelf.getNickName());
                        user.setUserId(userInfoSelf.getUserId());
                        txEnterFollow.setUserInfoSelf(user);

                        LiveTxBaseMessage.BaseUser senderUser = new LiveTxBaseMessage.BaseUser();
                        senderUser.setPortraitUri(userInfoSelf.getIconMagicUrl());
                        senderUser.setUserName(userInfoSelf.getNickName());
                        senderUser.setUserId(userInfoSelf.getUserId());
                        // FUser carries no avatar border, so the border travels only inside
                        // senderUserInfo, which is where decodeMessage reads it back from.
                        senderUser.setAvatarBorder(userInfoSelf.getAvatarBorder());
                        txEnterFollow.setSenderUserInfo(senderUser);
                    }

                    // The followed user goes only into targetUserInfo, with no avatar border and
                    // no sender role.
                    RoomOnlineUserBean.UserBean userInfoTarget = enterFollow.getTargetUserInfo();
                    if (ObjectUtils.isNotNull(userInfoTarget)) {//被关注的人
                        LiveTxChatroomFollow.FUser targetUser = new LiveTxChatroomFollow.FUser();
                        targetUser.setPortrait(userInfoTarget.getIconMagicUrl());
                        targetUser.setUserName(userInfoTarget.getNickName());
                        targetUser.setUserId(userInfoTarget.getUserId());
                        txEnterFollow.setTargetUserInfo(targetUser);
                    }
                    content = JsonUtils.toJson(txEnterFollow);
                } else if (liveMessage instanceof LiveChatroomGift) {//开播礼物
                    LiveChatroomGift giftMsg = (LiveChatroomGift) liveMessage;
                    LiveTxChatroomGift txGift = new LiveTxChatroomGift();
                    // Code 3 marks a gift; each field copied here has a matching copy in the
                    // code-3 branch of decodeMessage.
                    txGift.setMessageType(3);
                    // type and fortuneBoxId are copied as public fields rather than through
                    // setters; luckyCoin below is handled the same way.
                    txGift.type = giftMsg.type;
                    txGift.fortuneBoxId = giftMsg.fortuneBoxId;
                    txGift.setReceiveId(giftMsg.getReceiveId());
                    txGift.setReceiveName(giftMsg.getReceiveName());

                    txGift.setGiftId(giftMsg.getGiftId());
                    txGift.setGiftName(giftMsg.getGiftName());
                    txGift.setGiftIcon(giftMsg.getGiftIcon());
                    txGift.setGiftiOSEffect(giftMsg.getGiftiOSEffect());
                    txGift.setGiftAndroidEffect(giftMsg.getGiftAndroidEffect());
                    txGift.setGiftScreen(giftMsg.getGiftScreen());
                    txGift.setGiftCount(giftMsg.getGiftCount());
                    txGift.setContinuousClick(giftMsg.isContinuousClick());
                    txGift.setComboGiftCount(giftMsg.getComboGiftCount());
                    txGift.setFanFlag(giftMsg.getFanFlag());
                    txGift.luckyCoin = giftMsg.luckyCoin;
                    txGift.setMysteryGiftsInfo(giftMsg.getMysteryGiftsInfo());
                    txGift.setFromMystery(giftMsg.isFromMystery());
                    txGift.setMergeEffect(giftMsg.getMergeEffect());
                    txGift.setBelongIds(giftMsg.getBelongIds());
                    txGift.setShouldnotPlay(giftMsg.getShouldnotPlay());
                    txGift.setGiftEffectPriority(giftMsg.getGiftEffectPriority());
                    // Receives the whole gift message rather than single values; which extra
                    // fields it copies is decided inside the transport gift class.
                    txGift.setOtherField(giftMsg);//有些自定义字段

                    txGift.setExtra(giftMsg.getExtra());
                    // The sender's portrait, name and id come from the gift's userInfo getters,
                    // while the avatar border comes from the UserBean, checked here with
                    // isNotEmpty instead of isNotNull.
                    LiveTxBaseMessage.BaseUser senderUser = new LiveTxBaseMessage.BaseUser();
                    senderUser.setPortraitUri(giftMsg.getUserInfoPortrait());
                    senderUser.setUserName(giftMsg.getUserInfoName());
                    senderUser.setUserId(giftMsg.getUserInfoId());
                    RoomOnlineUserBean.UserBean user = giftMsg.getUser();
                    if (ObjectUtils.isNotEmpty(user)){
                        senderUser.setAvatarBorder(user.getAvatarBorder());
                    }
                    txGift.setSenderUserInfo(senderUser);
                    content = JsonUtils.toJson(txGift);
                } else if (liveMessage instanceof LiveChatroomLocationMessage) {
                    LiveChatroomLocationMessage locationMessage = (LiveChatroomLocationMessage) liveMessage;
                    LiveTxChatroomLocal txLocation = new LiveTxChatroomLocal();
                    // Code 4 marks a location message; only content, type and the sender are
                    // carried.
                    txLocation.setMessageType(4);
                    txLocation.setContent(locationMessage.getContent());
                    txLocation.setType(locationMessage.getType());
                    // Unlike the gift branch, no sender object is attached at all when the
                    // UserBean is null, so the JSON then has no senderUserInfo.
                    RoomOnlineUserBean.UserBean userBean = locationMessage.getUser();
                    if (ObjectUtils.isNotNull(userBean)) {
                        LiveTxBaseMessage.BaseUser baseUser = new LiveTxBaseMessage.BaseUser();
                        baseUser.setPortraitUri(userBean.getIconMagicUrl());
                        baseUser.setUserName(userBean.getNickName());
                        baseUser.setUserId(userBean.getUserId());
                        baseUser.setAvatarBorder(userBean.getAvatarBorder());
                        txLocation.setSenderUserInfo(baseUser);
                    }
                    content = JsonUtils.toJson(txLocation);
                } else if (liveMessage instanceof LiveChatroomTextMessage) {
                    LiveChatroomTextMessage textMessage = (LiveChatroomTextMessage) liveMessage;
                    LiveTxChatroomText txLocation = new LiveTxChatroomText();
                    // Code 5 marks a text message, read back as LiveChatroomTextMessage.
                    txLocation.setMessageType(5);
                    String text = textMessage.getContent();
                    txLocation.setContent(text);
                    txLocation.setExtra(textMessage.getExtra());
                    // Only the list of mentioned user ids is sent, not the whole MentionedInfo;
                    // decodeMessage builds a new MentionedInfo from that list.
                    if (ObjectUtils.isNotNull(textMessage.getMentionedInfo()))
                        txLocation.setUserIdList(textMessage.getMentionedInfo().getMentionedUserIdList());

                    // The sender object is always created but only attached when the UserBean is
                    // present.
                    LiveTxBaseMessage.BaseUser baseUser = new LiveTxBaseMessage.BaseUser();
                    RoomOnlineUserBean.UserBean userBean = textMessage.getUser();
                    if (ObjectUtils.isNotNull(userBean)) {
                        baseUser.setPortraitUri(userBean.getIconMagicUrl());
                        baseUser.setUserName(userBean.getNickName());
                        baseUser.setUserId(userBean.getUserId());
                        baseUser.setAvatarBorder(userBean.getAvatarBorder());
                        txLocation.setSenderUserInfo(baseUser);
                    }

                    content = JsonUtils.toJson(txLocation);
                } else if (liveMessage instanceof LiveTxAndRyCommonMessage) {//腾讯和融合云公共字段
                    LiveTxAndRyCommonMessage ryCommonMessage = (LiveTxAndRyCommonMessage) liveMessage;
                    // The common message is serialized as it is, with no type code set in this
                    // method; decodeMessage turns code 100 back into this class, so that code has
                    // to be present on the object before it is encoded.
                    content = JsonUtils.toJson(ryCommonMessage);
                } else if (liveMessage instanceof LiveChatroomJoinLordeRioMsg) {
                    LiveChatroomJoinLordeRioMsg joinLordeRioMsg = (LiveChatroomJoinLordeRioMsg) liveMessage;
                    LiveTxChatroomJoinLordeRio txJoinLordeRioMsg = new LiveTxChatroomJoinLordeRio();
                    // Code 6; this kind carries only extra, mentioned ids and the sender, with no
                    // text content.
                    txJoinLordeRioMsg.setMessageType(6);
                    txJoinLordeRioMsg.setExtra(joinLordeRioMsg.getExtra());
                    // Mentions are copied only when MentionedInfo is present; a null one leaves
                    // the id list unset.
                    if (ObjectUtils.isNotNull(joinLordeRioMsg.getMentionedInfo()))
                        txJoinLordeRioMsg.setUserIdList(joinLordeRioMsg.getMentionedInfo().getMentionedUserIdList());
                    LiveTxBaseMessage.BaseUser baseUser = new LiveTxBaseMessage.BaseUser();
                    RoomOnlineUserBean.UserBean userBean = joinLordeRioMsg.getUser();
                    if (ObjectUtils.isNotNull(userBean)) {
                        baseUser.setPortraitUri(userBean.getIconMagicUrl());
                        baseUser.setUserName(userBean.getNickName());
                        baseUser.setUserId(userBean.getUserId());
                        baseUser.setAvatarBorder(userBean.getAvatarBorder());
                        txJoinLordeRioMsg.setSenderUserInfo(baseUser);
                    }

                    content = JsonUtils.toJson(txJoinLordeRioMsg);
                } else if (liveMessage instanceof LiveChatroomFanLevelUp) {
                    LiveChatroomFanLevelUp fanLevelUp = (LiveChatroomFanLevelUp) liveMessage;
                    LiveTxChatroomFanLevelUp txFanLevelUp = new LiveTxChatroomFanLevelUp();
                    // Code 7; the fields copied match the code-6 branch: extra, mentioned ids and
                    // sender.
                    txFanLevelUp.setMessageType(7);
                    txFanLevelUp.setExtra(fanLevelUp.getExtra());
                    if (ObjectUtils.isNotNull(fanLevelUp.getMentionedInfo()))
                        txFanLevelUp.setUserIdList(fanLevelUp.getMentionedInfo().getMentionedUserIdList());
                    LiveTxBaseMessage.BaseUser baseUser = new LiveTxBaseMessage.BaseUser();
                    RoomOnlineUserBean.UserBean userBean = fanLevelUp.getUser();
                    if (ObjectUtils.isNotNull(userBean)) {
                        baseUser.setPortraitUri(userBean.getIconMagicUrl());
                        baseUser.setUserName(userBean.getNickName());
                        baseUser.setUserId(userBean.getUserId());
                        baseUser.setAvatarBorder(userBean.getAvatarBorder());
                        txFanLevelUp.setSenderUserInfo(baseUser);
                    }
                    content = JsonUtils.toJson(txFanLevelUp);
                } else if (liveMessage instanceof LiveChatroomLevelUpMsg) {
                    // Code 8 is set after the level fields, which are read through repeated casts
                    // of the same message rather than a typed local.
                    LiveTxChatroomLevelUp commonLocal = new LiveTxChatroomLevelUp();
                    commonLocal.setLevel(((LiveChatroomLevelUpMsg) liveMessage).getLevel());
                    commonLocal.setHost(((LiveChatroomLevelUpMsg) liveMessage).isHost());
                    commonLocal.setEffectUrl(((LiveChatroomLevelUpMsg) liveMessage).getEffectUrl());
                    commonLocal.setUserId(((LiveChatroomLevelUpMsg) liveMessage).getUserId());
                    commonLocal.setUserName(((LiveChatroomLevelUpMsg) liveMessage).getUserName());
                    commonLocal.setMessageType(8);
                    // The sender comes from the base class getter, so this works on the
                    // LiveMessage reference without a cast.
                    RoomOnlineUserBean.UserBean userBean = liveMessage.getUser();
                    LiveTxBaseMessage.BaseUser user = new LiveTxBaseMessage.BaseUser();
                    // With no UserBean, the level-up JSON still carries level, host flag, effect
                    // URL, user id and name, but no senderUserInfo.
                    if (ObjectUtils.isNotEmpty(userBean)){
                        user.setPortraitUri(userBean.getIconMagicUrl());
                        user.setUserName(userBean.getNickName());
                        user.setUserId(userBean.getUserId());
                        user.setAvatarBorder(userBean.getAvatarBorder());
                        commonLocal.setSenderUserInfo(user);
                    }
                    content = JsonUtils.toJson(commonLocal);
                }
            }
        } catch (Exception e) {
        }
        // the log text is built but never written out
        new StringBuilder().append("initMessageType: 发消息的Json = ").append(content);
        // Null here means nothing was produced, and callers cannot tell an unknown class from a
        // failed conversion.
        return content;
    }

    /**
     * Rebuilds an app message from its JSON; baseMessage is used only for its type code, and every
     * field comes from jsonString. Returns null for an unknown code, a parse that yields null, or
     * any exception.
     */
    public LiveMessage decodeMessage(LiveTxBaseMessage baseMessage, String jsonString) {
        try {
            // A null baseMessage throws NullPointerException here, which the catch below turns
            // into a null result.
            int messageType = baseMessage.getMessageType();
            // Stays null unless a branch parses jsonString into a non-null object; for example, a
            // code of 9 matches no branch and null is returned.
            LiveMessage liveMessage = null;
            // The codes checked here mirror those written by encodeMessage; for instance a base
            // message of type 5 leads to the branch that parses LiveTxChatroomText and builds a
            // LiveChatroomTextMessage.
            if (messageType == 1) {
                LiveTxChatroomEnter txEnter = JsonUtils.fromJson(jsonString, LiveTxChatroomEnter.class);
                if (ObjectUtils.isNotNull(txEnter)) {
                    LiveMessage message = new LiveChatroomEnter();
                    // The type stored on the result is the one in the parsed JSON, not the one
                    // read from baseMessage.
                    message.setMessageType(txEnter.getMessageType());//类型
                    ((LiveChatroomEnter) message).setEffect(txEnter.getEffect());
                    message.setBaseExtra(txEnter.getExtra());

                    // A new UserBean is made for the sender but attached only when senderUserInfo
                    // is present, so an enter message without a sender has no user.
                    RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                    LiveTxBaseMessage.BaseUser sUser = txEnter.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(sUser)) {
                        user.setIconMagicUrl(sUser.getPortraitUri());
                        user.setNickName(sUser.getUserName());
                        user.setUserId(sUser.getUserId());
                        user.setAvatarBorder(sUser.getAvatarBorder());
                        ((LiveChatroomEnter) message).setUser(user);

                        ((LiveChatroomEnter) message).setPortrait(sUser.getPortraitUri());
                        ((LiveChatroomEnter) message).setUserName(sUser.getUserName());
                        ((LiveChatroomEnter) message).setUserId(sUser.getUserId());
                    }
                    liveMessage = message;
                }
            } else if (messageType == 2) {
                LiveTxChatroomFollow txEnterFollow = JsonUtils.fromJson(jsonString, LiveTxChatroomFollow.class);
                if (ObjectUtils.isNotNull(txEnterFollow)) {
                    LiveMessage message = new LiveChatroomFollowMsg();
                    message.setMessageType(txEnterFollow.getMessageType());//类型

                    // The follower goes into two separate beans: userInfoSelf without a border,
                    // and user with the border taken from the sender object.
                    LiveTxChatroomFollow.FUser userInfoSelf = txEnterFollow.getUserInfoSelf();
                    LiveTxBaseMessage.BaseUser sUser = txEnterFollow.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(userInfoSelf)) {
                        RoomOnlineUserBean.UserBean userBean = new RoomOnlineUserBean.UserBean();
                        userBean.setUserId(userInfoSelf.getUserId());
                        userBean.setNickName(userInfoSelf.getUserName());
                        userBean.setIconMagicUrl(userInfoSelf.getPortrait());
                        ((LiveChatroomFollowMsg) message).setUserInfoSelf(userBean);

                        RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                        user.setUserId(userInfoSelf.getUserId());
                        user.setNickName(userInfoSelf.getUserName());
                        user.setIconMagicUrl(userInfoSelf.getPortrait());
                        if (ObjectUtils.isNotNull(sUser)) {
                            // The border can only come from senderUserInfo, because FUser does not
                            // carry one; with no sender, user is set without a border.
                            user.setAvatarBorder(sUser.getAvatarBorder());
                        }
                        ((LiveChatroomFollowMsg) message).setUser(user);
                    }

                    // The followed user is rebuilt only when present in the JSON, again with no
                    // avatar border.
                    LiveTxChatroomFollow.FUser userInfoTarget = txEnterFollow.getTargetUserInfo();
                    if (ObjectUtils.isNotNull(userInfoTarget)) {
                        RoomOnlineUserBean.UserBean targetUser = new RoomOnlineUserBean.UserBean();
                        targetUser.setUserId(userInfoTarget.getUserId());
                        targetUser.setNickName(userInfoTarget.getUserName());
                        targetUser.setIconMagicUrl(userInfoTarget.getPortrait());
                        ((LiveChatroomFollowMsg) message).setTargetUserInfo(targetUser);

                    }
                    liveMessage = message;
                }
            } else if (messageType == 3) {
                // Code 3: each gift field written in encodeMessage is copied back here, and extra
                // goes into setBaseExtra.
                LiveTxChatroomGift txEnterGift = JsonUtils.fromJson(jsonString, LiveTxChatroomGift.class);
                if (ObjectUtils.isNotNull(txEnterGift)) {
                    LiveMessage message = new LiveChatroomGift();
                    message.setMessageType(txEnterGift.getMessageType());//类型
                    ((LiveChatroomGift) message).setUserId(txEnterGift.getSenderUserInfo().getUserId());
                    ((LiveChatroomGift) message).setUserName(txEnterGift.getSenderUserInfo().getUserName());
                    ((LiveChatroomGift) message).type = txEnterGift.type;
                    ((LiveChatroomGift) message).fortuneBoxId = txEnterGift.fortuneBoxId;
                    ((LiveChatroomGift) message).setReceiveId(txEnterGift.getReceiveId());
                    ((LiveChatroomGift) message).setReceiveName(txEnterGift.getReceiveName());

                    ((LiveChatroomGift) message).setGiftId(txEnterGift.getGiftId());
                    ((LiveChatroomGift) message).setGiftName(txEnterGift.getGiftName());
                    ((LiveChatroomGift) message).setGiftIcon(txEnterGift.getGiftIcon());
                    ((LiveChatroomGift) message).setGiftiOSEffect(txEnterGift.getGiftiOSEffect());
                    ((LiveChatroomGift) message).setGiftAndroidEffect(txEnterGift.getGiftAndroidEffect());
                    ((LiveChatroomGift) message).setGiftScreen(txEnterGift.getGiftScreen());
                    ((LiveChatroomGift) message).setGiftCount(txEnterGift.getGiftCount());
                    ((LiveChatroomGift) message).setContinuousClick(txEnterGift.isContinuousClick());
                    ((LiveChatroomGift) message).setComboGiftCount(txEnterGift.getComboGiftCount());
                    ((LiveChatroomGift) message).setBaseExtra(txEnterGift.getExtra());
                    ((LiveChatroomGift) message).setFanFlag(txEnterGift.getFanFlag());
                    ((LiveChatroomGift) message).luckyCoin = txEnterGift.luckyCoin;
                    ((LiveChatroomGift) message).setMysteryGiftsInfo(txEnterGift.getMysteryGiftsInfo());
                    ((LiveChatroomGift) message).setFromMystery(txEnterGift.isFromMystery());
                    ((LiveChatroomGift) message).setMergeEffect(txEnterGift.getMergeEffect());
                    ((LiveChatroomGift) message).setBelongIds(txEnterGift.getBelongIds());
                    ((LiveChatroomGift) message).setShouldnotPlay(txEnterGift.getShouldnotPlay());
                    ((LiveChatroomGift) message).setGiftEffectPriority(txEnterGift.getGiftEffectPriority());
                    ((LiveChatroomGift) message).setOtherField(txEnterGift);//有些自定义字段

                    // The sender also becomes a UserBean that includes the avatar border.
                    LiveTxBaseMessage.BaseUser sUser = txEnterGift.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(sUser)) {
                        RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                        user.setUserId(sUser.getUserId());
                        user.setNickName(sUser.getUserName());
                        user.setIconMagicUrl(sUser.getPortraitUri());
                        user.setAvatarBorder(sUser.getAvatarBorder());
                        ((LiveChatroomGift) message).setUser(user);
                    }
                    liveMessage = message;
                }
            } else if (messageType == 4) {
                // Code 4: restores the location type, the content and, when present, the sender as
                // a UserBean.
                LiveTxChatroomLocal txLocal = JsonUtils.fromJson(jsonString, LiveTxChatroomLocal.class);
                if (ObjectUtils.isNotNull(txLocal)) {
                    LiveChatroomLocationMessage message = new LiveChatroomLocationMessage();
                    message.setMessageType(txLocal.getMessageType());//类型
                    message.setType(txLocal.getType());
                    message.setContent(txLocal.getContent());
                    LiveTxBaseMessage.BaseUser sUser = txLocal.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(sUser)) {
                        RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                        user.setUserId(sUser.getUserId());
                        user.setNickName(sUser.getUserName());
                        user.setIconMagicUrl(sUser.getPortraitUri());
                        user.setAvatarBorder(sUser.getAvatarBorder());
                        message.setUser(user);
                    }
                    liveMessage = message;
                }
            } else if (messageType == 5) {
                // Code 5: restores text content, extra, mentions and sender.
                LiveTxChatroomText txText = JsonUtils.fromJson(jsonString, LiveTxChatroomText.class);
                if (ObjectUtils.isNotNull(txText)) {
                    LiveChatroomTextMessage message = new LiveChatroomTextMessage();
                    message.setMessageType(txText.getMessageType());//类型
                    message.setContent(txText.getContent());
                    message.setBaseExtra(txText.getExtra());
                    List<String> userIdList = txText.getUserIdList();
                    // MentionedInfo is built only for a non-empty list, so a text that had an
                    // empty mention list comes back with no MentionedInfo at all.
                    if (ObjectUtils.isNotEmptyList(userIdList)) {
                        MentionedInfo mentionedInfo = new MentionedInfo();
                        mentionedInfo.setMentionedUserIdList(userIdList);
                        message.setMentionedInfo(mentionedInfo);
                    }
                    LiveTxBaseMessage.BaseUser sUser = txText.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(sUser)) {
                        RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                        user.setUserId(sUser.getUserId());
                        user.setNickName(sUser.getUserName());
                        user.setIconMagicUrl(sUser.getPortraitUri());
                        user.setAvatarBorder(sUser.getAvatarBorder());
                        message.setUser(user);
                    }
                    liveMessage = message;
                }
            } else if (messageType == 100) {
                // Code 100 returns the parsed common message object itself, with no copy into
                // another class.
                LiveTxAndRyCommonMessage ryCommonMessage = JsonUtils.fromJson(jsonString, LiveTxAndRyCommonMessage.class);
                if (ObjectUtils.isNotNull(ryCommonMessage)) {
                    liveMessage = ryCommonMessage;
                }
            } else if (messageType == 6) {
                // Code 6: restores extra, sender and mentions; there is no content field to
                // restore.
                LiveTxChatroomJoinLordeRio txJoinLordeRio = JsonUtils.fromJson(jsonString, LiveTxChatroomJoinLordeRio.class);
                if (ObjectUtils.isNotNull(txJoinLordeRio)) {
                    LiveChatroomJoinLordeRioMsg message = new LiveChatroomJoinLordeRioMsg();
                    message.setMessageType(txJoinLordeRio.getMessageType());
                    String extra = txJoinLordeRio.getExtra();
                    // Extra is set only when not empty; otherwise the message keeps whatever
                    // default its class gives it.
                    if (ObjectUtils.isNotEmpty(extra))
                        message.setBaseExtra(extra);
                    LiveTxBaseMessage.BaseUser sUser = txJoinLordeRio.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(sUser)) {
                        RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                        user.setUserId(sUser.getUserId());
                        user.setNickName(sUser.getUserName());
                        user.setIconMagicUrl(sUser.getPortraitUri());
                        user.setAvatarBorder(sUser.getAvatarBorder());
                        message.setUser(user);
                    }
                    // As with text messages, mentions come back only for a non-empty id list.
                    List<String> userIdList = txJoinLordeRio.getUserIdList();
                    if (ObjectUtils.isNotEmptyList(userIdList)) {
                        MentionedInfo mentionedInfo = new MentionedInfo();
                        mentionedInfo.setMentionedUserIdList(userIdList);
                        message.setMentionedInfo(mentionedInfo);
                    }

                    liveMessage = message;
                }
            } else if (messageType == 7) {
                // Code 7 follows the same steps as code 6, for the fan level-up class.
                LiveTxChatroomFanLevelUp txFanLevelUp = JsonUtils.fromJson(jsonString, LiveTxChatroomFanLevelUp.class);
                if (ObjectUtils.isNotNull(txFanLevelUp)) {
                    LiveChatroomFanLevelUp message = new LiveChatroomFanLevelUp();
                    message.setMessageType(txFanLevelUp.getMessageType());
                    String extra = txFanLevelUp.getExtra();
                    if (ObjectUtils.isNotEmpty(extra))
                        message.setBaseExtra(extra);
                    LiveTxBaseMessage.BaseUser sUser = txFanLevelUp.getSenderUserInfo();
                    if (ObjectUtils.isNotNull(sUser)) {
                        RoomOnlineUserBean.UserBean user = new RoomOnlineUserBean.UserBean();
                        user.setUserId(sUser.getUserId());
                        user.setNickName(sUser.getUserName());
                        user.setIconMagicUrl(sUser.getPortraitUri());
                        user.setAvatarBorder(sUser.getAvatarBorder());
                        message.setUser(user);
                    }
                    List<String> userIdList = txFanLevelUp.getUserIdList();
                    if (ObjectUtils.isNotEmptyList(userIdList)) {
                        MentionedInfo mentionedInfo = new MentionedInfo();
                        mentionedInfo.setMentionedUserIdList(userIdList);
                        message.setMentionedInfo(mentionedInfo);
                    }
                    liveMessage = message;
                }
            } else if (messageType == 8) {
                // Code 8 copies back only level, host flag, user id, user name and effect URL; the
                // sender object in the JSON is not turned into a UserBean here.
                LiveTxChatroomLevelUp commonLocal = JsonUtils.fromJson(jsonString, LiveTxChatroomLevelUp.class);
                if (ObjectUtils.isNotNull(commonLocal)){
                    LiveChatroomLevelUpMsg message = new LiveChatroomLevelUpMsg();
                    message.setMessageType(commonLocal.getMessageType());
                    message.setLevel(commonLocal.getLevel());
                    message.setHost(commonLocal.isHost());
                    message.setUserId(commonLocal.getUserId());
                    message.setUserName(commonLocal.getUserName());
                    message.setEffectUrl(commonLocal.getEffectUrl());
                    liveMessage = message;
                }
            }
            // Null here means no branch produced a message: an unknown code or a null parse
            // result.
            return liveMessage;
        } catch (Exception e) {

        }
        // Reached only after an exception is caught, so a failed parse and an unknown code look
        // the same to the caller.
        return null;
    }
}
