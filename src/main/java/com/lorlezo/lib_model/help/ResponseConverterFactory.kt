package com.lorlezo.lib_model.help

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson converter for the services' replies. An envelope whose code is not "200" may carry a
 * "data" of another shape ("" or [] where an object is declared): it is then read without "data",
 * so WebManager.flatResult gets the code and message and hands the message on as the error.
 * A String reply type gets the body text as it is.
 */
class ResponseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(): ResponseConverterFactory = ResponseConverterFactory(Gson())
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any?> { body ->
            val text = body.use { it.string() }
            if (type == String::class.java) return@Converter text
            try {
                gson.fromJson<Any?>(text, type)
            } catch (e: JsonSyntaxException) {
                val json = JsonParser.parseString(text)
                val code = if (json.isJsonObject) json.asJsonObject.get("code") else null
                if (code == null || code.isJsonNull || code.asString == "200") throw e
                json.asJsonObject.remove("data")
                gson.fromJson<Any?>(json, type)
            }
        }
    }
}
