/*
 * Binds a list of picked media items to rows that show each item's image, loaded from its real
 * path with rounded corners, and a close button. Tapping close takes that item out of the
 * adapter's list.
 */
package com.welnelin.miafgequ.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hfd.common.util.ImageLoaderManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.mogekej.mianfyiyuw.R;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public FeedbackAdapter(List<LocalMedia> data) {
        super(R.layout.item_feedback_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView imgSet = helper.getView(R.id.img_set);
        ImageView imgClose = helper.getView(R.id.img_close);

        ImageLoaderManager.loadRoundImage(getContext(), item.getRealPath(),imgSet, 10);

        imgClose.setOnClickListener(v -> {
            // Removes by the item object rather than a stored position, so it still finds the
            // right row after earlier rows have been removed.
            remove(item);
        });

    }
}
