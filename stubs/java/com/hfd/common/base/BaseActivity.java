/* Small replacement of the maker's base library com.hfd.common, written from its callers: base activity with an optional title bar above the subclass layout. */
package com.hfd.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hfd.common.R;
import com.hfd.common.util.AppManager;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private View titleBar;
    private View ivBack;
    private TextView tvTitle;
    private ProgressDialog progressDialog;

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    protected abstract String getPlacementId();

    protected abstract String getScenarioId();

    protected abstract boolean isShowAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.common_activity_base);
        titleBar = findViewById(R.id.base_title_bar);
        ivBack = findViewById(R.id.base_iv_back);
        tvTitle = findViewById(R.id.base_tv_title);
        getLayoutInflater().inflate(setLayout(), (ViewGroup) findViewById(R.id.base_content), true);
        setView();
        setData();
        setClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    public <T extends View> T fvbi(int id) {
        return findViewById(id);
    }

    public void toClass(Class<?> cls) {
        toClass(cls, null);
    }

    public void toClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showDialog(String title, String msg) {
        progressDialog = ProgressDialog.show(this, title, msg);
    }

    public void dissmiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setBack() {
        titleBar.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(String title, int color) {
        titleBar.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvTitle.setTextColor(color);
    }

    public void setTitleBg(int color) {
        titleBar.setBackgroundColor(color);
    }
}
