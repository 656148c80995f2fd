/*
 * A dialog that shows a progress layout with one optional text line, dims what is behind it and
 * can't be cancelled by the user. startDialogCollector posts a task that dismisses the dialog once
 * a timeout ends. hide removes that task and dismisses the dialog at once, so a later timeout
 * can't fire against it.
 */
package com.quarivo.selnerix.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarivo.selnerix.R;

import java.util.TimerTask;

class MaterialProgressDialog extends Dialog {

    /**
     * 1000 * 30 ms = 30 s, the default auto-dismiss delay.
     */
    private static final long DIALOG_TIMEOUT = 1000 * 30;
    /**
     * 1000 * 120 ms = 2 min, used when the caller marks the work as long-running.
     */
    private static final long DIALOG_LONG_TIMEOUT = 1000 * 120;
    private final TextView text;
    /**
     * A Handler built without a Looper is bound to the Looper of the constructing thread, so the
     * timeout task runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Used only as a Runnable posted to mHandler, not scheduled on a Timer; hide cancels it and
     * then clears it.
     */
    private TimerTask task;

    public MaterialProgressDialog(Context context) {
        this(context, null);
    }

    private MaterialProgressDialog(Context context, String message) {
        super(context, R.style.MaterialProgressDialog);
        setContentView(R.layout.material_progress_dialog);
        final View contentView = findViewById(R.id.ProgressDialog);
        contentView.setVisibility(View.VISIBLE);

        // Neither the back key nor a touch outside closes the dialog, so only hide or the timeout
        // removes it.
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.6 dims the content behind the dialog to 60%; the amount takes effect only with
        // FLAG_DIM_BEHIND, added below.
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        text = findViewById(R.id.ProgressText);
        if (message != null) {
            text.setText(message);
        }
        // Dismisses the dialog when the timeout elapses
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Any exception thrown by dismiss when the timeout fires is caught and
                    // dropped.
                    dismiss();
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void hide() {
        // The pending timeout is removed before dismissing, so it can't run after this dialog is
        // gone.
        mHandler.removeCallbacks(this.task);
        if (task != null) {
            task.cancel();
        }
        task = null;
        dismiss();
    }

    public String getMessage() {
        return this.text.getText().toString();
    }

    public void setMessage(String message) {
        if (text != null) {
            text.setText(message);
        }
    }

    /**
     * The message argument is not used here. Removing the posted task first means repeated calls
     * restart the timer rather than stacking it: calls at 0 s and 20 s, both short, dismiss at 50
     * s.
     */
    public void startDialogCollector(String message, boolean longRunning) {
        mHandler.removeCallbacks(task);
        mHandler.postDelayed(task, longRunning ? DIALOG_LONG_TIMEOUT : DIALOG_TIMEOUT);
    }

}
