/*
 * Models a response whose data is a three-level tree: brands, each with a list of series in svs,
 * each with a list of models in svm. All three levels share SchemeData's fields and its scheme
 * check. Any node, whatever its depth, can therefore be read for its state and asked hasScheme.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

public class LoadSchemeVehicleListResp extends BaseV1Resp {

    private List<BrandScheme> data;

    public List<BrandScheme> getData() {
        return data;
    }

    public void setData(List<BrandScheme> data) {
        this.data = data;
    }


    /*
     * is:是否有方案（是：1，否：0）,
    state:状态（1.启用，0删除，-1禁用）
     */
    public static class SchemeData {
        /**
         * These three codes match the comment above. state is a plain int that callers compare
         * against them, and nothing here checks that it holds one of the three.
         */
        public static final int STATE_INACTIVATE = -1;
        public static final int STATE_ACTIVATE = 1;
        public static final int STATE_DELETE = 0;

        /**
         * The flag in is a string, so it is compared as text against "1" and "0" rather than as a
         * number.
         */
        public static final String YES = "1";
        public static final String NO = "0";

        private String e;
        private String vn;
        private String sn;
        private int state;
        private String is;
        private String id;

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = e;
        }

        public String getVn() {
            return vn;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getIs() {
            return is;
        }

        public void setIs(String is) {
            this.is = is;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Calling equals on the constant means a null is returns false instead of throwing. Any
         * value other than exactly "1" also returns false; for example "0", " 1" and "true" all
         * give false.
         */
        public boolean hasScheme() {
            return YES.equals(getIs());
        }
    }


    /**
     * The leaf level: models carry only the shared fields and have no child list.
     */
    public static class ModelsScheme extends SchemeData {
    }

    public static class SeriesScheme extends SchemeData {
        /**
         * Null until set; a series without models may have either null or an empty list here.
         */
        private List<ModelsScheme> svm;

        public List<ModelsScheme> getSvm() {
            return svm;
        }

        public void setSvm(List<ModelsScheme> svm) {
            this.svm = svm;
        }
    }

    public static class BrandScheme extends SchemeData {
        private List<SeriesScheme> svs;

        public List<SeriesScheme> getSvs() {
            return svs;
        }

        public void setSvs(List<SeriesScheme> svs) {
            this.svs = svs;
        }
    }
}
