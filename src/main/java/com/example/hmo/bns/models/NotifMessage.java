/*
 * Serializable holder pairing an int id with a Messaging object; both keep their defaults (0 and
 * null) until a caller sets them.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class NotifMessage implements Serializable {
    private int id;
    private Messaging messaging;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Messaging getMessaging() {
        return messaging;
    }

    public void setMessaging(Messaging messaging) {
        this.messaging = messaging;
    }
}
