/*
 * Shows the list of platforms the user follows, with pull-down refresh, paging, unfollow and
 * switch actions wired to PlatformHomePresenter. Every onResume and every pull-down calls
 * loadData. The presenter answers through onLoadSuccess, with isRefresh true for a first page and
 * false for an appended one. A refresh also sets the empty-list view, the shop link button and the
 * instruction tip with its one-time cover, and it posts the instruction link on EventBus.
 * Switching platform stores the returned user, sign and platform id before opening the platform
 * route.
 */
package com.renvatra.flylamp.platform.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.MediaInstructionLinkEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class PlatformHomeFragment extends BaseMvpFragment<IPlatformHomeView, PlatformHomePresenter> implements IPlatformHomeView, View.OnClickListener {
    private TextView tvRight, tvTitle, tvShop, tvTip;
    private ImageView ivSearch;
    private FrameLayout flCover;
    private String tipLink;
    private PtrRecyclerView rvList;
    private PlatformHomeAdapter listAdapter;
    private LinearLayout llListNull, llMore;

    @Override
    protected int getLayoutId() {
        return R.layout.platform_fragment_home;
    }

    @NonNull
    @Override
    public PlatformHomePresenter createPresenter() {
        return new PlatformHomePresenter();
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initRecyclerView(view);
        flCover = (FrameLayout) view.findViewById(R.id.fl_cover);
        flCover.setVisibility(View.GONE);
        // Returning true consumes every touch on the cover, so while the cover is visible, touches
        // stop there and do not reach the views beneath it.
        flCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        llMore.setOnClickListener(this);
        llListNull = (LinearLayout) view.findViewById(R.id.ll_list_null);
        llListNull.setVisibility(View.GONE);
    }

    private void initTitle(View view) {
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("平台");
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setOnClickListener(this);
        tvTip.setVisibility(View.GONE);
        tvShop = (TextView) view.findViewById(R.id.tv_shop);
        tvShop.setVisibility(View.GONE);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

    }

    private void initRecyclerView(View view) {
        rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // At the last page no request is made, and refreshComplete ends the pull so the
                // list does not stay in its loading state.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new PlatformHomeAdapter(getActivity());
        listAdapter.setOnClickChildListener(new PlatformHomeAdapter.OnClickChildListener() {
            @Override
            public void onClickUnSubscribe(String platformId) {
                presenter.unSubscribe(platformId);
            }

            @Override
            public void onClickPlatform(String platformId) {
                presenter.changePlatform(platformId);
            }
        });
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the first page each time the fragment resumes, not only when it is first
        // created.
        refreshData();
    }

    @Override
    public void onLoadSuccess(PlatformHomeBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // A refresh replaces the adapter's data and resets every header element, while a later
        // page is only appended.
        if (isRefresh) {
            listAdapter.setDataList(response);
            // Hidden first so that an earlier empty state does not linger, then shown again for a
            // null response or for a null or empty list.
            llListNull.setVisibility(View.GONE);
            if (response == null) {
                llListNull.setVisibility(View.VISIBLE);
            } else {
                if (response.getList() == null || response.getList().isEmpty()) {
                    llListNull.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response.getInstructionLink())) {
                    tvTip.setVisibility(View.VISIBLE);
                    tipLink = response.getInstructionLink();
                    // The cover appears while the stored key is 0. Tapping the tip sets the key to
                    // 1 in onClick, so the cover stays hidden on later loads.
                    if (Preferences.getInt("new_media_cover_key") == 0) {
                        flCover.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTip.setVisibility(View.GONE);
                    flCover.setVisibility(View.GONE);
                }
                // Posted on every non-null refresh, also when the link is empty.
                EventBus.getDefault().post(new MediaInstructionLinkEvent(response.getInstructionLink()));
                if (!TextUtils.isEmpty(response.getShopLink())) {
                    tvShop.setVisibility(View.VISIBLE);
                    // The listener is replaced on each refresh and captures this response, so a
                    // tap opens the shop link from the latest load.
                    tvShop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(getActivity(), response.getShopLink());
                        }
                    });
                } else {
                    tvShop.setVisibility(View.GONE);
                }
            }
        } else {
            listAdapter.addDataList(response);
        }
    }

    /**
     * Errors only end the pull state; the code and message are not shown here.
     */
    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onUnSubscribeSuc() {
        XMToast.showShortToast("已取消");
        // Reloads the first page after the unfollow succeeds, rather than removing the item from
        // the adapter.
        refreshData();
    }

    @Override
    public void onChangePlatformSuc(PlatformChangeResultBean response) {
        // A null response does nothing, so the user stays on this screen with the current
        // platform.
        if (response != null) {
            UserConfig.setUserInfo(response.getUserId(), response.getSign());
            UserConfig.setPlatform("", response.getPlatformId());
            // Besides being stored in UserConfig, the new sign and platform id go into the shared
            // HttpConnection instance, so requests made after the switch carry them. The jump
            // comes last, after all of these are set.
            HttpConnection.getInstance().setSign(response.getSign());
            HttpConnection.getInstance().set_platformId(response.getPlatformId());
            UriDispatcherUtil.jump(getActivity(), "zbhdis://platform?platformId=" + response.getPlatformId());
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tip opens the instruction link saved in onLoadSuccess and marks the cover as
        // seen, so the cover stays hidden.
        if (v.getId() == R.id.tv_tip) {
            UriDispatcherUtil.jump(getActivity(), tipLink);
            Preferences.putInt("new_media_cover_key", 1);
            flCover.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_more) {
            UriDispatcherUtil.jump(getActivity(), "zbhdis://platformRecommend");
        } else if (v.getId() == R.id.iv_search) {
            UriDispatcherUtil.jump(getActivity(), "zbhdis://platformSearch");
        }
    }
}
