/*
 * Builds the three notification-frequency choices, each with resource-based title and description
 * strings plus icon and background drawables. They live in one static list shared by the whole
 * class, which getNotifBn rebuilds and which the static getter and setter expose. Instances are
 * Serializable with a fixed serialVersionUID.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifBnFreq implements Serializable {
  private int id = 0;
  private int icon = 0;
  private int background = 0;
  private String title = "";
  private String description = "";
  public static final long serialVersionUID = 4513631L;

  /**
   * All callers share this one list: getNotifBn clears and refills this same object, so a list
   * returned earlier changes its contents on the next call.
   */
  private static ArrayList<NotifBnFreq> notifbnfreqlist = new ArrayList<>();

  /**
   * Assigns ids 1, 2 and 3 in insertion order. A fresh instance is created before each entry, so
   * the three entries are distinct objects.
   */
  public static ArrayList<NotifBnFreq> getNotifBn(Context mContext) {
    notifbnfreqlist.clear();
  NotifBnFreq new1 = new NotifBnFreq();
    new1.setId(1);
    new1.setTitle(mContext.getString(R.string.allbnnotif));
    new1.setDescription(mContext.getString(R.string.allbnnotif_description));
    new1.setIcon(R.drawable.notificon1);
    new1.setBackground(R.drawable.allnotifbg);
    notifbnfreqlist.add(new1);
     new1 = new NotifBnFreq();
    new1.setId(2);
    new1.setTitle(mContext.getString(R.string.urgentonly));
    new1.setDescription(mContext.getString(R.string.urgentonly_description));
    new1.setIcon(R.drawable.notificon2);
    new1.setBackground(R.drawable.notifurgentbg);
    notifbnfreqlist.add(new1);
    new1 = new NotifBnFreq();
    new1.setId(3);
    new1.setTitle(mContext.getString(R.string.notifrarly));
    new1.setDescription(mContext.getString(R.string.notifrarly_description));
    new1.setIcon(R.drawable.notificon3);
    new1.setBackground(R.drawable.notifrarlybg);
    notifbnfreqlist.add(new1);

    return notifbnfreqlist;
  }

  public static ArrayList<NotifBnFreq> getNotifbnfreqlist() {
    return notifbnfreqlist;
  }

  /**
   * Replaces the shared list; the next getNotifBn call then clears and refills the replacement.
   */
  public static void setNotifbnfreqlist(ArrayList<NotifBnFreq> notifbnfreqlist) {
    NotifBnFreq.notifbnfreqlist = notifbnfreqlist;
  }

  /**
   * Sets only id, title and icon, leaving description at "" and background at 0.
   */
  public NotifBnFreq(int id, String name, int icon_id) {
    this.id = id;
    this.title = name;
    this.icon = icon_id;
  }

  public NotifBnFreq() {
  }

  public int getId() {
    return id;
  }

  public void setId(int board_id) {
    this.id = board_id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getIcon() {
    return icon;
  }

  public void setIcon(int icon) {
    this.icon = icon;
  }

  public int getBackground() {
    return background;
  }

  public void setBackground(int background) {
    this.background = background;
  }
}
