/*
 * Groups string keys, entry-point names, request codes and a timeout value for the Flexi opening
 * flow as compile-time constants. A single INSTANCE with a private constructor is also exposed,
 * though every other member is static.
 */
package com.galviza.gcd.sdk.config;

/**
 * @Description Flexi FlexiConstants
 */
public final class FlexiConstants {
    /**
     * The instance carries no state, since every other member is a static constant.
     */
    public static final FlexiConstants INSTANCE = new FlexiConstants();// 单例
    private FlexiConstants() {}

    /**
     * Entry-point names: PAY_PREVIEW and ACTIVITY share the same note but have distinct values.
     */
    public static final String ENTER_POINT_PAY_PREVIEW = "GENIEX_PAY_PREVIEW";// 立即开通
    public static final String ENTER_POINT_NORMAL = "GENIEX_NORMAL";// 跳转H5绑定页面
    public static final String ENTER_POINT_ACTIVITY = "GENIEX_ACTIVITY";// 立即开通
    public static final String OC_CLOSE_SDK = "oc_close_sdk";// 关闭SDK
    public static final String OC_BUSINESS_TYPE = "oc_business_type";// 使用类型，页面跳转H5传参
    public static final String OC_APPLY_ENTER_POINT = "oc_apply_enter_point";// 申请入口，页面跳转H5传参
    public static final String OC_APPLY_DATA = "oc_apply_data"; //申请人数据
    public static final String OC_APPLY_RESULT = "oc_apply_result"; //申请结果
    public static final String OC_PERMISSION_ROUTER = "oc_permission_router"; //动态协议跳转路由表
    public static final String OC_CURRENT_ROUTER_INDEX = "oc_current_router_index"; //当前路由表index
    public static final String OC_VERIFY_ROUTER_LIST = "oc_verify_router_list"; //验证路由表
    /**
     * Equal to OC_NEXT_ROUTER_REQUEST_CODE (1000), so where both appear in one result handler the
     * code alone does not tell them apart.
     */
    public static final int OC_ADD_INFORMATION_REQ_CODE = 1000; //动态协议内补充信息请求码
    /**
     * Equal to OC_NEXT_ROUTER_BACK (1001).
     */
    public static final int OC_PROTOCOL_DEVICE_INFO_REQ_CODE = 1001; //设备信息采集请求码
    public static final String OC_SP_FILE_NAME = "oc_sp_file_name"; //缓存文件名
    public static final String OC_ACTIVE_FINISH = "oc_active_finish"; //通知ACTIVITY FINISH
    public static final String OC_H5_ROUTER_PREFIX = "H5Router"; //H5跳转标志符
    public static final String OC_APPLY_SOURCE = "oc_apply_source"; //SDK外开通方式
    public static final String OC_USE_TYPE = "oc_use_type"; //开通流程通用工具类使用类型
    public static final String OC_USE_TYPE_ALONE = "oc_use_type_alone"; //可单独使用
    public static final String OC_USE_TYPE_ROUTER = "oc_use_type_router"; //可结合验证路由使用
    public static final String OC_VIEW_ACCOUNT = "oc_view_account"; //查看账户直接跳UI页面
    public static final int OC_NEXT_ROUTER_REQUEST_CODE = 1000; //跳动跳转协议请求码
    public static final int OC_NEXT_ROUTER_BACK = 1001; //预览页手动关闭
    public static final long WAITING_TIME = 15000; //超时时间
    public static final String PHONE_LOCK_PACKAGE_NAME = "com.scorpio.securitycom"; //锁手机包名
    public static final String OC_PT_ACTION = "com.securitycom.action.HOME"; //锁手机跳转信息
    public static final String BIND_PHONE_NUM = "bind_phone_num"; //锁手机跳转信息
    public static final String WALLET_BIND_COMPLETED = "wallet_bind_completed"; //跳往钱包绑定完成状态缓存
    public static final String WALLET_BIND_NAME = "wallet_bind_name"; //跳往钱包绑定名称，用于完成显示
    public static final String OC_APPLY_OK_CARD = "OK_CARD"; //okCard申请开通
    public static final String EXT_BUSINESS_DATA = "ext_business_data"; //跳H5传参
    public static final String HAD_SHOW_EXIT_DIALOG = "had_show_exit_dialog";// 是否展示过退出弹框
    public static final String WALLET_BIND_PHONE_NUM = "wallet_bind_phone_num"; //跳往钱包绑定手机号，用于完成显示
}
