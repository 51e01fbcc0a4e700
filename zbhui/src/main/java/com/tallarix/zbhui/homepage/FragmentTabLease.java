/*
 * Loads the lease tab of the home page into a pull-to-refresh list, one page at a time, by sending
 * "homepage_lease_items" commands over the app connection. getItemsData builds the request for
 * currentPage, and its listener checks that the reply is still for that page before setItemViews
 * turns the reply's items into rows of a TabListAdapter. Scrolling near the end asks for the next
 * page, and pulling down asks for page 0 again. Only one request runs at a time, because
 * isQueryDataOver stays false until a reply or error arrives. isPageEnd, taken from each reply,
 * blocks further scroll paging.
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

public class FragmentTabLease extends Fragment {

    /**
     * Kept across view recreation; onCreateView inflates it only once and returns it each time.
     */
    private View myView;
    private PullToRefreshListView tabListView;
    private TabListAdapter tabListAdapter;
    private GuaniuwuApplication appData;
    /*标注是否查询数据结束*/
    private boolean isQueryDataOver = true;
    /*标注是否翻页循环到最后一页*/
    private boolean isPageEnd;

    /**
     * Zero-based page used as page_no; incremented by scrolling and reset to 0 by a refresh.
     */
    private int currentPage = 0;

    private List<Item> items;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("FragmentTabAll",  "onActivityCreated");
        // The first page is requested only while nothing has been loaded. This runs after onCreateView, so appData
        // is already set for getItemsData.
        if(tabListAdapter==null){
            getItemsData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("FragmentTabAll",  "onCreateView");
        appData = (GuaniuwuApplication)getActivity().getApplication();
        if(null==appData){
            Log.i("fragment_all",  "appData is null");
        }else{
            Log.i("fragment_all",  "appData not null");
        }
        if (myView == null) {
            myView = inflater.inflate(
                    R.layout.zbh_fragment_lease, container, false);
        }
        // The kept list view already has its listeners after the first onCreateView, so they are
        // not added twice.
        if(tabListView==null){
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
                    // True when the last visible row is one of the final two: 15 rows with first
                    // 10 and 5 visible gives 15 > 13. isPageEnd starts false, so scroll paging is
                    // on from the first load.
                    if(!isPageEnd&&firstVisibleItem + visibleItemCount > totalItemCount-2){
                        if(isQueryDataOver){
                            Log.i("首页",  "请求下一页数据");
                            currentPage++;
                            getItemsData();
                        }

                    }
                }
            });
            tabListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshBase refreshView) {
                    isPageEnd=false;
                    // If a request is still pending, getItemsData does nothing; when that earlier
                    // response arrives it is dropped and page 0 is requested.
                    currentPage=0;
                    getItemsData();
                }
            });
        }
        // The same view object is returned on each call, so it is first removed from any parent it
        // still has.
        if (myView.getParent() != null) {
            ViewGroup parent = (ViewGroup) myView.getParent();
            parent.removeView(myView);
        }
        return myView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("FragmentTabAll",  "onHiddenChanged");
    }

    private void setItemViews(JSONArray obj){
        if(null!=items){
            items=new ArrayList<Item>();
        }
        // Rows are collected into a separate list and handed to the adapter in one call after the
        // loop, so a bad item stops the whole page from being added.
        List<TabListItemObject> items=new ArrayList<TabListItemObject>();
        TabListItemObject oneItem=new TabListItemObject();
        try{
            JSONObject one;
            for(int i=0;i<obj.length();i++){
                one=obj.getJSONObject(i);
                oneItem =new TabListItemObject();
                oneItem.setId(one.getInt("siid"));
                oneItem.setImg(one.getString("item_img_main"));
                oneItem.setName(one.getString("item_name"));
                items.add(oneItem);
            }
            // Creating a new adapter on page 0 drops the rows from before a refresh; pages after 0
            // are appended.
            if(0==currentPage){
                tabListAdapter=new TabListAdapter(appData.getAppConn());
                tabListView.setAdapter(tabListAdapter);
            }
            tabListAdapter.addTabListItemObject(items);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void getItemsData() {
        if(isQueryDataOver){
            isQueryDataOver=false;
            // Snapshot of the page this request is for, compared against currentPage when the
            // listener runs.
            final int requestPage=currentPage;
            JSONObject cmd=new JSONObject();
            JSONObject data=new JSONObject();
            try{
                cmd.put("cmd", "homepage_lease_items");
                data.put("page_no",currentPage);
                cmd.put("data",data);
                appData.getAppConn().dealCmd("homepage_lease_items", cmd, new CmdRespListener() {
                    @Override
                    public void dealResp(Object obj) {
                        // A refresh changed currentPage while this request was pending; the reply
                        // is ignored and the current page is requested, with the flag reopened
                        // first so getItemsData does not return early.
                        if(requestPage!=currentPage){
                            isQueryDataOver=true;
                            getItemsData();
                            return;
                        }
                        try{
                            JSONObject rs=((JSONObject)obj).getJSONObject("result");
                            // is_end of 1 stops scroll paging; any other value allows it again.
                            if(rs.getInt("is_end")==1){
                                isPageEnd=true;
                            }else{
                                isPageEnd=false;
                            }
                            setItemViews(rs.getJSONArray("items"));
                            tabListView.onRefreshComplete();
                            isQueryDataOver=true;
                        }catch(Exception e){
                            // A malformed reply only ends the indicator; currentPage stays at the
                            // failed page, so the next scroll requests the page after it.
                            e.printStackTrace();
                            tabListView.onRefreshComplete();
                        }
                        isQueryDataOver=true;
                    }

                    @Override
                    public void dealError() {
                        // An error for a page that is no longer current is ignored, and the
                        // current page is requested in its place.
                        if(requestPage!=currentPage){
                            isQueryDataOver=true;
                            getItemsData();
                            return;
                        }
                        // Steps back to the last loaded page, so the next scroll retries the page
                        // that failed: 3 fails, currentPage returns to 2, and scrolling asks for 3
                        // again.
                        if(currentPage>0){
                            currentPage--;
                        }
                        tabListView.onRefreshComplete();
                        isQueryDataOver=true;
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }
}
