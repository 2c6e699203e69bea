package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.Constants;

import unnamed.SetupVisitCallback;

/**
 * Asks the API for a new visit; SetupVisitCallback stores what it answers.
 */
public class SetupVisitJob implements Runnable {
    /** A visit older than this is replaced at the next app start. */
    public static final long VISIT_REFRESH_INTERVAL = 30 * 60 * 1000L;

    public final UdemyApplication application;

    public SetupVisitJob(UdemyApplication application) {
        this.application = application;
    }

    public static void updateVisitRefreshTimer(UdemyApplication application) {
        application.addToSharedPref(Constants.VISIT_REFRESH_TIMER_KEY, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void run() {
        application.getRestApi().createVisit(new SetupVisitCallback(this));
    }
}
