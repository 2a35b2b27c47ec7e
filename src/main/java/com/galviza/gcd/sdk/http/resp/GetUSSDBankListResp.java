/*
 * Response listing USSD banks, each able to report an index letter and compare it with another
 * entry's.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;
import java.util.regex.Pattern;

public class GetUSSDBankListResp extends CommonResult {
    public List<DataBean> data;

    public static class DataBean {
        public String bankName;
        public String bankCode;
        public String bankUrl;/** 银行图标 */

        /**
         * Takes the first character of bankName and turns anything but an ASCII letter into "#",
         * keeping case, so "access" gives "a" and "1st" gives "#"; bankName must be non-null and
         * non-empty.
         */
        public String firstLetter() {
            String result = bankName.substring(0, 1);
            if (!Pattern.matches("[a-zA-Z]", result)) {
                result = "#";
            }
            return result;
        }

        /**
         * Case-sensitive, so "a" and "A" entries do not match.
         */
        public boolean firstLetterEq(DataBean o2) {
            return firstLetter().equals(o2.firstLetter());
        }

    }
}
