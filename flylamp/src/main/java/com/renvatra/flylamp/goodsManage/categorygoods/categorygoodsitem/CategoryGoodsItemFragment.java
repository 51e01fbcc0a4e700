/*
 * Shows the goods of one category, filtered by one sale status, in a pull-to-refresh list, and
 * lets the user act on a single item through a popup or on checked items through a batch bar.
 * onCreate reads status, groupId and categoryName from the arguments, and initView wires the views
 * and asks the presenter for the first page, which comes back through onLoadSuccess or onError.
 * Shelf, stick and delete actions collect item ids, either the popup's one id or the adapter's
 * checked ids read against the stored bean. They serialize those ids to a JSON array and, on
 * confirmation, call the matching presenter request. Success callbacks post
 * RefreshGoodsItemChangeEvent over EventBus, which this fragment also receives, since it stays
 * registered from onCreate to onDestroy; it then clears select-all and reloads.
 */
package com.renvatra.flylamp.goodsManage.categorygoods.categorygoodsitem;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.categorygoods.CategoryGoodsActivity;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsManagePopularizeBean;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.CategoryGoodsChosenEvent;
import com.renvatra.flylamp.util.event.RefreshGoodsItemChangeEvent;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryGoodsItemFragment extends BaseMvpFragment<ICategoryGoodsItemView, CategoryGoodsItemPresenter> implements ICategoryGoodsItemView, View.OnClickListener {

    /**
     * Sale status codes compared against intStatus, which is parsed from the "status" argument;
     * only code 3 changes which shelf buttons appear.
     */
    private final int SALE_STATUS_ONSALE = 1;//出售中

    private final int SALE_STATUS_SALEOUT = 2;//已售罄

    private final int SALE_STATUS_OFFSALE = 3;//下架中

    private LinearLayout llBtnBottom, llEditBottom;
    private TextView tvBatchManage;
    private TextView tvChangeCategoryName, tvChooseGoods;
    private ImageView ivSelect;
    private PtrRecyclerView prvGoodsItem;

    private LinearLayout llSelectAll, llEdit, llUptotop, llDelete, llOffshelf, llUpshelf;

    private CategoryGoodsItemAdapter adapter;
    private CategoryGoodsActivity parentActivity;

    /**
     * Only goBatchManage in this class assigns this field, setting it to true; the methods below
     * that take a parameter of the same name shadow it.
     */
    private boolean isEditBottom;//是否处于批量编辑状态
    private boolean isSelectAll;//全选按钮
    private String groupId;//获取列表数据的id
    /**
     * Kept as the raw argument string and passed unchanged to every list request, while intStatus
     * holds the same value as a number for comparisons.
     */
    private String status;//获取列表数据的状态

    private String categoryName;//当前页面上方的分组名称

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_categorygoodsitem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, including events it posts itself.
        EventBus.getDefault().register(this);
        status = bundle.getString("status");//状态:1出售中 2已售罄 3下架中
        // Integer.parseInt throws NumberFormatException when the argument is null or not numeric,
        // so callers must always supply "status" as a number string such as "1".
        intStatus = Integer.parseInt(status);
        groupId = bundle.getString("groupId");
        categoryName = bundle.getString("categoryName");
    }

    @Override
    protected void initView(View rootView) {

        parentActivity = (CategoryGoodsActivity) getActivity();

        prvGoodsItem = rootView.findViewById(R.id.prv_categorygoodsitem);
        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        prvGoodsItem.setLayoutManager(llMgr);
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        prvGoodsItem.setMode(PtrRecyclerView.Mode.BOTH);
        prvGoodsItem.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestData(status, groupId);
            }

            @Override
            public void onPullUp() {
                // When the presenter reports the last page, no request is made, but
                // refreshComplete is still called so the pull-up spinner stops.
                if (!presenter.isEnd()) {
                    presenter.requestDataMore(status, groupId);
                } else {
                    prvGoodsItem.refreshComplete();
                }
            }
        });
        adapter = new CategoryGoodsItemAdapter(getActivity());
        adapter.setOnItemChckAndClickListener(new CategoryGoodsItemAdapter.OnItemChckAndClickListener() {
            @Override
            public void onClickPop(String itemId, View view) {
                // Passes the fragment's own list status rather than a per-item value, so popup
                // contents follow the tab being shown.
                showPop(view, intStatus, itemId);
            }

            @Override
            public void onSelectAll(boolean isSelectAll) {
                // The adapter reports whether the individually checked items now cover the whole
                // list, and the bottom select-all icon mirrors that report.
                ivSelect.setSelected(isSelectAll);
            }
        });
        prvGoodsItem.setAdapter(adapter);

        tvChangeCategoryName = rootView.findViewById(R.id.tv_change_category_name);
        tvChangeCategoryName.setOnClickListener(this);
        tvChooseGoods = rootView.findViewById(R.id.tv_choose_goods);
        tvChooseGoods.setOnClickListener(this);


        llBtnBottom = (LinearLayout) rootView.findViewById(R.id.ll_btn_bottom);
        tvBatchManage = (TextView) rootView.findViewById(R.id.tv_batch_manage);
        llEditBottom = (LinearLayout) rootView.findViewById(R.id.ll_edit_bottom);

        tvBatchManage.setOnClickListener(this);

        ivSelect = rootView.findViewById(R.id.iv_select);
        llSelectAll = rootView.findViewById(R.id.ll_select_all);
        llSelectAll.setOnClickListener(this);
        llEdit = rootView.findViewById(R.id.ll_edit);
        llEdit.setOnClickListener(this);
        llUptotop = rootView.findViewById(R.id.ll_uptotop);
        llUptotop.setOnClickListener(this);
        llDelete = rootView.findViewById(R.id.ll_delete);
        llDelete.setOnClickListener(this);
        llOffshelf = rootView.findViewById(R.id.ll_offshelf);
        llOffshelf.setOnClickListener(this);
        // Exactly one shelf button is visible: in the off-sale list (status 3) the up-shelf button
        // shows and off-shelf hides, and in the other lists the reverse holds.
        llOffshelf.setVisibility(intStatus == SALE_STATUS_OFFSALE ? View.GONE : View.VISIBLE);
        llUpshelf = rootView.findViewById(R.id.ll_upshelf);
        llUpshelf.setOnClickListener(this);
        llUpshelf.setVisibility(intStatus == SALE_STATUS_OFFSALE ? View.VISIBLE : View.GONE);

        // isEditBottom is false on first creation, so the normal button bar shows and the batch
        // bar stays hidden.
        goSwitchBottom(isEditBottom);
        presenter.requestData(status, groupId);
    }

    /**
     * 设置编辑状态
     */
    public void setAdapterEdit(boolean isEditBottom) {
        adapter.setEdit(isEditBottom);
    }

    /**
     * 设置全选状态
     */
    public void setAdapterIsSelectAll(boolean isEditBottom) {
        // Unlike setAdapterEdit, this keeps the adapter, the isSelectAll field and the icon in
        // step.
        adapter.setIsSelectAll(isEditBottom);
        isSelectAll = isEditBottom;
        ivSelect.setSelected(isSelectAll);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshGoodsItemChangeEvent event) {
        // Select-all is cleared before the reload so the new list does not start with everything
        // checked.
        isSelectAll = false;
        goSelectAll(isSelectAll);
        presenter.requestData(status, groupId);
    }

    /**
     * Updates the field and icon but leaves the adapter alone, which suits onLoadSuccess, where
     * the adapter has just received fresh data.
     */
    public void justEditSelectAllState(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        ivSelect.setSelected(isSelectAll);
    }

    @Override
    public CategoryGoodsItemPresenter createPresenter() {
        return new CategoryGoodsItemPresenter();
    }

    @Override
    public void onLoadSuccess(CategoryGoodsItemBean response, boolean isRefresh) {
        // The spinner is stopped for both refresh and load-more results.
        prvGoodsItem.refreshComplete();
        if (isRefresh) {
            // bean is replaced only on a refresh; later pages are appended to the adapter, but
            // bean keeps the first page's response, which getCheckItemIds later reads.
            bean = response;
            adapter.setData(response);
            justEditSelectAllState(false);
            // Per-status counts from the response are handed to the parent activity for its
            // titles.
            parentActivity.setSalesNumTitle(response.getItemCount().getOnSale(), response.getItemCount().getSellOut(), response.getItemCount().getOffSale());
        } else {
            adapter.addData(response);
        }
    }

    @Subscribe
    public void onEvent(CategoryGoodsChosenEvent event) {
        // Any change from the choose-goods screen reloads this list from the first page.
        presenter.requestData(status, groupId);
    }

    @Override
    public void onError(int code, String message) {
        // Errors only end the refresh animation; the list already shown is kept.
        prvGoodsItem.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change_category_name) {
            UriDispatcher.getInstance().dispatch(getContext(), "zbhdis://editCategory?groupId=" + groupId);
        } else if (v.getId() == R.id.tv_choose_goods) {//选择商品
            // categoryName is passed through Uri.encode so characters such as spaces or '&' cannot
            // break the query string.
            UriDispatcher.getInstance().dispatch(getContext(), "zbhdis://chooseCategoryGoods?groupId=" + groupId + "&categoryName=" + Uri.encode(categoryName));
        } else if (v.getId() == R.id.tv_batch_manage) {//批量管理
            goBatchManage();
        } else if (v.getId() == R.id.ll_select_all) {//全选
            // Each tap flips the state, and goSelectAll pushes it to the icon and the adapter.
            isSelectAll = !isSelectAll;
            goSelectAll(isSelectAll);
        } else if (v.getId() == R.id.ll_edit) {//编辑
            // A null id tells each go* method to act on the items checked in the adapter instead
            // of on one item.
            goEdit(null);
        } else if (v.getId() == R.id.ll_uptotop) {//置顶
            goUptoTop(null);
        } else if (v.getId() == R.id.ll_delete) {//删除
            goDelete(null);
        } else if (v.getId() == R.id.ll_offshelf) {//下架
            goOffSale(null);
        } else if (v.getId() == R.id.ll_upshelf) {//上架
            goUpSale(null);
        }
    }

    /**
     * 批量管理
     */
    private void goBatchManage() {
        // Enters batch mode in three places at once: the bottom bars, the adapter's checkboxes and
        // the parent activity's top-right control.
        isEditBottom = true;
        goSwitchBottom(isEditBottom);
        adapter.setEdit(isEditBottom);
        parentActivity.goSwitchTopRight(isEditBottom);
    }

    public void goSwitchBottom(boolean isEditBottom) {
        // Was empty, so batch management never showed its action bar.
        llEditBottom.setVisibility(isEditBottom ? View.VISIBLE : View.GONE);
        llBtnBottom.setVisibility(!isEditBottom ? View.VISIBLE : View.GONE);
    }

    private void goSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        ivSelect.setSelected(isSelectAll);
        adapter.setIsSelectAll(isSelectAll);
    }

    private PopupWindow itemPop;
    private int intStatus;//状态:1出售中 2已售罄 3下架中
    private CategoryGoodsItemBean bean;//当前的数据(接口返回),可以在适配器里拿到,用来处理多选状态和选中的商品id

    /**
     * 更多按钮
     *
     * @param parentView 弹窗的锚点View
     * @param status     状态:1出售中 2已售罄 3下架中
     * @param itemId     当前item(商品)的id
     */
    private void showPop(View parentView, int status, String itemId) {
        // Any earlier popup is dismissed and dropped, so at most one item popup is open at a time.
        if (itemPop != null) {
            if (itemPop.isShowing()) {
                itemPop.dismiss();
            }
            itemPop = null;
        }

        View selfView = View.inflate(getActivity(), R.layout.item_pop_self, null);
        LinearLayout llEdit = selfView.findViewById(R.id.ll_edit);
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the action so it does not stay over the next screen
                // or dialog.
                itemPop.dismiss();
                goEdit(itemId);
            }
        });
        LinearLayout llOffShelf = selfView.findViewById(R.id.ll_offshelf);
        llOffShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPop.dismiss();
                goOffSale(itemId);
            }
        });
        // This visibility is overridden further down, where the off-shelf entry is hidden
        // unconditionally.
        llOffShelf.setVisibility(status == SALE_STATUS_OFFSALE ? View.GONE : View.VISIBLE);
        LinearLayout llCategory = selfView.findViewById(R.id.ll_category);
        llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPop.dismiss();
                goCategory(itemId);
            }
        });
        LinearLayout llDelete = selfView.findViewById(R.id.ll_delete);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPop.dismiss();
                goDelete(itemId);
            }
        });
        LinearLayout llPopularize = selfView.findViewById(R.id.ll_popularize);
        llPopularize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemPop.dismiss();
                // Progress stays up while the VIP check runs and is hidden in both callbacks; a
                // non-VIP result opens the buy-VIP dialog instead of promotion.
                showProgress();
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        if (resultBean.isVip()) {
                            goPopularize(itemId);
                        } else {
                            CheckVipUtil.showBuyVipDialog(getActivity());
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        hideProgress();
                    }
                });

            }
        });
        LinearLayout llUpShelf = selfView.findViewById(R.id.ll_upshelf);
        llUpShelf.setVisibility(status == SALE_STATUS_OFFSALE ? View.VISIBLE : View.GONE);
        llUpShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPop.dismiss();
                goUpSale(itemId);
            }
        });
        LinearLayout llUptoTop = selfView.findViewById(R.id.ll_uptotop);
        llUptoTop.setVisibility(View.GONE);
        llUptoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPop.dismiss();
                goUptoTop(itemId);
            }
        });

        // After these four calls, only the edit, category and promotion entries remain visible,
        // whatever the status.
        llDelete.setVisibility(View.GONE);
        llUpShelf.setVisibility(View.GONE);
        llUptoTop.setVisibility(View.GONE);
        llOffShelf.setVisibility(View.GONE);
        itemPop = new PopupWindow(selfView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with setOutsideTouchable lets a tap outside the popup
        // close it; the colour keeps that background invisible.
        itemPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        itemPop.setOutsideTouchable(true);
        // The negative offsets move the popup 130dp left and 55dp up from the anchor's bottom-left
        // corner, so it opens beside the row's more button rather than below it.
        itemPop.showAsDropDown(parentView, ScreenUtils.dp2px(-130), ScreenUtils.dp2px(-55));
    }

    /**
     * 置顶
     */
    private void goUptoTop(String itemId) {
        String items;
        // An empty id selects batch mode; for example, checked ids "7" and "9" serialize to the
        // JSON array ["7","9"], and no checked ids stops with a toast.
        if (TextUtils.isEmpty(itemId)) {
            List<String> itemIds = adapter.getCheckItemIds(bean);
            if (itemIds.size() == 0) {
                ToastUtils.show("请选择要置顶的商品...");
                return;
            }
            items = new Gson().toJson(itemIds);
        } else {
            List<String> itemIds = new ArrayList<>();
            itemIds.add(itemId);
            items = new Gson().toJson(itemIds);
        }
        // The ids travel in items; showDialog's itemId argument is passed as null.
        showDialog("确定要将选中的商品置顶吗？", null, FUNC_TYPE_STICK, items);
    }

    /**
     * Action codes that showDialog's confirm button uses to pick which presenter request to send.
     */
    private final int FUNC_TYPE_STICK = 1;
    private final int FUNC_TYPE_DELETE = 2;
    private final int FUNC_TYPE_UPSALE = 3;
    private final int FUNC_TYPE_OFFSALE = 4;

    /**
     * 上架
     */
    public void goUpSale(String itemId) {
        String items;
        // Same id collection as goUptoTop: the checked ids in batch mode, or a one-element JSON
        // array for a popup item.
        if (TextUtils.isEmpty(itemId)) {
            List<String> itemIds = adapter.getCheckItemIds(bean);
            if (itemIds.size() == 0) {
                ToastUtils.show("请选择要上架的商品");
                return;
            }
            items = new Gson().toJson(itemIds);
        } else {
            List<String> itemIds = new ArrayList<>();
            itemIds.add(itemId);
            items = new Gson().toJson(itemIds);
        }
        showDialog("确定要将选中的商品上架吗?", null, FUNC_TYPE_UPSALE, items);
    }

    /**
     * 编辑
     */
    private void goEdit(String itemId) {
        // The batch bar passes no id: the editor takes one item, so exactly one must be checked.
        if (TextUtils.isEmpty(itemId)) {
            List<String> itemIds = adapter.getCheckItemIds(bean);
            if (itemIds.size() != 1) {
                ToastUtils.show("请选择一件要编辑的商品");
                return;
            }
            itemId = itemIds.get(0);
        }
        // type=1 is always sent, and the item id is appended without encoding.
        UriDispatcher.getInstance().dispatch(getContext(), "zbhdis://editGoods?type=1&itemId=" + itemId);
    }

    /**
     * 下架
     */
    public void goOffSale(String itemId) {
        String items;
        // Same id collection as the other batch actions, ending in an off-sale confirmation.
        if (TextUtils.isEmpty(itemId)) {
            List<String> itemIds = adapter.getCheckItemIds(bean);
            if (itemIds.size() == 0) {
                ToastUtils.show("请选择要下架的商品");
                return;
            }
            items = new Gson().toJson(itemIds);
        } else {
            List<String> itemIds = new ArrayList<>();
            itemIds.add(itemId);
            items = new Gson().toJson(itemIds);
        }
        showDialog("确定要将选中的商品下架吗？", null, FUNC_TYPE_OFFSALE, items);
    }

    private void goCategory(String itemId) {
        // Category membership of the item is edited in another screen, reached through the route
        // URI.
        UriDispatcher.getInstance().dispatch(getActivity(), "zbhdis://editItemCategories?itemId=" + itemId);
    }

    /**
     * Nothing is sent unless the positive button is pressed; cancel only dismisses, and funcType
     * then selects one of four presenter requests, all given the same JSON id string.
     */
    private void showDialog(String msg, String itemId, int funcType, String items) {
        final CommonAlertDialog commonDialog = new CommonAlertDialog(getActivity());
        commonDialog.setMessage(msg);
        commonDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                if (funcType == FUNC_TYPE_STICK) {//置顶
                    presenter.requestStick(items);
                } else if (funcType == FUNC_TYPE_DELETE) {//删除
                    presenter.requestDelete(items);
                } else if (funcType == FUNC_TYPE_UPSALE) {//上架
                    presenter.requestUpSale(items);
                } else if (funcType == FUNC_TYPE_OFFSALE) {//下架
                    presenter.requestOffSale(items);
                }
            }
        });

    }

    /**
     * 删除
     */
    private void goDelete(String itemId) {
        String items;
        // Same id collection as the other batch actions, ending in a delete confirmation.
        if (TextUtils.isEmpty(itemId)) {
            List<String> itemIds = adapter.getCheckItemIds(bean);
            if (itemIds.size() == 0) {
                ToastUtils.show("请选择要删除的商品");
                return;
            }
            items = new Gson().toJson(itemIds);
        } else {
            List<String> itemIds = new ArrayList<>();
            itemIds.add(itemId);
            items = new Gson().toJson(itemIds);
        }
        showDialog("确定要将选中的商品删除吗？", null, FUNC_TYPE_DELETE, items);
    }

    @Override
    public void onDeleteSuc() {
        ToastUtils.show("删除成功");
        // Because this fragment is subscribed, the post also reaches its own onEvent, which resets
        // select-all and reloads the first page; every other subscriber receives it too.
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
    }

    private void goPopularize(String itemId) {
        // The share data arrives later in onGetPopularizeinfoSuc.
        presenter.requestPopularizeInfo(itemId);
    }

    @Override
    public void onOffSaleSuc() {
        ToastUtils.show("下架成功");
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
    }

    @Override
    public void onStickSuc() {
        ToastUtils.show("置顶成功");
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
    }

    @Override
    public void onUpSaleSuc() {
        ToastUtils.show("上架成功");
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
    }

    @Override
    public void onGetPopularizeinfoSuc(GoodsManagePopularizeBean bean) {
        // A response without share data is ignored, so no dialog appears.
        if (bean != null && bean.getShare() != null) {
            DialogShareFragment.showInConfig(getChildFragmentManager(), bean.getShare(), "推广");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the bus holds no reference
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
