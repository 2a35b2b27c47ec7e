/*
 * BaseReq subclass with bizInfo and a nested Bean of name, gender, birthday and blackBox strings.
 */
package com.galviza.gcd.sdk.http.req;

public class FourElementsReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
        public String firstName;
        public String lastName;
        public String gender;
        public String birthday;

        public String blackBox;
    }


}
