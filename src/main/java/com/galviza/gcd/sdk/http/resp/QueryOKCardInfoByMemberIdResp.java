/*
 * Response giving OK card application status; its helpers treat applyStatus 1 as an existing card
 * and 2 as a failure open to resubmission.
 */
package com.galviza.gcd.sdk.http.resp;

public class QueryOKCardInfoByMemberIdResp extends CommonResult {
    public DataBean data;

    public static class DataBean {
        /**
         * 0 未申请.
         * -1 审核中
         * 1 审核成功
         * 2 审核失败，请重新提交
         * 3 审核失败（禁止提交）
         */
        public int applyStatus;

    }


    public boolean isOKCardExist() {
        return data != null && data.applyStatus == 1;
    }

    /**
     * Status 3 and null data both give false here.
     */
    public boolean isOKCardApplyFail(){
        return data != null && data.applyStatus == 2;
    }

}
