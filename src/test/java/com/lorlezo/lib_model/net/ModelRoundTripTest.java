package com.lorlezo.lib_model.net;

import com.google.gson.Gson;
import com.lorlezo.lib_model.model.AllModelSingleton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

import static org.junit.Assert.assertTrue;

/** A model call goes through OkhttpDefault's signing to the backend stand-in and comes back unwrapped. */
@RunWith(RobolectricTestRunner.class)
public class ModelRoundTripTest {

    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("lorlezo.server") == null) {
            int port = new BackendServer().start(0);
            System.setProperty("lorlezo.server", "http://127.0.0.1:" + port + "/");
        }
    }

    @Test
    public void startDataComesBack() {
        Object data = AllModelSingleton.INSTANCE.getIiKuLineModel().getStartData().blockingFirst();
        assertTrue(new Gson().toJson(data).contains("口腔医师题库"));
    }
}
