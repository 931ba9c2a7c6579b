/*
 * Bottom sheet for picking a sleep timer, which counts down in its own title once per second. Each
 * option is matched by its displayed text. The 15 to 90 minute options set time in seconds and
 * restart the countdown, while the off and stop-after-current-song labels cancel it and restore
 * the title. The shared Handler and runnable fields keep at most one countdown posted. The clicked
 * option is highlighted and the rest are greyed.
 */
package com.welnelin.miafgequ.model.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mogekej.mianfyiyuw.R;

public class TimeCountDownDialog extends BottomSheetDialog {
    /**
     * Every option label, used to reset the colour of the ones not clicked.
     */
    private TextView[] list;
    private TextView tvTitle, tvOff, tv15, tv30, tv45, tv60, tv90, tvJustOne;
    private int time;
    private Handler handler;
    private Runnable runnable;
    private String timeStr = "";

    public TimeCountDownDialog(@NonNull Context context) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_time_countdown);
        tvTitle = findViewById(R.id.tv_title);
        tvOff = findViewById(R.id.tv_off);
        tv15 = findViewById(R.id.tv_15);
        tv30 = findViewById(R.id.tv_30);
        tv45 = findViewById(R.id.tv_45);
        tv60 = findViewById(R.id.tv_60);
        tv90 = findViewById(R.id.tv_90);
        tvJustOne = findViewById(R.id.tv_just_one);
        list = new TextView[]{tvOff, tv15, tv30, tv45, tv60, tv90, tvJustOne};
        // Created on the constructing thread, so the ticks run on that thread's looper.
        handler = new Handler();
        click();
    }

    private void click() {
        setClick(tvOff);
        setClick(tv15);
        setClick(tv30);
        setClick(tv45);
        setClick(tv60);
        setClick(tv90);
        setClick(tvJustOne);
    }

    private void setClick(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setTextColor(0xFFDD4747);
                switch (textView.getText().toString()) {
                    case "关闭":
                    case "播完当前歌曲停止":
                        // Cancels the pending tick; time keeps its last value, but nothing runs
                        // until a timed option is chosen.
                        handler.removeCallbacks(runnable);
                        tvTitle.setText("定时关闭");
                        break;
                    case "15分钟":
                        time = 15 * 60;
                        setTvTime();
                        break;
                    case "30分钟":
                        time = 30 * 60;
                        setTvTime();
                        break;
                    case "45分钟":
                        time = 45 * 60;
                        setTvTime();
                        break;
                    case "60分钟":
                        time = 60 * 60;
                        setTvTime();
                        break;
                    case "90分钟":
                        time = 90 * 60;
                        setTvTime();
                        break;
                }
                for (TextView tv : list) {
                    if (tv != textView) {
                        tv.setTextColor(0xFF333333);
                    }
                }
            }
        });
    }

    private void setTvTime() {
        // Removing the previous runnable first keeps two countdowns from ticking at once when the
        // user switches options.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Formats time as mm:ss, e.g. 900 gives 15:00 and the next tick, 899, gives 14:59.
                int minute = time / 60;
                int seconds = time % 60;
                // At zero the runnable returns without reposting, so the countdown stops and the
                // title keeps its last text.
                if (minute == 0 && seconds == 0) {
                    return;
                }
                if (minute < 10) {
                    timeStr += ("0" + minute + ":");
                } else {
                    timeStr += (minute + ":");
                }
                if (seconds < 10) {
                    timeStr += ("0" + seconds + "");
                } else {
                    timeStr += (seconds + "");
                }
                tvTitle.setText(timeStr + "后关闭");
                // timeStr is cleared after each use because it is appended to rather than
                // assigned.
                timeStr = "";
                time--;
                handler.postDelayed(runnable, 1000);
            }
        };
        // The first tick runs at once so the title updates immediately; later ticks follow every
        // 1000 ms.
        runnable.run();
    }
}
