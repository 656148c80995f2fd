/*
 * View contract for the user preferences screen: trip count info, per-domain preferred language
 * and closed-caption state, and two-factor display with type and default phone.
 */
package com.quarivo.selnerix.settings.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;

public interface UserPreferenceView extends MvpView {
    void showInfoCount(TripCountInfo tripCountInfo);
    void showPreferredLanguage(String preferredLanguage, String domain);
    void showClosedCaptionEnabled(boolean closedCaptionsEnabled, String domain);

    void show2FAType(boolean show2FA, int type, String defaultPhone);
}
