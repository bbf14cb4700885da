package com.jallalor.arch.net.converter

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * String bodies as plain text: a String reply is the raw body text, a String request body is sent
 * as it is.
 */
class StringConverterFactory private constructor() : Converter.Factory() {

    /**
     * string() reads the whole body into memory; use closes it afterwards, also on failure.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == String::class.java) Converter<ResponseBody, String> { body -> body.use { it.string() } } else null

    /**
     * Other types return null so Retrofit moves on to a later factory, such as the Gson one.
     */
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type == String::class.java) Converter<String, RequestBody> { RequestBody.create(TEXT, it) } else null

    companion object {
        private val TEXT = MediaType.parse("text/plain; charset=UTF-8")

        @JvmStatic
        fun create() = StringConverterFactory()
    }
}
