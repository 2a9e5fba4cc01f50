/*
 * Models a user profile as a serializable record, and keeps the signed-in account in the default
 * SharedPreferences under fixed keys. updateUserAccount writes those keys, getUser reads them back
 * into a User, and removeUser deletes them before clearing local user data. The block, unblock and
 * follow helpers call the local DBS store, and blocking also reports to DAOG2. The order matters:
 * an account must be stored with a non-empty name, email and private key before getUser returns
 * anything but null. putPhoto loads the profile image into a view and falls back to bundled
 * drawables on any failure.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.auth.FirebaseAuth;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    /**
     * Fixes the serialized form's version, so changing it makes previously serialized User objects
     * unreadable.
     */
    public final static long serialVersionUID = 490444917;
    /**
     * Compared against the current time in whole seconds by isConnected, so it must hold a seconds
     * timestamp, not milliseconds. The constructor does not set it, so it stays 0, which reads as
     * offline.
     */
    private int lastconnect;
    /**
     * Not set by the constructor, so it is null until setUser is called.
     */
    private User user;
    private String id;
    private String name ;
    private String photo ;
    private String email ;
    private String country ;
    private int totalcomment;
    private int totallike;
    private boolean woman;
    private ArrayList<NewsFeed> newsfeeds;
    private int totalposts;
    private int totalfollowers;
    private int totalfollowing;
    private int totalcomments;
    private int trustLevel;
    private int verified;
    private int score;
    private String temps;
    private int karma;
    private int totaldislike;
    private int type;
    private String phone;
    private String bio;
    private String useremail;
    private String city;
    private String ucountry;
    private String bithday;
    private String relationship;
    private String eduvation;
    private String hobbies;
    private String work;
    private int friendship;
    private int usersender;
    private String userContent;
    private String photoUserContent;
    private int typeContent;
    private String tempsContent;
    private ArrayList<User> userlist;
    private String genderProfile;
    private int activenotif;
    private String publickey;
    private String privatekey;
    private boolean isSpammer;

    /**
     * Gives every String and list field a non-null value, so helpers such as getUser and
     * upublicusersListToString can call isEmpty() without null checks. The counters start at 0,
     * usersender at -1, activenotif at 1, and the time strings and genderProfile at "0". The
     * fields lastconnect and user keep the Java defaults, 0 and null.
     */
    public User() {
        this.id = "";
        this.name = "";
        this.photo = "";
        this.email = "";
        this.country = "";
        this.totalcomment = 0;
        this.totallike = 0;
        this.woman = false;
        this.newsfeeds = new ArrayList<>();
        this.totalposts = 0;
        this.totalfollowers = 0;
        this.totalfollowing = 0;
        this.totalcomments = 0;
        this.trustLevel = 0;
        this.verified = 0;
        this.score = 0;
        this.temps = "0";
        this.karma = 0;
        this.totaldislike = 0;
        this.type = 0;
        this.phone = "";
        this.bio = "";
        this.useremail = "";
        this.city = "";
        this.ucountry = "";
        this.bithday = "";
        this.relationship = "";
        this.eduvation = "";
        this.hobbies = "";
        this.work = "";
        this.friendship = 0;
        this.usersender = -1;
        this.userContent = "";
        this.photoUserContent = "";
        this.typeContent = 0;
        this.tempsContent = "0";
        this.userlist = new ArrayList<>();
        this.genderProfile = "0";
        this.activenotif = 1;
        this.publickey = "";
        this.privatekey = "";
        this.isSpammer=false;
    }

    /**
     * Merges the users who blocked this account with the users this account blocked. Each lookup
     * has its own try, so a failure in the first still lets the second list through. Duplicates
     * are not removed, and the result is empty when both lookups fail.
     */
    public static ArrayList<User> getBlockedUsers(Context activity) {
        ArrayList<User> users = new ArrayList<>();

        try {
            users.addAll(DBS.getInstance(activity).BlockMeUsers());
        } catch (Exception ign) {
        }

        try {
            users.addAll(DBS.getInstance(activity).BlockedUsers());
        } catch (Exception any) {
        }

        return users;

    }

    /**
     * The type value is passed to DBS unchanged. Any exception gives an empty list instead of
     * null, so callers can iterate without checking.
     */
    public static ArrayList<User> getFollowedUsers(Context activity, int type) {
        try {
            return DBS.getInstance(activity).getFollowedUsers(type);
        } catch (Exception ignore) {
            return new ArrayList<>();
        }
    }


    /**
     * Rebuilds the signed-in account from preferences. The id defaults to "0" when its key is
     * missing. A User is returned only when name, email and private key are all non-empty.
     * Otherwise, or on any exception, the result is null, which callers treat as not signed in.
     */
    public static User getUser(Context activity, Boolean b) {

        try {
            SharedPreferences prefsettings = PreferenceManager.getDefaultSharedPreferences(activity);
            User user = new User();
            user.setId(prefsettings.getString("subuserid", "0"));
            user.setName(prefsettings.getString("subusername", ""));
            user.setPrivatekey(prefsettings.getString("uprivatekey", ""));
            user.setPublickey(prefsettings.getString("upublickey", ""));
            user.setPhoto(prefsettings.getString("subuserphoto", ""));
            user.setEmail(prefsettings.getString("subuseremail", ""));
            user.setWoman(prefsettings.getBoolean("subusergender", false));
            user.setVerified(prefsettings.getInt("subuserverified", 0));
            // The flag is stored as an int, and only the value 1 maps to true.
            user.setSpammer(prefsettings.getInt("userspammer", 0) == 1);
            // For example, stored name and email but no "uprivatekey" entry makes this check fail,
            // and the method returns null.
            if (!user.getName().isEmpty() && !user.getEmail().isEmpty() && !user.getPrivatekey().isEmpty())
                return user;
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Delegates to the static score lookup in DBS, with no Context needed.
     */
    public static int getUserScore(User user) {
        return DBS.getUserScore(user);
    }

    public static void lastConnect(Context activity) {
        DAOG2.updateLastConnect(activity);
    }

    /**
     * Clears the same keys that getUser reads, so getUser returns null afterwards. It then wipes
     * the local user data and the saved primary city.
     */
    public static void removeUser(Context activity) {
        try {
            SharedPreferences prefsettings = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefsettings.edit();
            editor.remove("subuserid");
            editor.remove("subusername");
            editor.remove("subuserphoto");
            editor.remove("subuseremail");
            editor.remove("subusergender");
            editor.remove("subuserverified");
            editor.remove("uprivatekey");
            editor.remove("upublickey");
            editor.remove("userspammer");
            // commit() writes synchronously, so a getUser call made right after this sees the
            // removed keys.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call is outside any try, so an exception here reaches the caller and the primary
        // city is not removed.
        DBS.clearuserData(activity);


        try {
            // A failure to clear the primary city is ignored, because the account keys and local
            // data are already gone.
            Tools.removePrimaryCity(activity);
        } catch (Exception e) {
        }

    }

    /**
     * Stores the account fields that getUser later reads, but only for a non-spammer user. A user
     * flagged as spammer is logged out through Tools.logoutUser instead, and nothing is written.
     * Exceptions are swallowed, so a failed save gives no signal to the caller.
     */
    public static void updateUserAccount(User user, Context activity) {
        try {
            if (!user.isSpammer) {
                SharedPreferences prefsettings = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = prefsettings.edit();
                editor.putString("uprivatekey", user.getPrivatekey());
                editor.putString("upublickey", user.getPublickey());
                editor.putString("subuserid", user.getId());
                editor.putString("subusername", user.getName());
                editor.putString("subuserphoto", user.getPhoto());
                editor.putString("subuseremail", user.getEmail());
                editor.putBoolean("subusergender", user.isWoman());
                editor.putInt("subuserverified", user.getVerified());
                editor.commit();
            } else Tools.logoutUser(activity, true);
        } catch (Exception ignored) {

        }
    }

    /**
     * Joins the public keys into a comma-separated list of single-quoted values and skips users
     * whose key is empty. For example, keys "a", "" and "b" give "'a','b'", and a list with no
     * non-empty keys gives "".
     */
    public static String upublicusersListToString(ArrayList<User> users) {
        String ids = "";
        for (User s : users) {
            // An empty result so far means no key has been added yet, so this branch adds no
            // leading comma. The empty-key skip is repeated in both branches, so a skipped user
            // never leaves a stray comma.
            if (ids.isEmpty()) {
                if (s.getPublickey().isEmpty()) continue;
                ids = ids + "'" + s.getPublickey() + "'";
            } else {
                if (s.getPublickey().isEmpty()) continue;
                ids = ids + ",'" + s.getPublickey() + "'";
            }
        }
        return ids;
    }

    /**
     * Joins the raw ids with commas, with no quoting and no skipping. For example, ids "4" and "7"
     * give "4,7", and an empty list gives "".
     */
    public static String usersListToString(ArrayList<User> users) {
        String ids = "";
        for (User s : users) {
            if (ids.isEmpty()) {
                ids = ids + s.getId();
            } else ids = ids + "," + s.getId();
        }
        return ids;
    }

    /**
     * Records only locally that this user blocked the current account, with no DAOG2 call. Errors
     * are ignored.
     */
    public void blockMeUser(Context activity) {
        try {
            DBS.getInstance(activity).blockMe(this);
        } catch (Exception ignore) {
        }
    }

    /**
     * Stores the block locally first and then reports it through DAOG2 with flag 0. If the local
     * call throws, the remote call is skipped, and the error is swallowed.
     */
    public void blockUser(Context activity) {
        try {
            DBS.getInstance(activity).blockUser(this);
            DAOG2.blockUser(this, 0, activity);
        } catch (Exception ignore) {
        }
    }

    /**
     * Two users are equal when their id strings match, whatever their other fields hold. List
     * lookups such as contains therefore match users by id.
     */
    @Override
    public boolean equals(Object obj) {

        if (getId().equals(((User) obj).getId())) {
            return true;
        } else return false;

    }

    public int getActivenotif() {
        return activenotif;
    }

    public String getBio() {
        return bio;
    }

    public String getBithday() {
        return bithday;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEduvation() {
        return eduvation;
    }

    public String getEmail() {
        return email;
    }

    public int getFriendship() {
        return friendship;
    }

    public String getGenderProfile() {
        return genderProfile;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getId() {
        return id;
    }

    public int getKarma() {
        return karma;
    }

    public int getLastconnect() {
        return lastconnect;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NewsFeed> getNewsfeeds() {
        return newsfeeds;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoUserContent() {
        return photoUserContent;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public String getPublickey() {
        return publickey;
    }

    public String getRelationship() {
        return relationship;
    }

    public int getScore() {
        return score;
    }

    public String getTemps() {
        return temps;
    }

    public String getTempsContent() {
        return tempsContent;
    }

    public int getTotalcomment() {
        return totalcomment;
    }

    public int getTotalcomments() {
        return totalcomments;
    }

    public int getTotaldislike() {
        return totaldislike;
    }

    public int getTotalfollowers() {
        return totalfollowers;
    }

    public int getTotalfollowing() {
        return totalfollowing;
    }

    public int getTotallike() {
        return totallike;
    }

    public int getTotalposts() {
        return totalposts;
    }

    public int getTrustLevel() {
        return trustLevel;
    }

    public int getType() {
        return type;
    }

    public int getTypeContent() {
        return typeContent;
    }

    public String getUcountry() {
        return ucountry;
    }

    public User getUser() {
        return user;
    }

    public String getUserContent() {
        return userContent;
    }

    public String getUseremail() {
        return useremail;
    }

    public ArrayList<User> getUserlist() {
        return userlist;
    }

    public int getUsersender() {
        return usersender;
    }

    public int getVerified() {
        return verified;
    }

    public String getWork() {
        return work;
    }

    /**
     * Treats the user as online when lastconnect falls within the last 300 seconds. For example,
     * with the current time at 1000000 seconds, lastconnect 999800 is above 999700 and counts as
     * online. A lastconnect of exactly 999700 fails the strict comparison and counts as offline.
     */
    public boolean isConnected() {
        try {
            Long tsLong = System.currentTimeMillis() / 1000;
            if (getLastconnect() > (tsLong - 300)) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Any exception from the local store makes this return false, so failures read as "not
     * blocked".
     */
    public boolean isUserBlocked(Context activity) {
        try {
            return DBS.getInstance(activity).isUserBlocked(this);
        } catch (Exception ignore) {
        }
        return false;
    }

    public boolean isWoman() {
        return woman;
    }

    public boolean isSpammer() {
        return isSpammer;
    }

    /**
     * Picks a photo URL, loads it with Glide as a 96x96 circle with a gendered placeholder, and
     * skips the disk cache. Every failure path, including the deliberate throws, lands in the
     * catch. The catch sets the gendered bundled drawable, and if that fails, the generic user
     * drawable.
     */
    public void putPhoto(Context context, ImageView imagetopass, boolean isProfileCover) {
        try {
            String photoUrl = getPhoto();
            // Only for the profile cover, a missing photo, either empty or the literal string
            // "null", falls back to the Firebase signed-in user's photo URL. With no signed-in
            // user, this line throws and the catch shows the local drawable.
            if (isProfileCover && (photoUrl.isEmpty() || photoUrl.equals("null"))) {
                photoUrl = FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString();
            }
            // Throwing here sends control to the catch, which shows the gendered local drawable
            // instead of loading nothing.
            if (photoUrl.isEmpty() || photoUrl.equals("null")) {
                throw new Exception();
            }
            Boolean gender = isWoman();
            // In low-use mode, only the profile cover is loaded from the network, and other
            // avatars go straight to the local drawable.
            if (Tools.isModeLowUseActive(context) && !isProfileCover)
                throw new Exception();
            int placeholder;
            try {
                placeholder = gender ? R.drawable.women : R.drawable.man;
            } catch (Exception ignore) {
                placeholder = R.drawable.user;
            }
            Glide.with(context)
                    .load(photoUrl)
                    .apply(new RequestOptions()
                            .override(96, 96)
                            .placeholder(placeholder)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imagetopass);
        } catch (Exception ignore) {
            // Fallback chain: a gendered drawable first, then the generic user drawable, and any
            // further failure leaves the view unchanged.
            try {
                if (isWoman())
                    imagetopass.setImageResource(R.drawable.women);
                else imagetopass.setImageResource(R.drawable.man);
            } catch (Exception ignore1) {
                try {
                    imagetopass.setImageResource(R.drawable.user);
                } catch (Exception ignore2) {
                }
            }
        }
    }

    public void setActivenotif(int activenotif) {
        this.activenotif = activenotif;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBithday(String bithday) {
        this.bithday = bithday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEduvation(String eduvation) {
        this.eduvation = eduvation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public void setGenderProfile(String genderProfile) {
        this.genderProfile = genderProfile;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKarma(int karma) {
        this.karma = karma;
    }

    public void setLastconnect(int lastconnect) {
        this.lastconnect = lastconnect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsfeeds(ArrayList<NewsFeed> newsfeeds) {
        this.newsfeeds = newsfeeds;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoUserContent(String photoUserContent) {
        this.photoUserContent = photoUserContent;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public void setPublickey(String publickey) {
        this.publickey = publickey;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * updateUserAccount reads this flag to decide between saving the account and logging out.
     */
    public void setSpammer(boolean spammer) {
        isSpammer = spammer;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public void setTempsContent(String tempsContent) {
        this.tempsContent = tempsContent;
    }

    public void setTotalcomment(int totalcomment) {
        this.totalcomment = totalcomment;
    }

    public void setTotalcomments(int totalcomments) {
        this.totalcomments = totalcomments;
    }

    public void setTotaldislike(int totaldislike) {
        this.totaldislike = totaldislike;
    }

    public void setTotalfollowers(int totalfollowers) {
        this.totalfollowers = totalfollowers;
    }

    public void setTotalfollowing(int totalfollowing) {
        this.totalfollowing = totalfollowing;
    }

    public void setTotallike(int totallike) {
        this.totallike = totallike;
    }

    public void setTotalposts(int totalposts) {
        this.totalposts = totalposts;
    }

    public void setTrustLevel(int trustLevel) {
        this.trustLevel = trustLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }

    public void setUcountry(String ucountry) {
        this.ucountry = ucountry;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public void setUserlist(ArrayList<User> userlist) {
        this.userlist = userlist;
    }

    public void setUsersender(int usersender) {
        this.usersender = usersender;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setWoman(boolean woman) {
        this.woman = woman;
    }

    public void setWork(String work) {
        this.work = work;
    }

    /**
     * Mirrors blockUser: it removes the local block first, then calls the same DAOG2 method with
     * flag 1. A local failure skips the remote call.
     */
    public void unblockUser(Context activity) {
        try {
            DBS.getInstance(activity).unblockUser(this);
            DAOG2.blockUser(this, 1, activity);
        } catch (Exception ignore) {
        }
    }
}
