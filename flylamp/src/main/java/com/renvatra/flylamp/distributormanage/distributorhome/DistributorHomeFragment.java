/*
 * Screen that lists the user's distributors, with a keyword search box, pull-down refresh and
 * pull-up paging, backed by DistributorHomePresenter and DistributorHomeAdapter. Every first-page
 * load goes through refreshData, which records the keyword used so that later pages match it.
 * Results come back through onLoadSuccess, which replaces the adapter data on a refresh and
 * appends it otherwise. The title bar's right-hand invite action checks VIP status first, then
 * opens a share dialog using the share info from the latest refresh.
 */
package com.renvatra.flylamp.distributormanage.distributorhome;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

public class DistributorHomeFragment extends BaseMvpFragment<IDistributorHomeView, DistributorHomePresenter> implements
        IDistributorHomeView {
    private EditText etSearch;
    private ImageView ivClear;
    private PtrRecyclerView prvCustomerHome;
    private DistributorHomeAdapter adapter;
    private String keyword;
    /**
     * Keyword of the last first-page request, as opposed to keyword, which tracks the text box as
     * the user types.
     */
    private String searchedKeyword;
    /**
     * Share info from the most recent refresh; it also decides whether the invite action is
     * visible.
     */
    private DialogShareFragment.ShareInfo shareBean;
    private View view;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_distributormanage_home;
    }

    @Override
    protected void initView(View view) {
        this.view = view;
        titleBar.hideBackButton();
        titleBar.setTitle("我的好友");
        titleBar.setRightText("邀请");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // Progress is hidden on both VIP results, and a failed check ends silently. Users
                // who are not VIP get a purchase prompt instead of the share dialog.
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        if (resultBean.isVip()) {
                            DialogShareFragment.showInConfig(getFragmentManager(), shareBean, "邀请好友");
                        } else {
                            CheckVipUtil.showBuyVipDialog(getActivity(), "成为后才能邀请好友一起赚钱", "立即购买");
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        hideProgress();
                    }
                });

            }
        });
        // The invite text starts hidden and is shown only after a refresh returns share info, so
        // it is visible only while shareBean holds a value.
        view.findViewById(R.id.tv_right).setVisibility(View.GONE);
        view.findViewById(R.id.v_divider).setVisibility(View.GONE);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString();
                // Emptying the box, by typing the text away or through the clear icon, reloads the
                // unfiltered list at once, while non-empty text waits for the search key.
                if (TextUtils.isEmpty(keyword)) {
                    ivClear.setVisibility(View.GONE);
                    refreshData();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box is ignored here because the text watcher has already reloaded
                    // the full list when the box became empty; the search key is still consumed by
                    // returning true.
                    if (!TextUtils.isEmpty(etSearch.getText())) {
                        refreshData();
                    }
                    return true;
                }
                return false;
            }
        });
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);

        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon and refreshes
                // the list.
                etSearch.setText("");
            }
        });
        prvCustomerHome = (PtrRecyclerView) view.findViewById(R.id.prv_distributorhome);
        prvCustomerHome.setMode(PtrRecyclerView.Mode.BOTH);
        prvCustomerHome.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the end, a pull-up only stops its indicator. Paging
                // uses searchedKeyword, not keyword: after searching "ab" and then typing "abc"
                // without pressing search, further pages still filter by "ab".
                if (!presenter.isEnd()) {
                    presenter.requestDistributorListMore(searchedKeyword);
                } else {
                    prvCustomerHome.refreshComplete();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        prvCustomerHome.setLayoutManager(llMgr);
        adapter = new DistributorHomeAdapter(getActivity());
        adapter.setOnClickChildListener(new DistributorHomeAdapter.OnClickChildListener() {
            @Override
            public void onClickUrge(String id) {
                // The tapped user id is not used; every urge tap shows the same notice with a
                // single button.
                final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
                dialog.setTitle("提示");
                dialog.setMessage("快告诉好友成为会员就能赚钱啦！");
                dialog.hideNegativeButton();
                dialog.setPositiveButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getAlertDialog().show();

            }
        });
        prvCustomerHome.setAdapter(adapter);
        refreshData();

    }

    private void refreshData() {
        // Snapshots the keyword so that pull-up pages use the same filter as this first page.
        searchedKeyword = keyword;
        presenter.requestDistributorList(keyword);
    }

    @Override
    public DistributorHomePresenter createPresenter() {
        return new DistributorHomePresenter();
    }

    @Override
    public void onLoadSuccess(DistributorHomeBean response, boolean isRefresh) {
        // The pull indicator is stopped before the null check, so it never keeps spinning when the
        // response is null.
        prvCustomerHome.refreshComplete();
        if (response == null) {
            return;
        }
        // Only refreshes carry share info into the invite action; appended pages leave shareBean
        // as it was.
        if (isRefresh) {
            shareBean = response.getShare();
            if (shareBean==null) {
                view.findViewById(R.id.tv_right).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
            }
            this.adapter.setData(response);
        } else {
            this.adapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors are not shown to the user; only the pull indicator is stopped.
        prvCustomerHome.refreshComplete();
    }


}
