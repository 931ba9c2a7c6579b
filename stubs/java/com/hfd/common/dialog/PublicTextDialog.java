/* Small replacement of the maker's base library com.hfd.common, written from its callers: a title/content dialog with cancel and OK buttons. */
package com.hfd.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hfd.common.myinterface.PublicTextDialogInterface;

public class PublicTextDialog extends AlertDialog {

    public PublicTextDialog(Context context, String title, String content, PublicTextDialogInterface listener) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancleClick();
            }
        });
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.enterClick();
            }
        });
    }
}
