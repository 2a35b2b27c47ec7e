/*
 * Serializable record of one tracking event. The constructor fixes the event id and the session
 * id, order and type, and setters fill in the remaining channel, version, category, timestamp,
 * device state and evt_data fields. evt_data is a string map whose report_sdk entry getReportSdk
 * turns into an int. Fields use snake_case while accessors use camelCase, except getEvt_id.
 */
package com.drarelia.common.event.model;

import java.io.Serializable;
import java.util.HashMap;

public class BPEvent  implements Serializable {
	private String app_channel;// 渠道
	private int app_versioncode; // 客户端版本
	private String cat;
	private String enc_evt;
	/**
	 * Held by reference: setEvtData stores the caller's map and getEvtData returns it, so later
	 * changes to that map change this event.
	 */
	private HashMap<String, String> evt_data;
	private String evt_ext;
	private String evt_id;  //事件id
	private String evt_session_id;
	private String evt_session_order;
	private long gen_ts;
	private int is_fore;
	private String md_session_id; //会话ID
	private String md_session_order;//会话顺序
	private String md_session_type;//会话类型
	private int network_status;
	private String sub_cat;
	private String timezone;
	private String unid;


	/**
	 * Every field not passed here keeps its default, null for strings and 0 for ints and gen_ts,
	 * until a setter runs.
	 */
	public BPEvent(String evt_id, String md_session_id, String md_session_order, String md_session_type){
		this.evt_id = evt_id;
		this.md_session_id = md_session_id;
		this.md_session_order = md_session_order;
		this.md_session_type = md_session_type;
	}

	public String getAppChannel() {
		return app_channel;
	}

	public int getAppVersioncode() {
		return app_versioncode;
	}

	public String getCat() {
		return cat;
	}

	public String getEncEvt() {
		return enc_evt;
	}

	/**
	 * Where the event is reported (evt_data "report_sdk", see EventParamsBuilder): 2 the SDK only,
	 * 3 or 255 both, 0 (unset) the app's own reporting.
	 */
	public int getReportSdk() {
		// A missing map or key reads as 0, the same value as an explicit "0".
		if (evt_data == null || evt_data.get("report_sdk") == null) {
			return 0;
		}
		// Integer.parseInt does not trim, so " 3" or "3.0" fail here and give 0, while "255" gives
		// 255.
		try {
			return Integer.parseInt(evt_data.get("report_sdk"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public HashMap<String, String> getEvtData() {
		return evt_data;
	}

	public String getEvt_id() {
		return evt_id;
	}

	public long getGenTs() {
		return gen_ts;
	}

	public int getIsFore() {
		return is_fore;
	}

	public String getMdSessionId() {
		return md_session_id;
	}

	public String getMdSessionOrder() {
		return md_session_order;
	}

	public String getMdSessionType() {
		return md_session_type;
	}

	public int getNetworkStatus() {
		return network_status;
	}


	public String getSubCat() {
		return sub_cat;
	}

	public String getTimezone() {
		return timezone;
	}


	public String getUnid() {
		return unid;
	}

	public void setAppChannel(String app_channel) {
		this.app_channel = app_channel;
	}

	public void setAppVersioncode(int app_versioncode) {
		this.app_versioncode = app_versioncode;
	}


	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setEncEvt(String enc_evt) {
		this.enc_evt = enc_evt;
	}

	public void setEvtData(HashMap<String, String> evt_data) {
		this.evt_data = evt_data;
	}

	public void setEvtId(String evt_id) {
		this.evt_id = evt_id;
	}

	public void setGenTs(long gen_ts) {
		this.gen_ts = gen_ts;
	}

	public void setIsFore(int is_fore) {
		this.is_fore = is_fore;
	}

	public void setMdSessionId(String md_session_id) {
		this.md_session_id = md_session_id;
	}

	public void setMdSessionOrder(String md_session_order) {
		this.md_session_order = md_session_order;
	}

	public void setMdSessionType(String md_session_type) {
		this.md_session_type = md_session_type;
	}

	public void setNetworkStatus(int network_status) {
		this.network_status = network_status;
	}


	public void setSubCat(String sub_cat) {
		this.sub_cat = sub_cat;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}


	public void setUnid(String unid) {
		this.unid = unid;
	}

}
