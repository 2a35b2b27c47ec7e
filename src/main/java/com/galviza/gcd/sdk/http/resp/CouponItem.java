/*
 * Coupon record that can pass between Android components as a Parcel. writeToParcel writes each
 * parceled field in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. CREATOR is the entry point Android uses to rebuild instances from a Parcel. Besides
 * server fields it carries view-state flags such as layoutExpand, available and isUsable. Amounts
 * and times are longs, with no unit stated in the code.
 */
package com.galviza.gcd.sdk.http.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponItem implements Parcelable {
    /**
     * 优惠券id
     */
    public String id;
    /**
     * 优惠券金额
     */
    public long nominaValue;
    /**
     * 优惠券类型
     */
    public String couponType;

    /**
     * Known couponType values; the goods type maps to PRIZE rather than GOODS.
     */
    public static final String COUPON_TYPE_COMMON = "COMMON";
    public static final String COUPON_TYPE_RECHARGE = "RECHARGE";
    public static final String COUPON_TYPE_CASH = "CASH";
    public static final String COUPON_TYPE_DISCOUNT = "DISCOUNT";
    public static final String COUPON_TYPE_GIFT = "GIFT";
    public static final String COUPON_TYPE_GOODS = "PRIZE";
    public static final String COUPON_TYPE_DAYS = "DAYS";

    public String limtType;
    /**
     * 最低消费金额
     */
    public long limitAmt;
    /**
     * 优惠券流水号
     */
    public String orderNo;
    /**
     * 优惠券生效时间
     */
    public long startTime;
    /**
     * 优惠券过期时间
     */
    public long endTime;
    /**
     * 状态
     */
    public String status;
    /**
     * 活动名称
     */
    public String actName;
    /**
     * 活动批次号
     */
    public String actNo;
    /**
     * app来源
     */
    public int appSource;

    public int busRes;
    /**
     * 优惠券名称
     */
    public String couponName;
    /**
     * 优惠券code
     */
    public String couponCode;
    /**
     * 优惠券副标题
     */
    public String couponSubhead;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 创建人
     */
    public String createId;
    /**
     * 优惠券消费金额
     */
    public long consumeAmt;
    /**
     * 优惠券消费时间
     */
    public long consumeTime;
    /**
     * 商品code
     */
    public String spuCode;

    public String remark;
    /**
     * 优惠券id
     */
    public long couponId;
    /**
     * 发券人的ID
     */
    public String spreaderId;

    public String reqSn;

    public String transType;
    /**
     * 修改人
     */
    public String updateId;
    /**
     * 修改时间
     */
    public long updateTime;

    public String limitStores;
    /**
     * 优惠券描述
     */
    public String couponDesc;

    public int useLimitType;
    /**
     * 二维码标识
     */
    public String qrCode;

    public String useAccountType;
    /**
     * Android优惠详情Url
     */
    public String androidLinkUrl;

    /**
     * Initial values hold until overwritten; the Parcel constructor replaces layoutExpand,
     * showOnlyMeErrors and available with the parceled bytes.
     */
    public boolean layoutExpand = false;
    public boolean showOnlyMeErrors;
    public boolean available = true;
    public String couponIcon;
    public int preferentialDays;
    public int discountRate;
    public String unavailableReason;
    public long systemTime;

    /**
     * Required by Parcelable for unmarshalling: createFromParcel delegates to the Parcel
     * constructor and newArray returns an array of nulls of the given size.
     */
    public static final Creator<CouponItem> CREATOR = new Creator<CouponItem>() {
        @Override
        public CouponItem createFromParcel(Parcel in) {
            return new CouponItem(in);
        }

        @Override
        public CouponItem[] newArray(int size) {
            return new CouponItem[size];
        }
    };

    /**
     * Neither written to nor read from the Parcel, so a rebuilt item always starts with isUsable
     * true.
     */
    public boolean isUsable = true;


    /**
     * Leaves fields at their initializers or Java defaults: available and isUsable true,
     * layoutExpand false, numbers 0, strings null.
     */
    public CouponItem() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them; a mismatch in order or type,
     * such as reading an int where a long was written, shifts every later field and corrupts the
     * object. Adding a field means adding it at the same position in both methods.
     */
    public CouponItem(Parcel in) {
        id = in.readString();
        couponType = in.readString();
        nominaValue = in.readLong();
        limitAmt = in.readLong();
        couponName = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        appSource = in.readInt();
        actName = in.readString();
        actNo = in.readString();
        busRes = in.readInt();
        consumeAmt = in.readLong();
        consumeTime = in.readLong();
        couponCode = in.readString();
        couponId = in.readLong();
        couponSubhead = in.readString();
        createId = in.readString();
        limtType = in.readString();
        orderNo = in.readString();
        reqSn = in.readString();
        spreaderId = in.readString();
        spuCode = in.readString();
        status = in.readString();
        transType = in.readString();
        updateId = in.readString();
        // Booleans travel as one byte; any nonzero value reads as true, matching the 1 or 0
        // written.
        layoutExpand = in.readByte() != 0;
        limitStores = in.readString();
        couponDesc = in.readString();
        useLimitType = in.readInt();
        qrCode = in.readString();
        useAccountType = in.readString();
        androidLinkUrl = in.readString();
        showOnlyMeErrors = in.readByte() != 0;
        couponIcon = in.readString();
        preferentialDays = in.readInt();
        discountRate = in.readInt();
        remark = in.readString();
        systemTime = in.readLong();
        available = in.readByte() != 0;
        unavailableReason = in.readString();
    }


    /**
     * Zero flags no special objects such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout read back by the Parcel constructor; strings may be null,
     * since Parcel.writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(couponType);
        dest.writeLong(nominaValue);
        dest.writeLong(limitAmt);
        dest.writeString(couponName);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(appSource);
        dest.writeString(actName);
        dest.writeString(actNo);
        dest.writeInt(busRes);
        dest.writeLong(consumeAmt);
        dest.writeLong(consumeTime);
        dest.writeString(couponCode);
        dest.writeLong(couponId);
        dest.writeString(couponSubhead);
        dest.writeString(createId);
        dest.writeString(limtType);
        dest.writeString(orderNo);
        dest.writeString(reqSn);
        dest.writeString(spreaderId);
        dest.writeString(spuCode);
        dest.writeString(status);
        dest.writeString(transType);
        dest.writeString(updateId);
        // Writes 1 for true and 0 for false, one byte per flag.
        dest.writeByte((byte) (layoutExpand ? 1 : 0));
        dest.writeString(limitStores);
        dest.writeString(couponDesc);
        dest.writeInt(useLimitType);
        dest.writeString(qrCode);
        dest.writeString(useAccountType);
        dest.writeString(androidLinkUrl);
        dest.writeByte((byte) (showOnlyMeErrors ? 1 : 0));
        dest.writeString(couponIcon);
        dest.writeInt(preferentialDays);
        dest.writeInt(discountRate);
        dest.writeString(remark);
        dest.writeLong(systemTime);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(unavailableReason);
    }
}
