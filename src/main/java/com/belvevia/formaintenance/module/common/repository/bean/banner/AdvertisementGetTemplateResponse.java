/*
 * Gson data holder for an advertisement template response. The JSON "data" array becomes a list of
 * DataBean, each DataBean holds a list of AdvertisementPlaceDtoListBean, and each of those holds a
 * list of AdvertisementTemplateDtoListBean, giving three nested levels. All members are plain
 * getters and setters with no checks, so any list may be null when the JSON omits it and any int
 * reads 0.
 */
package com.belvevia.formaintenance.module.common.repository.bean.banner;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvertisementGetTemplateResponse extends BaseV1Resp {

    /**
     * The JSON key is "data" while the field is dataX, so Gson matches on the annotation. Renaming
     * the field is harmless, but changing the annotation string stops the list from being filled.
     */
    @SerializedName("data")
    private List<DataBean> dataX;

    public List<DataBean> getDataX() {
        return dataX;
    }

    public void setDataX(List<DataBean> dataX) {
        this.dataX = dataX;
    }

    /**
     * One entry of the "data" array. Its fields carry no annotations, so their Java names must
     * equal the JSON keys exactly.
     */
    public static class DataBean {
        private String title;
        /**
         * Kept as a primitive int, so a missing JSON value reads back as 0 rather than as absent.
         */
        private int putMedia;
        private String putMediaDescribe;
        private List<AdvertisementPlaceDtoListBean> advertisementPlaceDtoList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPutMedia() {
            return putMedia;
        }

        public void setPutMedia(int putMedia) {
            this.putMedia = putMedia;
        }

        public String getPutMediaDescribe() {
            return putMediaDescribe;
        }

        public void setPutMediaDescribe(String putMediaDescribe) {
            this.putMediaDescribe = putMediaDescribe;
        }

        public List<AdvertisementPlaceDtoListBean> getAdvertisementPlaceDtoList() {
            return advertisementPlaceDtoList;
        }

        public void setAdvertisementPlaceDtoList(List<AdvertisementPlaceDtoListBean> advertisementPlaceDtoList) {
            this.advertisementPlaceDtoList = advertisementPlaceDtoList;
        }

        /**
         * Nested under DataBean.advertisementPlaceDtoList. ratioLong and ratioWidth are stored as
         * two separate ints, and nothing here computes a ratio from them or guards against zero.
         */
        public static class AdvertisementPlaceDtoListBean {
            private int imageLayout;
            private int ratioLong;
            private int ratioWidth;
            private int place;
            private String placeDescribe;
            private List<AdvertisementTemplateDtoListBean> advertisementTemplateDtoList;

            public int getImageLayout() {
                return imageLayout;
            }

            public void setImageLayout(int imageLayout) {
                this.imageLayout = imageLayout;
            }

            public int getRatioLong() {
                return ratioLong;
            }

            public void setRatioLong(int ratioLong) {
                this.ratioLong = ratioLong;
            }

            public int getRatioWidth() {
                return ratioWidth;
            }

            public void setRatioWidth(int ratioWidth) {
                this.ratioWidth = ratioWidth;
            }

            public int getPlace() {
                return place;
            }

            public void setPlace(int place) {
                this.place = place;
            }

            public String getPlaceDescribe() {
                return placeDescribe;
            }

            public void setPlaceDescribe(String placeDescribe) {
                this.placeDescribe = placeDescribe;
            }

            public List<AdvertisementTemplateDtoListBean> getAdvertisementTemplateDtoList() {
                return advertisementTemplateDtoList;
            }

            public void setAdvertisementTemplateDtoList(List<AdvertisementTemplateDtoListBean> advertisementTemplateDtoList) {
                this.advertisementTemplateDtoList = advertisementTemplateDtoList;
            }

            /**
             * Innermost level. It repeats putMedia and place from the outer levels, and nothing
             * here checks that they agree with the values of the enclosing beans.
             */
            public static class AdvertisementTemplateDtoListBean {
                private int putMedia;
                private int place;
                private String imageUrl;

                public int getPutMedia() {
                    return putMedia;
                }

                public void setPutMedia(int putMedia) {
                    this.putMedia = putMedia;
                }

                public int getPlace() {
                    return place;
                }

                public void setPlace(int place) {
                    this.place = place;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }
            }
        }
    }
}
