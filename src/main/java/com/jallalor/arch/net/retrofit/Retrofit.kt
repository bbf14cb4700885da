/*
 * Builds OkHttpClients and Retrofit service proxies with shared defaults. buildOkHttpClient adds
 * body logging when enabled, then TokenInterceptor, then any interceptors stored in the JBT
 * configuration under ConfigKeys.INTERCEPTOR, and applies one timeout to three phases.
 * createService builds a new default client on each call unless one is passed. Its Gson converter
 * is registered before the string converter, so Retrofit offers each type to it first.
 */
package com.jallalor.arch.net.retrofit

import com.jallalor.arch.common.Common
import com.jallalor.arch.common.configurator.ConfigKeys
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.net.converter.GsonStringConverterFactory
import com.jallalor.arch.net.converter.StringConverterFactory
import com.jallalor.arch.net.https.TokenInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 构建OkHttpClient：输出log、拦截器
 */
fun buildOkHttpClient(
        openLog: Boolean = Common.debug,
        timeoutSecond: Long = 120L
): OkHttpClient {
    val builder = OkHttpClient.Builder()     //创建OkHttpClient对象
    if (openLog) {
        builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })           //Log拦截器
    }

    // Application interceptors run in the order added, so the logger sees each request before this
    // and the configured interceptors change it.
    builder.addInterceptor(TokenInterceptor())

    // 读取配置的拦截器，并添加到 builder
    JBT.getConfiguration<ArrayList<Interceptor>>(ConfigKeys.INTERCEPTOR)?.forEach { builder.addInterceptor(it) }

    // Each phase gets its own full limit, e.g. the default 120 allows 120 s to connect, then 120 s
    // per write and per read.
    builder.connectTimeout(timeoutSecond, TimeUnit.SECONDS)                 //连接超时
    builder.writeTimeout(timeoutSecond, TimeUnit.SECONDS)                   //写入超时
    builder.readTimeout(timeoutSecond, TimeUnit.SECONDS)                    //响应超时
    builder.retryOnConnectionFailure(true)                        //错误重连

    return builder.build()
}

/**
 * 获取Retrofit.create：默认配置 json转换、rx回调适配
 */
fun <T> createService(service: Class<T>, url: String, client: OkHttpClient = buildOkHttpClient()) = Retrofit.Builder()
        .baseUrl(url)
        .client(client)
        .addConverterFactory(GsonStringConverterFactory.create())
        .addConverterFactory(StringConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(service)
