/*
 * Handles the Retrofit reply to a visit setup request. A visit with a non-blank hash becomes the
 * request interceptor's shared static visit token, is persisted to preferences and restarts the
 * visit refresh timer, and a non-blank visitor hash and country id are stored as well. Failures
 * are only logged and leave earlier tokens in place.
 */
package unnamed;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetupVisitCallback implements Callback<Visit> {
    final SetupVisitJob job;

    public SetupVisitCallback(SetupVisitJob job) {
        this.job = job;
    }

    @Override
    public void success(Visit visit, Response response) {
        handleVisit(visit, response);
    }

    /**
     * A null visit or a blank hash makes this a no-op, so the visitor and country are not saved
     * and the timer is not reset.
     */
    public void handleVisit(Visit visit, Response response) {

        if (visit != null && StringUtils.isNotBlank(visit.getHash())) {
            UdemyAPIRequestInterceptor.visitToken = visit.getHash();
            job.application.addToSharedPref("com.veltaren.android.sa.blenders.visit", UdemyAPIRequestInterceptor.visitToken);
            // set the refresh timer
            SetupVisitJob.updateVisitRefreshTimer(job.application);
            // Visitor and country are optional and each is stored on its own; a blank one keeps
            // whatever value was saved before.
            if (visit.getVisitor() != null && StringUtils.isNotBlank(visit.getVisitor().getHash())) {
                UdemyAPIRequestInterceptor.visitorToken = visit.getVisitor().getHash();
                job.application.addToSharedPref("com.veltaren.android.sa.blenders.visitor", UdemyAPIRequestInterceptor.visitorToken);
            }
            if (visit.getCountry() != null && StringUtils.isNotBlank(visit.getCountry().getId())) {
                job.application.addToSharedPref("com.veltaren.android.sa.blenders.country", visit.getCountry().getId());
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        L.e(retrofitError);
    }
}
