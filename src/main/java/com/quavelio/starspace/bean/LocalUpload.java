/*
 * Holds one row of the local upload table as plain fields with getters and setters. The full
 * upload is carried as a JSON string, and userId, typeRequest, resourceType and groupId sit beside
 * it as their own values. The boxed Long and Integer types let each of these be null, which a
 * primitive could not hold.
 */
package com.quavelio.starspace.bean;

/**
 * Row of LOCAL_UPLOAD: one pending upload of a user, keyed by its createTime, with the whole
 * UploadItem kept as JSON in jsonEntity.
 */
public class LocalUpload {

    private String createTime;
    private Long userId;
    private Integer typeRequest;
    private Integer resourceType;
    private String groupId;
    private String jsonEntity;

    public LocalUpload() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public LocalUpload(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Arguments follow the field order. typeRequest and resourceType are both Integer, so swapping
     * them would still compile.
     */
    public LocalUpload(String createTime, Long userId, Integer typeRequest, Integer resourceType, String groupId, String jsonEntity) {
        this.createTime = createTime;
        this.userId = userId;
        this.typeRequest = typeRequest;
        this.resourceType = resourceType;
        this.groupId = groupId;
        this.jsonEntity = jsonEntity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * May return null, and unboxing that to a long throws.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getTypeRequest() {
        return typeRequest;
    }

    public void setTypeRequest(Integer typeRequest) {
        this.typeRequest = typeRequest;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getJsonEntity() {
        return jsonEntity;
    }

    public void setJsonEntity(String jsonEntity) {
        this.jsonEntity = jsonEntity;
    }
}
