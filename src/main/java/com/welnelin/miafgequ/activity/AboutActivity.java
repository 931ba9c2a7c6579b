/*
 * Shows the about screen through the BaseActivity hooks. setLayout gives the layout, and setView
 * sets up the back button, a black title on a white bar and the version TextView. setData fills
 * that view with the version name from PackageUtils plus a fixed suffix. The three ad hooks read
 * placement id, scene id and the show flag from the same CApplication entry.
 */
package com.welnelin.miafgequ.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.hfd.common.CApplication;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.util.PackageUtils;
import com.mogekej.mianfyiyuw.R;

public class AboutActivity extends BaseActivity {


    private TextView tvVersionName;

    @Override
    protected void setView() {
        setBack();
        setTitle("关于我们", Color.parseColor("#000000"));
        setTitleBg(Color.parseColor("#FFFFFF"));
        tvVersionName = fvbi(R.id.tv_app_viersion_name);
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void setData() {
        // tvVersionName is only assigned in setView, so this relies on setView having run first.
        tvVersionName.setText("版本号：V" + PackageUtils.getVersionName(mContext) + "  皖ICP备2021003538号-62A");
    }

    @Override
    protected String getPlacementId() {
        return CApplication.getInstance().getPlacementId("热启动开屏1");
    }

    @Override
    protected String getScenarioId() {
        return CApplication.getInstance().getSceneId("热启动开屏1");
    }

    @Override
    protected boolean isShowAd() {
        return CApplication.getInstance().isShowAd("热启动开屏1");
    }
}
