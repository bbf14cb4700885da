/*
 * Serializable record of one uploaded image, with its owner ids, category, layout slot and review
 * state. Instance methods map the review code to another number and to a display label. Static
 * finders scan a list for the person image (styleType 2) in a given imageType slot. The photo-wall
 * finder returns the last match and the four layout finders return the first.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class StyleListBean implements Serializable {
    private int    id;
    private int    businessId;
    private int userId;
    private String styleImage; //技师照片
    private int    styleType; //图片分类，0：未知,1:商户,2:人员,3:其它
    private int    imageType;//图片类型，0：未知；10：照片墙，20：排版一，30：排版二,40：排版三,50：排版四,60营业执照 70激活补偿 80激活补偿（已解决）
    private int    verifyState;//审核状态，0：未提交，-10：审核不通过，10：待审核，20：已审核

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStyleImage() {
        return styleImage;
    }

    public void setStyleImage(String styleImage) {
        this.styleImage = styleImage;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    /**
     * Remaps review codes: -10 becomes 2, 10 becomes 1 and 20 becomes 3. Both 0 (not submitted)
     * and any unknown code fall through to 0. For example, verifyState 20 gives 3.
     */
    public int getVerifyStateId() {
        int status = 0;
        switch (verifyState) {
            case -10:
                status = 2;
                break;

            case 10:
                status = 1;
                break;

            case 20:
                status = 3;
                break;
        }
        return status;
    }

    /**
     * Uses the same cases as getVerifyStateId but yields a display label. Unmatched codes,
     * including 0, give an empty string.
     */
    public String getVerifyStateString() {
        String status = "";
        switch (verifyState) {
            case -10:
                status = "审核失败";
                break;

            case 10:
                status = "待审核";
                break;

            case 20:
                status = "审核成功";
                break;
        }
        return status;
    }

    /**
     * Scans the whole list without breaking, so with several person photo-wall images (styleType
     * 2, imageType 10) the last one wins. An empty list gives null, and a null list throws
     * NullPointerException.
     */
    public static StyleListBean getTechFront(List<StyleListBean> allStyles) {
        StyleListBean result = null;
        for (StyleListBean style : allStyles) {
            if (style.getStyleType() == 2
                    && style.getImageType() == 10) {
                result = style;
            }
        }
        return result;
    }

    /**
     * Returns the first person image in slot 20, or null if there is none. List order decides
     * which one is chosen when several match.
     */
    public static StyleListBean getTechWork1(List<StyleListBean> allStyles) {
        for (StyleListBean style : allStyles) {
            if (style.getStyleType() == 2
                    && style.getImageType() == 20) {
                return style;
            }
        }
        return null;
    }

    /**
     * Same first-match search as getTechWork1, for imageType 30.
     */
    public static StyleListBean getTechWork2(List<StyleListBean> allStyles) {
        for (StyleListBean style : allStyles) {
            if (style.getStyleType() == 2
                    && style.getImageType() == 30) {
                return style;
            }
        }
        return null;
    }

    /**
     * Same first-match search as getTechWork1, for imageType 40.
     */
    public static StyleListBean getTechWork3(List<StyleListBean> allStyles) {
        for (StyleListBean style : allStyles) {
            if (style.getStyleType() == 2
                    && style.getImageType() == 40) {
                return style;
            }
        }
        return null;
    }

    /**
     * Same first-match search as getTechWork1, for imageType 50.
     */
    public static StyleListBean getTechWork4(List<StyleListBean> allStyles) {
        for (StyleListBean style : allStyles) {
            if (style.getStyleType() == 2
                    && style.getImageType() == 50) {
                return style;
            }
        }
        return null;
    }

}
