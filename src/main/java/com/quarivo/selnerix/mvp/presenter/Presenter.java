/*
 * Lifecycle hooks a presenter gets from its screen, plus attaching the view it drives.
 */
package com.quarivo.selnerix.mvp.presenter;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface Presenter<T extends MvpView> {

    void onCreate();

    void onStart();

    void onPause();

    void onStop();

    void attachView(T view);
}
