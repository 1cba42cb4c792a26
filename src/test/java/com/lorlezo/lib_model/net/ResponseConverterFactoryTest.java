/*
 * Builds the response-body converter from ResponseConverterFactory for a BaseObjectDto wrapping a
 * string map, converts a JSON envelope with it, and passes the result to WebManager.flatResult. A
 * success envelope must come out as one value holding its data. An error envelope must come out as
 * a single error, which setThrowable turns back into the envelope's message.
 */
package com.lorlezo.lib_model.net;

import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.help.ResponseConverterFactory;
import com.lorlezo.lib_model.help.WebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;

/** The converter reads the envelope; WebManager.flatResult turns it into data or the shown error. */
@RunWith(RobolectricTestRunner.class)
public class ResponseConverterFactoryTest {

    /**
     * The anonymous TypeToken subclass keeps the generic arguments, which a plain class literal
     * would lose.
     */
    private static final Type TYPE = new TypeToken<BaseObjectDto<Map<String, String>>>() {}.getType();

    @SuppressWarnings("unchecked")
    private static BaseObjectDto<Map<String, String>> convert(String json) throws Exception {
        // The Retrofit instance only fills the factory's parameter, and the builder requires a
        // base URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        Converter<ResponseBody, ?> converter = ResponseConverterFactory.create()
                .responseBodyConverter(TYPE, new Annotation[0], retrofit);
        // The factory returns a wildcard converter, hence the unchecked cast to the declared type.
        return (BaseObjectDto<Map<String, String>>) converter.convert(
                ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void successEnvelopeGivesData() throws Exception {
        BaseObjectDto<Map<String, String>> dto = convert("{\"code\":\"200\",\"message\":\"ok\",\"data\":{\"name\":\"口腔\"}}");
        // test() subscribes at once, so the observer already holds the value or error for the
        // asserts that follow.
        TestObserver<Map<String, String>> observer = WebManager.INSTANCE.flatResult(dto).test();
        observer.assertNoErrors();
        assertEquals("口腔", observer.values().get(0).get("name"));
    }

    @Test
    public void errorEnvelopeGivesItsMessage() throws Exception {
        // "data" is a string where an object is declared: the envelope is still read.
        BaseObjectDto<Map<String, String>> dto = convert("{\"code\":\"400\",\"message\":\"缺少参数 sign\",\"data\":\"\"}");
        TestObserver<Map<String, String>> observer = WebManager.INSTANCE.flatResult(dto).test();
        observer.assertNoValues();
        assertEquals(1, observer.errors().size());
        assertEquals("缺少参数 sign", WebManager.INSTANCE.setThrowable(observer.errors().get(0)));
    }
}
