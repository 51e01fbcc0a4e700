package com.jalrodex.common.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.R;
import com.jalrodex.common.bean.BrowserImageTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * BrowserImageActivity with a title under each image. Ext "filePath" is the JSON of a
 * BrowserImageTextBean whose bean list holds one title and url per page.
 */
public class BrowserImageTextActivity extends BrowserImageActivity {

    private List<BrowserImageTextBean> beans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_image_text;
    }

    @Override
    protected List<String> getPaths() {
        beans = new Gson().fromJson(getIntent().getStringExtra("filePath"), BrowserImageTextBean.class).getBeanList();
        List<String> urls = new ArrayList<>();
        for (BrowserImageTextBean bean : beans) {
            urls.add(bean.getUrl());
        }
        return urls;
    }

    @Override
    protected void onPageShown(int position) {
        super.onPageShown(position);
        TextView tvTitle = findView(R.id.tv_title);
        tvTitle.setText(beans.get(position).getTitle());
    }
}
