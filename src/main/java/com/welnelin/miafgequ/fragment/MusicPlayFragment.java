/*
 * Runs the full-screen player page. It shows the song that MusicLibraryNewFragment reports as
 * current, spins its cover as a turntable, and passes play, pause and track changes to the
 * MusicService.MusicControl given through the constructor or setMusicControl. Next, previous and
 * the song-list dialog share one list position, which is always kept one past the playing entry.
 * Each track change is also reported to MainActivity through musicPlayControl. Favourites and
 * downloads are saved on the song's LitePal record and counted in SPUtils under "songsCollection"
 * and "songsDownload". A download first needs the storage permission, which is asked for through a
 * notice, a dialog and then XXPermissions.
 */
package com.welnelin.miafgequ.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.model.dialog.PlaySongListDialog;
import com.welnelin.miafgequ.model.dialog.TimeCountDownDialog;
import com.welnelin.miafgequ.myinterface.Fragment2DialogListener;
import com.welnelin.miafgequ.service.MusicService;
import com.welnelin.miafgequ.util.Mp3DownloadUtils;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.dialog.PublicTextDialog;
import com.hfd.common.myinterface.PublicTextDialogInterface;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.hfd.common.view.CircleImage;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.mogekej.mianfyiyuw.R;

import java.util.List;

import org.litepal.LitePal;

public class MusicPlayFragment extends BaseFragment {

    /**
     * 当前播放的歌曲
     */
    private static MusicDetailData currentPlaying;

    /**
     * A new dialog is built on each tap of the song-list button, so only the latest one is held
     * here.
     */
    private PlaySongListDialog songDialog;

    /**
     * Stays null until next or previous loads the LitePal rows whose type is "1", or until the
     * song-list dialog supplies its own list.
     */
    private List<MusicDetailData> currentMusicList;

    /**
     * 当前歌曲列表播放到的位置
     */
    private int currentMusicIndex;

    private ImageView ivMusicCollect, ivTimeCountDown, ivMusicDownload;

    public ImageView ivNext, ivPrevious, ivPause, ivPlayMode, ivSongList;

    /**
     * Assigned only in initView in this class. It is static and public, so code outside this class
     * can reach it without an instance.
     */
    public static TextView songTimeLeft;

    private TextView songName, songTimeRight;

    public CircleImage ivTurntable;

    /**
     * 转盘动画
     */
    private ObjectAnimator animator;

    /**
     * Like songTimeLeft, this is set in initView and exposed statically. Nothing else in this
     * class updates its progress.
     */
    public static NumberProgressBar npb;

    /**
     * 存储权限请求提示
     */
    PopNotification popNotification = PopNotification.build()
            .setMessage("此功能需要存储权限是否同意")
            .noAutoDismiss();


    /**
     * Download target folder. The file name is the song title currently shown plus ".mp3", so
     * whatever text the title shows becomes part of the path.
     */
    private String path = "/storage/emulated/0/Download/";

    /**
     * 是否正在播放
     */
    private int isPlay = 0;

    /**
     * 播放模式
     */
    private int currentMode = 0;

    /**
     * Every playback handler calls this directly. When the no-argument constructor is used, it
     * must be set through setMusicControl before any button is tapped.
     */
    public MusicService.MusicControl musicControl;

    /**
     * Leaves musicControl null; setMusicControl supplies it later.
     */
    public MusicPlayFragment() {
    }

    /**
     * Used when the service binder is already available at construction time.
     */
    public MusicPlayFragment(MusicService.MusicControl musicControl) {
        super();
        this.musicControl = musicControl;
    }


    /**
     * Binds each widget once from the fragment's layout. initData and initClick use these fields,
     * so this must run before them.
     */
    @Override
    protected void initView() {
        ivMusicDownload = fvbi(R.id.iv_music_download);
        ivNext = fvbi(R.id.iv_next);
        ivPause = fvbi(R.id.iv_pause);
        ivTurntable = fvbi(R.id.iv_play_fragment_show);
        ivPlayMode = fvbi(R.id.iv_mode);
        ivSongList = fvbi(R.id.iv_songlist);
        ivPrevious = fvbi(R.id.iv_preview);
        songName = fvbi(R.id.tv_song_name);
        songTimeLeft = fvbi(R.id.tv_song_time_left);
        songTimeRight = fvbi(R.id.tv_song_time_right);
        ivTimeCountDown = fvbi(R.id.iv_time_countdown);
        ivMusicCollect = fvbi(R.id.iv_music_collect);
        npb = fvbi(R.id.npb);
    }


    /**
     * Builds the turntable animator and fills the page from the library page's current song. If
     * there is one, the page is marked playing (isPlay = 1) without asking the service.
     */
    @Override
    protected void initData() {
        //转盘动画
        animator = ObjectAnimator.ofFloat(ivTurntable, "rotation", 0f, 360f);
        // 10000 ms per 0–360 degree rotation gives one full turn every 10 seconds.
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());//匀速旋转
        animator.setRepeatCount(ObjectAnimator.INFINITE);//重复次数 无限循环

        //数据初始化
        currentPlaying = MusicLibraryNewFragment.getCurrentMusicDetailData();
        // With no song chosen, the page stays empty and isPlay stays 0, so the first tap on the
        // pause button takes its resume branch.
        if (currentPlaying != null) {
            Glide.with(getContext()).load(currentPlaying.getPictureUrl()).into(ivTurntable);
            songName.setText(currentPlaying.getName());
            songTimeRight.setText(currentPlaying.getMp3Time());
            ivPause.setImageResource(R.mipmap.icon_play_or_pasue);
            animator.start();
            isPlay = 1;
        }
    }


    @Override
    protected void initClick() {
        // The download tap needs both a current song and the storage permission. Without a song,
        // only a toast is shown.
        ivMusicDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlaying != null) {
                    if (XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // The toast, the isDownload flag and the counter increment run straight
                        // after start() is called, without waiting on any result from it.
                        Mp3DownloadUtils mp3DownloadUtils = new Mp3DownloadUtils(currentPlaying.getMp3Url(), path + songName.getText() + ".mp3");
                        mp3DownloadUtils.start();
                        ToastUtil.showShortToast("已下载至/storage/emulated/0/Download/" + songName.getText() + ".mp3");

                        currentPlaying.setIsDownload(1);
                        // save() writes the changed flag back to the song's LitePal row, so other
                        // pages reading the table see it as downloaded.
                        currentPlaying.save();

                        //记录已下载歌曲数
                        SPUtils.setParam("songsDownload", ((int) SPUtils.getParam("songsDownload", 0)) + 1);

                    } else {
                        // No download happens on this tap; after granting the permission, the user
                        // has to tap again.
                        permissionsRequest();
                    }


                } else {
                    ToastUtil.showShortToast("请先选择歌曲");
                }
            }
        });


        // Plays the entry at currentMusicIndex, then advances the index. For a list of 3 starting
        // at 0, the taps play entries 0, 1 and 2, leaving the index at 3. Further taps do nothing,
        // because there is no wrap-around and currentMode is not consulted.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMusicList == null) {
                    //从本地获取播放列表数据
                    currentMusicList = LitePal.where("type = ?", "1").find(MusicDetailData.class);
                }
                // The size check stops get() from running past the end of the list. An empty list
                // does nothing here.
                if (currentMusicList != null && currentMusicIndex < currentMusicList.size()) {
                    currentPlaying = currentMusicList.get(currentMusicIndex);
                    musicControl.play(currentMusicList.get(currentMusicIndex).getMp3Url(), currentMusicList.get(currentMusicIndex));
                    songName.setText(currentMusicList.get(currentMusicIndex).getName());
                    songTimeRight.setText(currentMusicList.get(currentMusicIndex).getMp3Time());
                    if (currentMusicList.get(currentMusicIndex).getIsCollection() == 1) {
                        ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite_red);
                    } else {
                        ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite);

                    }
                    ((MainActivity) getActivity()).musicPlayControl(1, currentMusicList.get(currentMusicIndex));
                    // The play or pause look is read back from the service after play(), rather
                    // than assumed.
                    playingStatusControl(musicControl.isPlay());
                    currentMusicIndex += 1;
                }


            }
        });


        // Loads the list the same way next does, then steps back using the one-past convention
        // that next maintains.
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMusicList == null) {
                    //从本地获取播放列表数据
                    currentMusicList = LitePal.where("type = ?", "1").find(MusicDetailData.class);
                }

                // The index points past the current song, so the song before it is two back; above
                // 1 there is one. After it is played the index points past it again, as next expects.
                if (currentMusicList != null && currentMusicIndex > 1) {
                    // Example: with index 3, entry 2 is playing. Subtracting 2 plays entry 1, and
                    // the later += 1 leaves the index at 2.
                    currentMusicIndex -= 2;
                    currentPlaying = currentMusicList.get(currentMusicIndex);
                    musicControl.play(currentMusicList.get(currentMusicIndex).getMp3Url(), currentMusicList.get(currentMusicIndex));
                    songName.setText(currentMusicList.get(currentMusicIndex).getName());
                    songTimeRight.setText(currentMusicList.get(currentMusicIndex).getMp3Time());
                    if (currentMusicList.get(currentMusicIndex).getIsCollection() == 1) {
                        ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite_red);
                    } else {
                        ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite);

                    }
                    ((MainActivity) getActivity()).musicPlayControl(1, currentMusicList.get(currentMusicIndex));
                    playingStatusControl(musicControl.isPlay());
                    currentMusicIndex += 1;
                }
            }
        });

        // Flips isCollection between 1 and 0, saves it, and moves the "songsCollection" counter by
        // one in the same direction, so the counter follows favourites toggled here.
        ivMusicCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentPlaying == null) {
                    ToastUtil.showShortToast("请先选择歌曲");
                } else {
                    if (currentPlaying.getIsCollection() == 1) {
                        SPUtils.setParam("songsCollection", ((int) SPUtils.getParam("songsCollection", 0)) - 1);
                        currentPlaying.setIsCollection(0);
                        currentPlaying.save();
                        ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite);

                    } else {
                        SPUtils.setParam("songsCollection", ((int) SPUtils.getParam("songsCollection", 0)) + 1);
                        currentPlaying.setIsCollection(1);
                        currentPlaying.save();
                        ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite_red);
                    }


                }
            }
        });


        // Chooses resume or pause from this page's own isPlay flag, not from the service.
        // MainActivity is told 1 for playing and 0 for paused, together with the current song.
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay == 0) {
                    ivPause.setImageResource(R.mipmap.icon_play_or_pasue);
                    musicControl.resumePlay();
                    animator.resume();
                    ((MainActivity) getActivity()).musicPlayControl(1, currentPlaying);
                    isPlay = 1;
                } else {
                    ivPause.setImageResource(R.mipmap.icon_pause_or_play);
                    musicControl.pausePlay();
                    animator.pause();
                    ((MainActivity) getActivity()).musicPlayControl(0, currentPlaying);
                    isPlay = 0;
                }


            }
        });


        // Cycles 0 → 1 → 2 → 0 and swaps the icon to mode_2, mode_1 and mode_3 in turn. Only the
        // icon and currentMode change here.
        ivPlayMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //依次切换三种播放模式的图标
                if (currentMode == 0) {
                    ivPlayMode.setImageResource(R.mipmap.icon_play_mode_2);
                    ToastUtil.showShortToast("");
                    currentMode = 1;

                } else if (currentMode == 1) {
                    ivPlayMode.setImageResource(R.mipmap.icon_play_mode_1);
                    currentMode = 2;

                } else {
                    ivPlayMode.setImageResource(R.mipmap.icon_play_mode_3);
                    currentMode = 0;

                }


            }
        });

        // Opens a new countdown dialog on every tap. The timer's behaviour lives in
        // TimeCountDownDialog.
        ivTimeCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeCountDownDialog(mContext).show();
            }
        });

        // The dialog gets the service control and a listener. Through the listener it reports the
        // chosen song to getMusicData and the list plus the chosen position to getNextMusicList.
        ivSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                songDialog = new PlaySongListDialog(mContext, musicControl, new Fragment2DialogListener() {
                    @Override
                    public void getMusicData(MusicDetailData data) {
                        currentPlaying = data;

                        Glide.with(getContext()).load(data.getPictureUrl()).into(ivTurntable);
                        animator.start();
                        songName.setText(data.getName());
                        songTimeRight.setText(data.getMp3Time());

                        //通知主界面歌曲播放
                        ((MainActivity) getActivity()).musicPlayControl(1, data);
                        //切换歌曲看 播放还是暂停按钮

                        playingStatusControl(musicControl.isPlay());
                    }

                    // Example: picking entry 4 sets the index to 5. Next then plays entry 5, and
                    // previous subtracts 2 to play entry 3.
                    @Override
                    public void getNextMusicList(List<MusicDetailData> nextMusicList, int index) {
                        //更新歌曲列表
                        currentMusicList = nextMusicList;
                        //更新当前歌曲播放的位置: the index points past the chosen song, as after next
                        currentMusicIndex = index + 1;

                        //更新收藏状态
                        if (nextMusicList.get(index).getIsCollection() == 1) {
                            ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite_red);
                        } else {
                            ivMusicCollect.setImageResource(R.mipmap.icon_song_favorite);
                        }
                    }
                });
                songDialog.show();
            }
        });

    }

    /**
     * 切换歌曲看 播放还是暂停按钮
     */
    private void playingStatusControl(boolean isMusicPlaying) {
        // Matches the button icon, the turntable and isPlay to what the service reports, so a
        // later pause-button tap toggles from the real state.
        if (isMusicPlaying) {
            ivPause.setImageResource(R.mipmap.icon_play_or_pasue);
            animator.resume();
            isPlay = 1;
        } else {
            ivPause.setImageResource(R.mipmap.icon_pause_or_play);
            animator.pause();
            isPlay = 0;
        }
    }

    /**
     * Supplies the service control after construction. It must be called before any playback
     * control is used if the no-argument constructor was used.
     */
    public void setMusicControl(MusicService.MusicControl musicControl) {
        this.musicControl = musicControl;
    }

    //存储权限申请相关
    private void permissionsRequest() {

        // The check is repeated so that a call made while the permission is already held shows
        // nothing.
        if (!XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The notice stays up while the dialog is open. Cancel, grant and deny each hide it.
            popNotification.show();
            PublicTextDialog publicTextDialog = new PublicTextDialog(getContext(), "提示", "此功能需要获取存储权限", new PublicTextDialogInterface() {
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
            });
            publicTextDialog.show();
        }
    }

    /**
     * Lets the dialog's confirm action learn the permission result, so it can hide the notice on
     * either outcome.
     */
    interface IToRequest {
        void onGranted();

        void onDenied();
    }

    /**
     * Asks XXPermissions for write access and forwards the outcome to the given callback.
     */
    private void toRequest(IToRequest iToRequest) {
        XXPermissions.with(getContext())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        iToRequest.onGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Every denial hides the prompt; a permanent one also opens the system
                        // settings page.
                        if (never) {
                            // The callback runs before the settings page opens, so the notice is
                            // hidden first.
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


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the current song each time the page comes back, since it may have been changed
        // on the music library page. The name, duration and play state (as the main screen's
        // mini-player has it) are refreshed, not the cover or the favourite icon.
        currentPlaying = MusicLibraryNewFragment.getCurrentMusicDetailData();
        if (currentPlaying != null) {
            songName.setText(currentPlaying.getName());
            songTimeRight.setText(currentPlaying.getMp3Time());
            animator.start();
            playingStatusControl(((MainActivity) getActivity()).isPlay == 1);
        }
    }

    /**
     * Returns the shared current song. It is null until initData, onResume or a track change has
     * set it.
     */
    public static MusicDetailData getCurrentMusicDetailData() {
        return currentPlaying;
    }

    @Override
    protected int setLayout() {
        // Gives BaseFragment the layout that initView looks the widgets up in.
        return R.layout.fragment_music_play;
    }
}
