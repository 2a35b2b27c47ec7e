/*
 * Loads a country list lazily from a bundled raw JSON resource with Gson and looks countries up by
 * country code or phone country code with a linear scan. A shared instance comes from a holder
 * class created on the first getInstance call. The public constructor also allows separate
 * instances, each with its own state. loadCountryInfos must run before the finders, which return
 * null while the list is unloaded or empty. clearCache drops the list, so the next load reads the
 * resource again.
 */
package com.obrerel.storage.cache;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.CountryInfo;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.lang.reflect.Type;
import java.util.List;

public class CountryInfoDataProvider {
    /** 国家列表 */
    private List countryInfos = null;

    /**
     * The secondary and tertiary lists and region are only cleared or assigned in this class;
     * nothing here reads them.
     */
    private List secondaryCountries = null;
    private List tertiaryCountries = null;
    private String region = "";

    private CountryInfo selectedCountry;

    /**
     * The static instance is created once, when getInstance first touches this holder class.
     */
    private static abstract class CountryInfoDataProviderHolder {
        private static final CountryInfoDataProvider instance = new CountryInfoDataProvider();

        static CountryInfoDataProvider getInstance() {
            return instance;
        }
    }

    public CountryInfoDataProvider() {
    }

    public static CountryInfoDataProvider getInstance() {
        return CountryInfoDataProviderHolder.getInstance();
    }

    /**
     * 通过电话国家代码 找到CountryInfo
     *
     * @param pcc 电话国家代码
     * @return CountryInfo
     */
    public CountryInfo findByPcc(String pcc) {
        // A null or empty code, or an unloaded list, gives null. Otherwise the first entry whose
        // pcc matches the argument exactly, case included, is returned.
        if (!TextUtils.isEmpty(pcc)) {
            if (countryInfos != null && countryInfos.size() > 0) {
                for (CountryInfo ci : (List<CountryInfo>) countryInfos) {
                    if (ci.pcc.contentEquals(pcc)) {
                        return ci;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过国家代码 找到CountryInfo
     *
     * @param cc 国家代码
     * @return CountryInfo
     */
    public CountryInfo findByCc(String cc) {
        // Same first-match, case-sensitive scan as findByPcc, comparing cc instead.
        if (!TextUtils.isEmpty(cc)) {
            if (countryInfos != null && countryInfos.size() > 0) {
                for (CountryInfo ci : (List<CountryInfo>) countryInfos) {
                    if (ci.cc.contentEquals(cc)) {
                        return ci;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 返回国家列表
     *
     * @return List<CountryInfo> 国家列表
     */
    public List getCountryInfos() {
        // Returns the live list itself, so clearCache also empties the list a caller already
        // holds.
        return countryInfos;
    }

    public CountryInfo getSelectedCountry() {
        return selectedCountry;
    }

    /** 加载国家信息 */
    public void loadCountryInfos() {

        // Does nothing before the application instance exists. An existing non-empty list is kept,
        // so repeated calls do not re-read the resource.
        if (MusicApplication.getInstance() != null) {

            if (countryInfos == null || countryInfos.size() <= 0) {
                Type type2 = new TypeToken<List<CountryInfo>>() {}.getType();
                countryInfos =
                        (List)
                                new Gson()
                                        .fromJson(
                                                NetworkUtils2.readStream(
                                                        MusicApplication.getInstance()
                                                                .getResources()
                                                                .openRawResource(R.raw.countryinfos)),
                                                type2);
            }
        }
    }

    /** 清空缓存 */
    public void clearCache() {
        // Each list is emptied before the field is dropped, so a reference already handed out
        // becomes empty too; selectedCountry and region are left unchanged.
        if (countryInfos != null) {
            countryInfos.clear();
            countryInfos = null;
        }
        if (secondaryCountries != null) {
            secondaryCountries.clear();
            secondaryCountries = null;
        }
        if (tertiaryCountries != null) {
            tertiaryCountries.clear();
            tertiaryCountries = null;
        }
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSelectedCountry(CountryInfo selectedCountry) {
        this.selectedCountry = selectedCountry;
    }
}
