/*
 * Wraps a single visitSource string inside a nested VisitSourceBean held as passData. A reader
 * calls getPassData() and then getVisitSource(), checking for null between the two.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;

public class PassDataBean extends NativeBaseBean {
    private VisitSourceBean passData;

    public VisitSourceBean getPassData() {
        return passData;
    }

    public void setPassData(VisitSourceBean passData) {
        this.passData = passData;
    }

    public static class VisitSourceBean {
        private String visitSource;

        public String getVisitSource() {
            return visitSource;
        }

        public void setVisitSource(String visitSource) {
            this.visitSource = visitSource;
        }
    }
}
