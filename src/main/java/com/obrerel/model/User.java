package com.obrerel.model;

import android.text.TextUtils;

import java.io.Serializable;

import com.drarelia.common.user.UserHonour;
import com.obrerel.lib.util.ImageUrlUtils;

/**
 * 远程返回登录用户的基本信息
 */
public class User implements Cloneable, Serializable {

	/**
	 * Fixed serialVersionUID keeps stored serialized users readable after field changes. Changing
	 * it breaks deserialization of existing copies.
	 */
	private static final long serialVersionUID = -566240556078682292L;

	private boolean newUser;
	public long afid;

	public String userName;
	public String sessionID;
	public String tmpPw;
	public boolean existPw;

	public long followerCount;
	public long followingCount;

	private String iconMagicUrl;
	private String picColor;

	public String isCommentsLimit;//限制评论

	public String verifiedInfo;//认证信息

	public String countryCode;

	/**
	 * These strings start empty, but userName, sessionID, countryCode and the other unassigned
	 * strings start null.
	 */
	public String avatar = "";
	public String bigAvatar = "";

	public String birthday = "";
	public String country = "";
	public String email = "";
	public String phone = "";
	public String phoneCountryCode = "";
	public String region = "";
	public String sex = "";

	/** Fields of the main app's profile (names as the server sends them). */
	private String name;
	private String sign;
	public String career;
	public String careerDesc;
	public String bigAvatarBg;
	public String bgpMagicUrl;
	private String bgpPicColor;
	private String ageGroup;
	private String fbid;
	private String fbnm;
	private String goid;
	private String gonm;
	private String twid;
	private String twnm;
	private String vipType;
	private int subType;
	private String secondType;
	private String openUserNamePop;
	private long coin;
	private int score;
	private int grade;
	private int coupons;
	private int pendingPointsCount;
	private boolean showInvite;
	public UserHonour userHonour;

//	头像地址
	public String getAvatar() {
		return avatar;
	}

	/**
	 * Prefers a sized URL built from iconMagicUrl. Without one it returns the plain avatar and
	 * ignores sz.
	 */
	public String getAvatar(String sz) {
		if (!TextUtils.isEmpty(iconMagicUrl)) {
			return ImageUrlUtils.getSizedUrl(iconMagicUrl, sz);
		}

		return getAvatar();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public long getAfid() {
		return afid;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getEmail() {
		return email;
	}

	public long getFollowerCount() {
		return followerCount;
	}

	public long getFollowingCount() {
		return followingCount;
	}

	public String getIconMagicUrl() {
		return iconMagicUrl;
	}

	public String getIsCommentsLimit() {
		return isCommentsLimit;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneCountryCode() {
		return phoneCountryCode;
	}

	/**
	 * Alias of getPhoneCountryCode; both read the same field.
	 */
	public String getPhoneCountrycode() {
		return phoneCountryCode;
	}

	public String getPicColor() {
		return picColor;
	}

	public String getRegion() {
		return region;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getSex() {
		return sex;
	}

	public String getTmpPw() {
		return tmpPw;
	}

	/**
	 * Decimal form of afid, for example 12345 gives "12345". An unset afid gives "0".
	 */
	public String getUid() {
		return afid + "";
	}

	public String getUserName() {
		return userName;
	}

	public String getVerifiedInfo() {
		return verifiedInfo;
	}

	public boolean isExistPw() {
		return existPw;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setAfid(long afid) {
		this.afid = afid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExistPw(boolean existPw) {
		this.existPw = existPw;
	}

	public void setFollowerCount(long followerCount) {
		this.followerCount = followerCount;
	}

	public void setFollowingCount(long followingCount) {
		this.followingCount = followingCount;
	}

	public void setIconMagicUrl(String iconMagicUrl) {
		this.iconMagicUrl = iconMagicUrl;
	}

	public void setIsCommentsLimit(String isCommentsLimit) {
		this.isCommentsLimit = isCommentsLimit;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoneCountryCode(String phoneCountryCode) {
		this.phoneCountryCode = phoneCountryCode;
	}

	public void setPhoneCountrycode(String phoneCountryCode) {
		this.phoneCountryCode = phoneCountryCode;
	}

	public void setPicColor(String picColor) {
		this.picColor = picColor;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTmpPw(String tmpPw) {
		this.tmpPw = tmpPw;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVerifiedInfo(String verifiedInfo) {
		this.verifiedInfo = verifiedInfo;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getCareerDesc() {
		return careerDesc;
	}

	public void setCareerDesc(String careerDesc) {
		this.careerDesc = careerDesc;
	}

	public String getBigAvatarBg() {
		return bigAvatarBg;
	}

	public void setBigAvatarBg(String bigAvatarBg) {
		this.bigAvatarBg = bigAvatarBg;
	}

	public String getBgpMagicUrl() {
		return bgpMagicUrl;
	}

	public void setBgpMagicUrl(String bgpMagicUrl) {
		this.bgpMagicUrl = bgpMagicUrl;
	}

	public String getBgpPicColor() {
		return bgpPicColor;
	}

	public void setBgpPicColor(String bgpPicColor) {
		this.bgpPicColor = bgpPicColor;
	}

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public String getFbnm() {
		return fbnm;
	}

	public void setFbnm(String fbnm) {
		this.fbnm = fbnm;
	}

	public String getGoid() {
		return goid;
	}

	public void setGoid(String goid) {
		this.goid = goid;
	}

	public String getGonm() {
		return gonm;
	}

	public void setGonm(String gonm) {
		this.gonm = gonm;
	}

	public String getTwid() {
		return twid;
	}

	public void setTwid(String twid) {
		this.twid = twid;
	}

	public String getTwnm() {
		return twnm;
	}

	public void setTwnm(String twnm) {
		this.twnm = twnm;
	}

	public String getVipType() {
		return vipType;
	}

	public void setVipType(String vipType) {
		this.vipType = vipType;
	}

	public int getSubType() {
		return subType;
	}

	public String getSecondType() {
		return secondType;
	}

	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public String getOpenUserNamePop() {
		return openUserNamePop;
	}

	public void setOpenUserNamePop(String openUserNamePop) {
		this.openUserNamePop = openUserNamePop;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getCoupons() {
		return coupons;
	}

	public void setCoupons(int coupons) {
		this.coupons = coupons;
	}

	public int getPendingPointsCount() {
		return pendingPointsCount;
	}

	public void setPendingPointsCount(int pendingPointsCount) {
		this.pendingPointsCount = pendingPointsCount;
	}

	public boolean isShowInvite() {
		return showInvite;
	}

	public void setShowInvite(boolean showInvite) {
		this.showInvite = showInvite;
	}

	public void setCountryCode(String countryCode, String country) {
		this.countryCode = countryCode;
		this.country = country;
	}
}
