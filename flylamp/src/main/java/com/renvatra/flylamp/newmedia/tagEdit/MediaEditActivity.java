/*
 * Screen for managing the user's own tag list: it loads tag data through the presenter, hands it
 * to the adapter, and turns the adapter's callbacks into add, delete and sort requests on the
 * presenter. Each successful add, delete or sort reloads the data and posts a
 * MediaTagAddOrDeleteEvent on the default EventBus. Picking a tag posts a MediaTagSelectedEvent
 * and closes the screen. mineTagList mirrors the last loaded "mine" list so that duplicate adds
 * are refused without a request.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.MediaTagAddOrDeleteEvent;
import com.renvatra.flylamp.util.event.MediaTagSelectedEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaEditActivity extends BaseMvpActivity<IMediaEditView, MediaEditPresenter> implements IMediaEditView {

    /**
     * Kept so the anonymous listeners can pass the activity as the dialog's context.
     */
    private MediaEditActivity activity;
    private PtrRecyclerView rvList;
    private MediaEditAdapter listAdapter;
    /**
     * Rebuilt from each load in onLoadSuccess; onClickItemTag scans it to refuse a tag that is
     * already present.
     */
    private List<MediaEditBean.MineBean> mineTagList;
    /**
     * Scratch list reused on each Finish: it is cleared, refilled with id and priority pairs, then
     * handed to presenter.sort.
     */
    private List<TagTempBean.TagBean> tags;
    /**
     * Taken from the launching query; the adapter uses it to mark the selected tag, and it is sent
     * in the event posted after a sort.
     */
    private String tagId;

    @Override
    protected int getLayoutId() {
        return R.layout.media_activity_tag_edit;
    }

    @NonNull
    @Override
    public MediaEditPresenter createPresenter() {
        return new MediaEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Both lists must exist before any adapter callback or onLoadSuccess can touch them.
        mineTagList = new ArrayList<>();
        tags = new ArrayList<>();
        tagId = getQueryParameter("tagId");
        initView();
        initRecyclerView();
        // Loading starts only after listAdapter is assigned, so onLoadSuccess has an adapter to
        // fill.
        refreshData();
    }

    private void initView() {
        setTitle("标签制定");
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);

        //下拉和上拉刷新设置
        rvList.setMode(PtrRecyclerView.Mode.NONE);

        // recycle view setting
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // adapter 设置
        listAdapter = new MediaEditAdapter(this);
        listAdapter.setOnClickChildListener(new MediaEditAdapter.OnClickChildListener() {

            @Override
            public void onClickTopEdit() {
            }

            @Override
            public void onClickTopFinish(List<MediaEditBean.MineBean> mineList) {
                tags.clear();
                // A null or empty list sends no sort request and leaves tags empty.
                if (mineList != null && mineList.size() > 0) {
                    for (int i = 0; i < mineList.size(); i++) {
                        TagTempBean.TagBean tagBean = new TagTempBean.TagBean();
                        tagBean.setTagId(mineList.get(i).getTagId());
                        // Priority is the 1-based list position: for [a, b, c] the request carries
                        // a as "1", b as "2" and c as "3".
                        tagBean.setPriority(String.valueOf(i + 1));
                        tags.add(tagBean);
                    }
                    presenter.sort(tags);
                }
            }

            @Override
            public void onClickTopTag(String tagId) {
                // The chosen id goes to EventBus listeners, then the screen closes.
                EventBus.getDefault().post(new MediaTagSelectedEvent(tagId));
                finish();
            }

            @Override
            public void onDeleteTopTag(String tagId) {
                CommonAlertDialog dialog = new CommonAlertDialog(activity);
                dialog.setMessage("确认删除标签？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The delete request is sent only from the positive button; the negative button
                // just dismisses.
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deleteTag(tagId);
                    }
                });
            }

            @Override
            public void onClickItemTag(String tagId) {
                // A match shows a short toast and returns without a request; otherwise, including
                // when the list is empty, addTag is called.
                boolean isContained = false;
                if (!mineTagList.isEmpty()) {
                    for (MediaEditBean.MineBean mineBean : mineTagList) {
                        if (TextUtils.equals(mineBean.getTagId(), tagId))
                            isContained = true;
                    }
                    if (isContained) {
                        XMToast.showShortToast("已添加");
                        return;
                    }
                    presenter.addTag(tagId);
                } else {
                    presenter.addTag(tagId);
                }
            }

            @Override
            public void onChangeTagOrder(List<MediaEditBean.MineBean> mineList) {

            }
        });
        // TopHolder reads the selected id on every bind, so it is set before the adapter is
        // attached.
        listAdapter.setSelectedTagId(tagId);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        this.presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(MediaEditBean response, boolean isRefresh) {
        // Cleared even for a null response, so the duplicate check then sees no tags while the
        // adapter receives null and clears its rows.
        mineTagList.clear();
        if (response != null && response.getMine() != null)
            mineTagList.addAll(response.getMine());
        listAdapter.setDatas(response);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onDeleteTagSuc(String tagId) {
        refreshData();
        EventBus.getDefault().post(new MediaTagAddOrDeleteEvent(false, tagId));
    }

    @Override
    public void onAddTagSuc(String tagId) {
        refreshData();
        // true marks an add; delete and sort send false.
        EventBus.getDefault().post(new MediaTagAddOrDeleteEvent(true, tagId));
    }

    @Override
    public void onSortSuc() {
        refreshData();
        EventBus.getDefault().post(new MediaTagAddOrDeleteEvent(false, tagId));
    }
}
