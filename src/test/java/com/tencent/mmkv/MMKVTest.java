package com.tencent.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMKVTest {
    @Test
    public void valuesSurviveANewInstance() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV kv = MMKV.mmkvWithID("user_1");
        kv.encode("name", "zhang");
        kv.encode("on", true);
        kv.encode("count", 3);
        MMKV.defaultMMKV().encode("name", "other");

        MMKV again = MMKV.mmkvWithID("user_1");
        assertEquals("zhang", again.decodeString("name"));
        assertTrue(again.decodeBool("on", false));
        assertEquals(3, again.decodeInt("count", 0));
        assertEquals("other", MMKV.defaultMMKV().getString("name", ""));

        again.removeValueForKey("name");
        assertNull(MMKV.mmkvWithID("user_1").decodeString("name"));
        MMKV.mmkvWithID("user_1").clearAll();
        assertEquals(0, MMKV.mmkvWithID("user_1").getInt("count", 0));
    }
}
