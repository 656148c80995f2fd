package com.quarivo.selnerix.main.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarivo.selnerix.main.view.InfoCountView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

/**
 * A main-screen panel of counts (trips, expenses) whose rows open the matching lists. The host
 * activity forwards the rows' XML onClick (onMenuCountInfoClicked) to the panel on screen.
 */
public abstract class InfoCountFragment<T> extends Fragment implements InfoCountView<T> {

    /**
     * Requests the counts; they arrive in showInfoCount.
     */
    public abstract void getInfoCount();

    public abstract void onMenuCountInfoClicked(View view);

    @Override
    public void showLoading(boolean active) {
        if (getContext() == null) {
            return;
        }
        if (active) {
            MaterialProgressFactory.show(getContext());
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        if (getContext() != null) {
            DialogFactory.showError(getContext(), message);
        }
    }
}
