/*
 * Package-private class of String constants for token requests, so only classes in the token
 * package can read them.
 */
package com.jallalor.mds.sdk.token;

/**
 * Token 相关的配置
 */
class TokenConfig {

    //申请Token解析
    static final String APPLY_TOKEN_SERVICE_ID = "6665001001";

    static final String DEFAULT_PLATFORM_CODE = "6665001";

    static final String DEBUG_APPLY_TOKEN_PARSE_URL = "http://vin-api-test.example:28080/api/v1/service";

    static final String ACCESS_NAME = "MDS_SCAN";


}
