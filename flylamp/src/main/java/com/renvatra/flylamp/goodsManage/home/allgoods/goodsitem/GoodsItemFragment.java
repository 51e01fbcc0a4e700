/*
 * Lists the goods of one sale status in a pull-to-refresh list, using GoodsItemPresenter to load
 * pages and to send stick, delete, up-sale and off-sale requests; the presenter reports back
 * through onLoadSuccess, onError and the matching success callbacks. The batch-manage button turns
 * on edit mode, which swaps the bottom bar and lets the adapter check items; the batch buttons act
 * on the adapter's checked ids. A per-item popup runs the same actions on a single id. Each
 * success posts RefreshGoodsItemChangeEvent, which every registered instance, this one included,
 * handles by clearing select-all and reloading the first page. The parent GoodsManageItemFragment
 * receives the count totals and the edit state for its top-right control.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flylamp.MyApplication;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.home.allgoods.GoodsManageItemFragment;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.RefreshGoodsItemChangeEvent;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsItemFragment extends BaseMvpFragment<IGoodsItemView, GoodsItemPresenter> implements IGoodsItemView, View.OnClickListener {

	private Context context;
	private PopupWindow itemPop;
	private GoodsItemAdapter adapter;
	private PtrRecyclerView prvItem;
	private View view;
	private TextView tvAddgoods;
	private TextView tvBatchManage;
	private LinearLayout llBtnBottom;
	private LinearLayout llEditBottom;
	private ImageView ivSelect;
	private LinearLayout llSelectAll;
	private LinearLayout llEdit;
	private LinearLayout llUptotop;
	private LinearLayout llDelete;
	private LinearLayout llOffshelf;
	private LinearLayout llUpshelf;
	/**
	 * Set to true by goBatchManage and passed to goSwitchBottom and the adapter; starts false, so
	 * the normal bottom bar shows first.
	 */
	private boolean isEditBottom;
	/**
	 * Mirrors the select-all icon; the bottom "select all" row toggles it, and a pull or refresh
	 * event resets it to false.
	 */
	private boolean isSelectAll;
	/**
	 * Raw "status" argument, sent as-is to every list request; intStatus is its parsed form, used
	 * for comparison with the SALE_STATUS_* constants.
	 */
	private String status;
	private GoodsManageItemFragment parentFragment;
	/**
	 * Latest first-page result, set only on refresh; it stays null until the first load succeeds
	 * and is what getCheckItemIds reads checked ids against.
	 */
	private CategoryGoodsListBean bean;
	private FrameLayout flBottom;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_goodsitem;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument must be a decimal integer string, or parseInt throws; onCreate runs before
		// initView, so intStatus is ready when the bars are set up.
		status = getArguments().getString("status");
		intStatus = Integer.parseInt(status);
		context = getActivity();
	}

	private int intStatus;
	@Override
	protected void initView(View rootView) {

		// 注册eventbus
		EventBus.getDefault().register(this);

		// The cast requires this fragment to be a child of GoodsManageItemFragment, otherwise it
		// throws ClassCastException.
		parentFragment = (GoodsManageItemFragment) getParentFragment();

		prvItem = (PtrRecyclerView) rootView.findViewById(R.id.prv_item);
		prvItem.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {

			@Override
			public void onPullDown() {
				// Only the icon and flag are reset here; the adapter's checks go away when the
				// reload replaces or extends its data.
				justEditSelectAllState(false);
				presenter.requestGoodsList(status);
			}

			@Override
			public void onPullUp() {
				// Once the presenter reports the last page, a pull-up just stops the spinner
				// without a request.
				if (!presenter.isEnd()) {
					justEditSelectAllState(false);
					presenter.requestGoodsListMore(status);
				} else {
					prvItem.refreshComplete();
				}
			}
		});
		LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		prvItem.setLayoutManager(llMgr);

		adapter = new GoodsItemAdapter(context);
		adapter.setOnItemChckAndClickListener(new GoodsItemAdapter.OnItemChckAndClickListener() {
			@Override
			public void onClickPop(String itemId, View view) {
				showPop(view,intStatus,itemId);
			}

			@Override
			public void onSelectAll(boolean isSelectAll) {
				ivSelect.setSelected(isSelectAll);
			}
		});
		prvItem.setAdapter(adapter);

		tvAddgoods = (TextView) rootView.findViewById(R.id.tv_addgoods);
		tvAddgoods.setOnClickListener(this);

		tvBatchManage = (TextView) rootView.findViewById(R.id.tv_batch_manage);
		tvBatchManage.setOnClickListener(this);

		llBtnBottom = (LinearLayout) rootView.findViewById(R.id.ll_btn_bottom);
		llEditBottom = (LinearLayout) rootView.findViewById(R.id.ll_edit_bottom);

		ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
		llSelectAll = (LinearLayout) rootView.findViewById(R.id.ll_select_all);
		llSelectAll.setOnClickListener(this);
		llEdit = (LinearLayout) rootView.findViewById(R.id.ll_edit);
		llEdit.setOnClickListener(this);
		llUptotop = (LinearLayout) rootView.findViewById(R.id.ll_uptotop);
		llUptotop.setOnClickListener(this);
		llDelete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
		llDelete.setOnClickListener(this);
		llOffshelf = (LinearLayout) rootView.findViewById(R.id.ll_offshelf);
		llOffshelf.setOnClickListener(this);
		// Off-shelf and up-shelf are mutually exclusive: status "3" shows only up-shelf, while "1"
		// or "2" show only off-shelf.
		llOffshelf.setVisibility(intStatus == SALE_STATUS_OFFSALE ? View.GONE : View.VISIBLE);
		llUpshelf = (LinearLayout) rootView.findViewById(R.id.ll_upshelf);
		llUpshelf.setOnClickListener(this);
		llUpshelf.setVisibility(intStatus == SALE_STATUS_OFFSALE ? View.VISIBLE : View.GONE);

		goSwitchBottom(isEditBottom);

		presenter.requestGoodsList(status);

		flBottom = (FrameLayout) rootView.findViewById(R.id.fl_bottom);

		// When MyApplication.supportDistributionRange equals 2 the whole bottom area is hidden;
		// showPop hides the matching popup actions under the same test.
		if (MyApplication.supportDistributionRange == 2){
			flBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_batch_manage) {
			goBatchManage();
		} else if (v.getId() == R.id.ll_select_all) {
			// Flip first, then goSelectAll pushes the new value to both the icon and the adapter.
			isSelectAll = !isSelectAll;
			goSelectAll(isSelectAll);
		} else if (v.getId() == R.id.ll_edit) {
			goEdit(null);
		} else if (v.getId() == R.id.ll_uptotop) {
			goUptoTop(null);
		} else if (v.getId() == R.id.ll_delete) {
			goDelete(null);
		} else if (v.getId() == R.id.ll_offshelf) {
			goOffSale(null);
		} else if (v.getId() == R.id.ll_upshelf) {
			goUpSale(null);
		} else if (v.getId() == R.id.tv_addgoods) {
			goAddGoods();
		}

	}

	private void goAddGoods() {
		UriDispatcherUtil.jump(getActivity(),"zbhdis://market");
	}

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
		UriDispatcherUtil.jump(getActivity(),"zbhdis://marketSetting?itemId="+itemId+"&type=1");

	}

	private void goUptoTop(String itemId) {
		// The request carries a JSON array of ids built with Gson, so one id "a1" becomes ["a1"];
		// with no id, the checked ids from the adapter are used and an empty selection stops with
		// a toast.
		String items;
		if (TextUtils.isEmpty(itemId)) {
			List<String> itemIds = adapter.getCheckItemIds(bean);
			if (itemIds.size()==0){
				ToastUtils.show("请选择要置顶的商品");
				return;
			}

			items = new Gson().toJson(itemIds);
		} else {
			List<String> itemIds = new ArrayList<String>();
			itemIds.add(itemId);
			items = new Gson().toJson(itemIds);
		}
		// Nothing is sent here; the stick request is made only from the dialog's confirm button.
		showDialog("确定要将选中的商品置顶吗？", null, FUNC_TYPE_STICK, items);
	}

	@Override
	public void onStickSuc() {
		ToastUtils.show("置顶成功");
		// Posting rather than reloading directly lets every subscribed list, this one included,
		// refetch after the change.
		EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
	}

	/**
	 * funcType picks the presenter call on confirm: 1 stick, 2 delete, 3 up-sale and 4 off-sale,
	 * matching the FUNC_TYPE_* constants; any other value does nothing.
	 */
	private void showDialog(String msg, String itemId, int funcType, String items) {
		CommonAlertDialog commonDialog = new CommonAlertDialog(getActivity());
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
				// The dialog is dismissed before the request, so confirming cannot wait on the
				// network.
				commonDialog.dismiss();

				if (funcType == 1) {
					presenter.requestStick(items);
				} else if (funcType == 2) {
					presenter.requestDelete(items);
				} else if (funcType == 3) {
					presenter.requestUpSale(items);
				} else if (funcType == 4) {
					presenter.requestOffSale(items);
				}
			}
		});
	}

	private void goDelete(String itemId) {

		String items;
		if (TextUtils.isEmpty(itemId)) {
			List<String> itemIds = adapter.getCheckItemIds(bean);
			if (itemIds.size()==0){
				ToastUtils.show("请选择要删除的商品");
				return;
			}
			items = new Gson().toJson(itemIds);
		} else {
			List<String> itemIds = new ArrayList<String>();
			itemIds.add(itemId);
			items = new Gson().toJson(itemIds);
		}
		showDialog("确定要将选中的商品删除吗？", null, FUNC_TYPE_DELETE, items);
	}

	@Override
	public void onDeleteSuc() {
		ToastUtils.show("删除成功");
		EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
	}

	/**
	 * Same flow as goDelete: one given id or the checked ids, serialised to a JSON array, then
	 * confirmed through showDialog with FUNC_TYPE_OFFSALE.
	 */
	public void goOffSale(String itemId) {
		String items;
		if (TextUtils.isEmpty(itemId)) {
			List<String> itemIds = adapter.getCheckItemIds(bean);
			if (itemIds.size()==0){
				ToastUtils.show("请选择要下架的商品");
				return;
			}
			items = new Gson().toJson(itemIds);
		} else {
			List<String> itemIds = new ArrayList<String>();
			itemIds.add(itemId);
			items = new Gson().toJson(itemIds);
		}
		showDialog("确定要将选中的商品下架吗？", null, FUNC_TYPE_OFFSALE, items);
	}

	@Override
	public void onOffSaleSuc() {
		ToastUtils.show("下架成功");
		EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
	}

	public void goUpSale(String itemId) {

		String items;
		if (TextUtils.isEmpty(itemId)) {
			List<String> itemIds = adapter.getCheckItemIds(bean);
			if (itemIds.size()==0){
				ToastUtils.show("请选择要上架的商品");
				return;
			}
			items = new Gson().toJson(itemIds);
		} else {
			List<String> itemIds = new ArrayList<String>();
			itemIds.add(itemId);
			items = new Gson().toJson(itemIds);
		}
		showDialog("确定要将选中的商品上架吗?", null, FUNC_TYPE_UPSALE, items);
	}

	@Override
	public void onUpSaleSuc() {
		ToastUtils.show("上架成功");
		EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
	}

	private void goCategory(String itemId) {
		// itemId is appended to the query string unencoded.
		UriDispatcherUtil.jump(context,"zbhdis://marketCategorySetting?itemId="+itemId);

	}

	private void goPopularize(String itemId) {
		// 推广
		presenter.requestPopularizeInfo(itemId);
	}

	/**
	 * Unlike justEditSelectAllState, this also checks or unchecks every row in the adapter.
	 */
	private void goSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
		ivSelect.setSelected(isSelectAll);
		adapter.setIsSelectAll(isSelectAll);
	}

	/**
	 * Updates only the flag and icon and leaves the adapter's row checks as they are.
	 */
	public void justEditSelectAllState(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
		ivSelect.setSelected(isSelectAll);
	}

	private void goBatchManage() {
		// Order matters for the UI only: the bottom bar switches, the adapter shows checkboxes,
		// then the parent updates its top-right control.
		isEditBottom = true;
		goSwitchBottom(isEditBottom);
		adapter.setEdit(isEditBottom);

		parentFragment.goSwitchParentTopRight(isEditBottom);

	}

	public void goSwitchBottom(boolean isEditBottom) {
		llEditBottom.setVisibility(isEditBottom ? View.VISIBLE : View.GONE);
		llBtnBottom.setVisibility(!isEditBottom ? View.VISIBLE : View.GONE);
	}

	public void setAdapterEdit(boolean isEditBottom) {
		adapter.setEdit(isEditBottom);
	}

	/**
	 * Same effect as goSelectAll, but the adapter is updated before the flag and icon.
	 */
	public void setAdapterIsSelectAll(boolean isEditBottom) {
		adapter.setIsSelectAll(isEditBottom);
		this.isSelectAll = isEditBottom;
		ivSelect.setSelected(isSelectAll);
	}

	@Override
	public GoodsItemPresenter createPresenter() {
		return new GoodsItemPresenter();
	}

	@Override
	public void onError(int code, String message) {
		// Only the spinner stops; the list keeps whatever data it already had.
		prvItem.refreshComplete();

	}

	@Override
	public void onLoadSuccess(CategoryGoodsListBean bean, boolean isRefresh) {
		prvItem.refreshComplete();

		if (bean != null) {
			// A refresh replaces bean, the parent's three counts and the adapter data; a load-more
			// only appends to the adapter and leaves bean and the counts unchanged.
			if (isRefresh) {
				this.bean = bean;
				parentFragment.setSalesNumTitle(bean.getItemCount().getOnSale(),bean.getItemCount().getSellOut(),bean.getItemCount().getOffSale());
				adapter.setData(bean);
			} else {
				adapter.addData(bean);
			}
		}
	}

	private void showPop(View parentView,int status,final String itemId) {

		// Only one popup exists at a time: an open one is dismissed and dropped before a new one
		// is built.
		if (itemPop != null) {
			if (itemPop.isShowing()) {
				itemPop.dismiss();
			}
			itemPop = null;
		}

		View selfView = View.inflate(context, R.layout.item_pop_self, null);
		LinearLayout llEdit = (LinearLayout) selfView.findViewById(R.id.ll_edit);
		llEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				goEdit(itemId);
			}
		});

		LinearLayout llOffShelf = (LinearLayout) selfView.findViewById(R.id.ll_offshelf);
		llOffShelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				goOffSale(itemId);
			}
		});
		// Uses the same status rule as the bottom bar, with the status argument, which callers
		// fill from intStatus.
		llOffShelf.setVisibility(status == SALE_STATUS_OFFSALE ? View.GONE : View.VISIBLE);


		LinearLayout llCategory = (LinearLayout) selfView.findViewById(R.id.ll_category);
		llCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				goCategory(itemId);
			}
		});
		LinearLayout llDelete = (LinearLayout) selfView.findViewById(R.id.ll_delete);
		llDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				goDelete(itemId);
			}
		});
		LinearLayout llPopularize = (LinearLayout) selfView.findViewById(R.id.ll_popularize);

		llPopularize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				// The progress indicator covers the async VIP check and is hidden on both success
				// and failure; popularize runs only for a VIP result, otherwise the buy dialog
				// shows.
				showProgress();
				CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
					@Override
					public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
						hideProgress();
						if (resultBean.isVip()){
							goPopularize(itemId);
						}else {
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


		LinearLayout llUpShelf = (LinearLayout) selfView.findViewById(R.id.ll_upshelf);
		llUpShelf.setVisibility(status == SALE_STATUS_OFFSALE ? View.VISIBLE : View.GONE);
		llUpShelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				goUpSale(itemId);
			}
		});
		LinearLayout llUptoTop = (LinearLayout) selfView.findViewById(R.id.ll_uptotop);
		llUptoTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPop.dismiss();
				goUptoTop(itemId);
			}
		});

		// These four actions are removed, leaving edit, category and popularize; the narrower
		// popup is then placed with a smaller left shift, -130 dp instead of -230 dp.
		if (MyApplication.supportDistributionRange == 2){
			llDelete.setVisibility(View.GONE);
			llUpShelf.setVisibility(View.GONE);
			llUptoTop.setVisibility(View.GONE);
			llOffShelf.setVisibility(View.GONE);
		}

		itemPop = new PopupWindow(selfView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background together with outside-touchable lets a touch outside the popup
		// dismiss it.
		itemPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
		itemPop.setOutsideTouchable(true);

		if (MyApplication.supportDistributionRange == 2){
			itemPop.showAsDropDown(parentView, ScreenUtils.dp2px(-130), ScreenUtils.dp2px(-55));
		}else {
			itemPop.showAsDropDown(parentView, ScreenUtils.dp2px(-230), ScreenUtils.dp2px(-55));
		}

	}

	/**
	 * Sale-status codes compared with intStatus; only SALE_STATUS_OFFSALE is read in this class.
	 */
	private final int SALE_STATUS_ONSALE = 1;
	private final int SALE_STATUS_SALEOUT = 2;
	private final int SALE_STATUS_OFFSALE = 3;

	/**
	 * Action codes passed to showDialog to pick which presenter request runs on confirm.
	 */
	private final int FUNC_TYPE_STICK = 1;
	private final int FUNC_TYPE_DELETE = 2;
	private final int FUNC_TYPE_UPSALE = 3;
	private final int FUNC_TYPE_OFFSALE = 4;

	/**
	 * Runs on the main thread because it changes views; every instance reloads its own status with
	 * the list request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshGoodsItemChangeEvent event) {
		// 默认没有全选且刷新页面
		isSelectAll = false;
		goSelectAll(isSelectAll);

		presenter.requestGoodsList(status);

	}

	@Override
	public void onGetPopularizeinfoSuc(GoodsManagePopularizeBean bean) {
		// The share dialog opens only when the response carries share data; otherwise nothing is
		// shown.
		if (bean != null && bean.getShare()!=null){
			DialogShareFragment.showInConfig(getChildFragmentManager(),bean.getShare(),"推广");
		}
	}

	@Override
	public void onDestroyView() {
		// This pairs with the registration in initView (the pager rebuilds a page's view), so the
		// view stops receiving refresh events once destroyed.
		super.onDestroyView();

		// 注销eventbus
		EventBus.getDefault().unregister(this);
	}
}
