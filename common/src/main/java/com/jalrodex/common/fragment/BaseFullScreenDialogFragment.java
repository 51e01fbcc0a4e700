package com.jalrodex.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.common.R;
import com.jalrodex.common.network.NetworkRequest;

/**
 * A dialog covering the whole window, without title or window background, showing getLayoutId().
 * Answers of networkRequest still on their way when the dialog is destroyed are dropped.
 */
public abstract class BaseFullScreenDialogFragment extends DialogFragment {
    protected NetworkRequest networkRequest = new NetworkRequest();

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonFullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        networkRequest.clear();
        super.onDestroy();
    }
}
