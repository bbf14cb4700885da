/*
 * Serializable channel entry with a title, a channel code and an item type taken from the TYPE_
 * constants 0 to 6.
 */
package com.jallalor.mds.sdk.maintaincase.model;

import java.io.Serializable;

/**
 * 频道实体
 */

public class Channel implements Serializable {
    /**
     * 推荐频道
     */
    public final static int TYPE_RECOMMEND_CHANNEL = 0;
    /**
     * 关注频道
     */
    public final static int TYPE_ATTENTION_CHANNEL = 1;
    /**
     * 板块
     */
    public final static int TYPE_BOARD_CHANNEL = 2;
    /**
     * 标签频道
     */
    public final static int TYPE_TAG_CHANNEL = 3;
    /**
     * 车系频道
     */
    public final static int TYPE_VEHICLE_CHANNEL = 4;

    /**
     * 收藏 浏览
     */
    public final static int TYPE_COLLECT_HISTORY = 5;

    /**
     * 频道搜索
     */
    public final static int TYPE_CHANNEL_SEARCH = 6;

    public String title;
    public String channelCode;


    /**
     * Public and changeable through setItemType, so a channel's type can differ from the one it
     * was built with.
     */
    public int itemType;


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    /**
     * This two-argument form sets itemType to TYPE_TAG_CHANNEL. The first argument becomes the
     * title and the second becomes the channel code.
     */
    public Channel(String channelChannel, String categoryCode) {
        this(TYPE_TAG_CHANNEL, channelChannel, categoryCode);
    }

    public Channel(int itemType, String channelChannel, String categoryCode) {
        this.title = channelChannel;
        this.channelCode = categoryCode;
        this.itemType = itemType;
    }
}
