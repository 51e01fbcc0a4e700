/*
 * Hosts the treasure list screen: a pull-to-refresh list fed by TreasureFPresenter, and a delete
 * button shown in edit mode. The list reloads on every resume and after a successful delete.
 * Pulling up fetches the next page unless the presenter reports the end. Checked ids flow from the
 * adapter's listener into resolveData, which stores them and styles the delete button with the
 * count; the confirm action sends them to the presenter as JSON. The isRefresh field marks reloads
 * started by a pull-down or a deletion, so that their results also reset the selection.
 */
package com.renvatra.flybuyer.mall.collection.treasure;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.collection.MyCollectionActivity;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.List;

public class TreasureFragment extends BaseMvpFragment<ITreasureFView, TreasureFPresenter> implements ITreasureFView {

    private Context context;
    private PtrRecyclerView prvTreasure;
    private TreasureFAdapter adapter;
    private TextView tvDelete;
    /**
     * Ids last reported by the adapter. Null until the first report, and again after a marked
     * reload resets it.
     */
    private List<String> itemIds;
    /**
     * Set by a pull-down or a deletion so the next first-page result clears the selection. Reloads
     * from onResume leave it unchanged.
     */
    private boolean isRefresh = false;
    /**
     * False after a refresh returns an empty list or a null bean; setEditState then refuses edit
     * mode.
     */
    private boolean hasData = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_treasure;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected void initView(View view) {
        prvTreasure = view.findViewById(R.id.prv_treasure);
        prvTreasure.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestTreasures();
                isRefresh = true;
            }

            @Override
            public void onPullUp() {
                // At the last page, only the pull indicator is stopped and no request is sent.
                if (presenter.isEnd()) {
                    prvTreasure.refreshComplete();
                    return;
                }
                presenter.requestTreasuresMore();
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        prvTreasure.setLayoutManager(llMgr);

        adapter = new TreasureFAdapter(context);
        adapter.setOnCheckedDelListener(new TreasureFAdapter.OnCheckedDelListener() {
            @Override
            public void onChecked(List<String> itemids) {
                resolveData(itemids);
            }
        });
        prvTreasure.setAdapter(adapter);

        tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
                dialog.setMessage("确认删除？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Serializes the stored ids with Gson, for example ["a","b"].
                        presenter.requestDelTreasures(new Gson().toJson(itemIds));
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the list and its paging cursor restart from the
        // first page.
        presenter.requestTreasures();
    }

    public void resolveData(List<String> itemids) {
        this.itemIds = itemids;

        // A non-empty selection enables the button in the default theme color, and a stored theme
        // color, if one is set, then replaces that background.
        if (null != itemids && itemids.size() > 0) {
            tvDelete.setBackgroundColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
            tvDelete.setTextColor(Color.WHITE);
            tvDelete.setClickable(true);
            // 替换删除按钮的颜色
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvDelete.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        } else {
            tvDelete.setBackgroundColor(Color.parseColor("#DFDFDF"));
            tvDelete.setTextColor(Color.parseColor("#999999"));
            tvDelete.setClickable(false);
        }
        // The count uses 0 for null. For example, three checked ids show 3.
        tvDelete.setText("删除（" + (null != itemids ? itemids.size() : 0) + "）");
    }

    @Override
    public void onDelTreasureSuc() {
        // 删除成功回调
        presenter.requestTreasures();
        // Marks this reload so that its result clears the stale selection.
        isRefresh = true;
    }

    public void setEditState(boolean isEdit) {
        // Leaving edit mode clears the checks in the adapter, which in turn calls resolveData with
        // an empty list.
        adapter.setIsEdit(isEdit);
        tvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // With no data, edit mode is undone at once, and the host activity's right text and edit
        // flag are set back.
        if (isEdit && !hasData) {
            tvDelete.setVisibility(View.GONE);
            ((MyCollectionActivity) context).setRightText("编辑");
            ((MyCollectionActivity) context).setIsEdit(false);
        }
    }

    @Override
    public TreasureFPresenter createPresenter() {
        return new TreasureFPresenter();
    }

    @Override
    public void onLoadSuccess(TreasureBean bean, boolean isRefresh) {
        // Stops the pull indicator for both first-page and next-page loads.
        prvTreasure.refreshComplete();
        if (null != bean) {
            if (isRefresh) {
                adapter.setData(bean);
                // Records whether the refreshed list is non-empty, for setEditState.
                hasData = (null != bean.getList() && bean.getList().size() != 0);

                // Only marked reloads clear the selection. An empty result from one of them also
                // asks the activity to leave edit mode.
                if (this.isRefresh) {
                    this.isRefresh = false;
                    resolveData(null);
                    if (null == bean.getList() || bean.getList().size() == 0) {
                        ((MyCollectionActivity) context).setEditState(false);
                    }
                }
            } else {
                adapter.addData(bean);
            }
        } else {
            // A null bean leaves the adapter's data unchanged but blocks edit mode.
            hasData = false;

        }
    }

    @Override
    public void onError(int code, String message) {
        // A failure only stops the indicator; the shown data and the selection stay as they were.
        prvTreasure.refreshComplete();
    }
}
