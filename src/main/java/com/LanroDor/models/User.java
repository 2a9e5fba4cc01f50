/*
 * Keeps the signed-in user's id, name, photo, email and gender in the app's default
 * SharedPreferences under five fixed keys. getUser reads them back and counts the user as present
 * only when both name and email are non-empty, updateUserAccount writes all five, and removeUser
 * deletes all five, after which getUser returns null.
 */
package com.LanroDor.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class User {
    private String name;
    private String email;
    private String id;
    private String photo;
    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Missing keys fall back to id "0", empty name, photo and email, and gender 0; with an empty
     * name or email, or on any exception, the result is null rather than a partly filled user.
     */
    public static User getUser(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            User user = new User();
            user.setId(sharedPreferences.getString("iduser", "0"));
            user.setName(sharedPreferences.getString("username", ""));
            user.setPhoto(sharedPreferences.getString("userphoto", ""));
            user.setEmail(sharedPreferences.getString("useremail", ""));
            user.setGender(sharedPreferences.getInt("gender", 0));
            if (!user.getName().isEmpty() && !user.getEmail().isEmpty()) {
                return user;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * commit writes synchronously before returning; its result and any exception are ignored, so a
     * failed save is silent. Saving a user with an empty name or email makes getUser return null
     * afterwards.
     */
    public static void updateUserAccount(User user, Context context) {
        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("iduser", user.getId());
            edit.putString("username", user.getName());
            edit.putString("userphoto", user.getPhoto());
            edit.putString("useremail", user.getEmail());
            edit.putInt("gender", user.getGender());
            edit.commit();

        } catch (Exception ex) {

        }
    }

    /**
     * Removes only these five keys, leaving other preferences in place.
     */
    public static void removeUser(Context context) {
        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove("iduser");
            edit.remove("username");
            edit.remove("userphoto");
            edit.remove("useremail");
            edit.remove("gender");
            edit.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
