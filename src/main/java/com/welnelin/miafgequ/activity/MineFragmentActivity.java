/*
 * Lists songs stored with LitePal for one of three sections, chosen by the "title" intent extra,
 * which also becomes the header text. setData queries MusicDetailData rows whose matching flag
 * column (isCollection, isDownload or isHistory) equals "1". A non-empty result hides the
 * empty-state image and shows the rows in a vertical RecyclerView through MusicAdapter. An
 * interstitial ad is loaded and shown once ready, and the back icon calls onBackPressed.
 */
package com.welnelin.miafgequ.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.welnelin.miafgequ.adapter.MusicAdapter;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.base.BaseActivity;
import com.mogekej.mianfyiyuw.R;

import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;

public class MineFragmentActivity extends BaseActivity {

    private TextView tvTitle;
    private RecyclerView rvList;
    private ImageView ivBack;
    private ImageView ivNoHistoryPicture;
    private List<MusicDetailData> musicCollectionList;
    private MusicAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_mine_fragment_child;
    }

    @Override
    protected void setView() {
        rvList = fvbi(R.id.rv_list);
        ivBack = fvbi(R.id.iv_back);
        ivNoHistoryPicture = fvbi(R.id.no_history_picture);
        tvTitle = fvbi(R.id.tv_title);

    }

    @Override
    protected void setData() {
        // A missing extra gives null, which matches none of the three titles, so no query runs and
        // only the header and the ad are set.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        if (Objects.equals(title, "我的收藏")) {
            musicCollectionList = LitePal.where("isCollection = ?", "1").find(MusicDetailData.class);
            // LitePal's find returns an empty list when no row matches, so an empty section skips
            // this block and keeps the empty-state image and rvList as the layout defines them.
            if (musicCollectionList.size() > 0) {
                ivNoHistoryPicture.setVisibility(View.GONE);
                // All three sections pass the same "collection" mode to MusicAdapter; only the
                // queried column differs between them.
                adapter = new MusicAdapter(musicCollectionList, "collection");
                rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                rvList.setAdapter(adapter);
                rvList.setVisibility(View.VISIBLE);
            }

        } else if (Objects.equals(title, "我的下载")) {
            musicCollectionList = LitePal.where("isDownload = ?", "1").find(MusicDetailData.class);
            if (musicCollectionList.size() > 0) {
                ivNoHistoryPicture.setVisibility(View.GONE);
                adapter = new MusicAdapter(musicCollectionList, "collection");
                rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                rvList.setAdapter(adapter);
                rvList.setVisibility(View.VISIBLE);
            }

        } else if (Objects.equals(title, "历史记录")) {
            musicCollectionList = LitePal.where("isHistory = ?", "1").find(MusicDetailData.class);
            if (musicCollectionList.size() > 0) {
                ivNoHistoryPicture.setVisibility(View.GONE);
                adapter = new MusicAdapter(musicCollectionList, "collection");
                rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                rvList.setAdapter(adapter);
                rvList.setVisibility(View.VISIBLE);
            }

        }
        //加载插屏广告
        InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                //展示广告
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });

    }

    @Override
    protected void setClick() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This screen returns no placement or scenario id, and isShowAd below returns false, unlike
     * MainActivity's lookups.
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
}
