/*
 * Lists shops on a home-page tab with pull-to-refresh and page-by-page loading through
 * "homepage_shop_items" commands on the app connection. getItemsData sends the request for
 * currentPage, and the listener sets isPageEnd from the reply before setItemViews maps the items
 * onto a TabListShopAdapter. Scroll and refresh listeners only change currentPage and call
 * getItemsData, which returns early while isQueryDataOver is false. Replies for a page that is no
 * longer current are dropped and replaced by a request for the current page. Failed pages step
 * currentPage back so the next scroll tries them again.
 */
package com.tallarix.zbhui.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTabShop extends Fragment {

    /**
     * Inflated once; later onCreateView calls reuse it, so the list keeps its rows and listeners.
     */
    private View myView;
    private PullToRefreshListView tabListView;
    private TabListShopAdapter tabListShopAdapter;
    private GuaniuwuApplication appData;
    /*标注是否查询数据结束*/
    private boolean isQueryDataOver = true;
    /*标注是否翻页循环到最后一页*/
    private boolean isPageEnd;

    private int currentItem = 0;
    /**
     * Zero-based page sent as page_no; scrolling moves it forward, a refresh sets it to 0, and
     * failures move it back by one.
     */
    private int currentPage = 0;

    private List<Item> items;

    private Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("FragmentTabAll", "onActivityCreated");
        // Loads only while no rows are kept, so a recreated view keeps its rows and paging state.
        // This runs after onCreateView, so appData is already set for getItemsData.
        if (tabListShopAdapter == null) {
            getItemsData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("FragmentTabAll", "onCreateView");
        appData = (GuaniuwuApplication) getActivity().getApplication();
        if (null == appData) {
            Log.i("fragment_all", "appData is null");
        } else {
            Log.i("fragment_all", "appData not null");
        }
        if (myView == null) {
            myView = inflater.inflate(
                    R.layout.zbh_fragment_shop, container, false);
        }
        // The list view lives inside the kept myView, so listeners are attached only the first
        // time.
        if (tabListView == null) {
            tabListView = (PullToRefreshListView) myView.findViewById(R.id.tab_listview);
            tabListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView arg0, int arg1) {
                }

                /**
                 * firstVisibleItem表示在现时屏幕第一个ListItem(部分显示的ListItem也算)在整个ListView的位置（下标从0开始）
                 * visibleItemCount表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数
                 * totalItemCount表示ListView的ListItem总数
                 *  firstVisibleItem+visibleItemCount=totalItemCount 表示循环查询到ListView结尾
                 *
                 * **/
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The request flag is part of the outer test, so currentPage is not
                    // incremented while a load is pending. The rest loads when the last visible
                    // row is within two of the end: 10 rows, first 5 and 4 visible gives 9 > 8.
                    if (isQueryDataOver && !isPageEnd && firstVisibleItem + visibleItemCount > totalItemCount - 2) {
                        if (isQueryDataOver) {
                            Log.i("首页", "请求下一页数据");
                            currentPage++;
                            getItemsData();
                        }

                    }
                }
            });
            tabListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshBase refreshView) {
                    Log.i("店铺", "开始刷新");
                    isPageEnd = false;
                    // If a request is still pending, getItemsData returns early and page 0 is
                    // requested once that earlier response arrives.
                    currentPage = 0;
                    getItemsData();
                }
            });
        }
        // A view may have only one parent, so the reused view is detached from the container it
        // was last added to.
        if (myView.getParent() != null) {
            ViewGroup parent = (ViewGroup) myView.getParent();
            parent.removeView(myView);
        }
        return myView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("FragmentTabAll", "onHiddenChanged");
    }

    /**
     * Maps sid, image_url and name onto rows; a missing key throws before any row reaches the
     * adapter, so the page is dropped and currentPage steps back.
     */
    private void setItemViews(JSONArray obj) {
        if (null != items) {
            items = new ArrayList<Item>();
        }
        List<TabListItemObject> items = new ArrayList<TabListItemObject>();
        TabListItemObject oneItem = new TabListItemObject();
        try {
            JSONObject one;
            for (int i = 0; i < obj.length(); i++) {
                one = obj.getJSONObject(i);
                oneItem = new TabListItemObject();
                oneItem.setId(one.getInt("sid"));
                oneItem.setImg(one.getString("image_url"));
                oneItem.setName(one.getString("name"));
                items.add(oneItem);
            }
            // An empty page changes nothing, so an empty page 0 after a refresh leaves the earlier
            // rows on screen.
            if(!items.isEmpty()){
                // A non-empty page 0 gets a new adapter, replacing the rows that were shown before
                // the refresh.
                if (0 == currentPage) {
                    Log.i("店铺", "刷新；currentPage=0");
                    tabListShopAdapter = new TabListShopAdapter();
                    tabListView.setAdapter(tabListShopAdapter);
                }
                // Covers a later page arriving while no adapter exists yet, so the rows still have
                // an adapter to go into.
                if(null==tabListShopAdapter){
                    tabListShopAdapter = new TabListShopAdapter();
                    tabListView.setAdapter(tabListShopAdapter);
                }
                tabListShopAdapter.addTabListItemObject(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (currentPage > 0) currentPage--;
            return;
        }
        // Reached only when no exception was thrown; dealResp also sets the flag after
        // setItemViews returns, including after a failure.
        isQueryDataOver=true;
    }

    private void getItemsData() {
        // Blocks a second request while one is pending; the scroll and refresh listeners rely on
        // this return.
        if(!isQueryDataOver){
            Log.i("店铺", "还在请求数据中。。。");
            return ;
        }else{
            Log.i("店铺", "请求数据。");
        }
        isQueryDataOver = false;
        // Stored so the listener can tell whether a refresh changed currentPage while the request
        // was pending.
        final int requestedPage = currentPage;
        JSONObject cmd = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            cmd.put("cmd", "homepage_shop_items");
            data.put("page_no", currentPage);
            cmd.put("data", data);
            appData.getAppConn().dealCmd("homepage_shop_items", cmd, new CmdRespListener() {
                @Override
                public void dealResp(Object obj) {
                    if (requestedPage != currentPage) {
                        // Reply for a page requested before a pull to refresh; request the current page instead.
                        isQueryDataOver = true;
                        getItemsData();
                        return;
                    }
                    try {
                        JSONObject rs = ((JSONObject) obj).getJSONObject("result");
                        // Any value other than 1 allows scroll paging to continue.
                        if (rs.getInt("is_end") == 1) {
                            isPageEnd = true;
                        } else {
                            isPageEnd = false;
                        }
                        // The indicator is stopped before the rows are added, so it also stops if
                        // setItemViews fails.
                        tabListView.onRefreshComplete();
                        setItemViews(rs.getJSONArray("items"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the reply has no result object or no items array;
                        // setItemViews handles its own failures and steps back itself.
                        if (currentPage > 0) currentPage--;
                    }
                    isQueryDataOver = true;
                }

                @Override
                public void dealError() {
                    // Reopened first so the stale branch can request again and the current-page
                    // branch leaves no request open.
                    isQueryDataOver = true;
                    if (requestedPage != currentPage) {
                        getItemsData();
                        return;
                    }
                    // Steps back so the failed page is requested again on the next scroll, e.g.
                    // page 4 fails, currentPage returns to 3, and scrolling asks for 4 again.
                    if (currentPage > 0) currentPage--;
                    tabListView.onRefreshComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
