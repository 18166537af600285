/*
 * Plain data holder for one uploaded video record: ids, purpose, text, screenshot and local paths,
 * an encoding parameter string and a group id, filled through its constructors or setters.
 */
package com.quavelio.starspace.bean;

public class UploadedVideo {

  public UploadedVideo() {
  }

  /**
   * Sets only videoId. Every other field stays null because all fields are boxed types, so a
   * caller that unboxes getUserId or getPurpose into a primitive must check for null first.
   */
  public UploadedVideo(Long videoId) {
    this.videoId = videoId;
  }

  /**
   * Assigns all eight fields straight from the arguments with no checks, so any of them may be
   * null.
   */
  public UploadedVideo(Long videoId, Long userId, Integer purpose, String content, String screenshot, String localUrl, String encodeparam, String groupId) {
    this.videoId = videoId;
    this.userId = userId;
    this.purpose = purpose;
    this.content = content;
    this.screenshot = screenshot;
    this.localUrl = localUrl;
    this.encodeparam = encodeparam;
    this.groupId = groupId;
  }

  private Long videoId;

  private Long userId;
  private Integer purpose;
  private String content;
  private String screenshot;
  private String localUrl;
  private String encodeparam;
  private String groupId;

  public Long getVideoId() {
    return videoId;
  }

  public void setVideoId(Long videoId) {
    this.videoId = videoId;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public Integer getPurpose() {
    return purpose;
  }

  public void setPurpose(Integer purpose) {
    this.purpose = purpose;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getScreenshot() {
    return screenshot;
  }

  public void setScreenshot(String screenshot) {
    this.screenshot = screenshot;
  }

  public String getLocalUrl() {
    return localUrl;
  }

  public void setLocalUrl(String localUrl) {
    this.localUrl = localUrl;
  }

  public String getEncodeparam() {
    return encodeparam;
  }

  public void setEncodeparam(String encodeparam) {
    this.encodeparam = encodeparam;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

}
