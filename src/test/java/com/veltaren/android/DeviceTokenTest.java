package com.veltaren.android;

import com.google.gson.JsonObject;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.helper.Constants;
import com.veltaren.stubs.StubApiServer;

import org.junit.Test;

import java.util.concurrent.Callable;

import unnamed.DeviceTokenRegistrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DeviceTokenTest extends AppTestBase {

    /** Waits for the stub to receive the event, and answers its parameters. */
    private static JsonObject awaitEvent(final String eventName) throws Exception {
        final JsonObject[] params = new JsonObject[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject event : server.events.toArray(new JsonObject[0])) {
                    if (event.get("event").getAsString().equals(eventName)) {
                        params[0] = event.getAsJsonObject("params");
                    }
                }
                return params[0] != null;
            }
        });
        return params[0];
    }

    @Test
    public void startSavesAndReportsToken() throws Exception {
        JsonObject params = awaitEvent(Constants.UM_EVENT_DEVICE_TOKEN);
        assertEquals(prefs().getString(Constants.DEVICE_TOKEN_KEY, null), params.get("deviceToken").getAsString());
        assertFalse(params.has("userId"));
    }

    @Test
    public void signInReportsUsersId() throws Exception {
        start(null);
        signIn(next().get(), "ada@example.com", "engine42");
        next();
        assertEquals("101", awaitEvent(Constants.UM_EVENT_USER_LOGIN).get("userId").getAsString());
    }

    @Test
    public void tokenIsSavedWithServerDown() throws Exception {
        awaitEvent(Constants.UM_EVENT_DEVICE_TOKEN);
        server.stop();
        try {
            new DeviceTokenRegistrar(application(), "offline-token", Constants.UM_EVENT_DEVICE_TOKEN).run();
            assertEquals("offline-token", prefs().getString(Constants.DEVICE_TOKEN_KEY, null));
        } finally {
            server = new StubApiServer();
            System.setProperty(UdemyAPIConstants.BASE_URL_PROPERTY, server.url());
        }
    }
}
