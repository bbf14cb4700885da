/*
 * Extension functions that read and rewrite the parameters of an OkHttp request and build canned
 * JSON responses for it. putParameters sends GET requests to the URL-query helper and POST
 * requests to the form-body helper, and getParams reads from those same two places. The put
 * helpers return a new Request, or the same one when the map is null or empty.
 */
package com.jallalor.arch.net.extension

import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

fun Request.isGet() = "GET" == method()

fun Request.isPost() = "POST" == method()


fun Request.putGetParameters(paramters: HashMap<String, String>?, encoded: Boolean): Request {
    if (paramters != null && paramters.size > 0) {
        val builder = url().newBuilder()
        // Removing every value of a name before adding it makes each map entry replace the query
        // parameter rather than repeat it, so ?a=1&a=2 with {a=3} becomes ?a=3.
        for (s in paramters.keys) {
            val value = paramters[s]
            if (encoded) {
                builder.removeAllEncodedQueryParameters(s)
                builder.addEncodedQueryParameter(s, value)
            } else {
                builder.removeAllQueryParameters(s)
                builder.addQueryParameter(s, value)
            }
        }

        return newBuilder().url(builder.build()).build()
    }

    return this
}


fun Request.putPostParameters(paramters: HashMap<String, String>?, encoded: Boolean): Request {
    if (paramters != null && paramters.size > 0) {
        val requestBody = body()
        // A fresh form is built, so a body that is not a FormBody is not carried over and the
        // result holds only the map entries.
        val formBody = FormBody.Builder()

        // 保留原表单中未被覆盖的参数
        requestBody?.run {
            when (this) {
                is FormBody -> {
                    for (i in 0 until size()) {
                        val key = name(i)
                        if (!paramters.containsKey(key))
                            formBody.add(key, value(i))
                    }
                }
            }
        }

        // Map entries are appended after the kept fields, so body a=1&b=2 with {b=3} becomes
        // a=1&b=3.
        for (s in paramters.keys) {
            val value = paramters[s]
            if (encoded) {
                formBody.addEncoded(s, value)
            } else {
                formBody.add(s, value)
            }
        }

        return newBuilder().post(formBody.build()).build()
    }

    return this
}


fun Request.putParameters(paramters: HashMap<String, String>, encoded: Boolean): Request = when {
    isGet() -> {
        putGetParameters(paramters, encoded)
    }
    isPost() -> {
        putPostParameters(paramters, encoded)
    }
    else -> {
        this
    }
}


fun Request.getParams(): HashMap<String, String> {
    val paramterMap = hashMapOf<String, String>()
    when {
        isGet() -> {
            url()?.run {
                // queryParameter returns the first value, so a repeated name keeps only its first
                // value, and a name with no value maps to an empty string.
                queryParameterNames()?.forEach { key ->
                    paramterMap[key] = queryParameter(key) ?: ""
                }
            }
        }

        isPost() -> {
            body()?.run {
                when (this) {
                    is FormBody -> {
                        // A repeated form name keeps its last value, because later entries
                        // overwrite earlier ones in the map.
                        for (i in 0 until size()) {
                            val key = name(i)
                            val value = value(i)
                            paramterMap[key] = value
                        }
                    }
                }
            }
        }
    }

    return paramterMap
}


fun Request.generateResponse(data: Any): Response? {
    val dataJson = Gson().toJson(data)
    try {
        val dataJsonBytes = dataJson.toByteArray(Charset.forName("UTF-8"))
        return generateResponse(dataJsonBytes)
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }

    return null
}

/**
 * Code 200, HTTP/1.0 and the JSON type are fixed, and Content-Length is the byte count, so 5 bytes
 * give 5.
 */
fun Request.generateResponse(data: ByteArray): Response? =
        Response.Builder().code(200)
                .request(this)
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), data))
                .addHeader("content-type", "application/json")
                .addHeader("Content-Length", data.size.toString() + "")
                .message("jbt")
                .build()
