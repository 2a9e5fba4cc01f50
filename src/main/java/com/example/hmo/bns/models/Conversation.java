/*
 * Serializable conversation: a message list and a typing flag. The list starts empty and has no
 * setter, so callers add to the list the getter returns.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Conversation implements Serializable {
    private ArrayList<Messaging> messages = new ArrayList<>();
    private boolean typing;

    public ArrayList<Messaging> getMessages() {
        return messages;
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }
}
