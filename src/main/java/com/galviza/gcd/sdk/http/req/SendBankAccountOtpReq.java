/*
 * Plain request to send an OTP for a bank account, given bank code, account number and reference.
 */
package com.galviza.gcd.sdk.http.req;

public class SendBankAccountOtpReq {
    public String bankCode;
    public String accountNo;
    public String reference;
}
