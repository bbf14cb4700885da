/*
 * String ids used when querying case lists, grouped into nested classes by purpose. The attention,
 * recommend, tag and board groups use numeric strings, while collect, history and my-release use
 * word keys. The attention, recommend and tag ids point at VALUE0 to VALUE3, so changing one
 * shared value changes every group that refers to it.
 */
package com.jallalor.mds.sdk.maintaincase.constants;

/**
 * 查询列表接口相关id
 */

public class MaintainCaseID {

    public static final String VALUE0 = "0";//--关注
    public static final String VALUE1 = "1";//--推荐
    public static final String VALUE2 = "2";//--官方案例
    public static final String VALUE3 = "3";//--粉丝分享


    /**
     * 关注Id
     */
    public static class ATTENTION {
        public final static String ATTENTION_ID = VALUE0;
    }

    /**
     * 推荐频道Id
     */
    public static class RECOMMEND {
        public final static String RECOMMEND_ID = VALUE1;
    }

    /**
     * 标签接口 Id
     */
    public static class TAG {
        public final static String JBT_CASE_ID = VALUE2;//--官方案例
        public final static String JBT_FANS_SHARE_ID = VALUE3;//--粉丝分享
        public final static String HOT_ID = "4";//--热门

    }

    /**
     * 板块的Id
     */
    public static class BOARD {
        /**
         * Board ids continue the numbering after HOT_ID, so each numeric id from 0 to 7 is used
         * exactly once across all groups.
         */
        public final static String VIDEO_ID = "6";//--视频板块
        public final static String ICON_ID = "5";//--icon板块
        public final static String QUESTION_ID = "7";//--问答板块
    }

    /**
     * 收藏和历史记录
     */
    public static class COLLECTHISTORY {
        public final static String COLLECT = "collect";//--收藏
        public final static String HISTORY = "history";//--历史
    }

    /**
     * 我的发布
     */
    public static class MYRELEASE {
        public final static String RELEASE = "myRelease";//--我的发布
    }
}
