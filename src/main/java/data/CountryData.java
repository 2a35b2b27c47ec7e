package data;

import com.drarelia.lib_login.login.entity.CountryInfo;

import java.util.List;

/** The country list of /account/countrys: every country, and the trending ones shown first. */
public class CountryData {
    public List<CountryInfo> countryInfos;
    public List<CountryInfo> trendings;
}
