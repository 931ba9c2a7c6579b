/* Small replacement of the maker's base library com.hfd.common, written from its callers: the first-start privacy dialog; agreeing goes on, disagreeing leaves the app. */
package com.hfd.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hfd.common.myinterface.PrivacyPolicyInterface;
import com.hfd.common.util.AppManager;

public class PrivacyPolicyDialog extends AlertDialog {

    public PrivacyPolicyDialog(Context context, PrivacyPolicyInterface listener) {
        super(context);
        setTitle("用户协议与隐私政策");
        setMessage("欢迎使用本应用。我们会按照《用户协议》和《隐私政策》收集和使用必要的设备信息，用于提供音乐播放等服务。点击“同意”即表示您已阅读并同意上述内容。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPrivacyPolicy();
            }
        });
        setButton(BUTTON_NEGATIVE, "不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppManager.getInstance().appExit();
            }
        });
    }
}
