/*
 * Shows an activity's text-and-picture description as one list, loaded once when the screen opens.
 * onCreate reads activityId from the launch query, builds the list, then asks TextPicPresenter to
 * load. The presenter calls back onLoadSuccess, which hands the whole bean to TextPicAdapter to
 * flatten into rows.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class TextPicActivity extends BaseMvpActivity<ITextPicView, TextPicPresenter> implements ITextPicView {

    private String activityId;
    private PtrRecyclerView rvList;
    private TextPicAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_detail_text_pic;
    }

    @NonNull
    @Override
    public TextPicPresenter createPresenter() {
        return new TextPicPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityId comes from the launch URI's query. It is passed unchanged to the presenter,
        // so a missing parameter is sent as null.
        activityId = getQueryParameter("activityId");
        initView();
        refreshData();
    }

    private void initView() {
        setTitle("图文详情");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // Mode NONE disables pull-to-refresh and load-more, so the only fetch is the one made in
        // onCreate.
        rvList.setMode(PtrRecyclerView.Mode.NONE);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new TextPicAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(TextPicBean response, boolean isRefresh) {
        listAdapter.setDatas(response);
    }

    @Override
    public void onError(int code, String message) {

    }

}
