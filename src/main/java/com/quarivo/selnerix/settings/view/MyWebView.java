/*
 * View contract for a screen showing a loading state and web content.
 */
package com.quarivo.selnerix.settings.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.user.WebContent;

public interface MyWebView extends MvpView {
    void showLoading(boolean isLoading);
    void showContent(WebContent content);
}
