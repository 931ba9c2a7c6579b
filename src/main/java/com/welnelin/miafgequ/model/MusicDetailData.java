/*
 * Holds one song's title, audio and picture URLs, display time and several integer fields.
 * Extending LitePalSupport lets it be saved and queried as a database row, and the fields also
 * match the catalog JSON by name.
 */
package com.welnelin.miafgequ.model;

import org.litepal.crud.LitePalSupport;

/**
 * A song: a row of the local database and an entry of the catalog JSON.
 */
public class MusicDetailData extends LitePalSupport {
    private String name;
    private String mp3Url;
    private String pictureUrl;
    /**
     * Preformatted display text; the numeric length is kept separately in remark.
     */
    private String mp3Time;
    /**
     * Length in seconds.
     */
    private int remark;
    private int type;
    /**
     * Flags are stored as ints rather than booleans; played songs are found with the query
     * isHistory = 1.
     */
    private int isHistory;
    private int isCollection;
    private int isDownload;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getMp3Time() {
        return mp3Time;
    }

    public void setMp3Time(String mp3Time) {
        this.mp3Time = mp3Time;
    }

    public int getRemark() {
        return remark;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }
}
