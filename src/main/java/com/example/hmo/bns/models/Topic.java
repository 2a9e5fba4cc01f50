/*
 * A plain holder of a topic's id, title, photo, edition, local, order, type, score and interest
 * flag. Its static helpers read and write topic state through the DBS store and pass follows to
 * the server through DAOG2. subscribeFCMTopics registers the device for Firebase Cloud Messaging
 * topics built from the default edition and local setting and from the followed cities and teams.
 * Each list reader starts from an empty list and catches every exception, so a storage failure
 * gives an empty result instead of a crash.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A news topic; its follow state lives in the local DBS store.
 */
public class Topic implements Serializable {
    private int id;
    private String title;
    private String photo;
    private int edition;
    private int local;
    private int ordre;
    private int type;
    private int score;
    private boolean interest;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public int getOrdre() {
        return ordre;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isInterest() {
        return interest;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    /**
     * Joins the ids with commas, for example "3,7,9". An empty list gives "".
     */
    public static String TopicListToString(ArrayList<Topic> topics) {
        String res = "";
        for (Topic t : topics) {
            // Only the first id goes in without a comma; a null list throws NullPointerException.
            res = res.isEmpty() ? "" + t.getId() : res + "," + t.getId();
        }
        return res;
    }

    /**
     * The ids of the topics stored as followed (the Topics table), comma-separated.
     */
    public static String followedTopicsString(Context context) {
        return TopicListToString(DBS.getInstance(context).followedTopics());
    }

    public static ArrayList<Topic> getAllTopics(Context context) {
        // If the store throws, the empty list is returned; if the store returns null, that null is
        // passed straight to the caller.
        ArrayList<Topic> list = new ArrayList<>();
        try {
            list = DBS.getInstance(context).getAllTopics();
        } catch (Exception e) {}
        return list;
    }

    /**
     * Topics of the edition and country ordered by engagement score (followed first when
     * follandnot is 1).
     */
    public static ArrayList<Topic> getAllTopicsWithScore(Context context, int trlimit, int follandnot, int interesttopics, int edition, int country) {
        ArrayList<Topic> list = new ArrayList<>();
        try {
            list = DBS.getInstance(context).getAllTopicsWithScoreN(trlimit, follandnot, interesttopics, edition, country);
        } catch (Exception e) {}
        return list;
    }

    /**
     * Both arguments go unchanged to getAllFollowedOrUnfollowedTopics, and any error gives an
     * empty list.
     */
    public static ArrayList<Topic> getFollowedTopics(Context context, Boolean followed, int rlimit) {
        ArrayList<Topic> list = new ArrayList<>();
        try {
            list = DBS.getInstance(context).getAllFollowedOrUnfollowedTopics(followed, rlimit);
        } catch (Exception e) {}
        return list;
    }

    /**
     * The local insert and the server follow call are wrapped separately, as for sources.
     */
    public static void insertTopic(Context context, Topic topic, Boolean follow) {
        try {
            DBS.getInstance(context).insertTopic(topic, follow);
        } catch (Exception e) {}
        // Neither failure reaches the caller, so the local write can succeed while the server call
        // fails, or the reverse.
        try {
            DAOG2.followorunfollowTopic(topic, context, follow);
        } catch (Exception e) {}
    }

    public static boolean isTopicFollowed(Context context, int id, boolean followed) {
        // The returned instance is ignored; the call is made before the static lookup, as in the
        // Team helpers.
        DBS.getInstance(context);
        return DBS.isTopicFollowedOrUnfollowed(id, followed);
    }

    /**
     * The ad slot shown between topics (row type 1).
     */
    public static Topic getadsundertopics() {
        // Only type is set and the other fields keep their defaults (id 0, null title), so code
        // that renders this row must check type before reading them.
        Topic ads = new Topic();
        ads.setType(1);
        return ads;
    }

    /**
     * Subscribes to the edition topic and to the topics of the followed cities and teams.
     */
    public static void subscribeFCMTopics(Context context) {
        // One try covers every subscription, so an exception at any step, such as the city lookup,
        // silently skips all later subscriptions.
        try {
            // If Tools.defaultEdition gives 2 and Tools.defaultLocal gives 5, the topic name is
            // topic_2_5.
            FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(context) + "_" + Tools.defaultLocal(context));
            for (City city : City.getfollowedLocalCities(context, 0)) {
                // City and team ids map to topic names by prefix; for example, city 12 gives c_12
                // and team 40 gives team_40.
                FirebaseMessaging.getInstance().subscribeToTopic("c_" + city.getId());
            }
            DBS.getInstance(context);
            for (Team team : DBS.getAllFollowedTeam(0)) {
                FirebaseMessaging.getInstance().subscribeToTopic("team_" + team.getTeamId());
            }
        } catch (Exception e) {}
    }
}
