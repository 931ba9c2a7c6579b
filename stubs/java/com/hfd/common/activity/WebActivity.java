/* Small replacement of the maker's base library com.hfd.common, written from its callers: shows the page of the extra "url" under the title of the extra "title". */
package com.hfd.common.activity;

import android.graphics.Color;
import android.webkit.WebView;

import com.hfd.common.R;
import com.hfd.common.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.common_activity_web;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle(getIntent().getStringExtra("title"), Color.BLACK);
        webView = fvbi(R.id.base_web_view);
    }

    @Override
    protected void setData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementId() {
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected boolean isShowAd() {
        return false;
    }
}
