/*
 * Method name strings for the repair service, each built from one shared prefix plus an action
 * name.
 */
package com.jallalor.mds.sdk.maintaincase.constants;

public class MaintainMethod {
    public static class Repair {
        /**
         * Every name is this prefix plus a suffix; for example, BOARD_LIST becomes
         * ims.repair.board.list. Both parts are constants, so each joined value is also a
         * compile-time constant, and changing the prefix renames every method at once. The prefix
         * is private, so only the finished names are visible outside this class.
         */
        private static final String BASE_METHOD = "ims.repair.";
        public static final String BOARD_LIST = BASE_METHOD + "board.list";//板块列表
        public static final String COLLECTION_LIST = BASE_METHOD + "collection.list";//收藏列表
        public static final String CANCEL_COLLECTION = BASE_METHOD + "collection.cancel";
        public static final String POSTS_LIST = BASE_METHOD + "posts.list";//帖子列表页
        public static final String POSTS_TITLE_LIST = BASE_METHOD + "postsTitle.list";//帖子列表页 id是关键词
        public static final String POSTS_USER_LIST = BASE_METHOD + "posts.user.list";//帖子列表页 用户发表

        public static final String POSTS_DETAILS = BASE_METHOD + "posts.details";//帖子详情页

        public static final String HISTORY_LIST = BASE_METHOD + "history.list";//浏览记录列表
        public static final String HISTORY_DELETE = BASE_METHOD + "history.delete";
        //文章操作（删除/草稿箱文章）
        public static final String PUBLISH_POSTS = BASE_METHOD + "publishPosts";
        /**
         * Deletes one of the user's own posts; the name uses posts.delete, while listing the
         * user's posts uses posts.user.list.
         */
        public static final String POSTS_USER_DELETE = BASE_METHOD + "posts.delete";
        public static final String UPLOAD_IMAGE = BASE_METHOD + "uploadImage";
        public static final String UPLOAD_ZIP = BASE_METHOD + "uploadZip";
        //购买的车特品牌
        public static final String ADD_USED_BRAND = BASE_METHOD + "usedBrand.add";
        /**
         * Shares the usedBrand part with the add and list names, but its suffix is del rather than
         * delete.
         */
        public static final String DELETE_USEDBRAND = BASE_METHOD + "usedBrand.del";
        public static final String USED_BRAND_LIST = BASE_METHOD + "usedBrand.list";
        //关注相关
        public static final String ADD_COLLECTION = BASE_METHOD + "collection.add";
        public static final String ADD_ATTENTION = BASE_METHOD + "attention.add";
        public static final String UNSUBSCRIBE = BASE_METHOD + "attention.unsubscribe";
    }
}
