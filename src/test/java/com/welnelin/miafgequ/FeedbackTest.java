package com.welnelin.miafgequ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.activity.FeedbackActivity;
import com.welnelin.miafgequ.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    static FeedbackActivity open(String... images) throws Exception {
        AppHost.startBackend(null);
        AppHost.backend.uploads.clear();
        AppHost.backend.feedback.clear();
        AppHost.prepareDevice();
        MainActivity main = AppHost.startApp();
        AppHost.tab(main, "我的");
        main.findViewById(R.id.ll_user_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) AppHost.next(main, 1000);
        Intent[] picker = new Intent[1];
        // Taps the add button every second of looper time until a started picker activity is
        // recorded, for up to 10 s.
        AppHost.idleUntil(() -> {
            AppHost.idle(1000);
            feedback.findViewById(R.id.iv_add_image).performClick();
            return (picker[0] = shadowOf(feedback).getNextStartedActivity()) != null;
        }, 10000);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker[0].getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : images) {
            File file = new File(feedback.getCacheDir(), name);
            // Each file contains its own name, so a.png is 5 bytes, which matches the "a.png 5"
            // upload entries asserted below.
            Files.write(file.toPath(), name.getBytes());
            // The content URI and id use the item's position, so each picked item is distinct; the
            // real path is the file FeedbackActivity uploads.
            LocalMedia media = LocalMedia.generateLocalMedia("content://media/external/images/media/" + picked.size(), "image/png");
            media.setId(picked.size());
            media.setRealPath(file.getPath());
            picked.add(media);
        }
        // Delivers the selection under the extra key that PictureSelector reads back, as the
        // picker itself would.
        shadowOf(feedback).receiveResult(picker[0], Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        return feedback;
    }

    static void submit(Activity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.et_content)).setText(text);
        feedback.findViewById(R.id.btn_submit).performClick();
    }

    static RecyclerView thumbnails(Activity feedback) {
        return AppHost.laidOut(feedback.findViewById(R.id.rv_images));
    }

    @Test
    public void pickedImagesUploadedAndFeedbackPosted() throws Exception {
        Activity feedback = open("a.png", "b.png", "c.png");
        assertEquals(3, thumbnails(feedback).getChildCount());
        // Removes the second thumbnail (b.png), so only a.png and c.png should be uploaded.
        thumbnails(feedback).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_close).performClick();
        assertEquals(2, thumbnails(feedback).getAdapter().getItemCount());
        // The surrounding spaces check that the trimmed text is the one posted.
        submit(feedback, " 很好用 ");
        // The screen only finishes after a 200 answer to the post, so this waits for the whole
        // chain.
        AppHost.idleUntil(feedback::isFinishing, 10000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.png 5", "c.png 5"), AppHost.backend.uploads);
        JsonObject posted = JsonParser.parseString(AppHost.backend.feedback.get(0)).getAsJsonObject();
        assertEquals("很好用", posted.get("content").getAsString());
        // The URLs are joined by commas in the same order as the uploads.
        assertEquals("http://api.example/yg-api/uploads/1_a.png,http://api.example/yg-api/uploads/2_c.png",
                posted.get("images").getAsString());
    }

    @Test
    public void emptyTextOrFailedUploadSendsNothingAndStays() throws Exception {
        Activity feedback = open("a.png");
        // Only spaces, so this is rejected locally before any request.
        submit(feedback, "  ");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        AppHost.backend.failUploads = true;
        submit(feedback, "坏了");
        AppHost.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Reset at once because the backend is static and shared with the other tests.
        AppHost.backend.failUploads = false;
        // Neither an upload nor a post was recorded, because the failed upload ended the chain
        // before the feedback step.
        assertTrue(AppHost.backend.uploads.isEmpty() && AppHost.backend.feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
