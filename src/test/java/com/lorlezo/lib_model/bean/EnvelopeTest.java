package com.lorlezo.lib_model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.help.WebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Backend replies {"code","message","data"} read into the envelopes that WebManager.flatResult unwraps. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    private final Gson gson = new Gson();

    @Test
    public void objectReplyKeepsCodeMessageAndData() {
        BaseObjectDto<Map<String, String>> dto = gson.fromJson(
                "{\"code\":\"200\",\"message\":\"success\",\"data\":{\"title\":\"口腔执医\"}}",
                new TypeToken<BaseObjectDto<Map<String, String>>>() {}.getType());
        assertEquals("200", dto.getCode());
        assertEquals("success", dto.getMessage());
        assertEquals("口腔执医", dto.getData().get("title"));
    }

    @Test
    public void listReplyIsUnwrappedByFlatResult() {
        BaseListObjectDto<String> dto = gson.fromJson("{\"code\":\"200\",\"message\":\"\",\"data\":[\"a\",\"b\"]}",
                new TypeToken<BaseListObjectDto<String>>() {}.getType());
        TestObserver<ArrayList<String>> observer = WebManager.INSTANCE.flatResult(dto).test();
        observer.assertNoErrors();
        assertEquals(2, observer.values().get(0).size());
        assertEquals("b", observer.values().get(0).get(1));
    }

    @Test
    public void errorReplyCarriesCodeAndMessage() {
        BaseListObjectDto<String> dto = gson.fromJson("{\"code\":\"401\",\"message\":\"请先登录\"}",
                new TypeToken<BaseListObjectDto<String>>() {}.getType());
        assertEquals("401", dto.getCode());
        assertNull(dto.getData());
        TestObserver<ArrayList<String>> observer = WebManager.INSTANCE.flatResult(dto).test();
        observer.assertNoValues();
        assertEquals("请先登录", WebManager.INSTANCE.setThrowable(observer.errors().get(0)));
    }

    @Test
    public void plainReplyReadsAsBaseDto() {
        BaseDto dto = gson.fromJson("{\"code\":\"0\",\"message\":\"已发送\"}", BaseDto.class);
        assertEquals("0", dto.getCode());
        assertEquals("已发送", dto.getMessage());
    }
}
