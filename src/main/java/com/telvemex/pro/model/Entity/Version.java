/*
 * Serializable value object for an app version record: id, update date, content, version number,
 * state, type and download URL, each with a plain getter and setter. Nothing is checked or
 * converted here, so callers see exactly the strings that were set.
 */
package com.telvemex.pro.model.Entity;

import java.io.Serializable;

/**
 * 描述:版本实体
 */
public class Version implements Serializable{

    /**
     * All fields are strings, so dates and version numbers are neither parsed nor compared in this
     * class.
     */
    private String id;//版本id
    private String updateDate;//最近更新日期
    private String versionContent;//版本内容
    private String versionId;//版本号
    private String versionState;//版本状态
   private  String versionType;//版本属性
    /**
     * Stored as given; this class never opens or checks the link.
     */
    private String versionUrl;//版本下载链接

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionState(String versionState) {
        this.versionState = versionState;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getId() {
        return id;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionState() {
        return versionState;
    }

    public String getVersionType() {
        return versionType;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
