/*
 * Turns server response DTOs into RxJava Observables and reduces failures to one exception shape:
 * an Exception whose message is ERROR and whose cause carries the text to show the user.
 * handleException builds that shape from HTTP, server, JSON and connection errors, and
 * setThrowable reads it back, so both rely on ERROR as the marker. The object and list flatResult
 * overloads also pass their errors through FuncExShool before subscribers see them.
 */
package com.lorlezo.lib_model.help

import com.google.gson.JsonParseException
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.xuexiang.xhttp2.exception.ServerException
import io.reactivex.Observable
import retrofit2.HttpException
import java.net.ConnectException

object WebManager {

    /**
     * ERROR is the marker message that handleException writes and that both it and setThrowable
     * compare against; outside code can read it but not reassign it.
     */
    var ERROR = "Error"
        private set
    var NODATA = "no_data"
        private set

    fun <T> flatResultAndTime(dto: BaseObjectDto<T>): Observable<T> {
        return Observable.create(FlatResultAndTimeSubscribe(dto))
    }

    fun <T : BaseDto> flatResult(dto: T): Observable<T> {
        return Observable.create(FlatResultSubscribe(dto))
    }

    fun <String> flatResult(result: String): Observable<String> {
        return Observable.create(FlatResultStringSubscribe(result))
    }

    fun <T> flatResult(dto: BaseObjectDto<T>): Observable<T> {
        return Observable.create(FlatResultASubscribe(dto)).onErrorResumeNext(FuncExShool())
    }

    fun <T> flatResult(dto: BaseListObjectDto<T>): Observable<ArrayList<T>> {
        return Observable.create(FlatResultAListSubscribe(dto)).onErrorResumeNext(FuncExShool())
    }

    /**
     * A throwable already shaped here has message ERROR and reaches the fifth branch, which keeps
     * its cause text, so wrapping twice loses nothing; null input matches no branch and yields the
     * unknown-error text.
     */
    internal fun handleException(e: Throwable?): Exception {
        return if (e is HttpException) {
            Exception(ERROR, Throwable("网络错误"))
        } else if (e is ServerException) {
            Exception(ERROR, Throwable(e.message))
        } else if (e is JsonParseException) {
            Exception(ERROR, Throwable("解析错误"))
        } else if (e is ConnectException) {
            Exception(ERROR, Throwable("连接服务器失败"))
        } else if (e?.message==ERROR) {
            Exception(ERROR, Throwable(e?.cause?.message?:"网络错误"))
        } else {
            Exception(ERROR, Throwable("未知错误"))
        }
    }


    /**
     * Logs the stack trace, then returns the cause text only when the throwable has
     * handleException's shape; any other throwable, or a null cause message, leaves the fixed
     * fallback text.
     */
    fun setThrowable( throwable: Throwable):String{
        throwable.printStackTrace()
        var message = "网络异常，您的答题记录存在丢失风险"
        try {
            if (throwable.message==ERROR){
                throwable.cause?.message?.let {
                    message = it
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
            message = e.toString()
        }
        return message
    }

}
