/*
 * Bank or card details, with a helper that groups banks by the first character of bankName.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankInfo {
    public String bankCode;
    public String bankName;
    public String bankUrl;
    public String expiryMonth;
    public String bankAccountNo;

    public String cvv;

    public String cardNo;

    public String expiryYear;

    public String cardPin;

    public String indexType;

    /**
     * An ASCII letter is returned as is, anything else as #: Access gives A, 1st gives #; a null
     * or empty bankName throws.
     */
    public String firstLetter() {
        String firstStr = bankName.substring(0, 1);

        String regEx = "[a-zA-Z]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(firstStr);
        if (matcher.matches()) {
            return firstStr;
        } else {
            return "#";
        }
    }

    /**
     * Case-sensitive, so a and A differ.
     */
    public boolean firstLetterEq(BankInfo bankInfo) {
        return (firstLetter().equals(bankInfo.firstLetter()));
    }
}
