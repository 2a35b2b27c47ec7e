/*
 * Mutable record holding a content string with start and end ints, a URL, a data type with a JSON
 * payload string, and event, package name and schema strings. It has no behaviour beyond accessors
 * and a toString that lists every field.
 */
package com.obrerel.model.buzz;

public class ClickTag {
  private String content;
  /**
   * start and end default to 0, and the setters accept any values. Nothing here checks them
   * against each other or against the length of content.
   */
  private int start;
  private int end;
  private String url;
  private String dataType;
  /**
   * Held as a raw string; this class does no parsing.
   */
  private String dataJson;

  private String event;
  private String packageName;
  private String schema;

  public ClickTag() {
  }

  public String getContent() {
    return content;
  }

  public String getDataJson() {
    return dataJson;
  }

  public String getDataType() {
    return dataType;
  }

  public int getEnd() {
    return end;
  }

  public String getEvent() {
    return event;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getSchema() {
    return schema;
  }

  public int getStart() {
    return start;
  }

  public String getUrl() {
    return url;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDataJson(String dataJson) {
    this.dataJson = dataJson;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public void setEnd(int end) {
    this.end = end;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    // Prints start and end first, ahead of the declaration order, and quotes every string field.
    return "ClickTag{"
        + "start="
        + start
        + ", end="
        + end
        + ", content='"
        + content
        + '\''
        + ", dataType='"
        + dataType
        + '\''
        + ", dataJson='"
        + dataJson
        + '\''
        + ", event='"
        + event
        + '\''
        + ", packageName='"
        + packageName
        + '\''
        + ", schema='"
        + schema
        + '\''
        + ", url='"
        + url
        + '\''
        + '}';
  }
}
