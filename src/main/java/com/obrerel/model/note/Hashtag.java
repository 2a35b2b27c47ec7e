/*
 * Serializable bean holding a hashtag's id, name, description, a recommendation weight kept as
 * text, and note and view counts. It has no logic: each getter returns its field unchanged and
 * each setter overwrites it. Counts default to 0 and strings to null until set.
 */
package com.obrerel.model.note;

import java.io.Serializable;

public class Hashtag implements Serializable {

  /**
   * Stored as a String rather than a number, so any numeric use has to parse it and handle null.
   */
  private String defaultRecommendationWeight;
  private String description;
  private String hashtagId;
  private String name;
  private int noteCount;
  private int viewCount;

  public String getDefaultRecommendationWeight() {
    return defaultRecommendationWeight;
  }

  public String getDescription() {
    return description;
  }

  public String getHashtagId() {
    return hashtagId;
  }

  public String getName() {
    return name;
  }

  public int getNoteCount() {
    return noteCount;
  }

  public int getViewCount() {
    return viewCount;
  }

  public void setDefaultRecommendationWeight(String defaultRecommendationWeight) {
    this.defaultRecommendationWeight = defaultRecommendationWeight;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setHashtagId(String hashtagId) {
    this.hashtagId = hashtagId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNoteCount(int noteCount) {
    this.noteCount = noteCount;
  }

  public void setViewCount(int viewCount) {
    this.viewCount = viewCount;
  }
}
