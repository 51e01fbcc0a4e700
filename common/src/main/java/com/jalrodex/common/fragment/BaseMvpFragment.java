/*
 * Fragment base for MVP screens: onCreateView wraps getLayoutId() in a TitleBar with its back
 * button hidden, and onViewCreated hands that wrapped root to initView after Mosby's own setup.
 * showProgress and hideProgress share one dialog made on first use, which onDestroyView dismisses
 * and drops.
 */
package com.jalrodex.common.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.jalrodex.common.R;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.widget.TitleBar;

/**
 * Fragment base on Mosby's MvpFragment: shows getLayoutId() below a TitleBar, whose back button
 * starts hidden, and calls initView once the presenter is attached (in onViewCreated).
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BasePresenter<V>>
        extends MvpFragment<V, P> {
    protected TitleBar titleBar;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getActivity is set while the view is created, so the bar is built on the host activity.
        titleBar = new TitleBar(getActivity());
        titleBar.hideBackButton();
        // initView later receives this wrapper, not the bare layout.
        return titleBar.wrap(getLayoutId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the presenter is attached when initView uses it.
        initView(view);
    }

    public void showProgress() {
        if (progressDialog == null) {
            // The dialog is bound to the activity current when it is made.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.common_loading));
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        // Dropped so the next showProgress after the view is recreated builds a dialog on the
        // current activity.
        progressDialog = null;
        super.onDestroyView();
    }
}
