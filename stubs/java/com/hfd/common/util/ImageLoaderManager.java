/* Small replacement of the maker's base library com.hfd.common, written from its callers: image loading with Glide. */
package com.hfd.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoaderManager {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new RoundedCorners(radius)).into(imageView);
    }
}
