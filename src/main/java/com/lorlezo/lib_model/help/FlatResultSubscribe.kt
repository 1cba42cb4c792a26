package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * WebManager's unwrapping steps. Code "200" is success; any other code ends the stream with
 * Exception(WebManager.ERROR, Throwable(message)), the form WebManager.setThrowable shows.
 */
private fun failed(dto: BaseDto): Exception = Exception(WebManager.ERROR, Throwable(dto.message))

/** Hands the whole envelope on: its callers read the code themselves (SMS replies use "0"). */
class FlatResultSubscribe<T : BaseDto>(private val dto: T) : ObservableOnSubscribe<T> {
    override fun subscribe(emitter: ObservableEmitter<T>) {
        emitter.onNext(dto)
        emitter.onComplete()
    }
}

/** An untyped reply (a parsed map) goes on as it is. */
class FlatResultStringSubscribe<T>(private val result: T) : ObservableOnSubscribe<T> {
    override fun subscribe(emitter: ObservableEmitter<T>) {
        emitter.onNext(result!!)
        emitter.onComplete()
    }
}

/** Emits the data of a success envelope; a success without data ends with WebManager.NODATA. */
class FlatResultASubscribe<T>(private val dto: BaseObjectDto<T>) : ObservableOnSubscribe<T> {
    override fun subscribe(emitter: ObservableEmitter<T>) {
        val data = dto.data
        when {
            dto.code != "200" -> emitter.onError(failed(dto))
            data == null -> emitter.onError(Exception(WebManager.NODATA))
            else -> {
                emitter.onNext(data)
                emitter.onComplete()
            }
        }
    }
}

typealias FlatResultAndTimeSubscribe<T> = FlatResultASubscribe<T>

/** Emits the list of a success envelope, empty when the reply has none. */
class FlatResultAListSubscribe<T>(private val dto: BaseListObjectDto<T>) : ObservableOnSubscribe<ArrayList<T>> {
    override fun subscribe(emitter: ObservableEmitter<ArrayList<T>>) {
        if (dto.code != "200") {
            emitter.onError(failed(dto))
        } else {
            emitter.onNext(dto.data ?: ArrayList())
            emitter.onComplete()
        }
    }
}

/** Turns any failure into the Exception form of WebManager.handleException. */
class FuncExShool : Function<Throwable, ObservableSource<Nothing>> {
    override fun apply(t: Throwable): ObservableSource<Nothing> = Observable.error(WebManager.handleException(t))
}
