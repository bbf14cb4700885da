/*
 * Response that wraps a DataBean holding two integer flags on top of BaseBidServiceResp. The flags
 * arrive through plain setters, and forceBusiness combines them into one boolean decision: true
 * only when the user flag equals BUSINESS_NO and the coerce flag equals FORCE_BUSINESS_YES.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

public class BusinessInfoConstraintResponse extends BaseBidServiceResp {

    /**
     * isCoerceComplete : 1
     * userIsComplete : 0
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public static final int FORCE_BUSINESS_YES = 1;
        public static final int FORCE_BUSINESS_NO = 1;
        public static final int BUSINESS_YES = 1;
        public static final int BUSINESS_NO = 0;
        /**
         * Both flags are ints that default to 0, so an unset userIsComplete already equals
         * BUSINESS_NO.
         */
        private int isCoerceComplete;

        private int userIsComplete;

        public int getIsCoerceComplete() {
            return isCoerceComplete;
        }

        public void setIsCoerceComplete(int isCoerceComplete) {
            this.isCoerceComplete = isCoerceComplete;
        }

        public int getUserIsComplete() {
            return userIsComplete;
        }

        public void setUserIsComplete(int userIsComplete) {
            this.userIsComplete = userIsComplete;
        }

        /**
         * For userIsComplete 0 and isCoerceComplete 1 this returns true, while 1 and 1, or 0 and
         * 0, return false, as does any other integer in either field. Calling it through getData
         * needs a non-null data first.
         */
        public boolean forceBusiness() {

            return userIsComplete == BUSINESS_NO && isCoerceComplete == FORCE_BUSINESS_YES;
        }
    }
}
