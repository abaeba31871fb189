/*
 * Maps one row of the AllStar table through ORMLite annotations, keyed by user_id. Every column
 * name is a public constant, so annotations and queries share the same strings. All persisted
 * fields are strings, including following and isAt. statusCallBack has no DatabaseField
 * annotation, so it exists only in memory: the no-argument constructor sets it to STATUS_NORMAL,
 * and the other constructor sets it to any int passed in.
 */
package com.telvemex.pro.model.Table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name comes from TABLE_NAME, so the annotation and any query built on that constant
 * cannot drift apart.
 */
@DatabaseTable(tableName = AllStar.TABLE_NAME)
public class AllStar {

    public static final String TABLE_NAME = "AllStar";

    /**
     * Thirteen column-name constants, USER_NAME through IS_AT, each used by exactly one
     * DatabaseField annotation below.
     */
    public static final String USER_NAME = "username";
    public static final String CN_NAME = "cnname";
    public static final String USER_ID = "user_id";
    public static final String USER_FULL_NAME = "user_full_name";
    public static final String AVATAR_URL = "avatar_url";
    public static final String USER_WEBSITE = "user_website";
    public static final String USER_BIO = "user_bio";
    public static final String BAIKE_URL = "baike_url";
    public static final String DESC = "desc";
    public static final String FOLLOWING = "following";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String IS_AT = "is_at";

    /**
     * Values meant for statusCallBack; only STATUS_NORMAL is applied automatically, by the
     * no-argument constructor.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FINISH = 1;

    /**
     * id = true makes user_id the primary key, so ORMLite's id-based lookups, updates and deletes
     * match on this string, and two rows cannot share one value.
     */
    @DatabaseField(id = true, columnName = USER_ID)
    private String user_id;

    @DatabaseField(columnName = USER_NAME)
    private String username;

    @DatabaseField(columnName = CN_NAME)
    private String cnname;

    @DatabaseField(columnName = USER_FULL_NAME)
    private String user_full_name;

    @DatabaseField(columnName = AVATAR_URL)
    private String avatar_url;

    @DatabaseField(columnName = USER_WEBSITE)
    private String user_website;

    @DatabaseField(columnName = USER_BIO)
    private String user_bio;

    @DatabaseField(columnName = BAIKE_URL)
    private String baike_url;

    @DatabaseField(columnName = DESC)
    private String desc;

    @DatabaseField(columnName = FOLLOWING)
    private String following;

    @DatabaseField(columnName = GROUP_ID)
    private String group_id;

    @DatabaseField(columnName = GROUP_NAME)
    private String group_name;

    /**
     * The Java field is isAt while the column is is_at; the columnName attribute is what links
     * them.
     */
    @DatabaseField(columnName = IS_AT)
    private String isAt;

    /**
     * Without a DatabaseField annotation this value is never written to or read from the table, so
     * a reloaded object loses whatever was set here.
     */
    private int statusCallBack;


    /**
     * ORMLite creates objects through the no-argument constructor when reading rows, so every
     * object loaded from the table starts with statusCallBack at STATUS_NORMAL.
     */
    public AllStar(){
        statusCallBack = STATUS_NORMAL;
    }


    /**
     * Accepts any int with no range check; STATUS_FINISH is just one possible value.
     */
    public AllStar(int finish){
        statusCallBack = finish;
    }


    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBaike_url() {
        return baike_url;
    }

    public void setBaike_url(String baike_url) {
        this.baike_url = baike_url;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getUser_bio() {
        return user_bio;
    }

    public void setUser_bio(String user_bio) {
        this.user_bio = user_bio;
    }

    public String getUser_full_name() {
        return user_full_name;
    }

    public void setUser_full_name(String user_full_name) {
        this.user_full_name = user_full_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_website() {
        return user_website;
    }

    public void setUser_website(String user_website) {
        this.user_website = user_website;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getIsAt() {
        return isAt;
    }

    public void setIsAt(String isAt) {
        this.isAt = isAt;
    }

    public int getStatusCallBack() {
        return statusCallBack;
    }

    public void setStatusCallBack(int statusCallBack) {
        this.statusCallBack = statusCallBack;
    }
}
