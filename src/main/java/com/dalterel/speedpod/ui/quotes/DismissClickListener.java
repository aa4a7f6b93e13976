package com.dalterel.speedpod.ui.quotes;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the activity's write panel and closes the soft keyboard that may have been open over it.
 */
final class DismissClickListener implements View.OnClickListener {
    DismissClickListener(QuotesActivity activity) {
        this.activity = activity;
    }

    final QuotesActivity activity;

    @Override
    public void onClick(View v) {
        activity.writePanel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.writePanel.getWindowToken(), 0);
    }
}
