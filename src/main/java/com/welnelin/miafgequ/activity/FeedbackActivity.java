/*
 * Collects feedback text and gallery images, then submits them in two stages. Each picked image is
 * uploaded in its own request, strictly in list order, and only after the last upload succeeds is
 * the feedback posted as JSON with the returned URLs. The adapter's data list is the shared state:
 * the picker result adds to it, and upload() reads it by index, so the index of the next image
 * equals the number of URLs collected so far. Any failure shows the failure toast and stops the
 * chain, while a 200 answer to the post shows success and closes the screen.
 */
package com.welnelin.miafgequ.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.model.PublicData;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.ImageLoaderManager;
import com.hfd.common.util.ToastUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.adapter.FeedbackAdapter;
import com.welnelin.miafgequ.model.UploadData;
import com.welnelin.miafgequ.model.UploadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Feedback form: text plus picked images; the images are uploaded one after another, then the
 * feedback is posted with their URLs.
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Matched in onActivityResult, so a result that arrives under any other code is ignored.
     */
    private static final int REQUEST_CODE = 188;
    private EditText etContent;
    private RecyclerView rvImages;
    private ImageView ivAddImage;
    private View btnSubmit;
    private FeedbackAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("用户反馈", Color.parseColor("#000000"));
        setTitleBg(Color.parseColor("#FFFFFF"));
        etContent = fvbi(R.id.et_content);
        rvImages = fvbi(R.id.rv_images);
        ivAddImage = fvbi(R.id.iv_add_image);
        btnSubmit = fvbi(R.id.btn_submit);
    }

    @Override
    protected void setData() {
        // Starts empty; onActivityResult adds to this adapter's list and upload() reads from it,
        // so the adapter is the only store of picked images.
        adapter = new FeedbackAdapter(new ArrayList<LocalMedia>());
        rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImages.setAdapter(adapter);
    }

    @Override
    protected void setClick() {
        ivAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery limited to images and to 9 per selection, loading them through
                // GlideEngine; the result comes back to onActivityResult under REQUEST_CODE.
                PictureSelector.create(FeedbackActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(new GlideEngine())
                        .setMaxSelectNum(9)
                        .forResult(REQUEST_CODE);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces counts as empty and is rejected before any
                // request is made; the trimmed text is what gets posted.
                String content = etContent.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showShortToast("请输入反馈内容");
                    return;
                }
                // A fresh, empty URL list for each submit, so the chain always begins at image 0,
                // even after an earlier failed try; with no images it posts at once.
                upload(content, new ArrayList<String>());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) leaves the list unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            adapter.addData(PictureSelector.obtainSelectorList(data));
        }
    }

    /**
     * Uploads the picked image at urls.size(); after the last one posts the feedback.
     */
    private void upload(String content, List<String> urls) {
        // End of the chain: with 2 images and 2 URLs the feedback is posted. With no images this
        // already holds on the first call.
        if (urls.size() == adapter.getData().size()) {
            postFeedback(content, urls);
            return;
        }
        // The next image is the one at index urls.size(): after a.png returns u1, urls is [u1] and
        // item 1 is sent. The chain relies on the adapter list staying the same while it runs.
        File file = new File(adapter.getData().get(urls.size()).getRealPath());
        HttpBuiler.postFileBuilder("http://api.example/yg-api/common/upload")
                .addFile("file", file.getName(), file)
                .build()
                .execute(new GenericsCallback<UploadModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast("提交失败");
                    }

                    @Override
                    public void onResponse(UploadModel response, int id) {
                        // Unwraps the response payload; a null result is handled like a network
                        // error.
                        UploadData uploadData = new ConvertUtil<UploadData>(mContext).convert(response);
                        if (uploadData == null) {
                            ToastUtil.showShortToast("提交失败");
                            return;
                        }
                        urls.add(uploadData.getUrl());
                        // Recursing from the callback keeps uploads one at a time, so the URLs
                        // keep the order of the images.
                        upload(content, urls);
                    }
                });
    }

    private void postFeedback(String content, List<String> urls) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        // One comma-separated string, for example "u1,u2", or an empty string when no images were
        // picked.
        map.put("images", TextUtils.join(",", urls));
        map.put("appId", getString(com.hfd.common.R.string.app_id));
        map.put("packageName", getPackageName());
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/feedback/add")
                .content(new Gson().toJson(map))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast("提交失败");
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // Only code 200 counts as success and closes the screen; any other code
                        // keeps the text and images for another try.
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("提交成功");
                            finish();
                        } else {
                            ToastUtil.showShortToast("提交失败");
                        }
                    }
                });
    }

    /**
     * No ad placement or scenario for this screen, and isShowAd turns ads off.
     */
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

    /**
     * Loads the picker's thumbnails and previews with Glide.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            ImageLoaderManager.loadImage(context, url, imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // Only this overload calls Glide directly, resizing to the size the picker passes; the
            // other load methods use the shared loader.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            ImageLoaderManager.loadImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            ImageLoaderManager.loadImage(context, url, imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pauses, and below resumes, the Glide requests tied to the given context.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
