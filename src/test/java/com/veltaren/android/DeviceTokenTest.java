/*
 * Checks that device tokens are saved in preferences and reported to the stub API server as device
 * events. awaitEvent polls the server's recorded events until one with the given name carries the
 * given parameter value. awaitStartEvent first waits for the saved token, then for the event that
 * reports it. The server-down test stops the shared server, and its finally block starts a new one
 * and points the base URL property at it.
 */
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

    /** Waits for the stub to receive the event with the given parameter, and answers its parameters. */
    private static JsonObject awaitEvent(final String eventName, final String key, final String value) throws Exception {
        // A one-element array, since the anonymous Callable can't assign a local variable but must
        // hand the match back.
        final JsonObject[] params = new JsonObject[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // toArray copies the synchronized list under its lock, so events the server adds
                // meanwhile don't disturb the loop.
                for (JsonObject event : server.events.toArray(new JsonObject[0])) {
                    JsonObject eventParams = event.getAsJsonObject("params");
                    // has(key) comes first because get on a missing key gives null, and
                    // getAsString would then throw.
                    if (event.get("event").getAsString().equals(eventName) && eventParams.has(key)
                            && eventParams.get(key).getAsString().equals(value)) {
                        params[0] = eventParams;
                    }
                }
                return params[0] != null;
            }
        });
        return params[0];
    }

    /** Waits for the token that the app start saves, and for the stub to receive it. */
    private static JsonObject awaitStartEvent() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().contains(Constants.DEVICE_TOKEN_KEY);
            }
        });
        return awaitEvent(Constants.UM_EVENT_DEVICE_TOKEN, "deviceToken", prefs().getString(Constants.DEVICE_TOKEN_KEY, null));
    }

    @Test
    public void startSavesAndReportsToken() throws Exception {
        assertFalse(awaitStartEvent().has("userId"));
    }

    @Test
    public void signInReportsUsersId() throws Exception {
        start(null);
        signIn(next().get(), "ada@example.com", "engine42");
        next();
        awaitEvent(Constants.UM_EVENT_USER_LOGIN, "userId", "101");
    }

    @Test
    public void tokenIsSavedWithServerDown() throws Exception {
        awaitStartEvent();
        server.stop();
        try {
            new DeviceTokenRegistrar(application(), "offline-token", Constants.UM_EVENT_DEVICE_TOKEN).run();
            assertEquals("offline-token", prefs().getString(Constants.DEVICE_TOKEN_KEY, null));
        } finally {
            // A stopped HttpServer can't be started again, so a new one takes its place.
            server = new StubApiServer();
            System.setProperty(UdemyAPIConstants.BASE_URL_PROPERTY, server.url());
        }
    }
}
