/*
 * Describes one group on a chart page: its name, value, group id, layout style and list of Col
 * items, with type choosing the row kind. getItemType returns type, so the ChartType constants act
 * as view types for a multi-item list.
 */
package com.obrerel.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ChartGroup implements MultiItemEntity {
  /**
   * Row kinds run from 0 to 7. The paired _1 and _2 constants give weekly top artists and weekly
   * top albums two row kinds each.
   */
  public static final int ChartType_Title = 0;
  public static final int ChartType_Day = 1;
  public static final int ChartType_More = 2;
  public static final int ChartType_WeeklyCharts = 3;
  public static final int ChartType_WeeklyTopArtists_1 = 4;
  public static final int ChartType_WeeklyTopArtists_2 = 5;
  public static final int ChartType_WeeklyTopAlbum_1 = 6;
  public static final int ChartType_WeeklyTopAlbum_2 = 7;

  private int layout; // 1：小图标（水平排列的）；2：大图标（水平滑动的）
  private String name;
  private int type;
  private String value;
  private String colGrpID;
  private List<Col> cols;

  public String getColGrpID() {
    return colGrpID;
  }

  public List<Col> getCols() {
    return cols;
  }

  /**
   * Gives the same value as getType, so setType changes both.
   */
  @Override
  public int getItemType() {
    return type;
  }

  public int getLayout() {
    return layout;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public void setColGrpID(String colGrpID) {
    this.colGrpID = colGrpID;
  }

  public void setCols(List<Col> cols) {
    this.cols = cols;
  }

  public void setLayout(int layout) {
    this.layout = layout;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
