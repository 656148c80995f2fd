/*
 * Closes the dialog it was given whenever the clicked view is tapped.
 */
package com.quarivo.selnerix.message;

import android.view.View;

class DismissListener implements View.OnClickListener {

    final MessagesDialog dialog;

    DismissListener(MessagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
