/*
 * Generic view callback that receives a single count result of type T.
 */
package com.quarivo.selnerix.main.view;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface InfoCountView<T> extends MvpView {
    void showInfoCount(T infoCount);
}
