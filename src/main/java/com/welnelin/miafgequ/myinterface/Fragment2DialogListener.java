package com.welnelin.miafgequ.myinterface;

import com.welnelin.miafgequ.model.MusicDetailData;

import java.util.List;

/**
 * Tells the screen that opened the song list which song was picked, and the list and position it
 * was picked from.
 */
public interface Fragment2DialogListener {
    void getMusicData(MusicDetailData data);

    /**
     * pos is the picked song's index within list.
     */
    void getNextMusicList(List<MusicDetailData> list, int pos);
}
