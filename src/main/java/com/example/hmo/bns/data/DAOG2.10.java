package com.example.hmo.bns.data;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.RSA_Encryption;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {

    /**
     * Builds the feed for one page. start and last are sent as given and the server picks the
     * range. An entry with any required field missing or malformed is dropped without an error, so
     * the list can be shorter than the range asked for, or empty.
     */
    public static ArrayList<NewsFeed> loadNewsFeed(int userID, int NFType, Context con, int start, int last) throws Exception {
        ArrayList<NewsFeed> newsfeed = new ArrayList<NewsFeed>();
        String userToken = User.getUser(con, true).getPrivatekey();
        int appversion = Tools.appVersion(con);
        int edition = Tools.defaultEdition(con);
        String url = Tools.getEndPoint(con) + "v01/loadNewsFeed.php";
        JSONObject obj = new JSONObject();
        try {
            obj.put("appversion", appversion);
            obj.put("edition", edition);
            obj.put("user", userID);
            obj.put("type", NFType);
            obj.put("email", userToken);
            obj.put("start", start);
            obj.put("last", last);
        } catch (JSONException e) {
        }

        String value = DAOG2.loadServerData(url, obj, true, 10);
        // The server answers "null" when there is nothing to show, and the result is then an empty
        // list. Any other body must parse as a JSON array, or the JSONException escapes to the
        // caller.
        if (value.startsWith("null"))
            return newsfeed;
        JSONArray j = new JSONArray(value);

        for (int i = 0; i < j.length(); i++) {
            JSONObject cur = j.getJSONObject(i);
            NewsFeed nf;
            User u;
            // The core post fields and the author's id, name, email and photo are required. If any
            // one is missing, the whole entry is skipped.
            try {
                nf = new NewsFeed();
                nf.setId(Integer.parseInt(cur.getString("idNFeed")));
                nf.setPostText(cur.getString("textNFeed"));
                nf.setType(cur.getInt("typeNFeed"));
                nf.setTime(cur.getString("timeNFeed"));
                nf.setTtcomments(cur.getInt("ttcomments"));
                nf.setClikes(cur.getInt("clikes"));
                nf.setChaha(cur.getInt("chaha"));
                nf.setCwow(cur.getInt("cwow"));
                nf.setCangry(cur.getInt("cangry"));
                nf.setCsad(cur.getInt("csad"));

                u = new User();
                u.setId(cur.getString("uid"));
                u.setName(cur.getString("username"));
                u.setEmail(cur.getString("uemail"));
                u.setPhoto(cur.getString("userphoto"));

            } catch (Exception e) {
                continue;
            }

            // Trust level is optional. If it is absent, the User keeps whatever default its
            // constructor sets.
            try {
                u.setTrustLevel(cur.getInt("trusteduser"));
            } catch (Exception e) {
            }

            // The follower counts, post count and last-connect value are required. A missing or
            // non-integer value drops the entry, unlike trust level and gender.
            try {
                u.setTotalfollowing(cur.getInt("totalfollowing"));
                u.setTotalfollowers(cur.getInt("totalfollowers"));
            } catch (Exception e) {
                continue;
            }

            try {
                u.setTotalposts(cur.getInt("totalposts"));
            } catch (Exception e) {
                continue;
            }
            try {
                u.setLastconnect(cur.getInt("lastconnect"));
            } catch (Exception e) {
                continue;
            }

            try {
                // uwoman arrives as a string. Only "1" marks the user as a woman. A missing or
                // non-numeric value leaves the default.
                u.setWoman(Integer.parseInt(cur.getString("uwoman")) == 1);
            } catch (Exception e) {
            }

            try {
                nf.setUser(u);
                // Type 2 is a post that carries a comment and the news item it belongs to. Type 3
                // carries a user in "content". Other types keep only the post fields and the
                // author set above.
                if (nf.getType() == 2) {
                    // getJSONObject throws if "content" is missing. That is caught by the outer
                    // handler, so the entry is skipped.
                    JSONObject datacontent = cur.getJSONObject("content");
                    Comment c = new Comment();
                    try {
                        c.setId(Integer.parseInt(datacontent.getString("idcomment")));
                        c.setLikecomment(Integer.parseInt(datacontent.getString("likescomment")));
                        c.setDislikecomment(Integer.parseInt(datacontent.getString("dislikescomment")));
                        c.setComment(datacontent.getString("textcomment"));
                        c.setAgo(datacontent.getString("agoTime"));
                        c.setSubcomment(datacontent.getInt("subcomment"));

                        User user = new User();
                        user.setId(datacontent.getString("uid"));
                        user.setName(datacontent.getString("username"));
                        user.setPhoto(datacontent.getString("userphoto"));
                        user.setLastconnect(datacontent.getInt("lastconnect"));
                        try {
                            // The comment author's trust level is read from the outer entry, cur,
                            // and not from datacontent. The comment author therefore gets the post
                            // author's trust level.
                            user.setTrustLevel(cur.getInt("trusteduser"));
                        } catch (Exception e) {
                        }
                        user.setTotalcomment(Integer.parseInt(datacontent.getString("totalcomment")));
                        user.setEmail(datacontent.getString("uemail"));
                        try {
                            user.setWoman(Integer.parseInt(datacontent.getString("uwoman")) == 1);
                        } catch (Exception e) {
                        }
                        c.setUser(user);
                        nf.setContent(c);
                    } catch (Exception e) {
                        continue;
                    }

                    // The original comment is optional. Any failure inside this block leaves
                    // originalcomment unset, but the entry is kept.
                    try {
                        JSONObject original = cur.getJSONObject("originalcomment");
                        Comment co = new Comment();
                        co.setId(Integer.parseInt(original.getString("idcomment")));
                        co.setLikecomment(Integer.parseInt(original.getString("likescomment")));
                        co.setDislikecomment(Integer.parseInt(original.getString("dislikescomment")));
                        co.setComment(original.getString("textcomment"));
                        co.setAgo(original.getString("agoTime"));

                        User originaluser = new User();
                        originaluser.setId(original.getString("uid"));
                        originaluser.setName(original.getString("username"));
                        originaluser.setPhoto(original.getString("userphoto"));
                        try {
                            // This also reads trusteduser from cur, the post author, like the
                            // comment author above.
                            originaluser.setTrustLevel(cur.getInt("trusteduser"));
                        } catch (Exception e) {
                        }
                        originaluser.setTotalcomment(Integer.parseInt(original.getString("totalcomment")));
                        originaluser.setLastconnect(original.getInt("lastconnect"));
                        originaluser.setEmail(original.getString("uemail"));
                        try {
                            originaluser.setWoman(Integer.parseInt(original.getString("uwoman")) == 1);
                        } catch (Exception e) {

                        }
                        co.setUser(originaluser);
                        nf.setOriginalcomment(co);
                    } catch (Exception e) {
                    }

                    // The news object is required for type 2. If it is missing, the exception
                    // reaches the outer catch and the entry is skipped.
                    JSONObject object = cur.getJSONObject("news");
                    News n = new News();
                    try {
                        n.setId(object.getInt("idnews"));
                        n.setTitle(object.getString("titlenews"));
                        n.setImage(object.getString("imagenews"));
                        n.setTemps(object.getString("tempsnews"));
                    } catch (Exception e) {
                        continue;
                    }

                    // Reaction counts default to 0 when absent. The inner continue would only run
                    // if the setter itself threw.
                    try {
                        n.setLikes(object.getInt("clikes"));
                    } catch (Exception e) {
                        try {
                            n.setLikes(0);
                        } catch (Exception e2) {
                            continue;
                        }
                    }

                    try {
                        n.setWows(object.getInt("cwow"));
                    } catch (Exception e) {
                        try {
                            n.setWows(0);
                        } catch (Exception e2) {
                            continue;
                        }
                    }
                    try {
                        n.setHahas(object.getInt("chaha"));
                    } catch (Exception e) {
                        try {
                            n.setHahas(0);
                        } catch (Exception e2) {
                            continue;
                        }
                    }

                    try {
                        n.setSads(object.getInt("csad"));
                    } catch (Exception e) {
                        try {
                            n.setSads(0);
                        } catch (Exception e2) {
                            continue;
                        }
                    }

                    try {
                        n.setAngries(object.getInt("cangry"));
                    } catch (Exception e) {
                        try {
                            n.setAngries(0);
                        } catch (Exception e2) {
                            continue;
                        }
                    }

                    try {
                        n.setTtpartages(object.getInt("ttpartages"));
                    } catch (Exception e) {
                        n.setTtcomments(0);
                    }
                    try {
                        n.setTtcomments(object.getInt("ttcomments"));
                    } catch (Exception e) {
                        try {
                            n.setTtcomments(0);
                        } catch (Exception e2) {
                            continue;
                        }
                    }
                    // The entry is added only after the source name is set and the news is
                    // attached. A missing namesource drops the whole type-2 entry.
                    try {
                        Source source = new Source();
                        source.setName(object.getString("namesource"));
                        n.setSource(source);
                        nf.setNews(n);
                    } catch (Exception e) {
                        continue;
                    }
                } else if (nf.getType() == 3) {

                    // For type 3, the user's id, name, photo and email come from "content". The
                    // counts and trust level are read from the outer entry, cur.
                    JSONObject saUser = cur.getJSONObject("content");
                    User u2;
                    try {
                        u2 = new User();
                        u2.setId(saUser.getString("uid"));
                        u2.setName(saUser.getString("username"));
                        u2.setPhoto(saUser.getString("userphoto"));
                        u2.setEmail(saUser.getString("uemail"));
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        u2.setTrustLevel(cur.getInt("trusteduser"));
                    } catch (Exception e) {
                    }

                    // Any missing count or last-connect value drops the type-3 entry. A bad gender
                    // value is only logged.
                    try {
                        u2.setTotalfollowing(cur.getInt("totalfollowing"));
                        u2.setTotalfollowers(cur.getInt("totalfollowers"));
                        u2.setTotalposts(cur.getInt("totalposts"));
                        u2.setLastconnect(cur.getInt("lastconnect"));
                        try {
                            u2.setWoman(Integer.parseInt(saUser.getString("uwoman")) == 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nf.setContent(u2);
                    } catch (Exception e) {
                        continue;
                    }

                }
                // Reached only when every required step above succeeded, so the list holds
                // complete entries only.
                newsfeed.add(nf);

            } catch (Exception e) {
                continue;
            }
        }
        return newsfeed;

    }

    /**
     * Each call makes a fresh random iv and key1 and sends them only in RSA-encrypted form as iv2
     * and key2. The plain iv and key1 stay local so the reply can be decrypted when decrypt is
     * true. A new pair per request means two calls never share a key.
     */
    private static String loadServerData(final String endPoint, JSONObject data, final Boolean decrypt, int timeout) throws Exception {
        String iv = RSA_Encryption.random();
        final String key1 = RSA_Encryption.random();
        final String key2 = RSA_Encryption.encrypt(key1);
        final String iv2 = RSA_Encryption.encrypt(iv);

        // A null payload becomes an empty JSON object, so the encrypted data part always holds
        // valid JSON text, at least "{}".
        if (data == null)
            data = new JSONObject();

        String de = "";
        try {
            // If encryption throws, de stays the empty string and the request is still sent with
            // an empty data part, so the server sees no payload rather than the call failing here.
            de = Tools.encrypt(data.toString(), iv, key1);
        } catch (Exception e) {
        }

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", de)
                .addFormDataPart("iv", iv2)
                .addFormDataPart("key", key2).build();

        Log.d("######", "loadServerData: " + endPoint + "?iv=" + Uri.encode(iv2) + "&key=" + Uri.encode(key2) + "&data=" + de);

        // When decrypt is true, the same iv and key1 that encrypted the request are passed along
        // so the reply can be read with them. The other branch returns the raw body. Every caller
        // in this class except loadNewsFeed passes false.
        String result = decrypt ? Tools.loadDecryptedUrlWithPost(endPoint, multipartBody, timeout, iv, key1) : Tools.loadUrlWithPost(endPoint, multipartBody, timeout);
        return result;
    }

    /**
     * Fire-and-forget: it runs on its own thread, ignores the reply, and swallows every error, so
     * the caller learns nothing about failure.
     */
    public static void newAppInstall(final Context con, final String referrerUrl, final long appInstallTime) {
        new Thread() {
            public void run() {
                try {
                    String package_ = Tools.appPackage(con);
                    String url = Tools.getEndPoint(con) + "v01/new_install.php";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("referrerUrl", referrerUrl);
                        obj.put("appInstallTime", appInstallTime);
                        obj.put("appPackage", package_);
                    } catch (JSONException e) {
                    }
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Sends only the first followed local city. An empty list makes get(0) throw
     * IndexOutOfBoundsException to the caller. This runs on the calling thread, so it should not
     * be called from the UI thread.
     */
    public static void newCityFollow(Context con) throws Exception {
        ArrayList<City> local = City.getfollowedLocalCities(con, 0);
        int id = local.get(0).getId();
        // The FCM token may be null. JSONObject.put with a null value removes the key, so "fcm" is
        // then left out of the request.
        String fcm = FirebaseInstanceId.getInstance().getToken();
        String url = Tools.getEndPoint(con) + "v01/newCityFollow.php";
        JSONObject obj = new JSONObject();
        try {
            obj.put("city", id);
            obj.put("fcm", fcm);
        } catch (JSONException e) {
        }

        String value = DAOG2.loadServerData(url, obj, false, 10);
    }

    /**
     * Does nothing when there is no FCM token. The time zone id is sent as "time" and falls back
     * to an empty string if it cannot be read.
     */
    public static void newUser(final String fcmToken, final Context con) {

        new Thread() {
            public void run() {
                String time = "";
                try {
                    time = TimeZone.getDefault().getID();
                } catch (Exception e) {

                }
                try {
                    if (fcmToken == null || fcmToken.isEmpty())
                        return;

                    String url = Tools.getEndPoint(con) + "v01/newUser.php";
                    JSONObject obj = new JSONObject();
                    String t = "";
                    t = Topic.followedTopicsString(con);
                    try {
                        obj.put("fcm", fcmToken);
                        obj.put("time", time);
                        obj.put("appversion", Tools.appVersion(con));
                        obj.put("topics", t);
                    } catch (JSONException e) {
                    }

                    // The preference upload waits until this registration call has returned, so
                    // the server already knows this token when the preferences arrive.
                    String value = DAOG2.loadServerData(url, obj, false, 20);

                    // On envoie les préférences au serveur si des sujets sont suivis
                    if (DBS.getInstance(con).followedTopics().size() > 0)
                        DAOG2.updateUserServerPreferences(con);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * "email" is always sent empty here. The sender is identified only by the FCM token in "who",
     * which stays empty if no token can be read.
     */
    public static void notdeserve(final String msg, final Context con) {
        new Thread() {
            public void run() {
                String fcm = "";
                try {
                    fcm = FirebaseInstanceId.getInstance().getToken();
                } catch (Exception e) {
                }
                try {
                    ArrayList<City> local = new ArrayList<>();
                    // Sends up to the followed local cities returned for limit 3, joined into one
                    // string by City.
                    String cities = City.LocalCitiesListToString(City.getfollowedLocalCities(con, 3));
                    String url = Tools.getEndPoint(con) + "v01/notdeserve.php";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("email", "");
                        obj.put("msg", msg);
                        obj.put("cities", cities);
                        obj.put("who", fcm);
                    } catch (JSONException e) {
                    }
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Blocking call that returns 0 for every failure: no user, network error, or a reply that is
     * not an integer. A real count of 0 therefore cannot be told apart from an error.
     */
    public static int numberOfNotifications(Context con) {
        User user = User.getUser(con, true);
        if (user != null) {
            String url = Tools.getEndPoint(con) + "v01/checkNotifsNumber.php";
            JSONObject obj = new JSONObject();
            try {
                // The user's private key is sent under the field name "email", as in the other
                // user-bound calls.
                obj.put("email", user.getPrivatekey());

            } catch (JSONException e) {
            }

            String value = "0";
            try {
                value = DAOG2.loadServerData(url, obj, false, 10);
            } catch (Exception e) {
                return 0;
            }
            int v;
            try {
                v = Integer.parseInt(value);
                return v;
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Records a share of a news item. Errors, including a missing user, are swallowed on the
     * worker thread.
     */
    public static void partageNews(final int newsID, final Context con) {
        new Thread() {
            public void run() {
                try {
                    User user = User.getUser(con, true);
                    String url = Tools.getEndPoint(con) + "v01/partagenews.php";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("email", user.getPrivatekey());
                        obj.put("news", newsID);
                    } catch (JSONException e) {
                    }

                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Same as partageNews, but for a feed post id.
     */
    public static void partagePost(final int postID, final Context con) {
        new Thread() {
            public void run() {
                try {
                    User user = User.getUser(con, true);
                    String url = Tools.getEndPoint(con) + "v01/partagepost.php";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("email", user.getPrivatekey());
                        obj.put("post", postID);
                    } catch (JSONException e) {
                    }

                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }


    /**
     * This method does not catch an exception thrown by getToken. Such an exception would end the
     * worker thread uncaught, because only JSONException is handled here.
     */
    public static void proposesource(final Context con, final String email, final String msg, final int local) {
        new Thread() {
            public void run() {
                String url = Tools.getEndPoint(con) + "v01/proposesource.php";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("email", email);
                    obj.put("msg", msg);
                    obj.put("local", local);
                    obj.put("who", FirebaseInstanceId.getInstance().getToken());
                } catch (JSONException e) {
                }
                String value = null;
                try {
                    value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }

            }
        }.start();
    }

    /**
     * Sends a rating for the ticket id. The meaning and range of rate are left to the server.
     */
    public static void rateTicket(final Context con, final Ticket t, final int rate) {
        new Thread() {
            public void run() {
                try {
                    String url = Tools.getEndPoint(con) + "v01/rateTicket.php";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("ticket", t.getId());
                        obj.put("rate", rate);
                    } catch (JSONException e) {
                    }

                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }

            }
        }.start();
    }

    /**
     * The local reaction is stored before the request is sent, so the UI state changes even when
     * the network call fails. The old reaction is sent so the server can adjust its counts.
     */
    public static void reactNews(final Context con, final int react, final int oldReact, final News n) {
        new Thread() {
            public void run() {
                try {
                    DBS.getInstance(con);
                    DBS.likeNews(n.getId(), react);

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("reaction", react);
                        obj.put("news", n.getId());
                        obj.put("oldreaction", oldReact);
                    } catch (JSONException e) {
                    }
                    try {
                        Tools.encrypt(obj.toString());
                    } catch (Exception e) {
                    }
                    String value = DAOG2.loadServerData(Tools.getEndPoint(con) + "v01/reactionNews.php", obj, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Like reactNews, but for feed posts. The post id is sent under the key "news".
     */
    public static void reactNewsFeed(final Context con, final int react, final int oldReact, final NewsFeed nf) {
        new Thread() {
            public void run() {
                try {
                    DBS.getInstance(con).likeNewsFeed(nf.getId(), react);

                    String url = Tools.getEndPoint(con) + "v01/reactionNewsFeed.php";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("reaction", react);
                        obj.put("news", nf.getId());
                        obj.put("oldreaction", oldReact);
                    } catch (JSONException e) {
                    }

                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Without a user, "user" is sent as an empty string and the report still goes out. A null ad
     * makes getAdvertiser throw an uncaught exception on the worker thread.
     */
    public static void reportAds(final Context con, final String reason, final NativeAd ad, final String attachment) {
        new Thread() {
            public void run() {
                String e = "";
                try {
                    e = User.getUser(con, false).getPrivatekey();
                } catch (Exception e1) {
                }
                String url = Tools.getEndPoint(con) + "v01/report_ads.php";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("user", e);
                    obj.put("reason", reason);
                    obj.put("advertiser", ad.getAdvertiser());
                    // The headline and body are joined with no separator.
                    obj.put("adcopy", ad.getHeadline() + ad.getBody());
                    obj.put("attachment", attachment);
                    obj.put("langue", Tools.defaultEdition(con));
                    obj.put("country", Tools.defaultLocal(con));
                } catch (JSONException jsonException) {
                }
                try {
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e1) {
                }
            }
        }.start();
    }



    /**
     * Reports a news item, together with the edition and local setting. Without a user, the
     * reporter field is an empty string.
     */
    public static void reportNews(final Context con, final String msg, final News n) {
        new Thread() {
            public void run() {
                String e = "";
                try {
                    e = User.getUser(con, false).getPrivatekey();
                } catch (Exception e1) {
                }
                String url = Tools.getEndPoint(con) + "v01/report_news.php";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("user", e);
                    obj.put("reason", msg);
                    obj.put("news", n.getId());
                    obj.put("langue", Tools.defaultEdition(con));
                    obj.put("country", Tools.defaultLocal(con));
                } catch (JSONException jsonException) {
                }
                try {
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e1) {
                }
            }
        }.start();
    }

    /**
     * The reported post id is taken from the content of the News object, so n must carry content.
     * Otherwise the exception is uncaught on the worker thread.
     */
    public static void reportPost(final Context con, final String msg, final News n) {
        new Thread() {
            public void run() {
                String e = "";
                try {
                    e = User.getUser(con, false).getPrivatekey();
                } catch (Exception e1) {
                }
                String url = Tools.getEndPoint(con) + "v01/reportPost.php";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("post", n.getContent().getId());
                    obj.put("user", e);
                    obj.put("reason", msg);
                    obj.put("langue", Tools.defaultEdition(con));
                    obj.put("country", Tools.defaultLocal(con));
                } catch (JSONException jsonException) {
                }
                try {
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e1) {
                }
            }
        }.start();
    }

    /**
     * Reports another user by id. The reporter key is empty when no user is signed in.
     */
    public static void reportUser(final Context con, final String msg, final User user) {
        new Thread() {
            public void run() {
                String e = "";
                try {
                    e = User.getUser(con, false).getPrivatekey();
                } catch (Exception e1) {
                }
                String url = Tools.getEndPoint(con) + "v01/report_user.php";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("user", e);
                    obj.put("reason", msg);
                    obj.put("usertoreport", user.getId());
                    obj.put("langue", Tools.defaultEdition(con));
                    obj.put("country", Tools.defaultLocal(con));
                } catch (JSONException jsonException) {
                }
                try {
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e1) {
                }
            }
        }.start();
    }

    /**
     * Uploads every stored setting as {id, value} pairs, where value is whether the setting is
     * active on this device. The array is sent as a JSON string inside the payload, not as a
     * nested array.
     */
    public static void saveUserData(final Context con) {
        new Thread() {
            public void run() {
                try {
                    String url = Tools.getEndPoint(con) + "v01/saveuserdata.php";
                    ArrayList<Setting> settings = new ArrayList<Setting>();
                    settings.addAll(DBS.getallSettingsdb());

                    JSONArray jsonArray = new JSONArray();
                    for (Setting setting : settings) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", setting.getId());

                        if (setting.isActive(con))
                            jsonObject.put("value", true);
                        else
                            jsonObject.put("value", false);

                        jsonArray.put(jsonObject);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        // If there is no user, this throws NullPointerException, which the outer
                        // catch swallows, so nothing is sent.
                        obj.put("token", User.getUser(con, true).getPrivatekey());
                        obj.put("datauser", jsonArray.toString());

                    } catch (JSONException e) {
                    }
                    String value = DAOG2.loadServerData(url, obj, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }


}
