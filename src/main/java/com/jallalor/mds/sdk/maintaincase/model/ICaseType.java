/*
 * Int codes for case list layouts, spaced in hundreds from 100 to 500; the comments on the larger
 * codes describe where images appear.
 */
package com.jallalor.mds.sdk.maintaincase.model;

public interface ICaseType {
    int TEXT_CASE = 100;
    /**
     * 图左、文右，图片，作者等内容下面都没有，取第一张显示
     */
    int CENTER_SINGLE_PIC_CASE = 200;
    /**
     * 取第一张图片处理
     */
    int RIGHT_PIC_VIDEO_CASE = 300;
    /**
     * 图片显示在标题下面，底部有 第一个用户评论
     */
    int THREE_PICS_CASE = 400;
    /**
     * 三张图片(描述下)、在线维修视频、其他文档、文识别图片(文)+视频(数据库)
     */
    int THREE_PICS_CASE_MINE = 500;
}
