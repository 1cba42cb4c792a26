/*
 * Models one exam question as a list item for a multi-type adapter and as an entity bound to a
 * greenDAO DaoSession. Content fields come from the long constructor or setters, and per-user and
 * statistics fields travel alongside them when the bean is serialized. __setDaoSession attaches
 * the session. After that, getOption can lazily query the question's options, and delete, refresh
 * and update can forward to the DAO; before it, they throw DaoException. Several text getters
 * rewrite "&&" to newlines in place, and some id getters turn null into "".
 */
package com.lorlezo.lib_model.bean.tiku;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean;
import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class QuestionBean implements Serializable, MultiItemEntity {
    /**
     * Fixed version id for Java serialization. Changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 6925963490237084753L;
    private String right_percent;
    private String question_type_tips;
    private List<OnlineQuestionNumberBean> question_list;
    private String tab_key;
    private String is_right;
    private String user_id;
    private String collect_count;
    private String cron_comment_count;
    private String user_right_count;
    private String user_wrong_count;
    private String right_count;
    private String wrong_count;
    private String is_note;
    private String is_comment;
    private String is_collect;
    private String is_wrong;
    private String comment_count;
    private String user_answer;
    /**
     * Read and written through isUncertain and setUncertain, and defaults to false.
     */
    private boolean is_uncertain;

    private String tab_type;
    private String dispute_content;
    private String test_type_show;
    private String app_id;

    /**
     * Item type for the multi-type list adapter: 1 when id is -1, 0 otherwise. id is a Long
     * compared with an int, so it is unboxed, and a null id throws NullPointerException here.
     */
    @Override
    public int getItemType() {
        if(id==-1){
            return 1;
        }else{
            return 0;
        }
    }
    /**
     * Options of this question. Null means not yet loaded, which makes getOption query the
     * attached session.
     */
    private List<OptionBean> option;

    /**
     * Boxed key set by the first two constructors or setId. It stays null otherwise.
     */
    private Long id;
    private String question_id;

    private String title;

    private String title_img;

    private String s_num;

    private String number;

    private String chapter_id;

    private String chapter_parent_id;

    private String year;

    private String type;

    private String answer;

    private String difficulty;

    private String media_id;
    private String question_type;

    private String unit;

    private String syllabus;

    private String restoren;

    private String explainn;

    private String is_high_test;

    private String recovery;

    private String number_number;

    private String media_url;

    private String media_img;

    private String chapter_title;

    private String chapter_parent_title;
    private String score;
    private String is_case;


    /**
     * Starts as "", but setChapter_disorder_id or the long constructor can make it null, and its
     * getter returns that null as is.
     */
    private String chapter_disorder_id = "";

    private String chapter_disorder_title;

    /**
     * Starts as "". Its getter also returns "" when it has later been set to null.
     */
    private String chapter_disorder_parent_id = "";
    private String chapter_disorder_parent_title;
    private String blanks_answer;

    //必刷题状态
    private String questionTiType;
    //材料题的id
    private String materials_id;

    private String title_vod_url;
    private String title_vod_img_url;

    private String source;

    /**
     * Boxed flag defaulting to false. setContinue can still store null, which getContinue then
     * returns.
     */
    private Boolean isContinue = false;

    /**
     * Plain int defaulting to 0. No constructor sets it; only setCacheIndex changes it.
     */
    private int cacheIndex = 0;

    /**
     * Transient, so Java serialization does not write it. A deserialized copy has no session, so
     * getOption with no loaded list, delete, refresh and update all throw DaoException until
     * __setDaoSession runs again.
     */
    private transient DaoSession daoSession;

    /**
     * DAO for this entity type. __setDaoSession derives it from daoSession, and delete, refresh
     * and update use it.
     */
    private transient QuestionBeanDao myDao;

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public String getRight_percent() {
        return right_percent;
    }

    public void setRight_percent(String right_percent) {
        this.right_percent = right_percent;
    }

    public String getQuestion_type_tips() {
        return question_type_tips;
    }

    public void setQuestion_type_tips(String question_type_tips) {
        this.question_type_tips = question_type_tips;
    }

    public List<OnlineQuestionNumberBean> getQuestion_list() {
        return question_list;
    }

    public void setQuestion_list(List<OnlineQuestionNumberBean> question_list) {
        this.question_list = question_list;
    }

    public String getTab_key() {
        return tab_key;
    }

    public void setTab_key(String tab_key) {
        this.tab_key = tab_key;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getCron_comment_count() {
        return cron_comment_count;
    }

    public void setCron_comment_count(String cron_comment_count) {
        this.cron_comment_count = cron_comment_count;
    }

    public String getUser_right_count() {
        return user_right_count;
    }

    public void setUser_right_count(String user_right_count) {
        this.user_right_count = user_right_count;
    }

    public String getUser_wrong_count() {
        return user_wrong_count;
    }

    public void setUser_wrong_count(String user_wrong_count) {
        this.user_wrong_count = user_wrong_count;
    }

    public String getRight_count() {
        return right_count;
    }

    public void setRight_count(String right_count) {
        this.right_count = right_count;
    }

    public String getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public String getIs_note() {
        return is_note;
    }

    public void setIs_note(String is_note) {
        this.is_note = is_note;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_wrong() {
        return is_wrong;
    }

    public void setIs_wrong(String is_wrong) {
        this.is_wrong = is_wrong;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public boolean isUncertain() {
        return is_uncertain;
    }

    public void setUncertain(boolean uncertain) {
        is_uncertain = uncertain;
    }

    public String getDispute_content() {
        return dispute_content;
    }

    public void setDispute_content(String dispute_content) {
        this.dispute_content = dispute_content;
    }


    /**
     * Leaves every field at its default: null for object fields, "" for the two chapter_disorder
     * ids, false for the flags and 0 for cacheIndex.
     */
    public QuestionBean() {
    }

    /**
     * Sets only id, question_type and score. Everything else keeps its field default, so most
     * content getters return null.
     */
    public QuestionBean(Long id, String question_type, String score) {
        this.id = id;
        this.question_type = question_type;
        this.score = score;
    }

    /**
     * Fills the question content fields from the arguments in order. Every parameter after id is a
     * String, so swapping two compiles silently. The per-user and statistics fields, the video
     * urls, app_id, tab_type, option, isContinue and cacheIndex keep their defaults.
     */
    public QuestionBean(Long id, String question_id, String title, String title_img, String s_num, String number,
                        String chapter_id, String chapter_parent_id, String year, String type, String answer,
                        String difficulty, String media_id, String question_type, String unit, String syllabus,
                        String restoren, String explainn, String is_high_test, String recovery, String number_number,
                        String media_url, String media_img, String chapter_title, String chapter_parent_title,
                        String score, String is_case, String chapter_disorder_id, String chapter_disorder_title,
                        String chapter_disorder_parent_id, String chapter_disorder_parent_title, String blanks_answer,
                        String questionTiType, String materials_id, String source) {
        this.id = id;
        this.question_id = question_id;
        this.title = title;
        this.title_img = title_img;
        this.s_num = s_num;
        this.number = number;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
        this.year = year;
        this.type = type;
        this.answer = answer;
        this.difficulty = difficulty;
        this.media_id = media_id;
        this.question_type = question_type;
        this.unit = unit;
        this.syllabus = syllabus;
        this.restoren = restoren;
        this.explainn = explainn;
        this.is_high_test = is_high_test;
        this.recovery = recovery;
        this.number_number = number_number;
        this.media_url = media_url;
        this.media_img = media_img;
        this.chapter_title = chapter_title;
        this.chapter_parent_title = chapter_parent_title;
        this.score = score;
        this.is_case = is_case;
        this.chapter_disorder_id = chapter_disorder_id;
        this.chapter_disorder_title = chapter_disorder_title;
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
        this.chapter_disorder_parent_title = chapter_disorder_parent_title;
        this.blanks_answer = blanks_answer;
        this.questionTiType = questionTiType;
        this.materials_id = materials_id;
        this.source = source;
    }



    /**
     * Lazily loads options by question_id, not by id, through the attached session and caches the
     * list. With no list and no session it throws DaoException. The query runs outside the lock,
     * so two threads may both query, but the re-check under the lock keeps whichever list was
     * stored first.
     */
    public List<OptionBean> getOption() {
        if (option == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OptionBeanDao targetDao = daoSession.getOptionBeanDao();
            List<OptionBean> optionNew = targetDao._queryQuestionBean_Option(this.question_id);
            // Locks on this, the same monitor resetOption holds, so a reset cannot interleave with
            // the assignment.
            synchronized (this) {
                if (option == null) {
                    option = optionNew;
                }
            }
        }
        return option;
    }

    /**
     * A non-null list here makes getOption return it without querying, and null makes the next
     * getOption query again.
     */
    public void setOption(List<OptionBean> option) {
        this.option = option;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    /**
     * Rewrites every "&&" to a newline and stores the result back in the field, so reading changes
     * state. "A&&B" becomes "A\nB", later reads return it unchanged, and a later update() would
     * pass the rewritten text to the DAO. TextUtils.isEmpty also makes a null title fall through
     * and return null.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title) && title.contains("&&")) {
            title = title.replace("&&", "\n");
        }
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_img() {
        return this.title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getS_num() {
        return this.s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * Returns "" in place of null, while the field itself stays null.
     */
    public String getChapter_parent_id() {
        if (chapter_parent_id == null) {
            return "";
        }
        return this.chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getMedia_id() {
        return this.media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getQuestion_type() {
        return this.question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSyllabus() {
        // Same in-place rewrite of "&&" to a newline as getTitle, so the first read changes the
        // stored syllabus.
        if (!TextUtils.isEmpty(syllabus) && syllabus.contains("&&")) {
            syllabus = syllabus.replace("&&", "\n");
        }
        return this.syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public String getRestoren() {
        // Rewrites "&&" to a newline in the stored field on first read, as getTitle does.
        if (!TextUtils.isEmpty(restoren) && restoren.contains("&&")) {
            restoren = restoren.replace("&&", "\n");
        }
        return this.restoren;
    }

    public void setRestoren(String restoren) {
        this.restoren = restoren;
    }

    public String getExplainn() {
        // Rewrites "&&" to a newline in the stored field on first read, as getTitle does.
        if (!TextUtils.isEmpty(explainn) && explainn.contains("&&")) {
            explainn = explainn.replace("&&", "\n");
        }
        return this.explainn;
    }

    public void setExplainn(String explainn) {
        this.explainn = explainn;
    }

    public String getIs_high_test() {
        return this.is_high_test;
    }

    public void setIs_high_test(String is_high_test) {
        this.is_high_test = is_high_test;
    }

    public String getRecovery() {
        // Rewrites "&&" to a newline in the stored field on first read, as getTitle does.
        if (!TextUtils.isEmpty(recovery) && recovery.contains("&&")) {
            recovery = recovery.replace("&&", "\n");
        }
        return this.recovery;
    }

    public void setRecovery(String recovery) {
        this.recovery = recovery;
    }

    public String getNumber_number() {
        return this.number_number;
    }

    public void setNumber_number(String number_number) {
        this.number_number = number_number;
    }

    public String getMedia_url() {
        return this.media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_img() {
        return this.media_img;
    }

    public void setMedia_img(String media_img) {
        this.media_img = media_img;
    }

    public String getChapter_title() {
        return this.chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getChapter_parent_title() {
        return this.chapter_parent_title;
    }

    public void setChapter_parent_title(String chapter_parent_title) {
        this.chapter_parent_title = chapter_parent_title;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIs_case() {
        // Returns "-1" when is_case is null or empty. Any other value, including whitespace, is
        // returned unchanged.
        if (TextUtils.isEmpty(is_case) || is_case == null) {
            return "-1";
        }
        return this.is_case;
    }

    public void setIs_case(String is_case) {
        this.is_case = is_case;
    }

    public String getChapter_disorder_id() {
        return this.chapter_disorder_id;
    }

    public void setChapter_disorder_id(String chapter_disorder_id) {
        this.chapter_disorder_id = chapter_disorder_id;
    }

    public String getChapter_disorder_title() {
        return this.chapter_disorder_title;
    }

    public void setChapter_disorder_title(String chapter_disorder_title) {
        this.chapter_disorder_title = chapter_disorder_title;
    }

    public String getChapter_disorder_parent_id() {
        // Returns "" when the field is null, matching its starting value.
        if (chapter_disorder_parent_id == null) {
            return "";
        }
        return this.chapter_disorder_parent_id;
    }

    public void setChapter_disorder_parent_id(String chapter_disorder_parent_id) {
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
    }

    public String getChapter_disorder_parent_title() {
        return this.chapter_disorder_parent_title;
    }

    public void setChapter_disorder_parent_title(String chapter_disorder_parent_title) {
        this.chapter_disorder_parent_title = chapter_disorder_parent_title;
    }

    public String getQuestionTiType() {
        return this.questionTiType;
    }

    public void setQuestionTiType(String questionTiType) {
        this.questionTiType = questionTiType;
    }


    /**
     * Returns the boxed flag, which is null if setContinue(null) was called, so unboxing it in a
     * condition would throw NullPointerException.
     */
    public Boolean getContinue() {
        return isContinue;
    }

    public void setContinue(Boolean aContinue) {
        isContinue = aContinue;
    }


    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOption() {
        // Takes the same lock as the check inside getOption. The next getOption then needs an
        // attached session to query again.
        option = null;
    }


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update each check myDao first and throw DaoException when no session
        // is attached. Call them only after __setDaoSession has been given a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the bean. myDao becomes null too, so delete, refresh, update and
        // an unloaded getOption throw DaoException.
        myDao = daoSession != null ? daoSession.getQuestionBeanDao() : null;
    }

    public String getBlanks_answer() {
        return this.blanks_answer;
    }

    public void setBlanks_answer(String blanks_answer) {
        this.blanks_answer = blanks_answer;
    }

    public String getMaterials_id() {
        return this.materials_id;
    }

    public void setMaterials_id(String materials_id) {
        this.materials_id = materials_id;
    }

    public String getTitle_vod_url() {
        return this.title_vod_url;
    }

    public void setTitle_vod_url(String title_vod_url) {
        this.title_vod_url = title_vod_url;
    }

    public String getTitle_vod_img_url() {
        return this.title_vod_img_url;
    }

    public void setTitle_vod_img_url(String title_vod_img_url) {
        this.title_vod_img_url = title_vod_img_url;
    }

    public String getSource() {
        // Rewrites "&&" to a newline in the stored field on first read, as getTitle does.
        if (!TextUtils.isEmpty(source) && source.contains("&&")) {
            source = source.replace("&&", "\n");
        }
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getTest_type_show() {
        return test_type_show;
    }

    public void setTest_type_show(String test_type_show) {
        this.test_type_show = test_type_show;
    }

    public String getApp_id() {
        return this.app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

}
