/*
 * Encrypts one form parameter of selected platform requests before they are sent. For requests
 * whose URL starts with the platform base, intercept reads the method parameter. If it is the
 * diagnose upload method, encryptAes encrypts the "info" field; if it is "ds.stat.upload", it
 * encrypts the "stat" field. encryptAes builds a key from the device serial, the current time and
 * the token's random string. It then replaces the field with Base64 ciphertext and writes that
 * same time as the timestamp parameter. All other requests pass through unchanged.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

import android.util.Log;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.vin.AESUtils;
import com.jallalor.mds.sdk.vin.InterceptorUtils;
import com.jallalor.mds.sdk.vin.bean.TokenInfoBean;
import com.jallalor.mds.sdk.vin.network.IVinService;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * AES加密部分参数
 * 需要在Token有效（密钥有效）之后使用，需要顺序：{@link TokenInterceptor} ---> AesInterceptor
 */

public class AesInterceptor implements Interceptor {

    private AESUtils mAESUtils = new AESUtils();

    /**
     * Installed as mAESUtils's key provider in the constructor; encryptAes rewrites its password
     * and salt on every request, so this one instance is shared by concurrent calls.
     */
    private AESUtils.PBKDF2SHA1Provider mProvider = new AESUtils.PBKDF2SHA1Provider();
    public AesInterceptor(){

        mAESUtils.setKeyProvider(mProvider);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Map<String,String> params = InterceptorUtils.getParams(request);

        // The method parameter only decides the field name once the URL matches the platform base;
        // other hosts are never altered.
        if(url.url().toString().startsWith(Config.PLATFORM_URL)){
            String method = params.get(CommonParamInterceptor.PARAM_METHOD);
            if(IVinService.METHOD_DIAGNOSE_UPLOAD.equals(method)){
                return chain.proceed(encryptAes(request,params,"info",mAESUtils));
            }
            if("ds.stat.upload".equals(method)){
                return chain.proceed(encryptAes(request,params,"stat",mAESUtils));
            }
        }

        return chain.proceed(request);
    }

    private Request encryptAes(Request request, Map<String, String> params, String dataName, AESUtils aesUtils){
        String data = params.get(dataName);
        Log.d("OkHttp", "data: " + data);
        // A request lacking the named field goes out unchanged, without a new timestamp.
        if(data == null){
            return request;
        }

        TokenInfoBean tokenInfoBean =  TokenInterceptor.getToken();
        // Before any token exists the salt is formatted from an empty random string.
        String randStr = "";
        if(tokenInfoBean != null){
            randStr = tokenInfoBean.getRandStr();
        }

        long current = System.currentTimeMillis();
        byte[] key;
        // setPwd, setSalt and generateKey must run as one step; without the lock another thread
        // could swap the password or salt before the key is generated.
        synchronized (mProvider) {
            mProvider.setPwd(String.format(AesInterceptorConfig.AES_PWD, DeviceUtils.getDeviceSnCode() + "", current));
            String salt = String.format(AesInterceptorConfig.AES_SALT, randStr);
            mProvider.setSalt(salt);
            key = mProvider.generateKey();
        }

        params.put(dataName, aesUtils.encryptToBase64(data, key));
        // The sent timestamp is the same current value formatted into the key password.
        params.put(CommonParamInterceptor.PARAM_TIMESTAMP,  current + "");

        return InterceptorUtils.buildRequest(request, request.url(), request.headers(), params);

    }
}
