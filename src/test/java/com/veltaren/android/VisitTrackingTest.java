/*
 * Checks the visit tracking done at app start. The stub's /visits answer is saved as visit and
 * visitor tokens, both in preferences and in static fields of UdemyAPIRequestInterceptor, whose
 * values then go out as cookies on API requests. The @Before waits for the visitor token, so each
 * test runs after the start-up visit is stored.
 */
package com.veltaren.android;

import com.google.gson.Gson;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.job.SetupVisitJob;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import unnamed.SetupVisitCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VisitTrackingTest extends AppTestBase {

    @Before
    public void waitForVisit() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().contains(Constants.VISITOR_TOKEN_KEY);
            }
        });
    }

    private static int visitRequests() {
        int count = 0;
        for (String request : server.requests.toArray(new String[0])) {
            // Counts only visit creations; each entry starts with the method and path.
            count += request.startsWith("POST /api-2.0/visits") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startStoresVisitAndRequestsCarryItsCookies() throws Exception {
        String visit = prefs().getString(Constants.VISIT_TOKEN_KEY, null);
        String visitor = prefs().getString(Constants.VISITOR_TOKEN_KEY, null);
        assertEquals(visit, UdemyAPIRequestInterceptor.visitToken);
        assertEquals(visitor, UdemyAPIRequestInterceptor.visitorToken);
        // US is the country the stub puts in every visit answer.
        assertEquals("US", prefs().getString(Constants.USER_COUNTRY_KEY, null));

        start("https://www.veltaren.com/deeplink?courseId=5&lectureId=11");
        next();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests.toString().contains("/lectures/11");
            }
        });
        for (String request : server.requests.toArray(new String[0])) {
            if (request.contains("/lectures/11")) {
                // Each entry ends with the request's Cookie header, so both cookies must carry the
                // saved tokens; the entry itself is the failure message.
                assertTrue(request, request.contains("__udmyvst=" + visit) && request.contains("__udmyvstr=" + visitor));
            }
        }
    }

    @Test
    public void startWithinIntervalSendsNoVisitRequest() throws Exception {
        int before = visitRequests();
        // Calling onCreate again stands for a second start right after the first; the fixed sleep
        // gives any visit request time to reach the server.
        application().onCreate();
        Thread.sleep(300);
        assertEquals(before, visitRequests());
    }

    @Test
    public void failedRequestAndBlankHashKeepEarlierTokens() {
        String visit = UdemyAPIRequestInterceptor.visitToken;
        String visitor = UdemyAPIRequestInterceptor.visitorToken;
        SetupVisitCallback callback = new SetupVisitCallback(new SetupVisitJob(application()));
        callback.failure(RetrofitError.networkError(server.url(), new IOException("refused")));
        // A hash of one space plus a new visitor hash: the asserts require the whole answer to be
        // ignored, in memory and in preferences, just as after the network error.
        callback.success(new Gson().fromJson("{\"hash\":\" \",\"visitor\":{\"hash\":\"other\"}}", Visit.class), null);
        assertEquals(visit, UdemyAPIRequestInterceptor.visitToken);
        assertEquals(visitor, UdemyAPIRequestInterceptor.visitorToken);
        assertEquals(visitor, prefs().getString(Constants.VISITOR_TOKEN_KEY, null));
    }
}
