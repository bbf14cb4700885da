/*
 * Three enums that each pair a server status code string with a fixed message. Each get(String)
 * scans values() in order and returns the first constant whose code matches, or null when none
 * does. Codes are reused across enums, so a code must be resolved with the enum for its own
 * request.
 */
package com.jallalor.mds.sdk.repairdata.model;

import android.text.TextUtils;

/**
 * 接口调用固定返回值对象
 *
 */
public interface MaintainDocumentResult {
    /**
     * 获取品牌列表错误统一返回状态码
     */
    enum GetMaintainBrandsResult {
        /**
         * "10000" means success and "24001" means no content, the same codes GetDocumentResult
         * uses.
         */
        SUCCESS("10000", "获取成功"),
        NO_CONTENT("24001", "暂无品牌列表");

        public final String result;
        public final String message;

        GetMaintainBrandsResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * TextUtils.equals accepts null, but no constant has a null code, so get(null) returns
         * null; for example get("24001") returns NO_CONTENT and get("53008") returns null.
         */
        public static GetMaintainBrandsResult get(String value) {
            for (GetMaintainBrandsResult result : GetMaintainBrandsResult.values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }
    /**
     * 获取维修书列表错误统一返回状态码
     */
    enum GetDocumentResult {
        SUCCESS("10000", "获取列表成功"),
        NO_CONTENT("24001", "未获取到维修资料列表"),
        /**
         * Only this enum in this interface defines "53008", so
         * GetMaintainBrandsResult.get("53008") returns null.
         */
        FALLBACK("53008","系统维护");

        public final String result;
        public final String message;

        GetDocumentResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        /**
         * Callers must check for null; for example "53001" returns null here because only the
         * upload enum defines it.
         */
        public static GetDocumentResult get(String value) {
            for (GetDocumentResult result : GetDocumentResult.values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 维修资料上传回调返回状态码
     */
    enum MaintainDocumentUploadCallBackResult {
        SUCCESS("10000", "上传成功"),
        /**
         * FAIL shares "53001" with the server-error codes in VehicleResult, so the meaning depends
         * on which enum resolves it.
         */
        FAIL("53001", "文件已上传,但未正确处理返回值!");

        public final String result;
        public final String message;

        MaintainDocumentUploadCallBackResult(String result, String message) {
            this.result = result;
            this.message = message;
        }

        public static MaintainDocumentUploadCallBackResult get(String value) {
            // values() builds a new array on each call, and the scan stops at the first match.
            for (MaintainDocumentUploadCallBackResult result : values()) {
                if (TextUtils.equals(value, result.result)) {
                    return result;
                }
            }
            return null;
        }
    }
}
