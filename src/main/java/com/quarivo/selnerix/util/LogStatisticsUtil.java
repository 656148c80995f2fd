/*
 * When company settings enable statistics, sends a named action, such as one of the four
 * constants, to the server with the session's domain and token. The request runs on the RxJava io
 * scheduler, and both its result and any error are discarded, so callers get no feedback.
 */
package com.quarivo.selnerix.util;

import com.quarivo.selnerix.login.Session;

import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.LogStatisticsUsecase;

public class LogStatisticsUtil {

    public static final String GEOCODING = "geocoding";
    public static final String REVERSE_GEOCODING = "reverse_geocoding";
    public static final String ROUTE = "route";
    public static final String MAP = "map";

    public static void logThisAction(String action) {
        if (Session.CompanySettings.logStatistics()) {
            LogStatisticsUsecase logStatisticsUsecase = new LogStatisticsUsecase();
            logStatisticsUsecase.setDomain(Session.getDomain());
            logStatisticsUsecase.setToken(Session.getToken());

            logStatisticsUsecase.logStatistics(action)
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                    }, throwable -> {
                    });
        }
    }
}
