/*
 * Replaces the network for a few requests with locally built responses. It prints each request's
 * URL and parameters, then checks the debug token URL first. A match gets a fresh random token
 * wrapped in RspToken. Requests to the platform base are then routed by their method parameter.
 * "ds.resource.route.query" receives a one-entry route list. "ds.resource.route.update" receives
 * the bytes of a local zip file with MD5, version and length headers. Each of these branches
 * returns without calling chain.proceed, so later interceptors and the server are skipped. Every
 * other request goes on down the chain unchanged.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.vin.FileUtils;
import com.jallalor.mds.sdk.vin.InterceptorUtils;
import com.jallalor.mds.sdk.vin.MD5Utils;
import com.jallalor.mds.sdk.vin.RandomUtils;
import com.jallalor.mds.sdk.vin.bean.ResultCode;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;
import com.jallalor.mds.sdk.vin.bean.RspRouteQuery;
import com.jallalor.mds.sdk.vin.bean.RspToken;
import com.jallalor.mds.sdk.vin.bean.TokenInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TestInterceptor implements Interceptor {

    /**
     * The same string is reported in the route-query entry and in the route-update "version"
     * header, so the two stay consistent.
     */
    private String version = "171227285063001";

    private Gson mGson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().url().toString();
        Map<String, String> params = InterceptorUtils.getParams(chain.request());

        System.out.println("###TestInterceptor:" + url + " -> " + params);

        // Token URLs are matched before the platform check, so a debug token request is never
        // routed by its method parameter.
        if(url.startsWith(TokenInterceptor.DEBUG_APPLY_TOKEN_PARSE_URL)){
            return proceedToken(chain, chain.request(), params);
        }
        if(url.startsWith(Config.PLATFORM_URL)){
            String method = params.get(CommonParamInterceptor.PARAM_METHOD);
            if("ds.resource.route.query".equals(method)){
                return proceedRouteQuery(chain, chain.request(), params);
            }
            if("ds.resource.route.update".equals(method)){
                return proceedRouteUpdate(chain, chain.request(), params);
            }

        }

        return chain.proceed(chain.request());

    }

    private Response proceedToken(Chain chain, Request oldRequest, Map<String, String> params){

        // The token is 16 random characters, its origin time is now, and its duration is 780000
        // ms, which is 13 minutes.
        TokenInfoBean tokenInfoBean = new TokenInfoBean();
        tokenInfoBean.setPlatformCode(1213313);
        tokenInfoBean.setToken(RandomUtils.randomString(16));
        tokenInfoBean.setTokenOriginTime(System.currentTimeMillis());
        tokenInfoBean.setTokenDuration(780000L);

        RspToken rspToken = new RspToken();
        rspToken.setResultCode(ResultCode.SUCCESS.getResult());
        // Data holds the token bean serialized as a JSON string, not as a nested object.
        rspToken.setData(mGson.toJson(tokenInfoBean));
        rspToken.setDesc("token");
        rspToken.setTimestamp(System.currentTimeMillis());

        return InterceptorUtils.generateResponse(oldRequest, rspToken);
    }

    private Response proceedRouteQuery(Chain chain, Request oldRequest, Map<String, String> params){

        RouteInfo routeInfo = new RouteInfo();
        routeInfo.setName("Japan_GQTOYOTA");
        routeInfo.setVersion(version);

        ArrayList<RouteInfo> routeInfos = new ArrayList<>();
        routeInfos.add(routeInfo);

        RspRouteQuery rspRouteQuery = new RspRouteQuery();
        rspRouteQuery.setResult(ResultCode.SUCCESS.getResult());
        rspRouteQuery.setData(routeInfos);
        rspRouteQuery.setMessage("success");
        // The total count comes from the list size, so it is always 1 here.
        rspRouteQuery.setTotalCount(routeInfos.size());


        return InterceptorUtils.generateResponse(oldRequest, rspRouteQuery);
    }

    private Response proceedRouteUpdate(Chain chain, Request oldRequest, Map<String, String> params){
        // The whole file is read into memory. The MD5 and Content-Length are both computed from
        // these bytes, so a 2048-byte file sends "2048".
        String path = "/sdcard/Download/Japan_GQTOYOTA_171226285063001.zip";
        byte[] bytes = FileUtils.getBytes(path);
        String md5 = MD5Utils.getMd5Hex(bytes);

        // The response is built directly with status 200, HTTP/1.0 and message "jbt", and tied to
        // the original request so callers see it as that request's reply.
        Response response = new Response.Builder()
                .code(200)
                .request(oldRequest)
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/zip"), bytes))
                .addHeader("content-type", "application/jbtds-route")
                .addHeader("Content-MD5", md5)
                .addHeader("version", version)
                .addHeader("Content-Length", "" + bytes.length)
                .message("jbt")
                .build();

        return response;
    }
}
