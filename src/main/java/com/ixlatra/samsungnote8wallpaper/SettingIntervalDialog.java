/*
 * A dialog fragment that lists the intervals as single-choice rows and keeps the checked row in
 * mCheckedId while the dialog is open. Only OK turns that row into an interval in milliseconds
 * through getInterval and passes it to the listener. The row index and the CHECKED_ID_ constants
 * must agree, because the dialog hands raw row positions around.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Offers the three intervals of Constants, in the order of their CHECKED_ID_ values. Confirming
 * hands the checked one's interval to the listener; cancelling hands nothing.
 */
public class SettingIntervalDialog extends DialogFragment {
    public static final String TAG = "SettingIntervalDialog";

    public interface IntervalSettingListener {
        void onSetInterval(int interval);
    }

    /**
     * Receives the chosen interval on OK and is set only by newInstance.
     */
    private IntervalSettingListener mListener;
    /**
     * Row index of the current check. It starts on the 10-minute row and is not written to
     * savedInstanceState.
     */
    private int mCheckedId = Constants.CHECKED_ID_10MIN;

    /**
     * Each call makes a new fragment, so every dialog opens with the 10-minute row checked.
     */
    static SettingIntervalDialog newInstance(Context context, IntervalSettingListener listener) {
        SettingIntervalDialog dialog = new SettingIntervalDialog();
        dialog.mListener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.interval_title)
                .setSingleChoiceItems(R.array.intervals, mCheckedId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckedId = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on OK. The negative button has no listener, so Cancel just
                        // dismisses and the listener is never called.
                        mListener.onSetInterval(getInterval(mCheckedId));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Maps a row to its interval. Any value other than the 1-hour and 1-day ids, including
     * CHECKED_ID_10MIN, falls to INTERVAL_10MIN. For example, CHECKED_ID_1DAY gives INTERVAL_1DAY.
     */
    private static int getInterval(int checkedId) {
        switch (checkedId) {
            case Constants.CHECKED_ID_1HOUR:
                return Constants.INTERVAL_1HOUR;
            case Constants.CHECKED_ID_1DAY:
                return Constants.INTERVAL_1DAY;
            default:
                return Constants.INTERVAL_10MIN;
        }
    }
}
