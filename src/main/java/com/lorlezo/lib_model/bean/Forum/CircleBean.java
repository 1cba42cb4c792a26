/*
 * Holds a page of posts as two lists of ListBean, list and top_list, plus the post type itself
 * with its poll type TouPiaoBean. Every field but top_list has a getter and a setter, and the only
 * logic lies in the defaults: top_list, is_coll and collection_count start filled, and the rest
 * start null or 0. Setters store the passed object itself, so later changes to a passed list show
 * through the getter.
 */
package com.lorlezo.lib_model.bean.Forum;

import com.lorlezo.lib_model.bean.app.IdAndTitleBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of circle posts; ListBean is one post.
 */
public class CircleBean implements Serializable {
    /**
     * No initializer: getList returns null until setList or something else fills it, so callers
     * check before iterating.
     */
    private List<ListBean> list;
    /**
     * Starts as an empty ArrayList and has no setter; getTop_list hands out this same list, so it
     * is read and filled in place.
     */
    private List<ListBean> top_list = new java.util.ArrayList<>();

    public List<ListBean> getTop_list() {
        return top_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One post: type, author, text, counts, share data, images, category and an optional poll.
     */
    public static class ListBean implements Serializable {
        /**
         * A primitive int, so it reads 0 until setItemType and is never null like the String
         * fields.
         */
        private int itemType;
        private String author;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * These two start as "0" instead of null, so they read "0" before any setter runs.
         */
        private String is_coll = "0";
        private String collection_count = "0";

        /**
         * Returns "0" before any setter runs; it is null only if a setter passed null.
         */
        public String getIs_coll() {
            return is_coll;
        }

        /**
         * Writes the same field as setIs_coll; either one changes what getIs_coll returns.
         */
        public void set_coll(String is_coll) {
            this.is_coll = is_coll;
        }

        public void setIs_coll(String is_coll) {
            this.is_coll = is_coll;
        }

        /**
         * Returns the text as stored, "0" until set.
         */
        public String getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(String collection_count) {
            this.collection_count = collection_count;
        }

        /**
         * No default: null until setAttention_status.
         */
        private String attention_status;

        public String getAttention_status() {
            return attention_status;
        }

        public void setAttention_status(String attention_status) {
            this.attention_status = attention_status;
        }

        /**
         * is_shared, share_count, share_title, share_header and share_url all start null; nothing
         * here fills one from another.
         */
        private String is_shared;

        public String getIs_shared() {
            return is_shared;
        }

        public void setIs_shared(String is_shared) {
            this.is_shared = is_shared;
        }

        private String share_count;

        public String getShare_count() {
            return share_count;
        }

        public void setShare_count(String share_count) {
            this.share_count = share_count;
        }

        private String share_title;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        private String share_header;

        public String getShare_header() {
            return share_header;
        }

        public void setShare_header(String share_header) {
            this.share_header = share_header;
        }

        private String share_url;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * is_h5 and url_view are independent Strings; no code here links them.
         */
        private String is_h5;

        public String getIs_h5() {
            return is_h5;
        }

        public void setIs_h5(String is_h5) {
            this.is_h5 = is_h5;
        }

        private String url_view;

        public String getUrl_view() {
            return url_view;
        }

        public void setUrl_view(String url_view) {
            this.url_view = url_view;
        }
        /**
         * From here to toupiaoBean every field starts null, and each setter stores its argument as
         * is.
         */
        private String author_id;
        private String avatar;
        private String big_user_id;
        /**
         * Counts such as comment_count, digg_count and oppos_count are Strings, so a caller
         * needing a number must parse them and handle null or non-numeric text.
         */
        private String comment_count;
        private String content;
        /**
         * ctime and utime are Strings kept exactly as set; no parsing or formatting happens here.
         */
        private String ctime;
        private String digg_count;
        private String id;
        private String is_digg;
        private String is_official;
        private String is_oppos;
        private String oppos_count;
        private String postgraduate_name;
        private String title;
        private String utime;
        /**
         * The category is an IdAndTitleBean, held by reference.
         */
        private IdAndTitleBean cate_info;
        /**
         * Both image lists start null rather than empty.
         */
        private List<String> img_url;
        private List<String> vip_imgs;
        /**
         * Null until setToupiaoBean, so readers check it before use.
         */
        private TouPiaoBean toupiaoBean;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBig_user_id() {
            return big_user_id;
        }

        public void setBig_user_id(String big_user_id) {
            this.big_user_id = big_user_id;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getDigg_count() {
            return digg_count;
        }

        public void setDigg_count(String digg_count) {
            this.digg_count = digg_count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_digg() {
            return is_digg;
        }

        public void setIs_digg(String is_digg) {
            this.is_digg = is_digg;
        }

        public String getIs_official() {
            return is_official;
        }

        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

        public String getIs_oppos() {
            return is_oppos;
        }

        public void setIs_oppos(String is_oppos) {
            this.is_oppos = is_oppos;
        }

        public String getOppos_count() {
            return oppos_count;
        }

        public void setOppos_count(String oppos_count) {
            this.oppos_count = oppos_count;
        }

        public String getPostgraduate_name() {
            return postgraduate_name;
        }

        public void setPostgraduate_name(String postgraduate_name) {
            this.postgraduate_name = postgraduate_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUtime() {
            return utime;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }

        public IdAndTitleBean getCate_info() {
            return cate_info;
        }

        public void setCate_info(IdAndTitleBean cate_info) {
            this.cate_info = cate_info;
        }

        /**
         * Returns the stored list itself; changing it changes this post.
         */
        public List<String> getImg_url() {
            return img_url;
        }

        /**
         * Stores the caller's list itself; later changes to it show through getImg_url.
         */
        public void setImg_url(List<String> img_url) {
            this.img_url = img_url;
        }

        public List<String> getVip_imgs() {
            return vip_imgs;
        }

        public void setVip_imgs(List<String> vip_imgs) {
            this.vip_imgs = vip_imgs;
        }

        public TouPiaoBean getToupiaoBean() {
            return toupiaoBean;
        }

        public void setToupiaoBean(TouPiaoBean toupiaoBean) {
            this.toupiaoBean = toupiaoBean;
        }

        /** A poll attached to a post: its question and the choices. */
        public static class TouPiaoBean implements Serializable {
            private String title;
            /**
             * The choices as plain Strings in the order set; null until setReasonList.
             */
            private List<String> reasonList;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns the stored list, not a copy.
             */
            public List<String> getReasonList() {
                return reasonList;
            }

            public void setReasonList(List<String> reasonList) {
                this.reasonList = reasonList;
            }
        }
    }
}
