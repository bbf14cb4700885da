/*
 * Five enums that each pair a server status code string with a display message for vehicle
 * requests. Each get(String) scans values() in order and returns the first constant whose code
 * matches, or null. The first four enums share the codes "10000", "24001", "53001" and "53008" and
 * differ only in message text, while GetBrandImageResult defines only "10000".
 */
package com.jallalor.mds.sdk.repairdata.model;

import android.text.TextUtils;

/**
 * 车辆相关接口返回状态码信息
 */
public interface VehicleResult {
    /**
     * 获取品牌列表返回状态码
     */
    enum GetBrandResult {
        SUCCESS("10000", "获取品牌列表成功"),
        NO_CONTENT("24001", "没有可用品牌"),
        SERVER_ERROR("53001", "获取品牌失败"),
        FALLBACK("53008", "系统维护");

        public final String result;
        public final String message;

        GetBrandResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * For example get("53008") returns FALLBACK, while get(null) or an unknown code such as
         * "99999" returns null, so callers must check the result.
         */
        public static GetBrandResult get(String value) {
            for (GetBrandResult result : values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 获取车型列表返回状态码
     */
    enum GetModelResult {
        /**
         * Same four codes as GetBrandResult, so only the enum type separates a model status from a
         * brand status.
         */
        SUCCESS("10000", "获取车型列表成功"),
        NO_CONTENT("24001", "该品牌没有可用车型"),
        SERVER_ERROR("53001", "获取车型失败"),
        FALLBACK("53008", "系统维护");

        public final String result;
        public final String message;

        GetModelResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * Only the string is compared, so GetBrandResult.SUCCESS.result passed here resolves to
         * GetModelResult.SUCCESS.
         */
        public static GetModelResult get(String value) {
            for (GetModelResult result : values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 获取车款列表返回状态码
     */
    enum GetSeriesResult {
        SUCCESS("10000", "获取车款列表成功"),
        NO_CONTENT("24001", "该车型没有对应车款"),
        SERVER_ERROR("53001", "获取车款失败"),
        FALLBACK("53008", "系统维护");

        public final String result;
        public final String message;

        GetSeriesResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * Returns null when no constant's code equals value, including for null.
         */
        public static GetSeriesResult get(String value) {
            for (GetSeriesResult result : values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 获取全部品牌及车型返回状态码
     */
    enum GetVehicleCascadeResult {
        SUCCESS("10000", "获取全部车型列表成功"),
        NO_CONTENT("24001", "未获取到数据"),
        SERVER_ERROR("53001", "获取数据失败"),
        FALLBACK("53008", "系统维护");

        public final String result;
        public final String message;

        GetVehicleCascadeResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * Walks the four constants in declaration order, so with unique codes at most one can
         * match.
         */
        public static GetVehicleCascadeResult get(String value) {
            for (GetVehicleCascadeResult result : values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 获取品牌标识图片返回状态码
     */
    enum GetBrandImageResult {
        /**
         * A single constant; the ",;" ending is valid enum syntax, and any new constant goes
         * before the semicolon.
         */
        SUCCESS("10000", "直接返回该图片的文件流，获取默认图片的文件流"),;

        public final String result;
        public final String message;

        GetBrandImageResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * Only "10000" resolves; any other value, null included, returns null.
         */
        public static GetBrandImageResult get(String value) {
            for (GetBrandImageResult result : values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }
}
