/*
 * Gives beforeTextChanged and onTextChanged empty bodies, so a subclass implements only
 * afterTextChanged, which stays abstract.
 */
package com.renvatra.flylamp.market.onsalesettings;

import android.text.TextWatcher;

/**
 * A TextWatcher whose callers only need afterTextChanged.
 */
abstract class OnTextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
