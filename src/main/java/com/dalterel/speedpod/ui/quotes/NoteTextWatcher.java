/*
 * Keeps a character counter in step with the quote input and enables the fragment's post button
 * only while the text fits within the model's maximum quote length.
 */
package com.dalterel.speedpod.ui.quotes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evtetro.shared.model.impl.ChannelItemQuoteBase;

final class NoteTextWatcher implements TextWatcher {
    NoteTextWatcher(QuoteWriteFragment fragment, TextView counter) {
        this.fragment = fragment;
        this.counter = counter;
    }

    final QuoteWriteFragment fragment;

    private final int maxLength = ChannelItemQuoteBase.QUOTE_MAX_LENGTH;
    private final TextView counter;

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        int len = cs.length();
        // Exactly reaching the limit still allows posting. For a limit of 100, 97 characters show
        // "3/100" and keep the button enabled, while 103 characters show only "-3" and disable it.
        if(maxLength - len >= 0) {
            counter.setText(String.format("%s/%s", String.valueOf(maxLength - len), maxLength) );
            if(!fragment.postButton.isEnabled()) {
                fragment.postButton.setEnabled(true);
            }
        } else {
            counter.setText(String.valueOf(maxLength - len));
            fragment.postButton.setEnabled(false);
        }
    }
}
