/*
 * A Retrofit converter factory that reads and writes JSON bodies through a Gson TypeAdapter looked
 * up for each type. For String, both methods return null, so Retrofit asks the next factory in its
 * list.
 */
package com.jallalor.arch.net.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * JSON bodies through Gson for every type except String, which is left to the next factory
 * (see [StringConverterFactory]) so plain text replies are not parsed as JSON.
 */
class GsonStringConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // The test is an exact match on String's class, so types such as List<String> still go
        // through Gson.
        if (type == String::class.java) return null
        val adapter = gson.getAdapter(TypeToken.get(type))
        // use closes the body after reading, also when fromJson throws.
        return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.charStream()) } }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        if (type == String::class.java) return null
        val adapter = gson.getAdapter(TypeToken.get(type))
        // The adapter is typed to the declared type; the cast lets it take the Any value Retrofit
        // passes in.
        @Suppress("UNCHECKED_CAST")
        return Converter<Any, RequestBody> { value ->
            RequestBody.create(JSON, (adapter as com.google.gson.TypeAdapter<Any>).toJson(value))
        }
    }

    companion object {
        private val JSON = MediaType.parse("application/json; charset=UTF-8")

        @JvmStatic
        @JvmOverloads
        fun create(gson: Gson = Gson()) = GsonStringConverterFactory(gson)
    }
}
