/*
 * Bottom sheet that lists the locally stored songs with type "1" and lets the user play or
 * download them. The constructor loads the rows from LitePal into musicList, which the adapter
 * shares, so a tapped position indexes the same record the row shows. Tapping a row hands the song
 * to MusicService.MusicControl, marks it as history and passes it to the optional
 * Fragment2DialogListener before dismissing. Tapping a row's download icon starts an MP3 download
 * into the Download folder. Without storage permission it instead runs a sequence of notice,
 * confirm dialog and permission request.
 */
package com.welnelin.miafgequ.model.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welnelin.miafgequ.adapter.MusicAdapter;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.myinterface.Fragment2DialogListener;
import com.welnelin.miafgequ.service.MusicService;
import com.welnelin.miafgequ.util.Mp3DownloadUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hfd.common.dialog.PublicTextDialog;
import com.hfd.common.myinterface.PublicTextDialogInterface;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.mogekej.mianfyiyuw.R;

import java.util.List;

import org.litepal.LitePal;

public class PlaySongListDialog extends BottomSheetDialog {
    TextView tvTotalSong;
    RecyclerView rvContent;
    List<MusicDetailData> musicList;
    MusicAdapter adapter;
    MusicService.MusicControl musicControl;
    public Fragment2DialogListener fragment2DialogListener;
    /**
     * One notice per dialog, shown while the permission prompt is open and hidden by every
     * outcome; noAutoDismiss keeps it up until hide is called.
     */
    PopNotification popNotification = PopNotification.build()
            .setMessage("此功能需要存储权限是否同意")
            .noAutoDismiss();
    /**
     * Fixed target folder; each download is saved as this path plus the cleaned song name plus
     * ".mp3".
     */
    private String path = "/storage/emulated/0/Download/";

    public PlaySongListDialog(@NonNull Context context, MusicService.MusicControl musicControl) {
        super(context, R.style.mydialog);
        this.musicControl = musicControl;
        // The layout must be set before findViewById, and init must run before click because click
        // attaches listeners to the adapter that init creates.
        setContentView(R.layout.dialog_play_song_list);
        tvTotalSong = findViewById(R.id.tv_total_song);
        rvContent = findViewById(R.id.rv_songlist);
        init();
        click();
    }

    /**
     * Same setup as the other constructor, but it also keeps a listener that receives the played
     * song and the list it came from.
     */
    public PlaySongListDialog(@NonNull Context context, MusicService.MusicControl musicControl, Fragment2DialogListener fragment2DialogListener) {
        super(context, R.style.mydialog);
        this.musicControl = musicControl;
        this.fragment2DialogListener = fragment2DialogListener;
        setContentView(R.layout.dialog_play_song_list);
        tvTotalSong = findViewById(R.id.tv_total_song);
        rvContent = findViewById(R.id.rv_songlist);
        init();
        click();
    }

    private void init() {
        musicList = LitePal.where("type = ?", "1").find(MusicDetailData.class);
        tvTotalSong.setText(musicList.size() + "");
        adapter = new MusicAdapter(musicList,"index");
        // Registering the icon id is what routes its taps to the child-click listener instead of
        // the row click.
        adapter.addChildClickViewIds(R.id.iv_download_icon);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        lm.setAutoMeasureEnabled(true);
        rvContent.setLayoutManager(lm);
        rvContent.setAdapter(adapter);
    }

    private void click() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                musicControl.play(musicList.get(position).getMp3Url(), musicList.get(position));
                musicList.get(position).setIsHistory(1);
                // save writes the history flag back to the LitePal row, so it persists beyond this
                // dialog.
                musicList.get(position).save();
                // the two-argument constructor leaves no listener
                if (fragment2DialogListener != null) {
                    fragment2DialogListener.getMusicData(musicList.get(position));
                    fragment2DialogListener.getNextMusicList(musicList, position);
                }
                dismiss();
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_download_icon) {
                    if (XXPermissions.isGranted(getContext(), Permission.WRITE_EXTERNAL_STORAGE)) {
                        // The file name comes from fileNameOf; for example, a song named "A/B" is
                        // saved as /storage/emulated/0/Download/A_B.mp3.
                        Mp3DownloadUtils downloadUtils = new Mp3DownloadUtils(musicList.get(position).getMp3Url(), path + fileNameOf(musicList.get(position).getName()) + ".mp3");
                        downloadUtils.start();
                        ToastUtil.showShortToast("已下载至/storage/emulated/0/Download/");
                        // The downloaded flag and the counter are updated right after start is
                        // called, without waiting on any download result.
                        musicList.get(position).setIsDownload(1);
                        musicList.get(position).save();
                        // Stored count of downloads, read with a default of 0 and incremented,
                        // e.g. 3 becomes 4.
                        SPUtils.setParam("songsDownload", (int) SPUtils.getParam("songsDownload", 0) + 1);

                    } else {
                        // After a grant nothing is downloaded here; the icon has to be tapped
                        // again.
                        permissionsRequest();
                    }
                }
            }
        });
    }

    /**
     * Replaces every slash and backslash with an underscore so the name cannot add directories;
     * String.valueOf turns a null name into "null".
     */
    private static String fileNameOf(String name) {
        return String.valueOf(name).replaceAll("[/\\\\]", "_");
    }

    private void permissionsRequest() {
        // Re-checks the permission so the notice and dialog are skipped if it was granted
        // meanwhile.
        if (!XXPermissions.isGranted(getContext(), Permission.WRITE_EXTERNAL_STORAGE)) {
            popNotification.show();
            new PublicTextDialog(getContext(), "提示", "此功能需要获取存储权限", new PublicTextDialogInterface() {
                @Override
                public void cancleClick() {
                    popNotification.hide();
                }

                @Override
                public void enterClick() {
                    toRequest(new IToRequest() {
                        @Override
                        public void onGranted() {
                            popNotification.hide();
                        }

                        @Override
                        public void onDenied() {
                            popNotification.hide();
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Wraps the XXPermissions callback so callers only see granted or denied; the permission list
     * and the neverAskAgain flag are handled here.
     */
    private void toRequest(IToRequest iToRequest) {
        XXPermissions.with(getContext())
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        iToRequest.onGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean neverAskAgain) {
                        // Every denial hides the notice; a permanent one also opens the system
                        // settings page.
                        if (neverAskAgain) {
                            ToastUtil.showShortToast("被永久拒绝授权，请手动授予读取文件权限");
                            iToRequest.onDenied();
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            iToRequest.onDenied();
                        }
                    }

                });
    }

    /**
     * Two-outcome callback used by toRequest; both implementations in permissionsRequest just hide
     * the notice.
     */
    interface IToRequest {

        void onGranted();

        void onDenied();
    }
}
