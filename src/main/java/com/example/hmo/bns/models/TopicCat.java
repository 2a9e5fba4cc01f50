/*
 * Serializable named group of topics; the list starts empty and getTopics returns it directly, so
 * callers add topics to it in place.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicCat implements Serializable {
    private String name;
    private ArrayList<Topic> topics = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }
}
