/*
 * Shows a pull-to-refresh list of media items, filtered by an optional tag, with a horizontal tag
 * strip and an instruction cover that is shown until the user dismisses it. initView wires the
 * views, asks the presenter for the first page and registers for EventBus events. The presenter
 * answers through onLoadSuccess or onError, and both stop the refresh spinner. The field tagId is
 * the shared filter: tag taps, top-tag clicks and both EventBus handlers change it and then call
 * refreshData, and pull-up paging reuses it. The EventBus registration made in initView is undone
 * in onDestroyView.
 */
package com.renvatra.flylamp.newmedia.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.MediaTagAddOrDeleteEvent;
import com.renvatra.flylamp.util.event.MediaTagSelectedEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMediaFragment extends BaseMvpFragment<INewMediaView, NewMediaPresenter> implements INewMediaView {



    /**
     * Holds the media list; onLoadSuccess replaces its data on a refresh and appends to it on
     * paging.
     */
    private NewMediaAdapter adapter;
    private PtrRecyclerView prvNewMedia;

    private RecyclerView rvTags;

    private TextView tvShop;
    private TextView tvTitle;
    private TextView tvTip;
    private LinearLayout llTitle;
    private LinearLayout llTopTag;//顶部菜单
    private LinearLayout llTags;
    private ImageView ivTagMore;
    private FrameLayout flCover;
    private NewMediaTagsAdapter tagsAdapter;
    /**
     * Tags from the latest refresh response; only refreshTopTag reads it, and it stays null until
     * a refresh succeeds.
     */
    private List<NewMediaBean.TagsBean> tagList;
    /**
     * Instruction link from the last response; the tip click opens it, and when it is empty the
     * tip and the cover stay hidden.
     */
    private String tipLink;
    /**
     * Current tag filter; when it is null or empty the presenter sends no tagId parameter.
     */
    private String tagId;//标签


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newmedia;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initTopTagView(view);
        initRecyclerView(view);
        refreshData();
        EventBus.getDefault().register(this);
        // The top row stays hidden until refreshTags sees a non-empty tag list.
        llTopTag.setVisibility(View.GONE);


        flCover = (FrameLayout) view.findViewById(R.id.fl_cover);
        // Starts hidden; onLoadSuccess shows it only when a tip link exists and the stored cover
        // flag is still 0.
        flCover.setVisibility(View.GONE);
        // Swallow touches so the content below the cover stays inactive
        flCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    private void refreshData() {
        // Always a first-page request, so the presenter resets isEnd and wp from the answer.
        presenter.requestMediaList(tagId);
    }


    private void initTitle(View view) {
        tvShop = (TextView) view.findViewById(R.id.tv_shop);
        tvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(getActivity(), "zbhdis://shop");
            }
        });

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("新媒体");


        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        // Opening the instruction page also stores 1 under the cover key, so later loads leave the
        // cover hidden.
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(getActivity(), tipLink);
                Preferences.putInt("new_media_cover_key", 1);
                flCover.setVisibility(View.GONE);
            }
        });
        tvTip.setVisibility(View.GONE);


        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(getActivity(), "zbhdis://switchShop");
            }
        });

    }

    /**
     * Does the same steps as the tip click: opens tipLink, records the cover as seen and hides it.
     */
    protected void hideTipCover() {
        UriDispatcherUtil.jump(getActivity(), tipLink);
        Preferences.putInt("new_media_cover_key", 1);
        flCover.setVisibility(View.GONE);
    }

    private void initTopTagView(View view) {
        //顶部标签菜单
        llTopTag = (LinearLayout) view.findViewById(R.id.ll_top_tag);
        llTags = (LinearLayout) view.findViewById(R.id.ll_tags);
        ivTagMore = (ImageView) view.findViewById(R.id.iv_tag_more);
        ivTagMore.setVisibility(View.GONE);
        ivTagMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current tag in the route query; a null tagId is concatenated as the
                // text null.
                UriDispatcherUtil.jump(getActivity(), "zbhdis://mediaEdit?tagId=" + tagId);
            }
        });
    }

    private void initRecyclerView(View view) {
        prvNewMedia = (PtrRecyclerView) view.findViewById(R.id.prv_newmedia);
        prvNewMedia.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {

            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Pages only while the presenter reports more data; otherwise no request will call
                // back, so the spinner is stopped here.
                if (!presenter.isEnd()) {
                    presenter.requestMediaListMore(tagId);
                } else {
                    prvNewMedia.refreshComplete();
                }
            }
        });


        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        prvNewMedia.setLayoutManager(llMgr);
        adapter = new NewMediaAdapter(getActivity());
        prvNewMedia.setAdapter(adapter);


        rvTags = (RecyclerView) view.findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        tagsAdapter = new NewMediaTagsAdapter(getActivity());
        // A tap in the horizontal strip always refetches, even for the tag already selected,
        // unlike the top-tag views.
        tagsAdapter.setOnClickTagListener(new NewMediaTagsAdapter.OnClickTagListener() {
            @Override
            public void onClickTag(String tagId) {
                NewMediaFragment.this.tagId = tagId;
                refreshData();
            }
        });
        rvTags.setAdapter(tagsAdapter);
    }


    /**
     * Rebuilds the top tag row from tagList, with one inflated view per tag that takes its
     * selected state from the tag's flag; a null or empty list hides the row instead.
     */
    private void refreshTopTag() {
        llTags.removeAllViews();
        if (tagList == null || tagList.isEmpty()) {
            llTopTag.setVisibility(View.GONE);
            return;
        }
        llTopTag.setVisibility(View.VISIBLE);
        for (int i = 0; i < tagList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.media_item_home_tag, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            view.findViewById(R.id.view_line);
            tvName.setText(tagList.get(i).getName());
            view.setSelected(tagList.get(i).isIsSelected());
            // A final copy is needed so the click listener can capture this tag's id.
            final String finalTagId = tagList.get(i).getTagId();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click refetches only when it picks a tag other than the current one.
                    if (!TextUtils.equals(tagId, finalTagId)) {
                        tagId = finalTagId;
                        refreshData();
                    }
                }
            });
            llTags.addView(view);
        }

    }


    @Override
    public NewMediaPresenter createPresenter() {
        return new NewMediaPresenter();
    }

    @Override
    public void onLoadSuccess(NewMediaBean response, boolean isRefresh) {
        // The spinner is stopped before the null check, so it ends even when no response arrives.
        prvNewMedia.refreshComplete();
        if (response == null) {
            return;
        }
        // A first page replaces the list and the tags; a later page only appends items and leaves
        // the tags alone.
        if (isRefresh) {
            adapter.setData(response);

            tagList = response.getTags();
            refreshTags(response);
        } else {
            adapter.addData(response);
        }
        // The shop name from each response replaces the fixed title set in initTitle.
        tvTitle.setText(response.getShopName());

        tipLink = response.getInstructionLink();
        if (TextUtils.isEmpty(tipLink)) {
            tvTip.setVisibility(View.GONE);
            flCover.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            // The cover appears only while the stored flag is 0; once the tip is clicked, the flag
            // is 1 and the cover stays hidden.
            if (Preferences.getInt("new_media_cover_key") == 0) {
                flCover.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Hands the response to the tag strip and, for a non-empty list, shows the top row and scrolls
     * to the selected tag. Each selected tag scrolls again, so if tags 1 and 3 are both flagged
     * the strip ends at position 3.
     */
    private void refreshTags(NewMediaBean bean) {
        tagsAdapter.setDatas(bean);
        if (bean != null && bean.getTags() != null && bean.getTags().size() > 0) {
            llTopTag.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.getTags().size(); i++) {
                if (bean.getTags().get(i).isIsSelected()) {
                    rvTags.scrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvNewMedia.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Subscribe
    public void onEvent(MediaTagAddOrDeleteEvent event) {
        if (event != null) {
            // A delete clears the filter before refetching; an add keeps the current filter.
            if (!event.isAddTag) {
                tagId = null;
            }
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(MediaTagSelectedEvent event) {
        if (event != null) {
            // Takes the tag chosen elsewhere as the filter and reloads the first page.
            tagId = event.tagId;
            refreshData();
        }
    }
}
