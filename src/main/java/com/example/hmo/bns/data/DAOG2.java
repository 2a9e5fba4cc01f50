/*
 * Client side of the app's server API, covering news, comments, posts, users, cities, teams,
 * matches, tickets and settings. Most calls go through the private loadServerData. It encrypts a
 * JSON body with a fresh one-time key and IV, posts it as a multipart form, and returns the reply
 * text, decrypted when asked. Fire-and-forget helpers build the body on a new thread and drop the
 * reply. The other helpers block the caller and map JSON replies into model objects, reading
 * required keys directly and optional ones each inside their own try. createAccount chains several
 * download helpers that refill local stores after sign-up, and the static updatingUserPreferences
 * flag keeps preference uploads from overlapping.
 */
package com.example.hmo.bns.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.Weather;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.PlayerGame;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.LiveTextMatch;
import com.example.hmo.bns.models.MessageAttachment;
import java.util.List;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.models.Searchlog;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.LinkMetaData;
import android.net.Uri;
import android.util.Log;
import com.example.hmo.bns.tools.RSA_Encryption;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.TimeZone;
import okhttp3.MultipartBody;

/**
 * Static network helpers. Fire-and-forget methods post JSON on a new thread and ignore the reply.
 * Methods that return values block the caller until the response is parsed, so they must run off
 * the UI thread.
 * Static helpers that post a JSON body to a server endpoint through loadServerData and map the
 * JSON reply into model objects. Most methods throw on a malformed reply, while optional fields
 * are each read inside their own try so a missing key leaves that field at its default.
 * Static helpers that post a JSON body to one of the server's v01 scripts and turn the JSON reply
 * into model objects. Every call blocks on the network except the two hide methods, so callers
 * must not run the others on the main thread.
 */
public class DAOG2 {

    /**
     * Set to true while updateUserServerPreferences is building and sending a preference upload,
     * and reset afterwards. A call whose thread finds it true skips the upload entirely rather
     * than queueing it.
     */
    private static boolean updatingUserPreferences = false;

    /**
     * Posts a comment or reply on a news item and blocks until the server answers. The author is
     * identified by the stored user's private key, the media and link fields come from the Comment
     * draft, and the reply is mapped into an AddComment. A failure in the request, in decryption
     * or in a required reply key returns an AddComment whose comment id is 0, which is the only
     * failure signal callers get.
     */
    public static AddComment addComment(String message, News news, Context context, String img, int subcommenttype, int realCommentID, String parentComment, Comment comment, int userContentAddImage) {
        //  this will add a new comment to a news item
        // the media and link data are taken from the Comment
        int typemedia = 0;
        // Each draft field is read in its own try, so a null comment or a throwing getter leaves
        // that field at 0 or an empty string instead of aborting the post. A getter that returns
        // null makes org.json drop that key from the request rather than send null.
        try {
            typemedia = comment.getTypeMedia();
        } catch (Exception e) {

        }
        String photocomment = "";
        try {
            photocomment = comment.getPhotoComment();
        } catch (Exception e) {

        }
        String linkTitle = "";
        try {
            linkTitle = comment.getLinkTitle();
        } catch (Exception e) {

        }
        String linkPhoto = "";
        try {
            linkPhoto = comment.getLinkPhoto();
        } catch (Exception e) {

        }
        String linkUrl = "";
        try {
            linkUrl = comment.getLinkUrl();

        } catch (Exception e) {

        }
        // The private key identifies the author. If no user is stored or the lookup throws, t
        // keeps its empty default.
        String t = "";
        try {
            t = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {

        }

        // A null key becomes an empty string, so the email field is still present in the request;
        // putting null into a JSONObject would remove the key instead.
        if (t != null) {
            t = t;
        } else {
            t = "";
        }
        JSONObject jPArament = new JSONObject();

        try {
            jPArament.put("comment", message);
            jPArament.put("email", t);
            // News id, sub-comment type and parent comment id are sent as strings here, while
            // addPostComment sends the same fields as ints.
            jPArament.put("news", String.valueOf(news.getId()));
            jPArament.put("subcomment", String.valueOf(subcommenttype));
            jPArament.put("realSubComment", String.valueOf(realCommentID));
            jPArament.put("linktitle", linkTitle);
            jPArament.put("linkimage", linkPhoto);
            jPArament.put("linkurl", linkUrl);
            jPArament.put("photocomment", photocomment);
            jPArament.put("typemedia", typemedia);
            // userContentAddImage goes out under the key ignore.
            jPArament.put("ignore", userContentAddImage);
            // The device's current Firebase token is attached as fcm; when it is null, org.json
            // leaves the key out.
            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());

        } catch (org.json.JSONException e) {
        }
        // This comment script lives under v03, while most helpers in this class call v01 scripts.
        String reponse_url = Tools.getEndPoint(context) + "v03/addComment.php";


        try {
            // decrypt is true, so the reply is decrypted with the same one-time key before
            // parsing. The timeout value of 30 is the largest passed anywhere in this class.
            String res = loadServerData(reponse_url, jPArament, true, 30);

            // The reaction record starts on its own thread as soon as the request returns, before
            // the reply is parsed, so it is sent even if parsing fails below. trackReaction puts
            // its fourth argument under reaction and its fifth under value, so this call sends
            // type 1, reaction 3 and value 8 for this news id.
            DAOG2.trackReaction(context, news.getId(), 1, 3, 8);

            AddComment addComment = new AddComment();


            // message, duration, id_cmt, blockeduser, badword and useridcomment are required; a
            // missing one throws into the outer catch and the caller receives the id-0 result even
            // though the comment may already be stored.
            JSONObject o = new JSONObject(res);

            String msg = o.getString("message");
            addComment.setMessage(msg);
            String messageDuration = o.getString("duration");
            addComment.setDuration(messageDuration);
            int idcmt = o.getInt("id_cmt");
            addComment.setIdcomment(idcmt);

            String blk = o.getString("blockeduser");
            boolean bl = false;

            // blockeduser arrives as a numeric string. For example "1" sets the banned flag, "0"
            // or "2" leave it false, and a non-number throws to the outer catch.
            int x = Integer.parseInt(blk);

            if (x == 1) {
                bl = true;
            }
            addComment.setIsbanneduser(bl);

            // badword is passed through as the server's int, without conversion to a flag.
            int contencomment = o.getInt("badword");
            addComment.setBadword(contencomment);


            // isTokenCorrect is optional. An older reply without it still produces a valid
            // AddComment with that flag left unset; only "1" sets it.
            try {
                String dateresult = o.getString("isTokenCorrect");
                int y = Integer.parseInt(dateresult);
                boolean isspam = false;

                if (y == 1) {
                    isspam = true;
                }

                addComment.setTokeninCorrect(isspam);

            } catch (Exception e) {

            }


            // spammer is optional in the same way; only the string "1" marks the author as a
            // spammer.
            try {
                String spammer = o.getString("spammer");
                int s = Integer.parseInt(spammer);
                boolean spamr = false;
                if (s == 1) {
                    spamr = true;
                }

                addComment.setIsspamuser(spamr);
            } catch (Exception e) {

            }


            // lockedaccount is optional; when it is absent or not an int, setLockedaccount is not
            // called at all.
            int lckedaccount = 0;

            try {
                lckedaccount = o.getInt("lockedaccount"); //  here if locked account
                addComment.setLockedaccount(lckedaccount);

            } catch (Exception e) {


            }

            // useridcomment carries a public key here, while addPostComment reads the same key as
            // a numeric user id.
            User user = new User(); // here new user model
            String pk = o.getString("useridcomment"); //  here the public key for the user.
            user.setPublickey(pk);
            addComment.setUser(user);

            // A non-empty key is recorded locally through blockMeUser, the same call
            // downloadBlockMeUsers makes for each blocker the server reports. An empty key records
            // nothing.
            if (!user.getPublickey().isEmpty()) {
                user.blockMeUser(context);
            }

            return addComment;
        } catch (Exception e) {
            // Catch-all failure result: only the comment id is set, to 0, and message, duration
            // and every flag stay unset.
            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return addComment;
        }
    }

    /**
     * Sends a private message from the stored user to another user, identified by public key, and
     * blocks until the reply arrives. The raw reply, fetched without decryption, is parsed as an
     * int and returned. Any failure, including a missing stored user, a network error or a
     * non-numeric reply, returns 0.
     */
    public static int addMessage(User user, String message, Context context, String img) {
        // the response is parsed as an int, 0 on failure.

        try {
            // If getUser yields null, the dereference in the next block throws a
            // NullPointerException, which the JSONException catch does not stop, so the method
            // returns 0 without sending anything.
            User me = User.getUser(context, true);

            String end_point = Tools.getEndPoint(context);

            String reponse_url = end_point + "v01/addmessage.php";

            JSONObject jPArament = new JSONObject();

            try {
                // The sender goes out by private key and the receiver by public key.
                jPArament.put("me", me.getPrivatekey()); // the logged in user, by private key
                jPArament.put("token", user.getPublickey()); // the receiving user.
                jPArament.put("message", message); // the user message.

            } catch (org.json.JSONException e) {
            }

            // The image URL is added in its own try; a null img makes org.json drop the key
            // instead of sending null.
            try {
                jPArament.put("image", img); // in case the user adds an image with his message.

            } catch (Exception e) {
            }

            // decrypt is false, so the reply is plain text. For example a reply of "2" returns 2,
            // and a reply of "ok" fails parseInt and returns 0.
            String response = loadServerData(reponse_url, jPArament, false, 10);

            int binfowarning = Integer.parseInt(response);
            return binfowarning;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Adds a message to an existing support ticket on a background thread. The reply is ignored
     * and every failure is swallowed, so the caller gets no sign of success or failure.
     */
    public static void addNewMessageTicket(final Context context, final int ticketId, final String texte, final String url_image) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String end_point = Tools.getEndPoint(context);
                    String reponse_url = end_point + "v01/addNewMessageTicket.php";
                    JSONObject jPArament = new JSONObject();
                    try {
                        jPArament.put("texte", texte);
                        // A missing stored user throws a NullPointerException here, which escapes
                        // the JSONException catch; the outer catch then ends the thread without a
                        // request.
                        jPArament.put("email", User.getUser(context, true).getPrivatekey());
                        // langue carries the default edition and country the default local id, a
                        // pairing most requests in this class repeat.
                        jPArament.put("langue", Tools.defaultEdition(context));
                        jPArament.put("country", Tools.defaultLocal(context));
                        jPArament.put("url_image", url_image);
                        jPArament.put("ticket", ticketId);
                    } catch (org.json.JSONException e) {
                    }
                    // decrypt is false and the returned text is discarded.
                    loadServerData(reponse_url, jPArament, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Publishes a feed entry of the NewsFeed's type, content id and text for the NewsFeed's own
     * user, and blocks for the reply. The reply is mapped into an AddComment with spam and ban
     * flags, and any failure from the request onward returns one with comment id 0.
     */
    public static AddComment addNewNewsFeedContent(NewsFeed newsFeed, Context context) {
        //  this will return content add comment.
        // api to add new news feed content for the user.

        int version = Tools.appVersion(context);
        int edition = Tools.defaultEdition(context);

        String end_point = Tools.getEndPoint(context);

        String reponse_url = end_point + "v01/addToNewsFeed.php";

        JSONObject jPArament = new JSONObject();
        try {
            // App version and default edition are sent so the server sees which client and
            // language posted the entry.
            jPArament.put("appversion", version);
            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());
            jPArament.put("edition", edition);
            jPArament.put("type", newsFeed.getType());
            // newsFeed.getUser must be non-null. A NullPointerException here is not a
            // JSONException, so it escapes this method to the caller instead of producing the id-0
            // result.
            jPArament.put("email", newsFeed.getUser().getPrivatekey());
            jPArament.put("content", newsFeed.getContentId());
            jPArament.put("post", newsFeed.getPostText());
        } catch (org.json.JSONException e) {
        }

        String response = null;
        try {
            // decrypt is true with the usual timeout value of 10.
            response = loadServerData(reponse_url, jPArament, true, 10);

            AddComment addComment = new AddComment();

            // Unlike addComment, this reply must carry isspam, banneduser and spamuser. Each is a
            // numeric string in which only 1 sets its flag, and a missing or non-numeric one sends
            // the method to the id-0 result.
            JSONObject o = new JSONObject(response);

            String msg = o.getString("message");
            addComment.setMessage(msg);
            String messageDuration = o.getString("duration");
            addComment.setDuration(messageDuration);
            int idcmt = o.getInt("id_cmt");
            addComment.setIdcomment(idcmt);
            String isspam = o.getString("isspam");
            int s = Integer.parseInt(isspam);
            boolean spam = false;
            if (s == 1) {
                spam = true;
            }
            addComment.setIsspam(spam);
            String blk = o.getString("banneduser");
            boolean bl = false;

            int x = Integer.parseInt(blk);

            if (x == 1) {
                bl = true;
            }
            addComment.setIsbanneduser(bl);
            String spamuser = o.getString("spamuser");

            int s2 = Integer.parseInt(spamuser);
            boolean spamr = false;

            if (s2 == 1) {
                spamr = true;
            }

            addComment.setIsspamuser(spamr);
            return addComment;
        } catch (Exception e) {
            // Failure result: only the comment id is set, to 0.
            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return addComment;
        }

    }

    /**
     * Creates a user post with text, an optional link preview, photo and location, and returns the
     * server's raw reply without decryption. If the request or the author lookup fails, the
     * literal string "Error" is returned, so callers test for that text rather than null.
     */
    public static String addNewPost(Context context, UserContent userContent) {

        try {
            String end_point = Tools.getEndPoint(context);
            String reponse_url = end_point + "v03/newPost.php";
            // in this case we will use the JSON object.
            JSONObject jPArament = new JSONObject();
            // Fields sit in nested tries so a post without a link, photo or location still goes
            // out with the keys it has.
            try {
                jPArament.put("langue", Tools.defaultEdition(context));
                jPArament.put("country", Tools.defaultLocal(context));
                jPArament.put("text", userContent.getText());
                // The author comes from userContent.getUser. If that is null, the
                // NullPointerException skips the inner JSONException catch, reaches the outer
                // catch, and the method returns "Error" without a request.
                jPArament.put("user", userContent.getUser().getPrivatekey());
                // The three link-preview fields share one try. If the title getter throws, photo
                // and description are skipped too, while the link URL below is tried on its own.
                try {
                    jPArament.put("linktitle", userContent.getLinkTitle());
                    jPArament.put("linkphoto", userContent.getLinkPhoto());
                    jPArament.put("linkdescription", userContent.getLinkDescription());
                } catch (Exception e) {
                }

                try {
                    jPArament.put("linkurl", userContent.getLinkUrl());
                } catch (Exception f) {
                    f.printStackTrace();
                }
                try {
                    // The post photo is optional; a null photo drops the key.
                    jPArament.put("postphoto", userContent.getPhoto());
                } catch (Exception e) {
                }
                // Location is optional. A null location throws on the first getter, so neither
                // localCity nor localName is sent.
                try {
                    jPArament.put("localCity", userContent.getLocation().getId());
                    jPArament.put("localName", userContent.getLocation().getShortname());
                } catch (Exception e) {
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // The reply text is handed back as is; its meaning is left to the caller.
            String response = loadServerData(reponse_url, jPArament, false, 10);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Error";
    }

    /**
     * Opens a new support ticket with text and an optional image URL on a background thread. Like
     * addNewMessageTicket it ignores the reply and swallows failures, but it sends no ticket id,
     * so the server creates the ticket.
     */
    public static void addNewTicket(final Context context, final String texte, final String url_image) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String end_point = Tools.getEndPoint(context);
                    String reponse_url = end_point + "v01/addnewTicket.php";
                    JSONObject jPArament = new JSONObject();
                    try {
                        jPArament.put("texte", texte);
                        // A missing stored user throws past the JSONException catch and ends the
                        // thread silently before any request.
                        jPArament.put("email", User.getUser(context, true).getPrivatekey());
                        jPArament.put("langue", Tools.defaultEdition(context));
                        jPArament.put("country", Tools.defaultLocal(context));
                        jPArament.put("url_image", url_image);
                    } catch (org.json.JSONException e) {
                    }
                    loadServerData(reponse_url, jPArament, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Comments on a user post rather than a news item, and blocks for the reply. The author key is
     * the given token or, failing that, the stored user's private key. The reply is mapped into an
     * AddComment, and any failure gives comment id 0.
     */
    public static AddComment addPostComment(String message, UserContent userContent, Context context, String token, int subcommenttype, int realCommentID, PostComment comment) {
        //  this adds a comment to a user post.
        // the token is used when given, otherwise the logged in user's private key.
        // the response is returned as an AddComment, with comment id 0 on failure.

        String linkTitle = "";
        try {
            // Link fields are read one by one, so a null PostComment leaves all three as empty
            // strings and the comment still goes out.
            linkTitle = comment.getLinkTitle();

        } catch (Exception e) {

        }

        String linkPhoto = "";
        try {
            linkPhoto = comment.getLinkPhoto();
        } catch (Exception e) {

        }

        String linkUrl = "";
        try {
            linkUrl = comment.getLinkUrl();
        } catch (Exception e) {

        }
        // A non-empty token overrides the stored user's key. An empty token becomes null here, and
        // a null token makes isEmpty throw, leaving t null; either way the stored-user lookup
        // below runs.
        String t = null;
        try {
            t = token.isEmpty() ? null : token;
        } catch (Exception e) {

        }


        if (t == null) {

            try {
                t = User.getUser(context, true).getPrivatekey();
            } catch (Exception e) {

            }
        }

        // After both attempts t is never null: a missing key becomes an empty string so the email
        // field is still sent.
        if (t != null) {
            t = t;
        } else {
            t = "";
        }

        String end_point = Tools.getEndPoint(context);

        String reponse_url = end_point + "v03/addPostComment.php";

        JSONObject jPArament = new JSONObject();
        try {
            jPArament.put("comment", message);
            jPArament.put("email", t);
            // The post id and comment numbers go as ints, unlike addComment which sends them as
            // strings.
            jPArament.put("content", userContent.getId());
            jPArament.put("subcomment", subcommenttype);
            jPArament.put("realSubComment", realCommentID);
            jPArament.put("linktitle", linkTitle);
            jPArament.put("linkimage", linkPhoto);
            jPArament.put("linkurl", linkUrl);
            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());

        } catch (org.json.JSONException e) {
        }


        try {

            // decrypt is false, so unlike addComment the reply is parsed as plain JSON text.
            String response = loadServerData(reponse_url, jPArament, false, 10);


            AddComment addComment = new AddComment();


            JSONObject o = new JSONObject(response);

            // message, duration, id_cmt, isspam, banneduser, spamuser and useridcomment are
            // required; any missing key ends in the id-0 result.
            String msg = o.getString("message");
            addComment.setMessage(msg);
            String messageDuration = o.getString("duration");
            addComment.setDuration(messageDuration);
            int idcmt = o.getInt("id_cmt");
            addComment.setIdcomment(idcmt);
            String isspam = o.getString("isspam");
            int s = Integer.parseInt(isspam);
            boolean spam = false;
            if (s == 1) {
                spam = true;
            }
            addComment.setIsspam(spam);
            String blk = o.getString("banneduser");
            boolean bl = false;

            int x = Integer.parseInt(blk);

            if (x == 1) {
                bl = true;
            }
            addComment.setIsbanneduser(bl);
            String spamuser = o.getString("spamuser");

            int s2 = Integer.parseInt(spamuser);
            boolean spamr = false;

            if (s2 == 1) {
                spamr = true;
            }


            // isSpammer is optional; only the string "1" sets the spammer flag, and an absent key
            // leaves it unset.
            try {
                String spammer = o.getString("isSpammer");
                int s4 = Integer.parseInt(spammer);
                boolean spammer1 = false;
                if (s4 == 1) {
                    spammer1 = true;
                }

                addComment.setSpammer(spammer1);
            } catch (Exception e) {
            }

            // isTokenCorrect is optional in the same way.
            try {
                String dateresult = o.getString("isTokenCorrect");
                int y = Integer.parseInt(dateresult);
                boolean isspam1 = false;

                if (y == 1) {
                    isspam1 = true;
                }

                addComment.setTokeninCorrect(isspam1);

            } catch (Exception e) {

            }

            // The spam-user flag is stored after the optional keys, so their absence cannot affect
            // it.
            addComment.setIsspamuser(spamr);
            // here we will get back the user information
            User user = new User(); // new user user comment.

            // useridcomment holds a numeric user id in this reply.
            String us = o.getString("useridcomment");
            user.setId(us); // userid.

            addComment.setUser(user);

            // A value above zero is recorded through blockMeUser and "0" records nothing. A
            // non-numeric value throws and turns the whole result into the id-0 failure, even
            // though the comment was already posted.
            if (Integer.parseInt(user.getId()) > 0) {
                user.blockMeUser(context);
            }
            return addComment;
        } catch (Exception e) {

            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return addComment;
        }
    }

    /**
     * Logs a search text with the current app version, edition and country. These values are read
     * on the caller's thread before the request thread starts, so they reflect the moment of the
     * call.
     */
    public static void addsearchlog(final Context context, final String texte) {

        final int version = Tools.appVersion(context);
        final int edition = Tools.defaultEdition(context);
        final int country = Tools.defaultLocal(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    String end_point = Tools.getEndPoint(context);
                    String end_point2 = end_point + "v01/addsearchlog.php";
                    JSONObject jPArament2 = new JSONObject();
                    try {
                        jPArament2.put("edition", edition);
                        jPArament2.put("country", country);
                        jPArament2.put("appversion", version);
                        jPArament2.put("texte", texte);
                    } catch (JSONException e) {

                    }
                    // decrypt is false and the reply is discarded; any failure ends the thread
                    // silently.
                    loadServerData(end_point2, jPArament2, false, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Sends a block or unblock for another user on a background thread. action is passed through
     * unchanged, the target is named by public key and the actor by private key, and the reply is
     * ignored.
     */
    public static void blockUser(final User user, final int action, final Context context) {

        new Thread() {

            public void run() {
                try {

                    // A missing stored user throws at getPrivatekey below; the
                    // NullPointerException skips the JSONException catch and ends the thread
                    // without a request.
                    User y = User.getUser(context, true);
                    String end_point = Tools.getEndPoint(context);
                    String server_url = end_point + "v01/blockuser.php";
                    JSONObject jsonParam = new JSONObject();
                    try {
                        jsonParam.put("email", y.getPrivatekey());
                        jsonParam.put("token", user.getPublickey());
                        jsonParam.put("action", action);
                    } catch (org.json.JSONException e) {
                    }
                    loadServerData(server_url, jsonParam, false, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Asks the server about the profile behind a private key and returns the plain reply text, or
     * null when the request fails. createAccount treats a reply of "1" as the cue to call
     * Tools.displaywarningblock.
     */
    public static String checkCompletePrpfile(Context context, String privatekey) {
        //  asks the server about the profile of the user with this private key.
        String end_point = Tools.getEndPoint(context);
        String server_url = end_point + "v01/check_complte_profile.php";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("token", privatekey);
        } catch (org.json.JSONException e) {
        }
        String result = null;
        try {
            // Failures are swallowed, so null is the only sign that no reply arrived.
            result = loadServerData(server_url, jsonParam, false, 10);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Checks a username together with a private key against the v03 script. It returns the plain
     * reply text, or null when the request throws, and leaves reading the text to the caller.
     */
    public static String checkExistusername(Context context, String username, String privatekey) {
        //  this will return the server data for the username.
        String end_point = Tools.getEndPoint(context);
        String server_url = end_point + "v03/check_username_exist.php";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("username", username);
            jsonParam.put("token", privatekey);
        } catch (org.json.JSONException e) {
        }
        String result = null;
        try {
            result = loadServerData(server_url, jsonParam, false, 10);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Confirms a topic choice for a news item on a background thread and stores the server's
     * numeric answer in default SharedPreferences under confirmedTopic.
     * updateUserServerPreferences reads that value and only uploads preferences while it is 0.
     */
    public static void cofirmTopic(final Context context, final int id, final int selectedTopic) {
        try {


            new Thread() {
                @Override
                public void run() {
                    try {
                        // Without a Firebase token the thread returns before any request or
                        // preference write.
                        if (FirebaseInstanceId.getInstance().getToken() == null) return;
                        int result = 0;
                        String server_url = Tools.getEndPoint(context) + "v01/confirmTopic.php";
                        JSONObject jPArament = new JSONObject();

                        try {
                            jPArament.put("confirmedTopic", selectedTopic);
                            jPArament.put("news", id);
                            // light is sent as the constant 1 alongside the chosen topic and news
                            // id.
                            jPArament.put("light", 1);
                            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());
                        } catch (org.json.JSONException e) {

                        }
                        // A failed request or a non-numeric reply leaves result at 0, and that 0
                        // is still written below, replacing any earlier confirmed value.
                        try {
                            result = Integer.parseInt(loadServerData(server_url, jPArament, false, 10));
                        } catch (Exception e) {

                        }

                        // commit writes synchronously on this worker thread, so the value is
                        // stored before the thread ends.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putInt("confirmedTopic", result);
                        editor.commit();
                    } catch (Exception e) {
                    }
                }
            }.start();
        } catch (Exception e) {
        }

    }

    /**
     * Sends a contact message with the typed email, the device's Firebase token and, when
     * available, the stored user's private key. The reply is ignored and failures are swallowed.
     */
    public static void contactUs(final Context context, final String email, final String msg) {

        new Thread() {
            public void run() {
                String server_url = Tools.getEndPoint(context) + "v01/contact.php";
                JSONObject jPArament = new JSONObject();

                // The key stays empty when no user is stored, so signed-out users can still send
                // the message.
                String t = "";
                try {
                    User u = User.getUser(context, true);
                    t = u.getPrivatekey();
                } catch (Exception e) {

                }


                try {
                    jPArament.put("email", email);
                    jPArament.put("msg", msg);
                    jPArament.put("who", FirebaseInstanceId.getInstance().getToken());
                    jPArament.put("langue", Tools.defaultEdition(context));
                    jPArament.put("country", Tools.defaultLocal(context));
                    jPArament.put("me", t);
                } catch (org.json.JSONException e) {
                }

                try {
                    // The request has its own try so its failure does not escape the thread.
                    loadServerData(server_url, jPArament, false, 10);
                } catch (Exception e) {

                }
            }

        }.start();
    }

    /**
     * Registers an account on a background thread, writes the returned keys and spammer flag onto
     * the given User, and then runs a chain of follow-up syncs. Both email and name must be
     * non-empty or nothing is sent.
     */
    public static void createAccount(final Context context, final User user) {

        new Thread() {
            @Override
            public void run() {
                try {
                    // A null email or name throws here, which the outer catch swallows, so the
                    // thread ends silently just as with an empty value.
                    if (user.getEmail().isEmpty() || user.getName().isEmpty()) return;

                    String server_url = Tools.getEndPoint(context) + "v03/createAccount.php";
                    JSONObject jPArament = new JSONObject();

                    // userwoman is sent as a JSON boolean and source as the constant 1.
                    jPArament.put("email", user.getEmail());
                    jPArament.put("username", user.getName());
                    jPArament.put("userphoto", user.getPhoto());
                    jPArament.put("userwoman", user.isWoman());
                    jPArament.put("source", 1);
                    jPArament.put("langue", Tools.defaultEdition(context));
                    jPArament.put("country", Tools.defaultLocal(context));
                    jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());
                    jPArament.put("key", "");
                    try {
                        String token = jPArament.toString();
                        Tools.encrypt(token); // the result is not used.
                    } catch (Exception e) {
                    }

                    String res = "0";
                    try {
                        // The reply is decrypted and must carry u_private, u_public and isSpammer.
                        // The keys are written onto the caller's User object, so the caller sees
                        // them once this thread has reached this point.
                        res = loadServerData(server_url, jPArament, true, 10);
                        JSONObject o = new JSONObject(res);
                        user.setPrivatekey(o.getString("u_private"));
                        user.setPublickey(o.getString("u_public"));
                        String s = o.getString("isSpammer");
                        // isSpammer is a numeric string; only 1 marks the new account as a
                        // spammer.
                        int s5 = Integer.parseInt(s);
                        boolean spammer = false;
                        if (s5 == 1) {
                            spammer = true;
                        }
                        user.setSpammer(spammer);


                        // The account with its new keys is saved locally before any follow-up call
                        // reads user.getPrivatekey.
                        User.updateUserAccount(user, context);

                    } catch (Exception e) {
                        //  this removes the stored user.
                        User.removeUser(context);
                    }

                    // Each follow-up runs in its own try so one failure does not stop the rest.
                    // They run even after a failed registration, using whatever private key the
                    // User already held.
                    try {

                        // checkCompletePrpfile blocks this thread. A null reply makes equals throw
                        // into the catch, so no warning is shown.
                        String result = DAOG2.checkCompletePrpfile(context, user.getPrivatekey());

                        if (result.equals("1")) {

                            Tools.displaywarningblock(context);
                        }
                    } catch (Exception e) {
                    }


                    try {
                        // updateuserdata starts its own thread to pull saved settings and returns
                        // at once.
                        DAOG2.updateuserdata(user, context);
                    } catch (Exception e) {
                    }

                    try {
                        // The account is saved a second time after the settings request has been
                        // started.
                        User.updateUserAccount(user, context);
                    } catch (Exception we) {

                    }

                    try {
                        // downloadFollowes and every download after it start their own threads, so
                        // these calls return at once and the downloads finish in any order,
                        // possibly after loggedin is set below.
                        DAOG2.downloadFollowes(user.getPrivatekey(), context);
                    } catch (Exception e) {

                    }

                    try {
                        DAOG2.downloadBlockedUsers(user.getPrivatekey(), context);
                    } catch (Exception e) {
                    }


                    try {
                        // downloadBlockMeUsers takes no key; it looks up the stored user itself,
                        // which is why the account was saved first.
                        DAOG2.downloadBlockMeUsers(context);
                    } catch (Exception e) {

                    }

                    try {
                        DAOG2.downloadTrackEngagements(context);
                    } catch (Exception e) {

                    }


                    try {
                        DAOG2.downloadFollowedCities(user.getPrivatekey(), context);
                    } catch (Exception e) {

                    }


                    try {
                        DAOG2.downloadFollowedTeams(user.getPrivatekey(), context);
                    } catch (Exception e) {

                    }

                    try {
                        DAOG2.downloadFollowedorUnfollowedTopics(user.getPrivatekey(), context);
                    } catch (Exception e) {

                    }

                    try {
                        DAOG2.downloadFollowedorUnfollowedSources(user.getPrivatekey(), context);
                    } catch (Exception e) {

                    }

                    // loggedin is set once the downloads have been started, not when they finish,
                    // and only if nothing above escaped to the outer catch.
                    Tools.loggedin(context); //  marks the user as logged in
                } catch (Exception e) {
                }
            }
        }.start();

    }





    /**
     * Builds the dashboard on the calling thread from a single dash_data request: unread counters,
     * weather for the default city, custom tabs and matches. The map always has notifications,
     * messages, friends, tickets and weather, while tabs and matchs appear only when their
     * sections parse. A failed request or a reply that is not a JSON object throws to the caller.
     */
    public static HashMap<String, Object> dashboardData(Activity activity) throws Exception {

        HashMap<String, Object> dashdata = new HashMap<>();

        ArrayList<City> construct2=new ArrayList<>();
        // The followed-city list from getfollowedLocalCities(activity, 3) and every followed team
        // from DBS.getAllFollowedTeam(0) are flattened into strings for the request.
        String listCities = City.LocalCitiesListToString(City.getfollowedLocalCities(activity, 3));

        ArrayList<Team> construct=new ArrayList<>();
        String listTeam = Team.followedTeamsToString(DBS.getAllFollowedTeam(0));



        Boolean hide=false;
        int showweather=0;
        // Settings 888 and 88 become the 0/1 flags showweather and showSports; hide, false here,
        // is the third argument to checkSetting.
        if(Setting.checkSetting(888, activity, hide)){
            showweather=1;
        }
        int showSports=0;
        if(Setting.checkSetting(88, activity, hide)){
            showSports=1;
        }

        // The primary city is preferred. If it is 0, the first followed city is used, and an empty
        // list throws into the catch, leaving 0.
        int defaultCity=0;
        try{
            defaultCity = Tools.getPrimaryCity(activity);

            if(defaultCity==0){
                ArrayList<City> allCities=City.getfollowedLocalCities(activity, 1);
                defaultCity = allCities.get(0).getId();
            }
        }catch(Exception e){
        }

        // A missing user leaves cu null, so getPrivatekey below throws and the email field goes
        // out empty.
        User cu=null;
        try{
            cu= User.getUser(activity, true);

        }catch(Exception e){

        }

        String curentuser="";
        try{
            curentuser = cu.getPrivatekey();
        }catch (Exception e){
            curentuser="";
        }



        String URL = Tools.getEndPoint(activity) + "v03/dash_data.php";
        JSONObject request = new JSONObject();
        try {
            request.put("email", curentuser);

        } catch (Exception e) {
        }
        // Location, edition, country and the weather flag share one try; the sport flag, cities
        // and teams each get their own.
        try{
            request.put("local", defaultCity);
            request.put("langue", Tools.defaultEdition(activity));
            request.put("country",Tools.defaultLocal(activity));
            request.put("showweather",showweather);

        }catch (JSONException e) {
        }

        try{
            request.put("showsportdash", showSports);
        }catch (Exception e){
        }


        try {
            request.put("cities", listCities);

        }catch (Exception e){

        }

        try {
            request.put("teams", listTeam);

        }catch (Exception e){

        }


        // decrypt is true; failure here propagates to the caller because this method declares
        // throws Exception.
        String response = loadServerData(URL, request, true, 10);

        JSONObject responseObject = new JSONObject(response);


        // Each counter defaults to 0 when its key is missing or not an int, so the map always
        // carries all four counters.
        int unreadnotifs=0;
        try {
            unreadnotifs = responseObject.getInt("notifications");
        } catch (Exception e) {
        }
        dashdata.put("notifications",unreadnotifs);

        int unreadmessages=0;
        try {
            unreadmessages = responseObject.getInt("messages");
        } catch (Exception e) {
        }
        dashdata.put("messages",unreadmessages);

        int unreadfriends=0;
        try {
            unreadfriends = responseObject.getInt("friends");
        } catch (Exception e) {
        }
        dashdata.put("friends",unreadfriends);

        int unreadtickets=0;
        try {
            unreadtickets = responseObject.getInt("tickets");
        } catch (Exception e) {
        }
        dashdata.put("tickets",unreadtickets);


        // The Weather object is put in the map even when parsing fails, and may be half-filled.
        // For example, a block without cityname keeps the summary, icon and temperature but has no
        // city.
        Weather weather=new Weather();
        try {
            JSONObject weatherobject = responseObject.getJSONObject("weather");

            weather.setSummary(weatherobject.getString("summary"));
            weather.setIcon(weatherobject.getString("icon"));
            weather.setTemperature(weatherobject.getString("temperature"));

            City city = new City();
            city.setName(weatherobject.getString("cityname"));
            city.setState(weatherobject.getString("statename"));
            // The short name joins name and state with a hyphen, so a city named Lyon in state
            // Rhône gets Lyon-Rhône.
            city.setShortname(city.getName()+"-"+city.getState());
            city.setId(weatherobject.getInt("cityId"));
            weather.setCity(city);

        }catch (Exception e){

        }

        dashdata.put("weather",weather);


        //WE ADD TABS CUSTOM
        TabsNavigation customTabs=new TabsNavigation();
        try{
            JSONObject tabsobject = responseObject.getJSONObject("tabs");
            // list_tabs holds a JSON array encoded as a string, hence getString followed by new
            // JSONArray.
            JSONArray tabslist = new JSONArray(tabsobject.getString("list_tabs"));

            for (int j=0;j<tabslist.length();j++){
                JSONObject readerTab = tabslist.getJSONObject(j);
                TabsNavigation filtcategory = new TabsNavigation();

                filtcategory.setId(readerTab.getInt("id_tab"));
                filtcategory.setTitle(readerTab.getString("title_tab"));
                filtcategory.setOrdertab(readerTab.getInt("order_tab"));
                filtcategory.setType(readerTab.getInt("type_tab"));
                filtcategory.setLinkweb(readerTab.getString("link"));
                filtcategory.setCountrytab(readerTab.getInt("country_tab"));
                filtcategory.setLanguetab(readerTab.getInt("langue_tab"));
                // Tabs from this reply are marked custom, which getNewsList later uses to pick the
                // customtab script.
                filtcategory.setIscustomTab(true);
                // Keywords are optional per tab; the other tab keys are required.
                try{
                    filtcategory.setKeywords(readerTab.getString("keywords_tab"));
                }catch (Exception e){

                }

                customTabs.getTabs().add(filtcategory);

            }

            // tabs is added only after every tab parsed, so one bad tab drops the whole section
            // from the map.
            dashdata.put("tabs",customTabs);

        }catch (Exception e){

        }


        //WE ADD MATCHES
        News getnews=new News();
        try{
            JSONObject newsobject = responseObject.getJSONObject("matchs");

            JSONArray matchslist = new JSONArray(newsobject.getString("list_match"));

            // The matches section carries a topic fixed at id 6, whose title and photo come from
            // the reply.
            Topic tt= new Topic();
            tt.setId(6);
            tt.setTitle(newsobject.getString("topicname"));
            tt.setPhoto(newsobject.getString("topicphoto"));

            getnews.setTopic(tt);

            for (int i=0;i<matchslist.length();i++){

                JSONObject result = matchslist.getJSONObject(i);
                Schedule getmatch = new Schedule();
                getmatch.setMatchId(result.getInt("matchId"));
                getmatch.setStatus(result.getInt("status"));
                getmatch.setMatchTime(result.getLong("matchTime"));
                getmatch.setHalfStartTime(result.getLong("halfStartTime"));
                getmatch.setHomeScore(result.getInt("homeScore"));
                getmatch.setAwayScore(result.getInt("awayScore"));
                getmatch.setLocation(result.getString("location"));
                getmatch.setWeather(result.getString("weather"));
                getmatch.setTemperature(result.getString("temperature"));
                getmatch.setHomeFormation(result .getString("homeFormation"));
                getmatch.setAwayFormation(result.getString("awayFormation"));
                getmatch.setStatusText(result.getString("statusText"));

                // team1 fields describe the home team and the unprefixed team fields the away
                // team, the same mapping implementMatchList and getDetailsMatch use.
                League ll=new League();
                ll.setLeagueId(result.getInt("idleague"));
                ll.setName(result.getString("leaguename"));
                ll.setLogo(result.getString("leaguelogo"));

                Team ht=new Team();
                ht.setTeamId(result.getInt("team1id"));
                ht.setTeam_name(result.getString("team1_name"));
                ht.setTeam_logo(result.getString("team1_logo"));

                Team at=new Team();
                at.setTeamId(result.getInt("teamId"));
                at.setTeam_name(result.getString("team_name"));
                at.setTeam_logo(result.getString("team_logo"));

                getmatch.setLeague(ll);
                getmatch.setHometeam(ht);
                getmatch.setAwayteam(at);

                // Each match is wrapped in its own News with view type 2023 and appended to the
                // carrier News's match list.
                News gg=new News();
                gg.setViewType(2023);
                gg.setGame(getmatch);

                getnews.getMatchs().add(gg);

            }

            // One bad match drops the whole matchs entry, whereas implementMatchList skips only
            // the bad match.
            dashdata.put("matchs",getnews);

        }catch (Exception e){

        }

        return dashdata;
    }


    /**
     * Deletes one of the stored user's chat messages by message id on a background thread. The
     * reply is discarded and failures are swallowed.
     */
    public static void deleteMychatMessage(final Context context, final Messaging message) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemychatmessage.php";
                    JSONObject request = new JSONObject();

                    try {
                        request.put("message", message.getIdmessage());
                        // A missing stored user throws past the JSONException catch and ends the
                        // thread before any request.
                        request.put("me", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }

                catch (Exception e) {
                }
            }
        };
        thread.start();

    }

    /**
     * Deletes the post behind a feed News item on a background thread. The post id comes from
     * newspost.getContent, so a News without content throws and nothing is sent.
     */
    public static void deletePost(final News newspost, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletePost.php";

                    // A missing user sends an empty user field rather than cancelling the request.
                    String curentuser="";
                    try{
                        curentuser = User.getUser(context, true).getPrivatekey();
                    }catch (Exception e){
                        curentuser="";
                    }


                    JSONObject request = new JSONObject();
                    try {
                        request.put("post", newspost.getContent().getId());
                        request.put("user", curentuser);
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                } catch (Exception e) {
                }
            }
        };
        thread.start();

    }


    /**
     * Deletes the stored user's conversation with another user, who is named by public key. The
     * reply is ignored.
     */
    public static void deleteconversation(final Context context, final User auser) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deleteconversation.php";
                    JSONObject request = new JSONObject();


                    try {
                        request.put("token", auser.getPublickey());
                        request.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    /**
     * Deletes one message of a support ticket by its id, for the stored user.
     */
    public static void deletemessageticket(final MessageTicket aticket, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemessageticket.php";
                    JSONObject request = new JSONObject();

                    try {

                        request.put("mticket", aticket.getId());
                        request.put("email", User.getUser(context, true).getPrivatekey());

                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }
                catch (Exception e) {
                }
            }
        };
        thread.start();

    }


    /**
     * Asks the server to delete the stored user's account. Only the private key is sent, nothing
     * local is cleared here, and the reply is ignored.
     */
    public static void deletemyaccount(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemyaccount.php";
                    JSONObject request = new JSONObject();

                    try {

                        request.put("email", User.getUser(context, true).getPrivatekey());

                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }
                catch (Exception e) {
                }
            }
        };
        thread.start();

    }


    /**
     * Deletes a news comment, identified by comment id and news id, for the stored user.
     */
    public static void deletemycomment(final Comment newsc, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemycomment.php";

                    String curentuser = "";

                    // The user lookup has no try of its own, so a missing user ends the thread in
                    // the outer catch before any request.
                    curentuser = User.getUser(context, true).getPrivatekey();



                    JSONObject request = new JSONObject();
                    try {
                        request.put("id", newsc.getId());
                        request.put("news", newsc.getNewsId());
                        request.put("token", curentuser);
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                } catch (Exception e) {
                }
            }
        };
        thread.start();

    }


    /**
     * Same flow as deletemycomment but against the post-comment script, with the parent id taken
     * from the PostComment.
     */
    public static void deletemypostcomment(final PostComment newsc, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemypostcomment.php";

                    String curentuser = "";
                    curentuser = User.getUser(context, true).getPrivatekey();



                    JSONObject request = new JSONObject();
                    try {
                        request.put("id", newsc.getId());
                        request.put("news", newsc.getNewsId());
                        request.put("token", curentuser);
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                } catch (Exception e) {
                }
            }
        };
        thread.start();

    }


    /**
     * Deletes one notification by id for the stored user on a background thread.
     */
    public static void deletenotification(final Notification notif, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletenotification.php";
                    JSONObject request = new JSONObject();


                    try {
                        request.put("notification", notif.getId());
                        request.put("token", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    /**
     * Sends only the device's Firebase token to the deletefcmworker script. A null token drops the
     * key, so an empty object goes out.
     */
    public static void deleteworkerfcm(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletefcmworker.php";
                    JSONObject request = new JSONObject();


                    try {
                        request.put("fcm", FirebaseInstanceId.getInstance().getToken());
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }catch (Exception e){
                }
            }
        };
        thread.start();

    }

    /**
     * Turns replies under a post comment off or on; adisable is sent under the key hide and the
     * reply is ignored.
     */
    public static void disablePostSubComs(final Context context, final PostComment pcomment, final int adisable) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/disablePostSubComs.php";
                    JSONObject request = new JSONObject();


                    try {
                        request.put("comment", pcomment.getId());
                        request.put("email", User.getUser(context, true).getPrivatekey());
                        request.put("hide", adisable);
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                } catch (Exception e) {
                }
            }
        };
        thread.start();

    }

    /**
     * News-comment counterpart of disablePostSubComs; the same three fields go to disableSubComs.
     */
    public static void disableSubComs(final Context context, final Comment acomment, final int adisable) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/disableSubComs.php";
                    JSONObject request = new JSONObject();


                    try {
                        request.put("comment", acomment.getId());
                        request.put("hide", adisable);
                        request.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, false, 10);

                }catch (Exception e){
                }
            }
        };
        thread.start();

    }




    /**
     * Downloads the users followed by the account behind token and records each with
     * DBS.followuser. Nothing is cleared first, and a bad entry stops the loop, keeping the users
     * already recorded.
     */
    public static void downloadFollowes(final String token, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/downloadFollowings.php";
                    JSONObject request = new JSONObject();
                    try {
                        request.put("email", token);
                    } catch (JSONException e) {
                    }

                    // decrypt is true and the reply must be a JSON array; anything else ends the
                    // thread silently.
                    String response = loadServerData(URL, request, true, 10);
                    JSONArray trafficJsons = new JSONArray(response);

                    for (int i = 0; i < trafficJsons.length(); i++) {
                        JSONObject object = trafficJsons.getJSONObject(i);

                        User followedu = new User();

                        followedu.setId(object.getString("followed"));
                        followedu.setPublickey(object.getString("u_public_key"));
                        // activenotif is copied per followed user so local state knows whether
                        // notifications from that user are on.
                        followedu.setActivenotif(object.getInt("activenotif"));

                        // DBS.getInstance is called each iteration before the static followuser;
                        // its return value is not kept.
                        DBS.getInstance(context);
                        DBS.followuser(followedu);
                    }
                }catch (Exception e){

                }


            }
        };
        thread.start();

    }

    /**
     * Rebuilds the list of users who blocked the stored user. The local list is cleared first,
     * then each blocker's public key is recorded through blockMeUser, so a failed request after
     * the clear leaves the list empty.
     */
    public static void downloadBlockMeUsers(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The clear runs before the user lookup and the request, so even a missing
                    // stored user empties the list.
                    DBS.cleanblockMe();

                    User cu = User.getUser(context, true);
                    String URL = Tools.getEndPoint(context) + "v01/loadblockmeusers.php";

                    JSONObject request = new JSONObject();
                    try {
                        request.put("email", cu.getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, true, 10);
                    JSONArray trafficJsons = new JSONArray(response);

                    for (int i = 0; i < trafficJsons.length(); i++) {
                        JSONObject object = trafficJsons.getJSONObject(i);

                        User online = new User();
                        online.setPublickey(object.getString("blocker"));
                        online.blockMeUser(context);
                    }
                }catch (Exception e){

                }
            }
        };
        thread.start();

    }



    /**
     * Downloads the users this account has blocked and records each with blockUser, keeping both
     * id and public key. Unlike downloadBlockMeUsers nothing is cleared first, so entries the
     * server no longer lists stay local.
     */
    public static void downloadBlockedUsers(final String email, final Context context) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        String URL = Tools.getEndPoint(context) + "v01/loadBlockedUsers.php";
                        JSONObject request = new JSONObject();
                        try {
                            request.put("email", email);
                        } catch (JSONException e) {
                        }

                        String response = loadServerData(URL, request, true, 10);
                        JSONArray trafficJsons = new JSONArray(response);

                        for (int i = 0; i < trafficJsons.length(); i++) {
                            JSONObject object = trafficJsons.getJSONObject(i);

                            User online = new User();
                            online.setId(object.getString("blocked"));
                            online.setPublickey(object.getString("u_public"));
                            online.blockUser(context);
                        }
                    } catch (Exception e) {
                    }

                }

            };
            thread.start();

        }


    /**
     * Syncs followed cities for the account. Each city is stored with City.addlocalcity as it
     * parses. Only after a complete download does DBS.clearNotFollowedcities drop local cities
     * missing from the list, after which the primary city is set again.
     */
    public static void downloadFollowedCities(final String token, final Context context) {
            Thread thread = new Thread() {
                @Override
                public void run() {

                    // Collects every city parsed in this run. The cleanup below keeps only these,
                    // and it runs only when the whole download succeeded.
                    ArrayList<City> constru=new ArrayList<>();
                    boolean downloaded=false;
                    try {
                        String URL = Tools.getEndPoint(context) + "v01/downloadfollowedcities.php";
                        JSONObject request = new JSONObject();
                        try {
                            request.put("token", token);
                            // The default country goes with the token, so the reply is limited to
                            // that country's cities.
                            request.put("country", Tools.defaultLocal(context));
                        } catch (JSONException e) {
                        }

                        String response = loadServerData(URL, request, true, 10);
                        JSONArray trafficJsons = new JSONArray(response);

                        for (int i = 0; i < trafficJsons.length(); i++) {
                            JSONObject object = trafficJsons.getJSONObject(i);

                            City getcity = new City();
                            getcity.setId(object.getInt("idcity"));
                            getcity.setName(object.getString("namecity"));
                            // The short name is the plain city name here, without the state suffix
                            // dashboardData builds.
                            getcity.setShortname(object.getString("namecity"));
                            getcity.setState(object.getString("state"));
                            getcity.setCountryShortName(object.getString("countrycode"));
                            getcity.setCountryLongName(object.getString("NameCountry"));
                            getcity.setRegion(object.getString("region"));
                            getcity.setCountry(object.getInt("countrycity"));

                            boolean mydefault=false;
                            // isDefault is a numeric string. "1" marks the primary city, and a
                            // non-number throws, ending the download with downloaded still false.
                            if(Integer.parseInt(object.getString("isDefault"))==1){
                                mydefault=true;
                            }
                            getcity.setPrimary(mydefault);

                            // Each city is stored as soon as it parses, so a failure halfway keeps
                            // the cities stored so far while skipping the cleanup.
                            City.addlocalcity(context, getcity);

                            // The primary city is set right away; a failure here does not stop the
                            // download.
                            try{
                                if(getcity.isPrimary()){
                                    Tools.setPrimaryCity(context, getcity);
                                }

                            }catch (Exception e){

                            }

                            constru.add(getcity);
                        }
                        downloaded=true;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    try{
                        // Runs only after a complete download, so a failed one leaves the local
                        // cities as they are.
                        if(downloaded){
                            DBS.clearNotFollowedcities(context, constru);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The primary city is set once more after the cleanup, so it is in place after
                    // clearNotFollowedcities has run. With several primaries, the last one in the
                    // list wins.
                    try{
                        for(City caity : constru){
                            if(caity.isPrimary()){
                                Tools.setPrimaryCity(context, caity);
                            }
                        }
                    }catch (Exception e){

                    }


                }
            };
            thread.start();

        }

    /**
     * Downloads the teams followed in the default country and records each with DBS.followTeam.
     * Nothing is cleared first, and a bad entry stops the loop.
     */
    private static void downloadFollowedTeams(final String token, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/downloadfollowedteams.php";
                    JSONObject request = new JSONObject();
                    try {
                        request.put("token", token);
                        request.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }

                    String response = loadServerData(URL, request, true, 10);
                    JSONArray trafficJsons = new JSONArray(response);

                    for (int i = 0; i < trafficJsons.length(); i++) {
                        JSONObject object = trafficJsons.getJSONObject(i);

                        Team team = new Team();

                        team.setTeamId(object.getInt("teamId"));
                        team.setTeam_name(object.getString("team_name"));
                        team.setTeam_logo(object.getString("team_logo"));
                        team.setTeam_coach(object.getString("team_coach"));
                        team.setTeam_address(object.getString("team_address"));
                        team.setTeam_area(object.getString("team_area"));

                        DBS.followTeam(team);
                    }
                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    /**
     * Downloads sources with their follow state and stores each through Source.insertSource,
     * passing isFollowed == 1 as the flag, so unfollowed sources are recorded too.
     */
    private static void downloadFollowedorUnfollowedSources(final String token, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v03/downloadfollowedSources.php";
                    JSONObject request = new JSONObject();
                    try {
                        request.put("token", token);
                        request.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }


                    String response = loadServerData(URL, request, true, 10);
                    JSONArray trafficJsons = new JSONArray(response);

                    for (int i = 0; i < trafficJsons.length(); i++) {
                        JSONObject object = trafficJsons.getJSONObject(i);

                        Source source = new Source();

                        source.setId(object.getInt("idsource"));
                        source.setName(object.getString("namesource"));
                        source.setUrl(object.getString("urlsource"));
                        // isverified is stored as the server's int rather than a boolean.
                        source.setIsverified(object.getInt("isverified"));

                        boolean sourcefollowed=false;
                        if(object.getInt("isFollowed")==1){
                            sourcefollowed=true;
                        }

                        Source.insertSource(context, source, sourcefollowed);
                    }
                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    /**
     * Topic counterpart of downloadFollowedorUnfollowedSources: each topic is stored with
     * Topic.insertTopic and its isFollowed flag.
     */
    private static void downloadFollowedorUnfollowedTopics(final String token, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v03/downloadfollowedTopics.php";
                    JSONObject request = new JSONObject();
                    try {
                        request.put("token", token);
                        request.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }


                    String response = loadServerData(URL, request, true, 10);
                    JSONArray trafficJsons = new JSONArray(response);

                    for (int i = 0; i < trafficJsons.length(); i++) {
                        JSONObject object = trafficJsons.getJSONObject(i);

                        Topic topic = new Topic();

                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));

                        boolean topicfollowed=false;
                        if(object.getInt("isFollowed")==1){
                            topicfollowed=true;
                        }

                        Topic.insertTopic(context, topic, topicfollowed);
                    }

                }catch (Exception e){
                }
            }
        };
        thread.start();

    }


    /**
     * Loads the sections for the current edition and country on a background thread and records
     * each topic through News.TrackNews. A placeholder News with id 0, time "0" and source id 0
     * serves as the carrier.
     */
    public static void downloadSections(Context context) {
        new Thread() {
            @Override
            public void run() {
                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/downloadSections.php";
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("edition", Tools.defaultEdition(context));
                        postData.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }

                    String result = loadServerData(SERVER_URL, postData, true, 10);

                    JSONArray json = new JSONArray(result);



                    // Track each returned section locally
                    for (int i = 0; i < json.length(); i++) {

                        JSONObject jData = json.getJSONObject(i);

                        Topic topic = new Topic();
                        topic.setId(jData.getInt("idtopic"));
                        topic.setTitle(jData.getString("nomtopic"));
                        topic.setPhoto(jData.getString("phototopic"));
                        // Edition and local id are stamped from current settings rather than read
                        // from the reply.
                        topic.setEdition(Tools.defaultEdition(context));
                        topic.setLocal(Tools.defaultLocal(context));

                        // Check if topic is interest or not
                        int isinterest = Integer.parseInt(jData.getString("isinterest"));

                        if(isinterest==1){
                            topic.setInterest(true);
                        }else{
                            topic.setInterest(false);
                        }


                        // Placeholder news carrying the topic
                        News news = new News();
                        news.setId(0);
                        news.setTemps("0");
                        news.setBreaking(false);
                        news.setVideo(false);

                        Source source = new Source();
                        source.setId(0);

                        news.setSource(source);
                        news.setTopic(topic);

                        // Save Track en local
                        News.TrackNews(context, news, 0);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Replaces the local engagement scores. DBS.cleanengagementsgo clears them first, then each
     * user id and score from the server is stored with DBS.trackengagement, so a failed request
     * after the clear leaves none.
     */
    public static void downloadTrackEngagements(Context context) {
        new Thread() {
            @Override
            public void run() {
                try {

                    // Clean old From Go
                    DBS.cleanengagementsgo();

                    // A missing user makes getPrivatekey throw past the JSONException catch, after
                    // the clear has already run.
                    User userDB = User.getUser(context, true);

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/loadtrackengagements.php";
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("email", userDB.getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String result = loadServerData(SERVER_URL, postData, true, 10);

                    JSONArray json = new JSONArray(result);

                    for (int i = 0; i < json.length(); i++) {

                        JSONObject jData = json.getJSONObject(i);

                        User user = new User();
                        user.setId(jData.getString("usertrack"));
                        // score is required per entry; a missing one ends the loop, keeping the
                        // entries stored so far.
                        user.setScore(jData.getInt("score"));

                        // Save in local storage
                        DBS.trackengagement(user,user.getScore());

                    }

                } catch (Exception e) {

                }
            }
        }.start();
    }


    /**
     * Sends the edited text of a news comment together with the previous text on a background
     * thread. The request still goes out with an empty user when no user is stored, and the reply
     * is ignored.
     */
    public static void editmyComment(Comment comment, Context context,String oldtexte) {
        new Thread() {
            @Override
            public void run() {
                String SERVER_URL = Tools.getEndPoint(context) + "v03/editmycomment.php";

                String email = "";
                try {
                    User user = User.getUser(context, true);
                    email = user.getPrivatekey();
                } catch (Exception e) {
                }

                JSONObject postData = new JSONObject();
                try {
                    // The new text is read from the comment object itself, so the caller must
                    // update it before calling.
                    postData.put("idcomment", comment.getId());
                    postData.put("texte", comment.getComment());
                    postData.put("oldtexte", oldtexte);
                    postData.put("user", email);
                    postData.put("langue", Tools.defaultEdition(context));
                    postData.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {

                }

                try {

                    loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {

                }

            }
        }.start();
    }

    // Edit my post comment
    public static void editmyPostComment(PostComment comment, Context context,String oldtexte) {
        // Uses the same editmycomment script as editmyComment; the extra type 1 field is what
        // marks the request as a post-comment edit.
        new Thread() {
            @Override
            public void run() {
                String SERVER_URL = Tools.getEndPoint(context) + "v03/editmycomment.php";

                String email = "";
                try {
                    User user = User.getUser(context, true);
                    email = user.getPrivatekey();
                } catch (Exception e) {
                }

                JSONObject postData = new JSONObject();
                try {
                    postData.put("idcomment", comment.getId());
                    postData.put("texte", comment.getComment());
                    postData.put("oldtexte", oldtexte);
                    postData.put("user", email);
                    postData.put("type", 1);
                    postData.put("langue", Tools.defaultEdition(context));
                    postData.put("country", Tools.defaultLocal(context));
                } catch (JSONException e) {

                }

                try {

                    loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {

                }

            }
        }.start();
    }


    // Enable disable notif Follow user
    public static void enabledisablenotiffollow(Context context, User user, int type) {
        // Switches notifications for a followed user off or on; type passes through unchanged and
        // the reply is ignored.
        new Thread() {
            @Override
            public void run() {
                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/enabledisablenotifuserfollow.php";
                    JSONObject postData = new JSONObject();

                    try {
                        // A missing stored user throws here, which the outer catch prints before
                        // the thread ends.
                        postData.put("email", User.getUser(context, true).getPrivatekey());
                        postData.put("token", user.getPublickey());
                        postData.put("type", type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DAOG2.loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Follows a city for the stored user in the default country on a background thread. An empty
     * token is sent if no user is stored.
     */
    public static void followCity(City city, Context context) {
        new Thread() {
            @Override
            public void run() {
                String token = "";
                try {

                    User user = User.getUser(context, true);
                    token = user.getPrivatekey();

                } catch (Exception e) {
                }

                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/followCity.php";
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("token", token);
                        postData.put("city", city.getId());
                        postData.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {

                    }

                    loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Team counterpart of followCity, sending the team id with the token and country.
     */
    public static void followTeam(Team team, Context context) {
        new Thread() {
            @Override
            public void run() {
                String token = "";
                try {

                    User user = User.getUser(context, true);
                    token = user.getPrivatekey();

                } catch (Exception e) {
                }

                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/followTeam.php";
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("token", token);
                        postData.put("team", team.getTeamId());
                        postData.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {

                    }

                    loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    // Follow or unfollow Source
    public static void followorunfollowSource(Source source, Context context,boolean follow) {
        // Follows or unfollows a source on a background thread. follow true becomes 1 and false
        // becomes 0 in the follow field, so the initial 1 is always overwritten.
        new Thread() {
            @Override
            public void run() {
                String token = "";
                try {

                    User user = User.getUser(context, true);
                    token = user.getPrivatekey();

                } catch (Exception e) {
                }

                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v03/followSource.php";

                    int followcode = 1;
                    if(follow){
                        followcode = 1;
                    }else{
                        followcode = 0;
                    }


                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("token", token);
                        postData.put("source", source.getId());
                        postData.put("country", Tools.defaultLocal(context));
                        postData.put("follow", followcode);
                        postData.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException e) {

                    }

                    loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {

                }
            }
        }.start();
    }

    // Follow or unfollow topic
    public static void followorunfollowTopic(Topic topic, Context context,boolean follow) {
        // Topic counterpart of followorunfollowSource with the same 1/0 follow code.
        new Thread() {
            @Override
            public void run() {
                String token = "";
                try {

                    User user = User.getUser(context, true);
                    token = user.getPrivatekey();

                } catch (Exception e) {
                }

                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v03/followTopic.php";

                    int followcode = 1;
                    if(follow){
                        followcode = 1;
                    }else{
                        followcode = 0;
                    }


                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("token", token);
                        postData.put("topic", topic.getId());
                        postData.put("country", Tools.defaultLocal(context));
                        postData.put("follow", followcode);
                        postData.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException e) {

                    }

                    loadServerData(SERVER_URL, postData, false, 10);

                } catch (Exception e) {

                }
            }
        }.start();
    }


    /**
     * Blocks the caller and returns the server reply parsed as an int. Any failure yields -1,
     * including a missing user, a network error or a non-numeric reply, so callers can tell it
     * apart from the server's answers (1 = follow limit reached, 0 = done).
     */
    public static int followuser(User user, int type, Context context) {
        try {

            User userdb = User.getUser(context, true);

            String SERVER_URL = Tools.getEndPoint(context) + "v01/followuser.php";
            JSONObject postData = new JSONObject();

            try {
                // The follower goes by private key and the followed user by public key; type
                // passes through unchanged.
                postData.put("follower", userdb.getPrivatekey());
                postData.put("followed", user.getPublickey());
                postData.put("type", type);
            } catch (JSONException e) {
            }

            // The reply is taken without decryption and must be a bare integer for parseInt.
            String result = loadServerData(SERVER_URL, postData, false, 10);
            return Integer.parseInt(result);

        } catch (Exception e) {
            return -1;
        }
    }




    /**
     * Lists the countries of the given edition. The edition is sent as langue and also stamped on
     * each CountryModel. The timeout value 3 is shorter than most. A request failure throws, but a
     * parse failure is printed and the countries parsed so far are returned.
     */
    public static ArrayList<CountryModel> getAllCountries(Context context, int edition ) throws Exception {

        ArrayList<CountryModel> listmodels = new ArrayList<>();

        String SERVER_URL = Tools.getEndPoint(context) + "v01/loadcountriesEdition.php";
        JSONObject postData = new JSONObject();

        try {
            postData.put("langue", edition);
        } catch (JSONException e) {
        }

        // decrypt is true, so a reply that cannot be decrypted throws to the caller.
        String result = loadServerData(SERVER_URL, postData, true, 3);

        try {
            JSONArray json = new JSONArray(result);

            for (int i = 0; i < json.length(); i++) {
                JSONObject jData = json.getJSONObject(i);

                CountryModel countryModel = new CountryModel();
                countryModel.setId(jData.getInt("idcountryedition"));
                countryModel.setEdition(edition);
                countryModel.setTitle(jData.getString("namecountry"));
                countryModel.setCode(jData.getString("countrycode"));
                countryModel.setImagecountry(jData.getString("photocountry"));
                listmodels.add(countryModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listmodels;
    }


    /**
     * Lists editions for the current edition and country. A reply that is not a JSON array throws,
     * while a bad entry still adds an Edition holding only the fields set before the failing key.
     */
    public static ArrayList<Edition> getAllEditions(Context context) throws Exception {

        ArrayList<Edition> list = new ArrayList<>();

        String SERVER_URL = Tools.getEndPoint(context) + "v01/loadeditions.php";
        JSONObject postData = new JSONObject();

        try {
            postData.put("langue", Tools.defaultEdition(context));
            postData.put("country", Tools.defaultLocal(context));
        } catch (JSONException e) {
        }

        String result = loadServerData(SERVER_URL, postData, true, 3);
        JSONArray json = new JSONArray(result);

        for (int i = 0; i < json.length(); i++) {

            JSONObject jData = json.getJSONObject(i);
            Edition edition = new Edition();

            try {
                edition.setId(jData.getInt("idedition"));
                edition.setDescription(jData.getString("descriptionedition"));
                edition.setName(jData.getString("nameedition"));
                edition.setIcon(jData.getString("iconedition"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            list.add(edition);
        }

        return list;
    }

    /**
     * Loads the lineup including substitutes for a match and fills the given schedule's team
     * player lists in place, returning the same Schedule.
     */
    public static Schedule getBackupsMatch(Context context, Schedule schedule) throws Exception {

        String SERVER_URL = Tools.getEndPoint(context) + "v02/getBackups.php";


        JSONObject postData = new JSONObject();

        try {

            postData.put("langue", Tools.defaultEdition(context));
            postData.put("country", Tools.defaultLocal(context));
            postData.put("match", schedule.getMatchId());
            // The home team id is required; a schedule without a home team throws a
            // NullPointerException past this catch and out of the method.
            postData.put("hometeam", schedule.getHometeam().getTeamId());

        } catch (JSONException e) {
        }

        String result = loadServerData(SERVER_URL, postData, true, 20);

        try {

            JSONArray json = new JSONArray(result);

            // Clean old lists
            schedule.getHometeam().getPlayersList().clear();
            schedule.getAwayteam().getPlayersList().clear();

            for (int i = 0; i < json.length(); i++) {

                JSONObject jData = json.getJSONObject(i);

                LineupPlayer lineupPlayer = new LineupPlayer();
                lineupPlayer.setPlayerNumber(jData.getInt("playernumber"));
                lineupPlayer.setPositionPlayer(jData.getInt("position"));
                // isBackup is a numeric string; only 1 marks a substitute.
                lineupPlayer.setBackup(Integer.parseInt(jData.getString("isBackup")) == 1);
                lineupPlayer.setLineuptype(jData.getInt("lineupType"));


                PlayerGame player = new PlayerGame();
                player.setPlayerId(jData.getInt("playerId"));
                player.setName_player(jData.getString("name"));
                player.setPhoto_player(jData.getString("photo_player"));
                lineupPlayer.setPlayer(player);


                // lineupType 1 goes to the home team and every other value to the away team.
                if (lineupPlayer.getLineuptype() == 1) {
                    schedule.getHometeam().getPlayersList().add(lineupPlayer);
                } else {
                    schedule.getAwayteam().getPlayersList().add(lineupPlayer);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return schedule;
    }

    /**
     * The edition parameter is ignored; the stored default edition is sent instead. The result
     * holds one TopicCat per category. A reply starting with "null" yields an empty list.
     */
    public static ArrayList<TopicCat> getCatsAndTopics(Context ctx, int edition) throws Exception {

        ArrayList<TopicCat> topicsCat = new ArrayList<>();

        int langue = Tools.defaultEdition(ctx);
        Tools.appVersion(ctx);

        int local = Tools.defaultLocal(ctx);

        String SERVER_URL = Tools.getEndPoint(ctx) + "v01/getCatsAndTopics.php";
        JSONObject postData = new JSONObject();

        try {
            postData.put("local", local);
            postData.put("edition", langue);
        } catch (JSONException e) {
        }

        String result = loadServerData(SERVER_URL, postData, true, 8);

        // Anything other than a null reply must be a JSON array, or the method throws.
        if (!result.startsWith("null")) {

            JSONArray json = new JSONArray(result);

            // Each array element becomes its own category holding only its own topics.
            for (int i = 0; i < json.length(); i++) {

                TopicCat cat = new TopicCat();

                JSONObject c = json.getJSONObject(i);

                // Each category carries its topics in a nested data array.
                JSONArray array = c.getJSONArray("data");


                cat.setName(c.getString("nametopiccat"));

                for (int j = 0; j < array.length(); j++) {

                    JSONObject jData = array.getJSONObject(j);

                    Topic topic = new Topic();

                    // idtopic, editiontopic and ordretopic arrive as strings and are parsed. A
                    // non-number or missing key throws out of the method and discards every
                    // category built so far.
                    topic.setId(Integer.parseInt(jData.getString("idtopic")));
                    topic.setTitle(jData.getString("nomtopic"));
                    topic.setPhoto(jData.getString("phototopic"));
                    topic.setEdition(Integer.parseInt(jData.getString("editiontopic")));

                    int ordre = Integer.parseInt(jData.getString("ordretopic"));
                    topic.setOrdre(ordre);

                    cat.getTopics().add(topic);
                }

                topicsCat.add(cat);
            }

        }

        return topicsCat;
    }

    /**
     * Looks up one city by id, with namecity sent under source, and returns it or null on any
     * failure.
     */
    public static City getCity(int id, Context context,String namecity) {
        try {
            String SERVER_URL = Tools.getEndPoint(context) + "v01/getCity.php";
            JSONObject postData = new JSONObject();

            try {
                postData.put("id", id);
                postData.put("source", namecity);
            } catch (JSONException e) {

            }

            // decrypt is true; the reply must be a single JSON object with idcity, namecity and
            // countrycity.
            String result = loadServerData(SERVER_URL, postData, true, 10);
            JSONObject jData = new JSONObject(result);
            City city = new City();

            city.setId(jData.getInt("idcity"));
            city.setName(jData.getString("namecity"));
            city.setShortname(jData.getString("namecity"));
            city.setCountry(jData.getInt("countrycity"));
            city.setFollowers(jData.getInt("countrycity"));

            return city;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a city page. First comes a current-weather item with view type 13, then one
     * daily-forecast item per day with view type 14, then the city's news with view type 4. The
     * City passed in is updated in place with the name, state and weather from the reply.
     */
    public static ArrayList<News> getCityNewsList(Context context, ArrayList<News> listIds, City local, Boolean first, String search) throws Exception {

        ArrayList<News> lnews = new ArrayList<>();

        ArrayList<Topic> topics = new ArrayList<>();
        ArrayList<Source> sources = new ArrayList<>();

        // Sources and topics come from getFollowedSources and getFollowedTopics with false and 3,
        // and are sent under the unfollowed_sources and unfollowed_topics keys.
        Boolean isnotificationGo = false;
        sources = Source.getFollowedSources(context, isnotificationGo, 3);
        topics = Topic.getFollowedTopics(context, isnotificationGo, 3);


        // Both id strings come from the same listIds, one for news and one for user posts, sent as
        // loaded_news and loaded_posts.
        String idstopicsToposts = News.newsListToString(listIds);
        String idsnewsListString = UserContent.postsListToString(listIds);


        String idssources = Source.SourceListToString(sources);
        String idstopics = Topic.TopicListToString(topics);
        String SERVER_URL = Tools.getEndPoint(context) + "v01/getCityNews.php";


        JSONObject postData = new JSONObject();
        try {
            postData.put("langue", Tools.defaultEdition(context));
            postData.put("country", Tools.defaultLocal(context));
            postData.put("unfollowed_sources", idssources);
            postData.put("unfollowed_topics", idstopics);
            postData.put("local_cities", local.getId());
            postData.put("imghd", Tools.HDimageValue(context));
            postData.put("loaded_news", idstopicsToposts);
            postData.put("loaded_posts", idsnewsListString);
            postData.put("search", search);
            postData.put("first", first);


        } catch (JSONException e) {
        }

        String result = loadServerData(SERVER_URL, postData, true, 10);

        // A reply starting with null yields an empty list; otherwise it must be a JSON object or
        // the method throws.
        if (!result.startsWith("null")) {

            JSONObject json = new JSONObject(result);

            Weather weatherGet = new Weather();


            try {

                // weather holds a JSON object encoded as a string.
                JSONObject weathercity = new JSONObject(json.getString("weather"));

                weatherGet.setSummary(weathercity.getString("summary"));
                weatherGet.setLongSummary(weathercity.getString("longsummary"));
                weatherGet.setIcon(weathercity.getString("icon"));
                weatherGet.setTemperature(weathercity.getString("temperature"));
                weatherGet.setTemperatureLike(weathercity.getString("temperaturelike"));

                local.setName(weathercity.getString("cityname"));
                local.setState(weathercity.getString("statename"));

                weatherGet.setCity(local);

                // The local City now carries the weather and the weather carries the City, so both
                // point at each other.
                local.setWeather(weatherGet);



                // Add the current weather item
                News news = new News();
                news.setLocal(local);
                news.setViewType(13);
                // The current-weather item is added before the daily array is read, so it survives
                // a bad daily block.
                lnews.add(news);

                JSONArray weather_daily = new JSONArray(weathercity.getString("daily_weather"));
                for (int i = 0; i < weather_daily.length(); i++) {
                    JSONObject jData = weather_daily.getJSONObject(i);


                    Weather weather = new Weather();
                    weather.setTime(jData.getString("time"));
                    weather.setSummary(jData.getString("summary"));
                    weather.setIcon(jData.getString("icon"));
                    weather.setTemperatureMax(jData.getString("temperatureMax"));
                    weather.setTemperatureMin(jData.getString("temperatureMin"));


                    // Each daily forecast rides on a fresh City holding only that day's weather.
                    City city = new City();
                    city.setWeather(weather);


                    News newsw = new News();
                    newsw.setViewType(14);
                    newsw.setLocal(city);
                    lnews.add(newsw);

                }


            } catch (Exception e) {
            }





            // news_list holds an array encoded as a string. implementNewsList parses it with
            // onetree false, and the view type is then forced to 4 for every item anyway.
            try {
                JSONArray newereturned = new JSONArray(json.getString("news_list"));

                ArrayList<News> list = implementNewsList(context, newereturned, false);

                for (News news : list) {
                    news.setViewType(4);
                    lnews.add(news);
                }
            } catch (Exception e) {
            }


        }

        return lnews;
    }

    /**
     * Resolves a place described by name, state, region and country code into the server's city
     * record, and returns null on any failure. The state and the country names in the result are
     * copied from the input, not from the reply.
     */
    public static City getCityUsingGPS(City c, Context context) {

        try {

            String SERVER_URL = Tools.getEndPoint(context) + "v01/getlocationgps.php";

            JSONObject postData = new JSONObject();
            try {

                // criteria
                postData.put("city", c.getName());
                postData.put("state", c.getState());
                postData.put("region", c.getRegion());
                postData.put("country", c.getCountryShortName());
                // The device's Firebase token is sent with the place criteria.
                postData.put("fcm", FirebaseInstanceId.getInstance().getToken());

            } catch (JSONException e) {
            }


            String result = loadServerData(SERVER_URL, postData, true, 10);
            JSONObject jData = new JSONObject(result);
            City city = new City();

            city.setId(jData.getInt("idcity"));
            city.setName(jData.getString("namecity"));
            city.setCountry(jData.getInt("countrycity"));
            city.setFollowers(jData.getInt("countrycity"));
            city.setState(c.getState());
            city.setCountryShortName(c.getCountryShortName());
            city.setCountryLongName(c.getCountryLongName());

            return city;

        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Looks up a city by id and returns it with follower count and state, or null on any failure.
     */
    public static City getCitybyId(Context context, int idcity) {
        try {
            String SERVER_URL = Tools.getEndPoint(context) + "v01/getCityByid.php";
            JSONObject postData = new JSONObject();

            try {
                postData.put("idcity", idcity);
            } catch (JSONException e) {

            }

            String result = loadServerData(SERVER_URL, postData, true, 10);
            JSONObject jData = new JSONObject(result);
            City city = new City();

            city.setId(jData.getInt("idcity"));
            city.setName(jData.getString("namecity"));
            city.setShortname(jData.getString("namecity"));
            city.setCountry(jData.getInt("countrycity"));
            city.setFollowers(jData.getInt("followerscity"));
            city.setState(jData.getString("state"));

            return city;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks for a country code with no parameters; the null body becomes an empty JSON object
     * inside loadServerData. The raw reply is returned and a failure throws.
     */
    public static String getCodeCountry(Context context) throws Exception {

        String SERVER_URL = Tools.getEndPoint(context) + "v01/getcodecountry.php";
        String result = loadServerData(SERVER_URL, null, false, 3);

        return result;
    }


    /**
     * Returns the earlier versions of a news comment with their times. A request failure throws,
     * while a parse failure is printed and the versions gathered so far are returned.
     */
    public static ArrayList<HistoryComment> getCommentHistory(Context context,Comment comment) throws Exception {

            ArrayList<HistoryComment> mcomments = new ArrayList<>();

            String SERVER_URL = Tools.getEndPoint(context) + "v03/getHistorycomments.php";

            JSONObject postData = new JSONObject();
            try {
                postData.put("langue", Tools.defaultEdition(context));
                postData.put("country", Tools.defaultLocal(context));
                // No type field is sent here; getPostCommentHistory adds type 1 to the same script
                // for post comments.
                postData.put("idcomment", comment.getId());

            } catch (JSONException e) {
            }

            String result = loadServerData(SERVER_URL, postData, true, 20);

            try {
                JSONArray json = new JSONArray(result);

                for (int i = 0; i < json.length(); i++) {
                    JSONObject jData = json.getJSONObject(i);

                    HistoryComment nComment = new HistoryComment();
                    nComment.setTextcomment(jData.getString("text_comment"));
                    nComment.setTimeago(jData.getString("created_at"));

                    mcomments.add(nComment);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return mcomments;

    }


	/**
	 * Fetches the full details of one match into a new Schedule rather than updating the one
	 * passed in. A missing key stops the filling: fields set before it keep their values, the
	 * league and teams may be absent, and the partial Schedule is still returned.
	 */
	public static Schedule getDetailsMatch(Context pContext,Schedule game)throws Exception{

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getDetailsMatch.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur,jsonparam,true,20);

		// The reply must be a JSON object or the method throws before any field is read.
		JSONObject jsonObjectv = new JSONObject(httpresult);

		Schedule currentgame = new Schedule();
		try {

			currentgame.setMatchId(jsonObjectv.getInt("matchId"));
			currentgame.setStatus(jsonObjectv.getInt("status"));
			currentgame.setMatchTime(jsonObjectv.getLong("matchTime"));
			currentgame.setHalfStartTime(jsonObjectv.getLong("halfStartTime"));
			currentgame.setHomeScore(jsonObjectv.getInt("homeScore"));
			currentgame.setAwayScore(jsonObjectv.getInt("awayScore"));
			currentgame.setLocation(jsonObjectv.getString("location"));
			currentgame.setWeather(jsonObjectv.getString("weather"));
			currentgame.setTemperature(jsonObjectv.getString("temperature"));
			currentgame.setHomeFormation(jsonObjectv.getString("homeFormation"));
			currentgame.setAwayFormation(jsonObjectv.getString("awayFormation"));
			currentgame.setStatusText(jsonObjectv.getString("statusText"));
			// hasLineups, hasLivetext and hasStats are ints compared with 1.
			currentgame.setHasLineup(jsonObjectv.getInt("hasLineups") == 1);
			currentgame.setHasLiveText(jsonObjectv.getInt("hasLivetext") == 1);
			currentgame.setHasStats(jsonObjectv.getInt("hasStats")==1);

			League nl = new League();
			nl.setLeagueId(jsonObjectv.getInt("idleague"));
			nl.setName(jsonObjectv.getString("leaguename"));
			nl.setLogo(jsonObjectv.getString("leaguelogo"));

			Team homeT = new Team();
			homeT.setTeamId(jsonObjectv.getInt("team1id"));
			homeT.setTeam_name(jsonObjectv.getString("team1_name"));
			homeT.setTeam_logo(jsonObjectv.getString("team1_logo"));

			Team awayT = new Team();
			awayT.setTeamId(jsonObjectv.getInt("teamId"));
			awayT.setTeam_name(jsonObjectv.getString("team_name"));
			awayT.setTeam_logo(jsonObjectv.getString("team_logo"));


			currentgame.setLeague(nl);
			currentgame.setHometeam(homeT);
			currentgame.setAwayteam(awayT);

		}catch (Exception e){
			e.printStackTrace();
		}

		return currentgame;
	}
	/**
	 * Lists editions with an empty request body. Unlike getAllEditions, idedition arrives as a
	 * string and any bad entry throws out of the method.
	 */
	public static ArrayList<Edition>getEditions(Context pContext)throws Exception{

		ArrayList<Edition> mlistmedias = new ArrayList<Edition>();

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getEditions.php";

		JSONObject jsonparam = new JSONObject();

		String httpresult = loadServerData(urlServeur, jsonparam, true, 10);

		if(httpresult.startsWith("null")){
			return mlistmedias;
		}

		JSONArray jsonarray = new JSONArray(httpresult);

		for(int i=0; i<jsonarray.length(); i++){



			JSONObject jsonObjectv  = jsonarray.getJSONObject(i);

			Edition medias = new Edition();
			medias.setId(Integer.parseInt(jsonObjectv.getString("idedition")));
			medias.setName(jsonObjectv.getString("nameedition"));
			medias.setDescription(jsonObjectv.getString("descriptionedition"));
			medias.setIcon(jsonObjectv.getString("iconedition"));

			mlistmedias.add(medias);
		}

		return mlistmedias;
	}
	/**
	 * Loads the events of a match in reply order. A request failure throws, while a parse failure
	 * is printed and the events gathered so far are returned.
	 */
	public static ArrayList<EventGame> getEventsMatch(Context pContext,Schedule game)throws Exception{

		ArrayList<EventGame> events = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getEventsMatch.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam, true, 20);

		try {

			JSONArray jsonarray = new JSONArray(httpresult);

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonObjectevent = jsonarray.getJSONObject(i);

				EventGame ne = new EventGame();
				ne.setEventId(jsonObjectevent.getInt("eventId"));
				// homeEvent is a numeric string; only 1 marks a home-team event.
				ne.setHomeEvent(Integer.parseInt(jsonObjectevent.getString("homeEvent")) == 1);
				ne.setMinute(jsonObjectevent.getInt("minute"));
				ne.setType(jsonObjectevent.getInt("type"));
				// The event text is taken from playerName.
				ne.setTextEvent(jsonObjectevent.getString("playerName"));
				ne.setIconEvent(jsonObjectevent.getString("iconEvent"));

				// Player data is optional per event, so an event without it is kept with no
				// player.
				try {

					PlayerGame pg = new PlayerGame();
					pg.setPlayerId(jsonObjectevent.getInt("playerId"));
					pg.setName_player(jsonObjectevent.getString("name_player"));
					pg.setPhoto_player(jsonObjectevent.getString("photo_player"));

					ne.setPlayer(pg);
				}catch (Exception e){

				}

				events.add(ne);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return events;
	}
	/**
	 * Lists topics for the current edition and country, paged by last and start. When typeService
	 * is 1 every topic is stamped with type 6.
	 */
	public static List<Topic> getFollowedTopics(Context pContext,int last,int start,int typeService)throws Exception{
		List<Topic> lstopics = new ArrayList<>();

		Topic.followedTopicsString(pContext);

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getFollowedTopics.php";

		JSONObject jsonparam = new JSONObject();
		try {
			jsonparam.put("edition", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("last", last);
			jsonparam.put("start", start);
		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,20);

		// A null reply returns the empty list; otherwise the reply must be a JSON array.
		if(httpresult.startsWith("null")){
			return lstopics;
		}

		JSONArray jsonarray = new JSONArray(httpresult);


		for(int i=0; i<jsonarray.length(); i++){

			JSONObject jsonObjectv  = jsonarray.getJSONObject(i);
			Topic topic = new Topic();
			topic.setId(jsonObjectv.getInt("idtopic"));
			topic.setTitle(jsonObjectv.getString("nomtopic"));
			topic.setPhoto(jsonObjectv.getString("phototopic"));



			if(typeService==1){
				topic.setType(6);
			}


			lstopics.add(topic);
		}

		return lstopics;
	}
	/**
	 * Lists users related to who, sent by public key, with limit and type passed through. Each
	 * entry gets type 1 when last is above 0, then type 2 when type is 2, so with last 5 and type
	 * 2 the user ends with type 2. The stored user is left out by email, and any failure returns
	 * null rather than an empty list.
	 */
	public static ArrayList<User>  getFriendsList(Context pContext,User who,int last,int type){

		ArrayList<User> users = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/FriendsList.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("email", who.getPublickey());
				jsonparam.put("limit", last);
				jsonparam.put("type", type);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return users;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				User livraison = new User();
				livraison.setId(jsonObjectvliv.getString("uid"));
				livraison.setName(jsonObjectvliv.getString("username"));
				livraison.setEmail(jsonObjectvliv.getString("uemail"));
				livraison.setPhoto(jsonObjectvliv.getString("userphoto"));
				livraison.setTotalfollowers(jsonObjectvliv.getInt("totalfollowers"));
				livraison.setLastconnect(jsonObjectvliv.getInt("lastconnect"));

				livraison.setPublickey(jsonObjectvliv.getString("u_public_key"));

				if(last>0){
					livraison.setType(1);
				}
				if(type==2){
					livraison.setType(2);
				}

				try {
					// uwoman is a numeric string and optional; only 1 sets the flag.
					livraison.setWoman(Integer.parseInt(jsonObjectvliv.getString("uwoman"))==1);
				}catch (Exception e){

				}

				// leave out the signed-in user
				if(!User.getUser(pContext,true).getEmail().equals(livraison.getEmail())) {
					users.add(livraison);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}

		return users;
	}
	/**
	 * Same shape as getFriendsList, but who is sent by private key to the messages script and
	 * every user gets type 5.
	 */
	public static ArrayList<User>  getFriendsListMessages(Context pContext,User who,int last,int type){

		ArrayList<User> users = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/FriendsList_messages.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("email", who.getPrivatekey());
				jsonparam.put("limit", last);
				jsonparam.put("type", type);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return users;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				User livraison = new User();
				livraison.setId(jsonObjectvliv.getString("uid"));
				livraison.setName(jsonObjectvliv.getString("username"));
				livraison.setEmail(jsonObjectvliv.getString("uemail"));
				livraison.setPhoto(jsonObjectvliv.getString("userphoto"));
				livraison.setPublickey(jsonObjectvliv.getString("u_public_key"));
				livraison.setTotalfollowers(jsonObjectvliv.getInt("totalfollowers"));
				livraison.setLastconnect(jsonObjectvliv.getInt("lastconnect"));
				livraison.setType(5);

				try {
					livraison.setWoman(Integer.parseInt(jsonObjectvliv.getString("uwoman"))==1);
				}catch (Exception e){

				}

				// getUser is called again for each entry; a missing stored user makes this throw,
				// and the method returns null.
				if(!User.getUser(pContext,true).getEmail().equals(livraison.getEmail())) {
					users.add(livraison);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return  null;
		}

		return users;
	}
	/**
	 * Searches users for the stored user; every result gets type 3, the stored user is left out,
	 * and any failure returns null without printing.
	 */
	public static ArrayList<User>  getFriendsSearch(Context pContext,String search){

		ArrayList<User> users = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/search_friends.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("email", User.getUser(pContext,true).getPrivatekey());
				jsonparam.put("search", search);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return users;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				User livraison = new User();
				livraison.setId(jsonObjectvliv.getString("uid"));
				livraison.setName(jsonObjectvliv.getString("username"));
				livraison.setEmail(jsonObjectvliv.getString("uemail"));
				livraison.setPhoto(jsonObjectvliv.getString("userphoto"));
				livraison.setPublickey(jsonObjectvliv.getString("u_public_key"));
				livraison.setTotalfollowers(jsonObjectvliv.getInt("totalfollowers"));
				livraison.setLastconnect(jsonObjectvliv.getInt("lastconnect"));
				livraison.setType(3);

				try {
					livraison.setWoman(Integer.parseInt(jsonObjectvliv.getString("uwoman"))==1);
				}catch (Exception e){

				}

				if(!User.getUser(pContext,true).getEmail().equals(livraison.getEmail())) {
					users.add(livraison);
				}
			}
		}catch (Exception e){
			return  null;
		}

		return users;
	}
	/**
	 * Lists emoji groups of a type with their name, color and icon; any failure returns null.
	 */
	public static ArrayList<GroupeEmoji> getGroupesEmojis(Context pContext,int type){

		ArrayList<GroupeEmoji> emojis = new ArrayList<>();

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/loadgroupesemojis.php";

			JSONObject jsonparam = new JSONObject();
			try {

				jsonparam.put("type", type);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			if(httpresult.startsWith("null")){
				return emojis;
			}

			JSONArray jsonarray = new JSONArray(httpresult);

			for(int i=0; i<jsonarray.length(); i++){


				JSONObject jsonObjectvliv  = jsonarray.getJSONObject(i);

				GroupeEmoji groupeEmoji = new GroupeEmoji();
				groupeEmoji.setId(jsonObjectvliv.getInt("id"));
				groupeEmoji.setNamegroupe(jsonObjectvliv.getString("groupe_name"));
				groupeEmoji.setColorgroupe(jsonObjectvliv.getString("groupe_color"));
				groupeEmoji.setIcongroupe(jsonObjectvliv.getString("groupe_icon"));

				emojis.add(groupeEmoji);

			}
		}catch (Exception e){
			return  null;
		}

		return emojis;
	}
	/**
	 * Loads the starting lineups of a match into the given schedule's team player lists in place,
	 * returning the same Schedule. It works like getBackupsMatch, but player names come from
	 * name_player.
	 */
	public static Schedule getLineupsMatch(Context pContext,Schedule game)throws Exception{

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getLineups.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());
			jsonparam.put("hometeam", game.getHometeam().getTeamId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,20);

		try {

			JSONArray jsonarray = new JSONArray(httpresult);

			// Lists are cleared only after the reply parses as an array, so an unreadable reply
			// keeps the old players.
			game.getHometeam().getPlayersList().clear();
			game.getAwayteam().getPlayersList().clear();


			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonObjectevent = jsonarray.getJSONObject(i);

				LineupPlayer ne = new LineupPlayer();
				ne.setPlayerNumber(jsonObjectevent.getInt("playernumber"));
				ne.setPositionPlayer(jsonObjectevent.getInt("position"));
				ne.setBackup(Integer.parseInt(jsonObjectevent.getString("isBackup")) == 1);
				ne.setLineuptype(jsonObjectevent.getInt("lineupType"));

				PlayerGame pg = new PlayerGame();
				pg.setPlayerId(jsonObjectevent.getInt("playerId"));
				pg.setName_player(jsonObjectevent.getString("name_player"));
				pg.setPhoto_player(jsonObjectevent.getString("photo_player"));

				ne.setPlayer(pg);

				// lineupType 1 goes to the home team and every other value to the away team.
				if(ne.getLineuptype()==1){
					game.getHometeam().getPlayersList().add(ne);
				}else {
					game.getAwayteam().getPlayersList().add(ne);
				}

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return game;
	}
	/**
	 * Loads the live text of a match as minute and content pairs. A request failure throws, while
	 * a parse failure returns what was gathered.
	 */
	public static ArrayList<LiveTextMatch> getLiveTextMatch(Context pContext, Schedule game)throws Exception{

		ArrayList<LiveTextMatch> events = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v02/getLiveText.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("match", game.getMatchId());

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,20);

		try {

			JSONArray jsonarray = new JSONArray(httpresult);

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonObjectevent = jsonarray.getJSONObject(i);

				LiveTextMatch ne = new LiveTextMatch();
				ne.setMatchTime(jsonObjectevent.getInt("matchTime"));
				ne.setContentText(jsonObjectevent.getString("content"));

				events.add(ne);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return events;
	}
	/**
	 * Loads the dashboard match list. The reply must be a JSON object, but a missing or bad game
	 * entry just yields an empty list.
	 */
	public static ArrayList<News> getMatchsDash(Context pContext)throws Exception {

		ArrayList<News> lstlivets = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getMatchsDash.php";

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,10);

		if(httpresult.startsWith("null")){
			return lstlivets;
		}

		JSONObject jsonObjectv  = new JSONObject(httpresult);

		try {

			// game holds an array encoded as a string; implementMatchList skips bad matches one by
			// one.
			lstlivets.addAll(implementMatchList(new JSONArray(jsonObjectv.getString("game"))));

		}catch (Exception e){

		}

		return lstlivets;
	}
	/**
	 * Loads the conversation with who and never throws. The stored user is sent by private key,
	 * the other side by public key, and last and typing pass through. Any failure returns a
	 * Conversation holding the messages parsed before it.
	 */
	public static Conversation getMessages(User who, int ntopfirstmessages,
			Boolean istyping, Context pContext) {

		Conversation conversation = new Conversation();

		ArrayList<Messaging> messages = new ArrayList<>();

		String myemail = "";


		try {

			myemail = User.getUser(pContext,true).getPrivatekey();

		}catch (Exception e){

		}

		try {

			String urlServeur = Tools.getEndPoint(pContext)+"v01/getMessages.php";

			JSONObject jsonparam = new JSONObject();
			try {
				jsonparam.put("email", myemail);
				jsonparam.put("token", who.getPublickey());
				jsonparam.put("last", ntopfirstmessages);
				jsonparam.put("typing", istyping);

			}catch (JSONException e) {
			}


			String httpresult = loadServerData(urlServeur, jsonparam,true,10);

			JSONObject jsonObjectv  = new JSONObject(httpresult);

			// typing is a numeric string; any value above 0 marks the other side as typing.
			conversation.setTyping(Integer.parseInt(jsonObjectv.getString("typing"))>0);

			JSONArray jsonarray = new JSONArray(jsonObjectv.getString("messaging"));

			for(int i=0; i<jsonarray.length(); i++){

				JSONObject jsonObjectvm  = jsonarray.getJSONObject(i);

				Messaging llm = new Messaging();
				llm.setIdmessage(jsonObjectvm.getInt("id"));
				llm.setMessage(jsonObjectvm.getString("message"));

				try {
					// imagechat is optional per message.
					llm.setImageChat(jsonObjectvm.getString("imagechat"));
				}catch (Exception e){

				}

				llm.setAgo(jsonObjectvm.getString("ago"));

				// isme is 1 when the stored user wrote the message.
				llm.setIsme(jsonObjectvm.getInt("isme")==1);

				// Each message carries both sides: he from photo, idhe, heemail and username, and
				// me from idme, email and photome.
				User he = new User();
				User me = new User();

				he.setPhoto(jsonObjectvm.getString("photo"));
				he.setId(jsonObjectvm.getString("idhe"));
				he.setEmail(jsonObjectvm.getString("heemail"));
				he.setName(jsonObjectvm.getString("username"));
				try {
					he.setTrustLevel(jsonObjectvm.getInt("trusteduser"));
				}catch (Exception e){

				}
				he.setWoman(jsonObjectvm.getInt("uwoman")==1);

				me.setId(jsonObjectvm.getString("idme"));
				me.setEmail(jsonObjectvm.getString("email"));
				me.setPhoto(jsonObjectvm.getString("photome"));

				llm.setUser(he);
				llm.setMe(me);

				messages.add(llm);
			}


		}catch (Exception pe){

		}


		// Messages gathered before a failure are still added, so a bad entry shortens the
		// conversation rather than emptying it.
		conversation.getMessages().addAll(messages);

		return conversation;
	}
	/**
	 * Lists the messages of one support ticket for the stored user. A null reply returns empty,
	 * and a reply that is not an array throws.
	 */
	public static ArrayList<MessageTicket> getMessagesTicket(Context pContext,ArrayList<MessageTicket> currentMsgs,int ticket)throws Exception {

		ArrayList<MessageTicket> emojis = new ArrayList<>();

		String urlServeur = Tools.getEndPoint(pContext)+"v01/getticketMessages.php";

		String myemail="";
		try {

			myemail = User.getUser(pContext,true).getPrivatekey();

		}catch (Exception e){

		}

		JSONObject jsonparam = new JSONObject();
		try {

			jsonparam.put("langue", Tools.defaultEdition(pContext));
			jsonparam.put("country", Tools.defaultLocal(pContext));
			jsonparam.put("email", myemail);
			jsonparam.put("ticket", ticket);

		}catch (JSONException e) {
		}

		String httpresult = loadServerData(urlServeur, jsonparam,true,10);

		if(httpresult.startsWith("null")){
			return emojis;
		}

		JSONArray jsonarray = new JSONArray(httpresult);


		for(int i=0; i<jsonarray.length(); i++){

			JSONObject jsonObjectv  = jsonarray.getJSONObject(i);

			MessageTicket ng = new MessageTicket();

			ng.setId(jsonObjectv.getInt("id"));
			ng.setTemps(jsonObjectv.getString("timeMessage"));
			ng.setTextmessage(jsonObjectv.getString("MessageTexte"));

			// The user block has its own try, so a message with partial user data is still kept.
			User user = new User();
			try {

				user.setId(jsonObjectv.getString("uid"));
				user.setPhoto(jsonObjectv.getString("userphoto"));
				user.setName(jsonObjectv.getString("username"));
				user.setId(jsonObjectv.getString("uid"));
				user.setEmail(jsonObjectv.getString("uemail"));
				user.setLastconnect(jsonObjectv.getInt("lastconnect"));
				user.setWoman(Integer.parseInt(jsonObjectv.getString("uwoman"))==1);
			}catch (Exception e){

			}

			try {
				// attachments holds an array encoded as a string; a missing or bad one leaves the
				// message without attachments.
				JSONArray jsonArrayAttachements = new JSONArray(jsonObjectv.getString("attachments"));

				for (int k = 0; k < jsonArrayAttachements.length(); k++) {

					JSONObject jsonObjectAtts = jsonArrayAttachements.getJSONObject(k);

					MessageAttachment attachment = new MessageAttachment();
					attachment.setId(jsonObjectAtts.getInt("id"));
					attachment.setAttachmentcontent(jsonObjectAtts.getString("attachment_content"));
					ng.getAttachmentsmessage().add(attachment);

				}
			}catch (Exception e){

			}

			ng.setUser(user);

			emojis.add(ng);

		}
		return emojis;
	}


    /**
     * Runs a mixed search and returns SearchItems. Each row is tried as a news item, a user and a
     * city in turn, and every part that parses is attached, so one row can carry more than one. A
     * null reply returns empty; any request failure or missing core item key returns null.
     */
    public static ArrayList<SearchItem> getMultiSearchList(Context ctx, String query, ArrayList<SearchItem> currentList) {
        ArrayList<SearchItem> searchItems = new ArrayList<>();
        // Already-shown items are sent so the server can leave them out of this page.
        String OnlyCurrent = SearchItem.itemsearchToString(currentList);
        int edition = Tools.defaultLocal(ctx);
        try {
            String followedtopics = Topic.followedTopicsString(ctx);
            String endpoint = Tools.getEndPoint(ctx) + "v01/getMultiSearch_list.php";
            JSONObject itemJson = new JSONObject();
            try {
                itemJson.put("loaded_items", OnlyCurrent);
                itemJson.put("edition", edition);
                itemJson.put("langue", Tools.defaultEdition(ctx));
                itemJson.put("search", query);
                itemJson.put("followedtopics", followedtopics);
                itemJson.put("appversion", Tools.appVersion(ctx));
            } catch (JSONException e) {
            }
            String jsonStr = loadServerData(endpoint, itemJson, true, 10);
            if (jsonStr.startsWith("null")) {
                return searchItems;
            }
            JSONArray itemArray = new JSONArray(jsonStr);
            for (int i = 0; i < itemArray.length(); i++) {

                JSONObject jsonObject = itemArray.getJSONObject(i);
                SearchItem item = new SearchItem();

                // id, itemtype, itemname, itemphoto and followers are required for every row.
                item.setId(jsonObject.getInt("id"));
                item.setType(jsonObject.getInt("itemtype"));
                item.setTitle(jsonObject.getString("itemname"));
                item.setIcon(jsonObject.getString("itemphoto"));
                item.setFollowers(jsonObject.getInt("followers"));

                try {
                    News news = new News();
                    // id is read again as a string and parsed for the News; a news part needs
                    // tempsnews, urlnews and the breaking and video flags or it is skipped.
                    Integer id = Integer.parseInt(jsonObject.getString("id"));
                    news.setId(id);
                    String title = jsonObject.getString("itemname");
                    news.setTitle(title);
                    String image = jsonObject.getString("itemphoto");
                    news.setImage(image);
                    news.setTemps(jsonObject.getString("tempsnews"));
                    news.setUrl(jsonObject.getString("urlnews"));
                    news.setBreaking(Integer.parseInt(jsonObject.getString("isbreaking")) == 1);
                    news.setBreakingState(Integer.parseInt(jsonObject.getString("breakingstate")));
                    news.setVideo(Integer.parseInt(jsonObject.getString("isvideo")) == 1);
                    try {
                        // Counts go through getInt and back through a string, defaulting to 0 when
                        // missing.
                        news.setLikes(Integer.parseInt(jsonObject.getInt("clikes") + ""));
                    } catch (Exception e) {
                        news.setLikes(0);
                    }
                    try {
                        news.setDislikes(Integer.parseInt(jsonObject.getInt("cdislikes") + ""));
                    } catch (Exception e) {
                        news.setDislikes(0);
                    }
                    try {
                        news.setTtcomments(Integer.parseInt(jsonObject.getInt("ttcomments") + ""));
                    } catch (Exception e) {
                        news.setTtcomments(0);
                    }

                    try {
                        news.setTtpartages(Integer.parseInt(jsonObject.getInt("ttpartages") + ""));
                    } catch (Exception e) {
                        news.setTtpartages(0);
                    }

                    // Topic data is optional inside the news part.
                    try {
                        Topic topic = new Topic();
                        int tfidtopic = jsonObject.getInt("idtopic");
                        topic.setId(tfidtopic);
                        String tfphototopic = jsonObject.getString("phototopic");
                        topic.setPhoto(tfphototopic);
                        String tfnomtopic = jsonObject.getString("nomtopic");
                        topic.setTitle(tfnomtopic);
                        news.setTopic(topic);

                    } catch (Exception e) {
                    }

                    item.setNews(news);


                } catch (Exception e) {

                }

                try {
                    User user = new User();
                    // The user part reuses the item id as a string and needs uemail and
                    // u_public_key, so rows without them get no user.
                    user.setId(String.valueOf(jsonObject.getInt("id")));
                    user.setName(jsonObject.getString("itemname"));
                    user.setPhoto(jsonObject.getString("itemphoto"));
                    user.setEmail(jsonObject.getString("uemail"));
                    user.setPublickey(jsonObject.getString("u_public_key"));

                    try {
                        user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                    } catch (Exception e) {
                    }

                    item.setUser(user);

                } catch (Exception e) {
                }

                try {
                    // The city part only needs id and itemname, so it is attached to almost every
                    // row.
                    City city = new City();
                    city.setId(jsonObject.getInt("id"));
                    city.setShortname(jsonObject.getString("itemname"));
                    item.setCity(city);
                } catch (Exception e) {
                }
                searchItems.add(item);
            }


        } catch (Exception e) {
            return null;
        }
        return searchItems;
    }

    /**
     * Loads the stored user's own posts, leaving out those already shown. getUser is called with
     * false here, and a missing user throws to the caller.
     */
    public static ArrayList<News> getMyPosts(Context ctx, ArrayList<News> currentList) throws Exception {
        ArrayList<News> newsList = new ArrayList<>();
        User myprofil = User.getUser(ctx, false);
        String currentloadednews = "";
        try {
            // comma-separated ids of the posts already loaded
            for (News n : currentList) {
                currentloadednews += n.getContent().getId() + ",";
            }

        } catch (Exception e) {
        }
        String endpoint = Tools.getEndPoint(ctx) + "v01/myposts.php";
        JSONObject json = new JSONObject();
        try {
            json.put("user", myprofil.getPrivatekey());
            json.put("loaded", currentloadednews);

        } catch (JSONException e) {
        }
        String jsonStr = loadServerData(endpoint, json, true, 10);
        if (jsonStr.startsWith("null")) {
            return newsList;
        }
        JSONArray newsapiarray = new JSONArray(jsonStr);

        // onetree TRUE makes plain news items take view type 4.
        ArrayList<News> newslist = implementNewsList(ctx, newsapiarray, Boolean.TRUE);
        newsList.addAll(newslist);
        return newsList;
    }

    /**
     * Lists sources for the user's edition, followed topics and first followed city, where local
     * stays 0 when no city is followed.
     */
    public static ArrayList<Source> getMySources(Context ctx) throws Exception {
        ArrayList<Source> sources = new ArrayList<>();
        int edition = Tools.defaultEdition(ctx);
        String followedtopics = Topic.followedTopicsString(ctx);
        int local = 0;

        try {
            ArrayList<City> cities = City.getfollowedLocalCities(ctx, 0);
            local = cities.get(0).getId();
        } catch (Exception e) {
        }

        String endpoint = Tools.getEndPoint(ctx) + "v01/getUserSources.php";
        JSONObject itemJson = new JSONObject();
        try {
            // Tools.flash goes out under the key ok.
            itemJson.put("ok", Tools.flash(ctx));
            itemJson.put("edition", edition);
            itemJson.put("topics", followedtopics);
            itemJson.put("local", local);
        } catch (JSONException e) {
        }

        String jsonStr = loadServerData(endpoint, itemJson, true, 10);
        if (jsonStr.startsWith("null")) {
            return sources;
        }
        JSONArray itemArray = new JSONArray(jsonStr);

        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject jsonObject = itemArray.getJSONObject(i);
            Source source = new Source();

            source.setId(jsonObject.getInt("idsource"));
            source.setName(jsonObject.getString("namesource"));
            source.setUrl(jsonObject.getString("urlsource"));
            sources.add(source);
        }
        return sources;
    }

    /**
     * A failed request (no reply, or one that cannot be decrypted) throws, so callers can keep the
     * comments they show. Any later failure is printed and the comments collected up to that point
     * are returned.
     */
    public static ArrayList<Comment> getNewsComments(int newsId, Context ctx, boolean CalledFromNotfication, boolean deepLink) throws Exception {
        ArrayList<Comment> comments = new ArrayList<>();
        String jsonStr = null;
        try {
            String endpoint = Tools.getEndPoint(ctx) + "v01/getNewsComments.php";
            JSONObject itemJson = new JSONObject();

            try {
                itemJson.put("id", newsId);
                itemJson.put("fromNotification", CalledFromNotfication);
                itemJson.put("fromDeepLink", deepLink);

            } catch (JSONException e) {
            }
            jsonStr = loadServerData(endpoint, itemJson, true, 12);

            // A reply starting with null returns the empty list.
            if (jsonStr.startsWith("null")) {
                return comments;
            }
            JSONArray itemArray = new JSONArray(jsonStr);

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject = itemArray.getJSONObject(i);
                Comment comment = new Comment();

                // idcomment, likes, dislikes, text, time, ban, subcomment and hidecomment are
                // required per comment.
                comment.setId(Integer.parseInt(jsonObject.getString("idcomment")));
                comment.setNewsId(newsId);
                comment.setLikecomment(Integer.parseInt(jsonObject.getString("likescomment")));
                comment.setDislikecomment(Integer.parseInt(jsonObject.getString("dislikescomment")));
                comment.setComment(jsonObject.getString("textcomment"));
                comment.setAgo(jsonObject.getString("tempscomment"));
                try {
                    comment.setPhotoComment(jsonObject.getString("photocomment"));
                } catch (Exception e) {
                }

                try {
                    comment.setTypeMedia(jsonObject.getInt("typeMedia"));
                } catch (Exception e) {
                }

                try {
                    comment.setLinkTitle(jsonObject.getString("linktitlecomment"));
                } catch (Exception e) {
                }

                try {
                    comment.setLinkPhoto(jsonObject.getString("linkimagecomment"));
                } catch (Exception e) {
                }

                try {
                    comment.setLinkUrl(jsonObject.getString("linkurlcomment"));
                } catch (Exception e) {
                }

                comment.setBann(Integer.parseInt(jsonObject.getString("ban")));
                comment.setSubcomment(Integer.parseInt(jsonObject.getString("subcomment")));
                // hidecomment counts as hidden when above 0, so "2" hides and "0" does not.
                comment.setHideComment(Integer.parseInt(jsonObject.getString("hidecomment")) > 0);

                try {
                    comment.setHasHistory(Integer.parseInt(jsonObject.getString("hasHistory")) == 1);
                } catch (Exception e) {
                }

                try {
                    comment.setDisablesubcomments(Integer.parseInt(jsonObject.getString("disableSubComments")) > 0);
                } catch (Exception e) {
                }

                // Audio links are set to empty here, so the audio half of the filter below never
                // admits a comment by itself.
                comment.setAudioLink("");

                // The user block is one try: a missing key keeps the fields set before it, and the
                // comment is kept with that partial user.
                User user = new User();
                try {
                    user.setId(jsonObject.getString("uid"));
                    user.setPhoto(jsonObject.getString("userphoto"));
                    user.setName(jsonObject.getString("username"));
                    user.setId(jsonObject.getString("uid"));
                    user.setEmail(jsonObject.getString("uemail"));
                    user.setTotallike(jsonObject.getInt("totallikes"));
                    user.setTotaldislike(jsonObject.getInt("totaldislikes"));
                    user.setTotalcomment(jsonObject.getInt("totalcomment"));
                    user.setPublickey(jsonObject.getString("u_public_key"));
                    try {
                        user.setKarma(jsonObject.getInt("user_karma"));
                    } catch (Exception e) {
                        user.setKarma(0);
                    }
                    user.setLastconnect(jsonObject.getInt("lastconnect"));

                    try {
                        user.setTrustLevel(jsonObject.getInt("trusteduser"));
                    } catch (Exception e) {
                    }


                    try {
                        user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                    } catch (Exception e) {
                    }

                    user.setTotalcomment(jsonObject.getInt("totalcomment"));
                    user.setTotallike(jsonObject.getInt("totallikes"));
                    user.setCountry(jsonObject.getString("ucountry"));

                } catch (Exception e) {
                }
                comment.setUser(user);
                try {
                    // keep only non-empty comments from users that are not blocked either way
                    if ((!comment.getComment().isEmpty() && comment.getComment() != null
                            || !comment.getAudioLink().isEmpty() && comment.getAudioLink() != null)
                            && !DBS.isUserBlocked(user) && !DBS.isBlockedme(user)) {
                        comments.add(comment);
                    }
                } catch (Exception e) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failure before any reply was received is rethrown.
            if (jsonStr == null) throw e;
        }
        return comments;
    }

    /**
     * Fetches one news item by id and throws if the reply lacks a required key, such as idnews,
     * titlenews, the browser flags, idsource or idtopic. Reaction counts default to 0 when
     * missing.
     */
    public static News getNewsDetails(int id, Context ctx, boolean CalledFromNotfication, boolean deepLink) throws Exception {
        JSONObject itemJson = new JSONObject();

        try {
            itemJson.put("id", id);
            itemJson.put("fromNotification", CalledFromNotfication);
            itemJson.put("fromDeepLink", deepLink);

        } catch (JSONException e) {
        }
        try {
            Tools.encrypt(itemJson.toString());
        } catch (Exception e) {
        }

        String endpoint = Tools.getEndPoint(ctx) + "v01/getNewsDetails.php";
        String jsonStr = loadServerData(endpoint, itemJson, true, 10);

        JSONObject jsonObject = new JSONObject(jsonStr);
        News news = new News();
        // The id and the flag fields arrive as numeric strings and are parsed; 1 means true.
        news.setId(Integer.parseInt(jsonObject.getString("idnews")));
        news.setTitle(jsonObject.getString("titlenews"));
        news.setImage(jsonObject.getString("imagenews"));
        news.setText(jsonObject.getString("textnews"));
        news.setTemps(jsonObject.getString("tempsnews"));
        news.setUrl(jsonObject.getString("urlnews"));
        news.setVues(Integer.parseInt(jsonObject.getString("vuesnews")));
        news.setBreaking(Integer.parseInt(jsonObject.getString("isbreaking")) == 1);
        news.setVideo(Integer.parseInt(jsonObject.getString("isvideo")) == 1);
        news.setHideAds(Integer.parseInt(jsonObject.getString("hide_ads")) == 1);
        news.setAutoOpenBrowser(Integer.parseInt(jsonObject.getString("auto_open_browser")) == 1);
        news.setAfraid_even_notif(Integer.parseInt(jsonObject.getString("afraid_even_notif")) == 1);
        news.setExternal_browser_level(Integer.parseInt(jsonObject.getString("external_browser_level")));


        try {
            news.setPaid(Integer.parseInt(jsonObject.getString("is_news_paid")) == 1);
        } catch (Exception e) {
        }


        try {
            news.setVideo(Integer.parseInt(jsonObject.getString("isvideo")) == 1);
        } catch (Exception e) {
        }
        try {
            // vuesnews is read again with getInt for the total views, defaulting to 0.
            news.setTtvues(Integer.parseInt(jsonObject.getInt("vuesnews") + ""));
        } catch (Exception e) {
            news.setTtvues(0);
        }

        try {
            news.setLikes(Integer.parseInt(jsonObject.getInt("clikes") + ""));
        } catch (Exception e) {
            news.setLikes(0);
        }
        try {
            news.setDislikes(Integer.parseInt(jsonObject.getInt("cdislikes") + ""));
        } catch (Exception e) {
            e.printStackTrace();
            news.setDislikes(0);
        }

        try {
            news.setWows(jsonObject.getInt("cwow"));
        } catch (Exception e) {
            news.setWows(0);
        }

        try {
            news.setHahas(jsonObject.getInt("chaha"));
        } catch (Exception e) {
            news.setHahas(0);
        }

        try {
            news.setSads(jsonObject.getInt("csad"));
        } catch (Exception e) {
            news.setSads(0);
        }

        try {
            news.setAngries(jsonObject.getInt("cangry"));
        } catch (Exception e) {
            news.setAngries(0);
        }

        try {
            news.setTtpartages(Integer.parseInt(jsonObject.getInt("ttpartages") + ""));
        } catch (Exception e) {
            news.setTtpartages(0);
        }

        // Source fields are required here, unlike in implementNewsList where they are optional.
        Source source = new Source();
        source.setId(Integer.parseInt(jsonObject.getString("idsource")));
        source.setName(jsonObject.getString("namesource"));
        source.setUrl(jsonObject.getString("urlsource"));
        source.setIsverified(Integer.parseInt(jsonObject.getString("isverified")));
        news.setSource(source);


        Topic topic = new Topic();
        topic.setId(jsonObject.getInt("idtopic"));
        // Topic title and photo are optional while idtopic is required.
        try {
            topic.setTitle(jsonObject.getString("nomtopic"));
            topic.setPhoto(jsonObject.getString("phototopic"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        news.setTopic(topic);


        return news;
    }

    /**
     * Loads one page of a news tab. It gathers the loaded ids, the followed and unfollowed sources
     * and topics, interesting topics, cities, and the followed, blocked and suggested users. It
     * then picks a script: custom tabs first, topic pages when fromInside, and otherwise by
     * tabPosition 1 to 6. A null reply returns empty; other failures throw to the caller.
     */
    public static ArrayList<News> getNewsList(Context ctx, int tabPosition, ArrayList<News> currentList, boolean fromInside, TabsNavigation tab) throws Exception {
        ArrayList<News> newsArrayList = new ArrayList<>();
        String OnlyCurrent = News.newsListToString(currentList);
        String OnlyCurrentContent = UserContent.postsListToString(currentList);
        String sources = Source.SourceListToString(Source.getFollowedSources(ctx, true, 3));
        String UnFollowedsources = Source.SourceListToString(Source.getFollowedSources(ctx, false, 0));
        String topics = Topic.TopicListToString(Topic.getFollowedTopics(ctx, true, 3));
        String UnFollowedtopics = Topic.TopicListToString(Topic.getFollowedTopics(ctx, false, 0));
        String interestingtopics = Topic.TopicListToString(Topic.getAllTopicsWithScore(ctx, 3, 0, 1, Tools.defaultEdition(ctx), Tools.defaultLocal(ctx)));
        String localCities = City.LocalCitiesListToString(City.getfollowedLocalCities(ctx, 3));

        // The primary city is preferred, falling back to the first followed city, with 0 when
        // neither exists.
        int local = 0;
        try {
            local = Tools.getPrimaryCity(ctx);

            if (local == 0) {
                ArrayList<City> cities = City.getfollowedLocalCities(ctx, 1);
                local = cities.get(0).getId();
            }
        } catch (Exception e) {
        }


        // A null tab makes both reads throw, leaving the defaults of not custom and no keywords.
        boolean iscustomTab = false;
        try {
            iscustomTab = tab.isIscustomTab();
        } catch (Exception e) {
        }
        String keywordsTab = "";
        try {
            keywordsTab = tab.getKeywords();
        } catch (Exception e) {
        }

        Boolean followusers = false;
        // Settings 999 and 888 become the 0/1 flags showpost and showweather.
        int showpost = Setting.checkSetting(999, ctx, false) ? 1 : 0;
        int showweather = Setting.checkSetting(888, ctx, false) ? 1 : 0;

        ArrayList<User> followedusersdb = User.getFollowedUsers(ctx, 0);
        String followedusers = "";
        try {
            followedusers = User.upublicusersListToString(followedusersdb);
        } catch (Exception e) {
        }
        // me starts as "0" and becomes the stored key. followusers turns true only for a signed-in
        // user with a non-empty key who follows fewer than 10 users, so 9 followed gives true and
        // 10 gives false.
        String me = "0";
        try {
            me = User.getUser(ctx, false).getPrivatekey();
            if (!me.isEmpty() && followedusersdb.size() < 10 && Tools.isLoggedin(ctx)) {
                followusers = true;
            }
        } catch (Exception e) {
        }

        String blocked = "";
        try {
            blocked = User.upublicusersListToString(User.getBlockedUsers(ctx));
        } catch (Exception e) {
        }
        String peopletofollow = "";
        try {
            // Eight users with scores from DBS.getAllUsersWithScore are sent as suggestions.
            peopletofollow = User.upublicusersListToString(DBS.getAllUsersWithScore(8, ctx));
        } catch (Exception e) {
        }

        String endpoint = "";
        JSONObject itemJson = new JSONObject();

        try {
            itemJson.put("me", me);
            itemJson.put("langue", Tools.defaultEdition(ctx));
            itemJson.put("country", Tools.defaultLocal(ctx));
            itemJson.put("followed_sources", sources);
            itemJson.put("followed_topics", topics);
            itemJson.put("unfollowed_sources", UnFollowedsources);
            itemJson.put("unfollowed_topics", UnFollowedtopics);
            itemJson.put("intersting_topics", interestingtopics);
            itemJson.put("local_cities", localCities);
            itemJson.put("imghd", Tools.HDimageValue(ctx));
            itemJson.put("loaded_news", OnlyCurrent);
            // followusers is sent as the text "true" or "false".
            itemJson.put("followusers", followusers + "");
            itemJson.put("following", followedusers);
            itemJson.put("blocked", blocked);
            itemJson.put("ppltofollow", peopletofollow);
            itemJson.put("loaded_posts", OnlyCurrentContent);
            itemJson.put("topic", tabPosition);
            itemJson.put("showpost", showpost);
            itemJson.put("showweather", showweather);
            itemJson.put("keywordsTab",keywordsTab);
            itemJson.put("local", local);
        } catch (JSONException e) {
        }

        if (iscustomTab) {
            endpoint = Tools.getEndPoint(ctx) + "v03/customtab_news_list_dash.php";
            try {
                // Opening a custom tab is reported to Firebase as tab id and title joined by an
                // underscore, for example 7_Sport.
                Tools.trackFirebase(ctx, "CustomTab", tab.getId() + "_" + tab.getTitle());
            } catch (Exception e) {
            }
        } else {
            if (fromInside) {
                endpoint = Tools.getEndPoint(ctx) + "v01/topic_news_list_dash.php";
            } else {
                // A tabPosition outside 1 to 6, when the tab is neither custom nor fromInside,
                // leaves endpoint as an empty string.
                switch (tabPosition) {
                    case 1:
                        endpoint = Tools.getEndPoint(ctx) + "v02/for_you_news_list.php";
                        break;

                    case 2:
                        endpoint = Tools.getEndPoint(ctx) + "v01/trending_news.php";
                        break;

                    case 3:
                        endpoint = Tools.getEndPoint(ctx) + "v01/local_news.php";
                        break;

                    case 4:
                        endpoint = Tools.getEndPoint(ctx) + "v01/breaking_news_list.php";
                        break;

                    case 5:
                        endpoint = Tools.getEndPoint(ctx) + "v01/latest_news.php";
                        break;

                    case 6:
                        endpoint = Tools.getEndPoint(ctx) + "v03/videos_list.php";
                        break;
                }
            }
        }
        String jsonStr = loadServerData(endpoint, itemJson, true, 10);
        if (jsonStr.startsWith("null")) {
            return newsArrayList;
        }
        JSONArray newsapiarray = new JSONArray(jsonStr);

        // onetree FALSE keeps the server's view_type for each news item.
        ArrayList<News> newslist = implementNewsList(ctx, newsapiarray, Boolean.FALSE);
        newsArrayList.addAll(newslist);
        return newsArrayList;
    }


    /**
     * Lists news the stored user commented on, each with its comments, through
     * implementNewsListComments with onetree true. The user lookup is unguarded, so a missing user
     * throws to the caller.
     */
    public static ArrayList<News> getNewsmycomments(Context context, ArrayList<News> currentnews) throws Exception {
        ArrayList<News> listnews = new ArrayList<>();
        ArrayList<Topic> followedtopics = new ArrayList<>();
        ArrayList<Source> followedsources = new ArrayList<>();
        ArrayList<City> followedCities = new ArrayList<>();

        followedsources = Source.getFollowedSources(context, false,3);
        followedtopics = Topic.getFollowedTopics(context, false,3);
        followedCities = City.getfollowedLocalCities(context,3);

        String alrloadednewssring = News.newsListToString(currentnews);
        String followedsourcestxt = Source.SourceListToString(followedsources);
        String followedtopicsstxt = Topic.TopicListToString(followedtopics);
        String followedCitiestxt = City.LocalCitiesListToString(followedCities);

        String username = User.getUser(context, true).getPrivatekey();

        String EndPoint = Tools.getEndPoint(context) + "v01/mycomments_news_list.php";
        JSONObject postParam = new JSONObject();
        try {

            postParam.put("langue", Tools.defaultEdition(context));
            postParam.put("country", Tools.defaultLocal(context));
            postParam.put("unfollowed_sources", followedsourcestxt);
            postParam.put("unfollowed_topics", followedtopicsstxt);
            postParam.put("local_cities", followedCitiestxt);
            postParam.put("user", username);
            postParam.put("imghd", Tools.HDimageValue(context));
            postParam.put("loaded_news", alrloadednewssring);
        } catch (JSONException e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        if (data.startsWith("null"))
            return listnews;
        JSONArray jArray = new JSONArray(data);
        listnews.addAll(implementNewsListComments(context, jArray,0,true));


        return listnews;
    }

    /**
     * Lists unread message summaries for the stored user, paged by start and last. The reply must
     * be a JSON array or the method throws.
     */
    public static ArrayList<NotifMessage> getNotifMessage(int nbrInf, int nbrSup, Context context) throws Exception {
        ArrayList<NotifMessage> list = new ArrayList<>();

        String email = "";
        try {
            email = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {
        }
        String EndPoint = Tools.getEndPoint(context) + "v01/getListunreadmessages.php";
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("email", email);
            postParam.put("start", nbrInf);
            postParam.put("last", nbrSup);
        } catch (JSONException e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        JSONArray jArray = new JSONArray(data);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jsonobject = jArray.getJSONObject(i);
            NotifMessage notifMessage = new NotifMessage();
            notifMessage.setId(jsonobject.getInt("id"));
            Messaging messaging = new Messaging();
            messaging.setAgo(jsonobject.getString("ago"));
            // seenMessage is a numeric string; only 1 marks the last message as seen.
            messaging.setSeen(Integer.parseInt(jsonobject.getString("seenMessage")) == 1);
            messaging.setMessage(jsonobject.getString("lastmsg"));
            User user = new User();
            user.setId(jsonobject.getString("uid"));
            user.setName(jsonobject.getString("username"));
            user.setPhoto(jsonobject.getString("userphoto"));
            user.setLastconnect(jsonobject.getInt("lastconnect"));
            user.setEmail(jsonobject.getString("uemail"));
            user.setPublickey(jsonobject.getString("u_public_key"));
            try {
                user.setTrustLevel(jsonobject.getInt("trusteduser"));
            } catch (Exception e) {
            }

            try {
                user.setWoman(Integer.parseInt(jsonobject.getString("uwoman")) == 1);
            } catch (Exception e) {
            }
            messaging.setUser(user);
            notifMessage.setMessaging(messaging);
            list.add(notifMessage);
        }
        return list;
    }

    /**
     * Fetches the news behind a notification id, sending the topic and source lists with it.
     * typenotif and the news title, image, time and URL are required; the browser flags, text,
     * source and topic are optional.
     */
    public static News getNotifNews(Context context, int id_notif) throws Exception {
        ArrayList<Topic> list_topic = new ArrayList<>();
        ArrayList<Source> followedsources = new ArrayList<>();
        ArrayList<Topic> followedtopics = new ArrayList<>();
        News news = null;

        String EndPoint = Tools.getEndPoint(context) + "v01/getNotifNews.php";

        String interesting_topics = Topic.TopicListToString(Topic.getAllTopicsWithScore(context, 3, 0, 1, Tools.defaultEdition(context), Tools.defaultLocal(context)));
        followedsources = Source.getFollowedSources(context, false,0);
        followedtopics = Topic.getFollowedTopics(context, false,0);
        String followedsourcestxt = Source.SourceListToString(followedsources);
        String followedtopicsstxt = Topic.TopicListToString(followedtopics);
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("id", id_notif);
            postParam.put("langue", Tools.defaultEdition(context));
            postParam.put("country", Tools.defaultLocal(context));
            postParam.put("unfollowed_sources", followedsourcestxt);
            postParam.put("unfollowed_topics", followedtopicsstxt);
            postParam.put("intersting_topics", interesting_topics);

        } catch (JSONException e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        JSONObject jobj = new JSONObject(data);
        news = new News();
        news.setId(jobj.getInt("idnews"));
        news.setTitle(jobj.getString("titlenews"));
        // isbreaking and breakingstate are required numeric strings.
        news.setBreaking(Integer.parseInt(jobj.getString("isbreaking")) == 1);
        news.setBreakingState(Integer.parseInt(jobj.getString("breakingstate")));
        try {
            news.setVideo(Integer.parseInt(jobj.getString("isvideo")) == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        news.setTypenotif(jobj.getInt("typenotif"));
        try {
            // The four browser flags share one try, so one missing key skips the rest.
            news.setHideAds(Integer.parseInt(jobj.getString("hide_ads")) == 1);

            news.setAutoOpenBrowser(Integer.parseInt(jobj.getString("auto_open_browser")) == 1);
            news.setAfraid_even_notif(Integer.parseInt(jobj.getString("afraid_even_notif")) == 1);

            news.setExternal_browser_level(Integer.parseInt(jobj.getString("external_browser_level")));
        } catch (Exception e) {

        }
        try {
            news.setText(jobj.getString("textnews"));
        } catch (Exception ignored) {
        }
        news.setImage(jobj.getString("imagenews"));
        news.setTemps(jobj.getString("tempsnews"));
        news.setUrl(jobj.getString("urlnews"));
        try {
            Source source = new Source();
            source.setId(jobj.getInt("idsource"));
            source.setName(jobj.getString("namesource"));
            news.setSource(source);
        } catch (Exception ignored) {
        }
        try {
            Topic topic = new Topic();
            topic.setId(jobj.getInt("idtopic"));
            topic.setTitle(jobj.getString("nomtopic"));
            topic.setPhoto(jobj.getString("phototopic"));
            news.setTopic(topic);
        } catch (Exception ignored) {
        }
        return news;
    }

    /**
     * Fetches the notification linking the stored user and the given profile. Every key except
     * uwoman is required, and the reply must be a single JSON object.
     */
    public static Notification getNotificationProfile(Context context, User profile) throws Exception {
        Notification notification = null;
        String me = User.getUser(context, true).getPrivatekey();
        String EndPoint = Tools.getEndPoint(context) + "v01/getNotificationProfile.php";
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("private", me);
            postParam.put("public", profile.getPublickey());

        } catch (JSONException e) {
        }

        String data = loadServerData(EndPoint, postParam, true,10);


        JSONObject jobj = new JSONObject(data);

        notification = new Notification();

        notification.setId(jobj.getInt("idNotif"));
        notification.setType(jobj.getInt("typeNotif"));
        notification.setText(jobj.getString("notifText"));
        notification.setTime(jobj.getString("tempsNotif"));
        notification.setSeen(jobj.getInt("seenNotif") == 1);
        // USER
        User user = new User();
        user.setId(jobj.getString("senderNotif"));
        user.setEmail(jobj.getString("uemail"));
        user.setName(jobj.getString("username"));
        user.setPhoto(jobj.getString("userphoto"));
        user.setPublickey(jobj.getString("u_public_key"));


        try {
            user.setWoman(Integer.parseInt(jobj.getString("uwoman")) == 1);
        } catch (Exception e) {
        }


        notification.setUser(user);

        return notification;
    }

    /**
     * Lists notifications for the stored user, paged by start and last. Each notification gets a
     * News with the id newsid, and also a UserContent carrying that same id, so callers can open
     * it either as news or as a post.
     */
    public static ArrayList<Notification> getNotifications(int nbrInf, int nbrSup, Context context) throws Exception {
        ArrayList<Notification> list = new ArrayList<>();
        String email = "";
        try {
            email = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {
        }
        String EndPoint = Tools.getEndPoint(context) + "v01/getNotifications.php";
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("email", email);
            postParam.put("start", nbrInf);
            postParam.put("last", nbrSup);
        } catch (JSONException e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        JSONArray jArray = new JSONArray(data);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jsonobject = jArray.getJSONObject(i);
            Notification notification = new Notification();
            notification.setId(jsonobject.getInt("idNotif"));
            notification.setType(jsonobject.getInt("typeNotif"));
            notification.setText(jsonobject.getString("notifText"));
            notification.setTime(jsonobject.getString("tempsNotif"));
            notification.setSeen(jsonobject.getInt("seenNotif") == 1);
            notification.setClicked(jsonobject.getInt("clickedNotif") == 1);
            // contentToPing is optional and parsed from a string.
            try {
                notification.setContentToPing(Integer.parseInt(jsonobject.getString("contentToPing")));
            } catch (Exception e) {
            }
            try {
                // USER
                User user = new User();
                user.setId(jsonobject.getString("senderNotif"));
                user.setEmail(jsonobject.getString("uemail"));
                user.setName(jsonobject.getString("username"));
                user.setPhoto(jsonobject.getString("userphoto"));
                user.setPublickey(jsonobject.getString("u_public_key"));
                try {
                    user.setWoman(Integer.parseInt(jsonobject.getString("uwoman")) == 1);
                } catch (Exception e) {
                }


                notification.setUser(user);
            } catch (Exception e) {
            }
            // newsfeed is an optional nested object; when present and complete, the feed entry and
            // its author are attached.
            try {
                // NEWSFEED
                JSONObject jsonobject_nfeed = jsonobject.getJSONObject("newsfeed");
                NewsFeed newsFeed = new NewsFeed();
                newsFeed.setId(Integer.parseInt(jsonobject_nfeed.getString("idNFeed")));
                newsFeed.setPostText(jsonobject_nfeed.getString("textNFeed"));
                newsFeed.setType(jsonobject_nfeed.getInt("typeNFeed"));
                newsFeed.setTime(jsonobject_nfeed.getString("timeNFeed"));
                newsFeed.setTtcomments(jsonobject_nfeed.getInt("ttcomments"));
                newsFeed.setClikes(jsonobject_nfeed.getInt("clikes"));
                newsFeed.setChaha(jsonobject_nfeed.getInt("chaha"));
                newsFeed.setCwow(jsonobject_nfeed.getInt("cwow"));
                newsFeed.setCangry(jsonobject_nfeed.getInt("cangry"));
                newsFeed.setCsad(jsonobject_nfeed.getInt("csad"));
                // USER
                User user = new User();
                user.setId(jsonobject_nfeed.getString("uid"));
                user.setName(jsonobject_nfeed.getString("username"));
                user.setEmail(jsonobject_nfeed.getString("uemail"));
                user.setPhoto(jsonobject_nfeed.getString("userphoto"));
                user.setTotalfollowing(jsonobject_nfeed.getInt("totalfollowing"));
                user.setTotalfollowers(jsonobject_nfeed.getInt("totalfollowers"));
                user.setTotalposts(jsonobject_nfeed.getInt("totalposts"));
                user.setLastconnect(jsonobject_nfeed.getInt("lastconnect"));
                try {
                    user.setWoman(Integer.parseInt(jsonobject_nfeed.getString("uwoman")) == 1);
                } catch (Exception e) {
                }


                newsFeed.setUser(user);
                notification.setNewsFeed(newsFeed);
            } catch (Exception e) {
            }
            News news = new News();
            // newsid is required for every notification, so one missing key throws out of the
            // method.
            news.setId(jsonobject.getInt("newsid"));
            try {
                news.setVideo(Integer.parseInt(jsonobject.getString("isvideo")) == 1);
            } catch (Exception e) {
            }
            try {
                Topic topic = new Topic();
                topic.setId(Integer.parseInt(jsonobject.getString("idtopic")));
                topic.setTitle(jsonobject.getString("nomtopic"));
                topic.setPhoto(jsonobject.getString("phototopic"));
                news.setTopic(topic);
            } catch (Exception e) {
            }
            UserContent content = new UserContent();
            content.setId(jsonobject.getInt("newsid"));
            news.setContent(content);
            notification.setNews(news);
            list.add(notification);
        }
        return list;
    }

    /**
     * Returns photo URLs from the server with an empty body. It never throws; any failure yields
     * the photos gathered so far.
     */
    public static ArrayList<String> getPhotosForUsers(Context context) {
        ArrayList<String> data = new ArrayList<>();
        try {
            String EndPoint = Tools.getEndPoint(context) + "v01/getUsersPhotos.php";
            String data1 = loadServerData(EndPoint, new JSONObject(), true,10);
            JSONArray jArray = new JSONArray(data1);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobject = jArray.getJSONObject(i);
                data.add(jsonobject.getString("photoup"));
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Post-comment counterpart of getCommentHistory; type 1 in the request selects post comments
     * on the shared script.
     */
    public static ArrayList<HistoryComment> getPostCommentHistory(Context context, PostComment comment) throws Exception {
        ArrayList<HistoryComment> historyComments = new ArrayList<>();
        String EndPoint = Tools.getEndPoint(context) + "v03/getHistorycomments.php";
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("langue", Tools.defaultEdition(context));
            postParam.put("country", Tools.defaultLocal(context));

            postParam.put("idcomment", comment.getId());
            postParam.put("type", 1);
        } catch (JSONException e) {
        }

        String data = loadServerData(EndPoint, postParam, true,20);
        try {
            JSONArray jArray = new JSONArray(data);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobject = jArray.getJSONObject(i);
                HistoryComment historyComment = new HistoryComment();
                historyComment.setTextcomment(jsonobject.getString("text_comment"));
                historyComment.setTimeago(jsonobject.getString("created_at"));


                historyComments.add(historyComment);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        return historyComments;
    }

    /**
     * Loads the comments of a post and never throws: failures are printed and the comments
     * gathered so far are returned. disableSubComments is required here, unlike in
     * getNewsComments.
     */
    public static ArrayList<PostComment> getPostComments(int id_news, Context context, boolean fromNotification, boolean fromDeeplink) {
        ArrayList<PostComment> list = new ArrayList<>();
        try {
            String EndPoint = Tools.getEndPoint(context) + "v01/getPostComments.php";
            JSONObject postParam = new JSONObject();
            try {
                postParam.put("id", id_news);
                postParam.put("fromNotification", fromNotification);
                postParam.put("fromDeepLink", fromDeeplink);
                // The HD image setting and the device's Firebase token go with the request.
                postParam.put("imghd", Tools.HDimageValue(context));
                postParam.put("who", FirebaseInstanceId.getInstance().getToken());

            } catch (JSONException e) {
            }
            String data = loadServerData(EndPoint, postParam, true,10);
            if (data.startsWith("null")) {
                return list;
            }
            JSONArray jArray = new JSONArray(data);


            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobject = jArray.getJSONObject(i);
                PostComment postComment = new PostComment();
                postComment.setId(Integer.parseInt(jsonobject.getString("idcomment")));
                postComment.setNewsId(id_news);
                postComment.setLikecomment(Integer.parseInt(jsonobject.getString("likescomment")));
                postComment.setDislikecomment(Integer.parseInt(jsonobject.getString("dislikescomment")));
                postComment.setComment(jsonobject.getString("textcomment"));
                postComment.setAgo(jsonobject.getString("tempscomment"));
                postComment.setBann(Integer.parseInt(jsonobject.getString("ban")));
                postComment.setSubcomment(Integer.parseInt(jsonobject.getString("subcomment")));
                postComment.setHideComment(Integer.parseInt(jsonobject.getString("hidecomment")) > 0);
                postComment.setDisablesubcomments(Integer.parseInt(jsonobject.getString("disableSubComments")) > 0);


                try {
                    postComment.setHasHistory(Integer.parseInt(jsonobject.getString("hasHistory")) == 1);
                } catch (Exception ignored) {
                }

                postComment.setAudioLink("");
                try {
                    postComment.setLinkTitle((jsonobject.getString("linktitlecomment")));
                } catch (Exception ignored) {
                }
                try {
                    postComment.setLinkPhoto((jsonobject.getString("linkimagecomment")));
                } catch (Exception ignored) {
                }
                try {
                    postComment.setLinkUrl((jsonobject.getString("linkurlcomment")));
                } catch (Exception ignored) {
                }
                User user = new User();
                // The user block is one try, so a missing key keeps the fields set before it.
                try {
                    user.setId(jsonobject.getString("uid"));
                    user.setPhoto(jsonobject.getString("userphoto"));
                    user.setPublickey(jsonobject.getString("u_public_key"));
                    user.setName(jsonobject.getString("username"));
                    user.setId(jsonobject.getString("uid"));
                    user.setEmail(jsonobject.getString("uemail"));
                    user.setTotallike(jsonobject.getInt("totallikes"));
                    user.setTotaldislike(jsonobject.getInt("totaldislikes"));
                    user.setTotalcomment(jsonobject.getInt("totalcomment"));
                    try {
                        user.setKarma(jsonobject.getInt("user_karma"));
                    } catch (Exception e) {

                        user.setKarma(0);
                    }
                    user.setLastconnect(jsonobject.getInt("lastconnect"));
                    try {
                        user.setTrustLevel(jsonobject.getInt("trusteduser"));
                    } catch (Exception e) {
                    }
                    try {
                        user.setWoman(Integer.parseInt(jsonobject.getString("uwoman")) == 1);
                    } catch (Exception e) {
                    }
                    user.setTotalcomment(jsonobject.getInt("totalcomment"));
                    user.setTotallike(jsonobject.getInt("totallikes"));
                    user.setCountry((jsonobject.getString("ucountry")));

                } catch (Exception ignored) {
                }
                postComment.setUser(user);
                try {
                    // getComment().isEmpty is evaluated before the null check, so a null text
                    // throws into the catch and that comment is skipped.
                    if (!postComment.getComment().isEmpty() &&
                            postComment.getComment() != null &&
                            !DBS.isUserBlocked(user) &&
                            !DBS.isBlockedme(user)) {

                        list.add(postComment);
                    }
                } catch (Exception ignored) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Fetches one post by id with its author. Every key except uwoman is required, so a missing
     * one throws to the caller.
     */
    public static UserContent getPostDetails(int id_usr, Context context) throws Exception {
        UserContent usercontent = null;

        String EndPoint = Tools.getEndPoint(context) + "v01/getPostDetails.php";
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("id", id_usr);
            postParam.put("who", FirebaseInstanceId.getInstance().getToken());

        } catch (JSONException e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        JSONObject jobj = new JSONObject(data);

        usercontent = new UserContent();
        usercontent.setId(jobj.getInt("id_ush"));
        usercontent.setLinkTitle(jobj.getString("link_title_ush"));
        usercontent.setLinkPhoto(jobj.getString("link_photo_ush"));
        usercontent.setPhoto(jobj.getString("post_photo_ush"));
        usercontent.setLinkUrl(jobj.getString("link_url_ush"));
        usercontent.setText(jobj.getString("post_ush"));
        usercontent.setTime(jobj.getString("timing__ush"));
        usercontent.setLikes(jobj.getInt("likes_ush"));
        usercontent.setTotalComments(jobj.getInt("comments_ush"));
        // USER
        User user = new User();
        user.setId(jobj.getString("uid"));
        user.setPhoto(jobj.getString("userphoto"));
        user.setName(jobj.getString("username"));
        user.setId(jobj.getString("uid"));
        user.setEmail(jobj.getString("uemail"));
        user.setTotallike(jobj.getInt("totallikes"));
        user.setTotaldislike(jobj.getInt("totaldislikes"));
        user.setTotalcomment(jobj.getInt("totalcomment"));
        user.setPublickey(jobj.getString("u_public_key"));


        try {
            user.setWoman(Integer.parseInt(jobj.getString("uwoman")) == 1);
        } catch (Exception e) {
        }


        usercontent.setUser(user);

        return usercontent;
    }

    /**
     * Loads a page of user posts, leaving out loaded news and posts and blocked users. It follows
     * the same followusers rule as getNewsList: true only for a signed-in user following fewer
     * than 10 users.
     */
    public static ArrayList<News> getPostList(Context context, ArrayList<News> currentnews) throws Exception {
        ArrayList<News> listnews = new ArrayList<>();
        String alrloadednewssring = News.newsListToString(currentnews);
        String alrloadedpostssring = UserContent.postsListToString(currentnews);
        // FOLLOWING USERS
        String Email = "0";
        Boolean followusers = false;
        ArrayList<User> lu = User.getFollowedUsers(context,0);
        String usr = "";
        try {
            usr = User.upublicusersListToString(lu);

        } catch (Exception ignored) {
        }
        try {
            Email = User.getUser(context, false).getPrivatekey();
            if (!Email.isEmpty() && lu.size() < 10 && Tools.isLoggedin(context)) {
                followusers = true;
            }
        } catch (Exception ignored) {
        }


        String blocked = "";
        try {
            blocked = User.upublicusersListToString(User.getBlockedUsers(context));
        } catch (Exception ignored) {
        }

        String EndPoint;
        EndPoint = Tools.getEndPoint(context) + "v03/post_news_list.php";
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("me", Email);
            postParam.put("langue", Tools.defaultEdition(context));
            postParam.put("country", Tools.defaultLocal(context));
            postParam.put("imghd", Tools.HDimageValue(context));
            postParam.put("loaded_news", alrloadednewssring);
            // followusers is sent as the text "true" or "false".
            postParam.put("followusers", String.valueOf(followusers));
            postParam.put("following", usr);
            postParam.put("blocked", blocked);
            postParam.put("loaded_posts", alrloadedpostssring);
        } catch (JSONException e) {
        }
        try {
            Tools.encrypt(postParam.toString());
        } catch (Exception e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        if (data.startsWith("null"))
            return listnews;
        JSONArray jArray = new JSONArray(data);
        // onetree false keeps the server's view type for each entry.
        listnews.addAll(implementNewsList(context, jArray,false));
        return listnews;
    }




    /**
     * Loads news related to a news id and its source, with the usual source, topic and city lists.
     * A null reply returns empty, and plain news items take view type 4.
     */
    public static ArrayList<News> getRelatedNewsList(Context context,int idnews,int source) throws Exception {
        ArrayList<News> newsList = new ArrayList<News>();
        ArrayList<Source> followedSource = new ArrayList<>();
        ArrayList<Topic> followedTopics = new ArrayList<>();
        ArrayList<City> followedCities = new ArrayList<>();
        followedSource = Source.getFollowedSources(context, false, 3);
        followedTopics = Topic.getFollowedTopics(context, false, 3);
        followedCities = City.getfollowedLocalCities(context, 3);
        String source_list = Source.SourceListToString(followedSource);
        String topic_list = Topic.TopicListToString(followedTopics);
        String city_list = City.LocalCitiesListToString(followedCities);


        String QUERY_URL = new StringBuilder()
                .append(Tools.getEndPoint(context))
                .append("v01/related_news_list.php")
                .toString();
        JSONObject infos = new JSONObject();
        try {
            infos.put("langue", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
            infos.put("unfollowed_sources", source_list);
            infos.put("unfollowed_topics", topic_list);
            infos.put("local_cities", city_list);
            infos.put("idnews", idnews);
            infos.put("source", source);

            infos.put("imghd", Tools.HDimageValue
                    (context));


        } catch (JSONException je) {

        }

        String data = loadServerData(QUERY_URL, infos, true, 10);


        if (data.startsWith("null"))
            return newsList;

        //Parse news...
        JSONArray newsArray = new JSONArray(data);
        newsList.addAll(implementNewsList(context, newsArray, true));

        return newsList;
    }
    /**
     * Lists recent search texts for the current app version, edition and country. A null reply
     * returns empty; other failures throw.
     */
    public static List<Searchlog> getSearchlog(Context context) throws Exception {
        List<Searchlog> list = new ArrayList<Searchlog>();

        //Generate the URL
        String QUERY_URL = new StringBuilder()
                .append(Tools.getEndPoint(context))
                .append("v01/getsearchlog.php").toString();


        //Generate post parameters
        JSONObject infos = new JSONObject();
        try {
            infos.put("appversion", Tools.appVersion(context));
            infos.put("edition", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
        } catch (JSONException je) {
        }

        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 10);

        if (data.startsWith("null"))
            return list;

        JSONArray jsonArray = new JSONArray(data);


        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Searchlog newuser = new Searchlog();
            newuser.setId(jsonObject.getInt("id"));
            newuser.setTexte(jsonObject.getString("texte"));

            list.add(newuser);
        }


        return list;
    }

    /**
     * Lists contact entries for a source. A request failure throws, while a parse failure returns
     * what was gathered.
     */
    public static ArrayList<ContactInfo> getSourceContactInfo(Context context, Source Selectedsource) throws Exception {
        ArrayList<ContactInfo> newsList = new ArrayList<ContactInfo>();
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v03/getSourceContactInfos.php";

        //Generate post parameters
        JSONObject infos = new JSONObject();
        try {
            infos.put("langue", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
            infos.put("source", Selectedsource.getId());
        } catch (JSONException je) {

        }

        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 20);

        //Parse data using JSON
        try {

            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContactInfo info = new ContactInfo();
                info.setTitle(jsonObject.getString("title"));
                // type arrives as a numeric string.
                info.setType(Integer.parseInt(jsonObject.getString("type")));
                info.setColoricon(jsonObject.getString("color"));
                info.setIconurl(jsonObject.getString("urlicon"));

                newsList.add(info);
            }


        } catch (Exception je) {
            je.printStackTrace();
        }


        return newsList;
    }


    /**
     * Loads a source's news, optionally filtered by searchText. Matches come first when setting 88
     * is on, then news with view type 4. A null reply returns empty, and a bad section is skipped
     * without affecting the other.
     */
    public static ArrayList<News> getSourceNews(Context context, ArrayList<News> loadedNews, String searchText, Source Selectedsource,
                                                Boolean loadmonitored__source) throws Exception {
        ArrayList<News> newsList = new ArrayList<News>();

        ArrayList<Team> followedTeamsList = new ArrayList<Team>();

        ArrayList<Source> followedSource = new ArrayList<>();


        ArrayList<Topic> followedTopics = new ArrayList<>();
        ArrayList<City> followedCities = new ArrayList<>();


        followedTeamsList = DBS.getAllFollowedTeam(0);


        followedSource = Source.getFollowedSources(context, false, 3);

        followedTopics = Topic.getFollowedTopics(context, false, 3);
        followedCities = City.getfollowedLocalCities(context, 3);

        String loaded_news = News.newsListToString(loadedNews);

        String source_list = Source.SourceListToString(followedSource);
        String topic_list = Topic.TopicListToString(followedTopics);
        String city_list = City.LocalCitiesListToString(followedCities);
        String team_list = null;
        team_list = Team.followedTeamsToString(followedTeamsList);

        String QUERY_URL = new StringBuilder()
                .append(Tools.getEndPoint(context))
                .append("v03/getSourceNews.php")
                .toString();

        // Setting 88 decides both the showmatchs flag sent and whether the game section is read
        // below.
        boolean showmatch = Setting.checkSetting(88, context, false);

        int matchs;
        matchs = showmatch ? 1 : 0;

        JSONObject infos = new JSONObject();
        try {
            infos.put("langue", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
            infos.put("unfollowed_sources", source_list);
            infos.put("unfollowed_topics", topic_list);
            infos.put("local_cities", city_list);
            infos.put("followed_teams", team_list);
            infos.put("search", searchText);
            infos.put("source", Selectedsource.getId());
            infos.put("loaded_news", loaded_news);
            infos.put("imghd", Tools.HDimageValue
                    (context));
            infos.put("showmatchs", matchs);
        } catch (JSONException je) {

        }

        String data = loadServerData(QUERY_URL, infos, true, 10);

        if (data.startsWith("null"))
            return newsList;//null returned
        // The reply must be a JSON object with game and news_list each encoded as strings.
        JSONObject jsonArray = new JSONObject(data);
        try {
            JSONArray allmatch = null;
            if (Setting.checkSetting(88, context, false)) {
                allmatch = new JSONArray(jsonArray.getString("game"));
                newsList.addAll(implementMatchList(allmatch));
            }
        } catch (Exception e) {
        }
        try {
            JSONArray newsArray = new JSONArray(jsonArray.getString("news_list"));
            newsList.addAll(implementNewsList(context, newsArray, true));
        } catch (Exception e) {
        }

        return newsList;
    }


    /**
     * Loads the statistics of a match as type, home value, away value and label. A request failure
     * throws, while a parse failure returns what was gathered.
     */
    public static ArrayList<StatsGame> getStatsMatch(Context context, Schedule selectedSchedule) throws Exception {
        ArrayList<StatsGame> newsList = new ArrayList<StatsGame>();
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v02/getStatsMatch.php";
        //Generate post parameters
        JSONObject infos = new JSONObject();
        try {
            infos.put("langue", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
            infos.put("match", selectedSchedule.getMatchId());

        } catch (JSONException je) {

        }
        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 20);
        //Parse data using JSON
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StatsGame stats = new StatsGame();
                stats.setType(jsonObject.getInt("type"));
                stats.setHometeam(jsonObject.getString("home"));
                stats.setAwyteam(jsonObject.getString("away"));
                stats.setTextStats(jsonObject.getString("textStats"));
                newsList.add(stats);
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        return newsList;
    }


    /**
     * Lists the stored user's support tickets, leaving out the loaded ones. The user block is
     * optional per ticket, but every ticket key is required.
     */
    public static ArrayList<Ticket> getTickets(Context context, ArrayList<Ticket> loaded_tickets) throws Exception {
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        String ticketIds = Ticket.ticketlistToString(loaded_tickets);
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/getTickets.php";

        String privateKey = "";

        try {
            privateKey = User.getUser(context, true).getPrivatekey();
        } catch (Exception re) {

        }
        JSONObject infos = new JSONObject();
        try {
            infos.put("langue", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
            infos.put("loaded_ticket", ticketIds);
            infos.put("email", privateKey);
        } catch (JSONException je) {

        }

        String data = loadServerData(QUERY_URL, infos, true, 10);

        if (data.startsWith("null"))
            return tickets;
        //Parse Tickets...
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Ticket ticket = new Ticket();
            ticket.setId(jsonObject.getInt("id"));
            ticket.setState(jsonObject.getInt("state"));
            ticket.setTextticket(jsonObject.getString("titleTicket"));
            ticket.setTemps(jsonObject.getString("created_at"));
            ticket.setType(jsonObject.getInt("type"));
            // clicked is a numeric string; only 1 marks the ticket as opened.
            ticket.setClicked(Integer.parseInt(jsonObject.getString("clicked")) == 1);
            //Parsing user
            User user = new User();
            try {
                user.setId(jsonObject.getString("uid"));
                user.setPhoto(jsonObject.getString("userphoto"));
                user.setName(jsonObject.getString("username"));

                user.setId(jsonObject.getString("uid"));
                user.setEmail(jsonObject.getString("uemail"));
                user.setLastconnect(jsonObject.getInt("lastconnect"));
                user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
            } catch (Exception e) {
            }
            ticket.setUser(user);
            tickets.add(ticket);
        }
        return tickets;
    }

    /**
     * Same script as getFollowedTopics, but without paging and without a type stamp.
     */
    public static ArrayList<Topic> getTopicsTab(Context context) throws Exception {
        ArrayList<Topic> followedTopicsList = new ArrayList<Topic>();
        Topic.followedTopicsString(context);
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/getFollowedTopics.php";
        //Generate post parameters
        JSONObject infos = new JSONObject();
        try {
            infos.put("edition", Tools.defaultEdition(context));
            infos.put("country", Tools.defaultLocal(context));
        } catch (JSONException je) {

        }
        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 20);
        if (data.startsWith("null"))
            return followedTopicsList;
        //Parse data using JSON
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Topic t = new Topic();
            t.setId(jsonObject.getInt("idtopic"));
            t.setTitle(jsonObject.getString("nomtopic"));
            t.setPhoto(jsonObject.getString("phototopic"));
            followedTopicsList.add(t);
        }
        return followedTopicsList;
    }


    /**
     * Looks up a user by public key, sent as token. Every key except trusteduser and uwoman is
     * required.
     */
    public static User getUserByid(Context context, User user) throws Exception {
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/getUserById.php";
        JSONObject infos = new JSONObject();

        try {
            infos.put("token", user.getPublickey());
        } catch (JSONException je) {

        }


        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 10);

        JSONObject jsonObject = new JSONObject(data);
        User use = new User();
        use.setId(jsonObject.getString("uid"));
        use.setName(jsonObject.getString("username"));
        use.setEmail(jsonObject.getString("uemail"));
        use.setPhoto(jsonObject.getString("userphoto"));
        use.setPublickey(jsonObject.getString("u_public_key"));
        try {
            use.setTrustLevel(jsonObject.getInt("trusteduser"));
        } catch (Exception e) {
        }
        use.setLastconnect(jsonObject.getInt("lastconnect"));

        try {
            use.setWoman(Integer.parseInt(jsonObject.getString("uwoman"))==1);
        } catch (Exception e) {
        }
        return use;
    }

    /**
     * Loads profile data for the user whose key is passed in the email parameter, sent as public,
     * along with the stored user's private key. Every key except trusteduser and uwoman is
     * required, so a missing field throws.
     */
    public static User getUserData(String email, Context context) throws Exception {
        String privateKey = "";

        try {
            privateKey = User.getUser(context, true).getPrivatekey();
        } catch (Exception re) {

        }


        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/UserData.php";
        JSONObject infos = new JSONObject();

        try {
            infos.put("public", email);
            infos.put("private", privateKey);
        } catch (JSONException je) {

        }


        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 10);

        JSONObject jsonObject = new JSONObject(data);
        User use = new User();
        use.setId(jsonObject.getString("uid"));
        use.setTotalfollowers(jsonObject.getInt("totalfollowers"));
        use.setTotalfollowing(jsonObject.getInt("totalfollowing"));
        use.setKarma(jsonObject.getInt("user_karma"));
        use.setTotalcomments(jsonObject.getInt("totalcomments"));
        use.setName(jsonObject.getString("username"));
        use.setEmail(jsonObject.getString("uemail"));
        use.setPhoto(jsonObject.getString("userphoto"));
        use.setPublickey(jsonObject.getString("u_public_key"));
        // friends and isusersender describe the relation between the stored user and this profile,
        // as returned by the server.
        use.setFriendship(jsonObject.getInt("friends"));
        use.setUsersender(jsonObject.getInt("isusersender"));
        use.setBithday(jsonObject.getString("userpf_birth_date"));
        use.setCity(jsonObject.getString("userpf_city"));
        use.setCountry(jsonObject.getString("userpf_country"));
        use.setRelationship(jsonObject.getString("userpf_relationship"));
        use.setWork(jsonObject.getString("userpf_work"));
        use.setEduvation(jsonObject.getString("userpf_education"));
        use.setHobbies(jsonObject.getString("userpf_hobbies"));
        use.setBio(jsonObject.getString("userpf_bio"));
        use.setGenderProfile(jsonObject.getString("userpf_gender"));
        use.setActivenotif(jsonObject.getInt("activenotif"));

        try {
            use.setTrustLevel(jsonObject.getInt("trusteduser"));
        } catch (Exception e) {
        }
        use.setLastconnect(jsonObject.getInt("lastconnect"));
        try {
            use.setWoman(Integer.parseInt(jsonObject.getString("uwoman"))==1);
        } catch (Exception e) {
        }
        return use;
    }

    /**
     * Fetches account data by email and returns a User including both keys. Every key except
     * trusteduser and uwoman is required.
     */
    public static User getUserLoging(Context context, User user) throws Exception {
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/getUserLogin.php";
        JSONObject infos = new JSONObject();

        try {
            infos.put("email", user.getEmail());
        } catch (JSONException je) {

        }


        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 10);

        JSONObject jsonObject = new JSONObject(data);
        User use = new User();
        use.setId(jsonObject.getString("uid"));
        use.setName(jsonObject.getString("username"));
        use.setEmail(jsonObject.getString("uemail"));
        use.setPhoto(jsonObject.getString("userphoto"));
        use.setPublickey(jsonObject.getString("u_public_key"));
        use.setPrivatekey(jsonObject.getString("u_private_key"));

        try {
            use.setTrustLevel(jsonObject.getInt("trusteduser"));
        } catch (Exception e) {
        }
        use.setLastconnect(jsonObject.getInt("lastconnect"));

        try {
            use.setWoman(Integer.parseInt(jsonObject.getString("uwoman"))==1);
        } catch (Exception e) {
        }

        return use;
    }

    /**
     * Loads editable profile fields by public key. userpf_gender is parsed, and only 1 sets the
     * woman flag.
     */
    public static User getUserProfile(Context context, String publickey) throws Exception {
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/getUserInfo.php";
        JSONObject infos = new JSONObject();
        try {
            infos.put("token", publickey);
        } catch (JSONException je) {
        }
        //Launch the query...
        String data = loadServerData(QUERY_URL, infos, true, 10);
        JSONObject jsonObject = new JSONObject(data);
        User use = new User();
        use.setName(jsonObject.getString("userpf_name"));
        use.setPhone(jsonObject.getString("userpf_phone"));
        use.setPhoto(jsonObject.getString("userpf_photo"));
        use.setBio(jsonObject.getString("userpf_bio"));
        use.setEduvation(jsonObject.getString("userpf_education"));
        use.setHobbies(jsonObject.getString("userpf_hobbies"));
        use.setWork(jsonObject.getString("userpf_work"));
        use.setUseremail(jsonObject.getString("userpf_email"));
        use.setRelationship(jsonObject.getString("userpf_relationship"));
        use.setCity(jsonObject.getString("userpf_city"));
        use.setUcountry(jsonObject.getString("userpf_country"));
        use.setBithday(jsonObject.getString("userpf_birth_date"));
        try {
            use.setWoman(Integer.parseInt(jsonObject.getString("userpf_gender"))==1);
        } catch (Exception e) {
        }
        return use;
    }


    /**
     * Lists users who liked a post, with operation sent as limit. Users get type 1 when operation
     * is above 0, and any failure returns null.
     */
    public static ArrayList<User> getUserlikedPost(Context context, UserContent post, int operation) {
        ArrayList<User> users = new ArrayList<>();
        try {
            String QUERY_URL = Tools.getEndPoint(context) + "v01/userslikedpost.php";
            //Generate post parameters
            JSONObject infos = new JSONObject();
            try {
                infos.put("post", post.getId());
                infos.put("limit", operation);
            } catch (JSONException je) {
            }
            //Launch the query...
            String data = loadServerData(QUERY_URL, infos, true, 10);
            //Parse data using JSON
            if (data.startsWith("null"))
                return users;
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                User use = new User();
                use.setId(jsonObject.getString("uid"));
                use.setName(jsonObject.getString("username"));
                use.setEmail(jsonObject.getString("uemail"));
                use.setPhoto(jsonObject.getString("userphoto"));
                use.setPublickey(jsonObject.getString("u_public_key"));

                use.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                use.setLastconnect(jsonObject.getInt("lastconnect"));
                if (operation > 0) {
                    use.setType(1);
                }
                try {
                    use.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {
                }
                users.add(use);
            }
        } catch (Exception ue) {
            return null;
        }
        return users;
    }


    /**
     * Lists following or followers of a user by public key, with type passed through. Any failure
     * is printed and returns null.
     */
    public static ArrayList<User> getUsersFollowingFoloowers(Context context, User myuser, int type) {
        ArrayList<User> users = new ArrayList<>();
        try {

            String QUERY_URL = Tools.getEndPoint(context) + "v01/getUsersFollowingFollowers.php";
            //Generate post parameters
            JSONObject infos = new JSONObject();
            try {
                infos.put("email", myuser.getPublickey());
                infos.put("type", type);
            } catch (JSONException je) {
            }
            //Launch the query...
            String data = loadServerData(QUERY_URL, infos, true, 10);
            if (data.startsWith("null"))
                return users;
            //Parse data using JSON
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                User use = new User();
                use.setId(jsonObject.getString("uid"));
                use.setName(jsonObject.getString("username"));
                use.setEmail(jsonObject.getString("uemail"));
                use.setPhoto(jsonObject.getString("userphoto"));
                use.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                use.setPublickey(jsonObject.getString("u_public_key"));
                users.add(use);
            }
        } catch (Exception uem) {
            uem.printStackTrace();
            return null;
        }
        return users;
    }


    /**
     * Gets the users who liked a comment.
     */
    public static ArrayList<User> getUsersLikeComment(Context context, Comment commentid, int type) {
        ArrayList<User> users = new ArrayList<>();
        try {

            // Each liker carries tempslike as its time.
            String QUERY_URL = Tools.getEndPoint(context) + "v01/getUsersLikeComment.php";
            //Generate post parameters
            JSONObject infos = new JSONObject();
            try {
                infos.put("comment", commentid.getId());
                infos.put("type", type);
            } catch (JSONException je) {
            }
            //Launch the query...
            String data = loadServerData(QUERY_URL, infos, true, 10);

            //Parse data using JSON
            if (data.startsWith("null"))
                return users;//null returned

            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                User use = new User();
                use.setId(jsonObject.getString("uid"));
                use.setName(jsonObject.getString("username"));
                use.setEmail(jsonObject.getString("uemail"));
                use.setPhoto(jsonObject.getString("userphoto"));
                use.setTemps(jsonObject.getString("tempslike"));
                use.setPublickey(jsonObject.getString("u_public_key"));
                users.add(use);
            }

        } catch (Exception uem) {
            uem.printStackTrace();
            return null;
        }
        return users;
    }

    /**
     * Gets the users who liked a post comment.
     */
    public static ArrayList<User> getUsersLikePostComment(Context context, PostComment commentid, int type) {
        ArrayList<User> users = new ArrayList<>();
        try {

            // Post-comment counterpart of getUsersLikeComment with the same fields.
            String QUERY_URL = Tools.getEndPoint(context) + "v01/getUsersLikePostComment.php";
            //Generate post parameters
            JSONObject infos = new JSONObject();
            try {
                infos.put("comment", commentid.getId());
                infos.put("type", type);
            } catch (JSONException je) {
            }
            //Launch the query...
            String data = loadServerData(QUERY_URL, infos, true, 10);

            //Parse data using JSON
            if (data.startsWith("null"))
                return users;//null returned

            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                User use = new User();
                use.setId(jsonObject.getString("uid"));
                use.setName(jsonObject.getString("username"));
                use.setEmail(jsonObject.getString("uemail"));
                use.setPhoto(jsonObject.getString("userphoto"));
                use.setTemps(jsonObject.getString("tempslike"));
                use.setPublickey(jsonObject.getString("u_public_key"));
                users.add(use);
            }

        } catch (Exception uem) {
            uem.printStackTrace();
            return null;
        }
        return users;
    }

    /**
     * Lists users for a profile tab (onglet) of target, sent by id with the stored user's key and
     * followed topics. The stored user lookup is unguarded, so a missing user throws to the
     * caller.
     */
    public static List<User> getUsersToFollowersandfollowing(int onglet, User target, Context context)
            throws Exception {
        String privatekey = User.getUser(context, true).getPrivatekey();

        List<User> result = new ArrayList<>();
        String path = Tools.getEndPoint(context) + "v01/getfollowersandfollowing.php";
        JSONObject requestBody = new JSONObject();

        try {
            requestBody.put("type", onglet);
            requestBody.put("email", privatekey);
            requestBody.put("topics", Topic.followedTopicsString(context));
        } catch (JSONException e) {
        }


        // The target id has its own try, so a null target still sends the request without the user
        // field.
        try {
            requestBody.put("user", target.getId());
        } catch (Exception e) {

        }


        String response = loadServerData(path, requestBody, true, 10);
        JSONArray usersArray = new JSONArray(response);

        for (int j = 0; j < usersArray.length(); j++) {
            JSONObject userJson = usersArray.getJSONObject(j);
            User new_user = new User();
            new_user.setId(userJson.getString("uid"));
            new_user.setName(userJson.getString("username"));
            new_user.setPhoto(userJson.getString("userphoto"));
            new_user.setTotalfollowers(userJson.getInt("totalfollowers"));
            new_user.setTotalposts(userJson.getInt("totalposts"));
            new_user.setTotalfollowing(userJson.getInt("totalfollowing"));
            new_user.setEmail(userJson.getString("uemail"));
            new_user.setPublickey(userJson.getString("u_public_key"));

            try {
                new_user.setTrustLevel(userJson.getInt("trusteduser"));
            }catch (Exception e) {
            }

            try {
                int value = Integer.parseInt(userJson.getString("uwoman"));
                new_user.setWoman(value == 1);
            } catch (Exception e) {
            }

            result.add(new_user);
        }



        return result;
    }

    //Récupérer la météo
    public static ArrayList<News> getWeatherCity(Context context, City city, Boolean enabled)
            throws Exception { ;
        // Returns only daily forecast items for one city, each with view type 21 on a City holding
        // that day's weather. A null reply returns empty, and a bad weather block returns the days
        // gathered so far.
        ArrayList<News> newslist = new ArrayList<>();
        String path = Tools.getEndPoint(context) + "v01/getWeatherCity.php";



        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("langue", Tools.defaultEdition(context));
            requestBody.put("country", Tools.defaultLocal(context));
            requestBody.put("local_cities", city.getId());
            requestBody.put("first", enabled);



        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return newslist;
        }

        //on récupere l'objet weather
        JSONObject jsonObject = new JSONObject(response);
        Weather weather = new Weather();

        try {
            // weather and daily_weather are nested JSON encoded as strings, so each needs its own
            // parse.
            JSONObject dailyObject = new JSONObject(jsonObject.getString("weather"));

            //on recupere chaque objet daily_weather
            JSONArray dailyweatherList = new JSONArray(dailyObject.getString("daily_weather"));

            for (int i = 0; i < dailyweatherList.length(); i++) {
                JSONObject jsondailyweather = dailyweatherList.getJSONObject(i);

                Weather dailyweather = new Weather();

                dailyweather.setTime(jsondailyweather.getString("time"));
                dailyweather.setSummary(jsondailyweather.getString("summary"));
                dailyweather.setIcon(jsondailyweather.getString("icon"));
                dailyweather.setTemperatureMax(jsondailyweather.getString("temperatureMax"));
                dailyweather.setTemperatureMin(jsondailyweather.getString("temperatureMin"));

                City city1 = new City();
                city1.setWeather(dailyweather);

                News news = new News();
                // city weather view
                news.setViewType(21);
                news.setLocal(city1);

                newslist.add(news);

            }

        }catch (Exception e){}

        return newslist;
    }


    public static ArrayList<Emojy> getemojiandstickers(Context context, int type, int groupe, String search) {


        // Lists emoji or stickers by type, group and search text. A null reply returns empty and
        // any failure returns null.
        try {
            ArrayList<Emojy> result = new ArrayList<>();

            String path = Tools.getEndPoint(context) + "v01/getemojiandstickers.php";

            JSONObject requestBody = new JSONObject();


            try {

                requestBody.put("type", type);

                requestBody.put("groupe", groupe);

                requestBody.put("search", search);


            } catch (JSONException e) {
            }

            String response = loadServerData(path, requestBody, true, 10);
            if (response.startsWith("null")) {
                return result;
            }

            JSONArray newsArray = new JSONArray(response);

            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject jsonObject = newsArray.getJSONObject(i);
                Emojy emojis = new Emojy();
                emojis.setId(jsonObject.getInt("id"));
                emojis.setUrlemoji(jsonObject.getString("url_emoji"));
                emojis.setType(jsonObject.getInt("type_emoji"));
                emojis.setGroupe(jsonObject.getInt("groupe"));

                result.add(emojis);
            }

            return result;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Fetches the title, image and description for a link. The reply is plain JSON, not decrypted,
     * and a missing key throws.
     */
    public static LinkMetaData getlinkmetadata(String link, Context context) throws Exception {

        String path = Tools.getEndPoint(context) + "v01/getLinkMetaData.php";

        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("link", link);


        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, false, 10);

        JSONObject jsonObject = new JSONObject(response);

        LinkMetaData metaData = new LinkMetaData();
        metaData.setTitle(jsonObject.getString("title"));
        metaData.setImage(jsonObject.getString("image"));
        metaData.setDescription(jsonObject.getString("description"));

        return metaData;
    }


    //Liste des articles dans le profil
    public static ArrayList<News> getnewslistprofile(Context context, ArrayList<News> loaded, String user) throws Exception {
        // Lists news for a user's profile, leaving out loaded news, with the usual source, topic
        // and city lists. A null reply returns empty, and the server's view types are kept.
        ArrayList<News> result = new ArrayList<>();

        ArrayList<Source> newssourcemuted = new ArrayList<>();
        ArrayList<Topic>newstopicmuted = new ArrayList<>();
        ArrayList<City>newslocalcitymuted = new ArrayList<>();

        Boolean enabled = false;
        newssourcemuted = Source.getFollowedSources(context, enabled, 3);
        newstopicmuted = Topic.getFollowedTopics(context, enabled, 3);
        newslocalcitymuted = City.getfollowedLocalCities(context, 3);

        //liste de news déjà chargé
        String newsLoaded_text = News.newsListToString(loaded);

        //group de source à ne pas charger
        String groupSource_text = Source.SourceListToString(newssourcemuted);

        //groupe de topic à ne pas charger
        String groupTopic_text = Topic.TopicListToString(newstopicmuted);

        //groupe de ville à ne pas charger
        String newslocalcitymuted_text = City.LocalCitiesListToString(newslocalcitymuted);

        String path = Tools.getEndPoint(context) + "v01/profile_news_list.php";

        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("langue", Tools.defaultEdition(context));

            requestBody.put("country", Tools.defaultLocal(context));

            requestBody.put("unfollowed_sources", groupSource_text);
            requestBody.put("unfollowed_topics", groupTopic_text);
            requestBody.put("local_cities", newslocalcitymuted_text);

            requestBody.put("user", user);

            requestBody.put("loaded_news", newsLoaded_text);

            requestBody.put("imghd", Tools.HDimageValue(context));


        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return result;
        }

        JSONArray newsArray = new JSONArray(response);

        result.addAll(implementNewsList(context, newsArray, false));

        return result;
    }


    public static ArrayList<News> getnewslistsearch(Context context, ArrayList<News> loaded, String search) throws Exception { ;
        // Searches news by text with the usual lists; plain news items take view type 4.
        ArrayList<News> result = new ArrayList<>();

        ArrayList<Source> newssourcemuted = new ArrayList<>();
        ArrayList<Topic>newstopicmuted = new ArrayList<>();
        ArrayList<City>newslocalcitymuted = new ArrayList<>();

        Boolean enabled = false;
        newssourcemuted = Source.getFollowedSources(context, enabled, 3);
        newstopicmuted = Topic.getFollowedTopics(context, enabled, 3);
        newslocalcitymuted = City.getfollowedLocalCities(context, 3);

        //liste de news déjà chargé
        String newsLoaded_text = News.newsListToString(loaded);

        //group de source à ne pas charger
        String groupSource_text = Source.SourceListToString(newssourcemuted);

        //groupe de topic à ne pas charger
        String groupTopic_text = Topic.TopicListToString(newstopicmuted);

        //groupe de ville à ne pas charger
        String newslocalcitymuted_text = City.LocalCitiesListToString(newslocalcitymuted);

        String path = Tools.getEndPoint(context) + "v01/search_news_list.php";

        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("langue", Tools.defaultEdition(context));

            requestBody.put("country", Tools.defaultLocal(context));

            requestBody.put("unfollowed_sources", groupSource_text);
            requestBody.put("unfollowed_topics", groupTopic_text);
            requestBody.put("local_cities", newslocalcitymuted_text);

            requestBody.put("search", search);
            requestBody.put("imghd", Tools.HDimageValue(context));

            requestBody.put("loaded_news", newsLoaded_text);


        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return result;
        }


        JSONArray newsArray = new JSONArray(response);

        result.addAll(implementNewsList(context, newsArray, true));


        return result;
    }


    public static ArrayList<News> getnewslistsource(Context context, ArrayList<News> loaded, String search, int source) throws Exception { ;
        // Lists a source's news by id with an optional search text; plain news items take view
        // type 4.
        ArrayList<News> result = new ArrayList<>();

        ArrayList<Source> newssourcemuted = new ArrayList<>();
        ArrayList<Topic>newstopicmuted = new ArrayList<>();
        ArrayList<City>newslocalcitymuted = new ArrayList<>();

        Boolean enabled = false;
        newssourcemuted = Source.getFollowedSources(context, enabled, 3);
        newstopicmuted = Topic.getFollowedTopics(context, enabled, 3);
        newslocalcitymuted = City.getfollowedLocalCities(context, 3);

        //liste de news déjà chargé
        String newsLoaded_text = News.newsListToString(loaded);

        //group de source à ne pas charger
        String groupSource_text = Source.SourceListToString(newssourcemuted);

        //groupe de topic à ne pas charger
        String groupTopic_text = Topic.TopicListToString(newstopicmuted);

        //groupe de ville à ne pas charger
        String newslocalcitymuted_text = City.LocalCitiesListToString(newslocalcitymuted);

        String path = Tools.getEndPoint(context) + "v01/source_news_list.php";

        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("langue", Tools.defaultEdition(context));

            requestBody.put("country", Tools.defaultLocal(context));

            requestBody.put("unfollowed_sources", groupSource_text);
            requestBody.put("unfollowed_topics", groupTopic_text);
            requestBody.put("local_cities", newslocalcitymuted_text);

            requestBody.put("search", search);
            requestBody.put("source", source);

            requestBody.put("imghd", Tools.HDimageValue(context));


            requestBody.put("loaded_news", newsLoaded_text);

        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return result;
        }

        JSONArray newsArray = new JSONArray(response);
        result.addAll(implementNewsList(context, newsArray, true));

        return result;
    }


    public static ArrayList<News> getnewslisttopic(Context context, ArrayList<News> loaded, String search, int topic, Boolean enabled) throws Exception { ;
        // Lists a topic's news. Matches come first when setting 88 is on, then the news with view
        // type 4.
        ArrayList<News> result = new ArrayList<>();

        ArrayList<Team>followedteams = new ArrayList<>();
        ArrayList<Source> newssourcemuted = new ArrayList<>();
        ArrayList<Topic>newstopicmuted = new ArrayList<>();
        ArrayList<City>newslocalcitymuted = new ArrayList<>();

        followedteams = DBS.getAllFollowedTeam(0);

        // enabled is overwritten with false here, so the value passed by the caller does not
        // affect the lists or the setting check.
        enabled = false;
        newssourcemuted = Source.getFollowedSources(context, enabled, 3);
        newstopicmuted = Topic.getFollowedTopics(context, enabled, 3);
        newslocalcitymuted = City.getfollowedLocalCities(context, 3);

        //liste de news déjà chargé
        String newsLoaded_text = News.newsListToString(loaded);

        //group de source à ne pas charger
        String groupSource_text = Source.SourceListToString(newssourcemuted);

        //groupe de topic à ne pas charger
        String groupTopic_text = Topic.TopicListToString(newstopicmuted);

        //groupe de ville à ne pas charger
        String newslocalcitymuted_text = City.LocalCitiesListToString(newslocalcitymuted);

        String GameToFollow_text = Team.followedTeamsToString(followedteams);

        String path = Tools.getEndPoint(context) + "v01/topic_news_list.php";

        // setting 88: show matches
        boolean showmatchs = Setting.checkSetting(88, context, enabled);


        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("langue", Tools.defaultEdition(context));

            requestBody.put("country", Tools.defaultLocal(context));

            requestBody.put("unfollowed_sources", groupSource_text);
            requestBody.put("unfollowed_topics", groupTopic_text);
            requestBody.put("local_cities", newslocalcitymuted_text);
            requestBody.put("followed_teams", GameToFollow_text);

            requestBody.put("search", search);
            requestBody.put("topic", topic);
            requestBody.put("loaded_news", newsLoaded_text);
            requestBody.put("imghd", Tools.HDimageValue(context));
            requestBody.put("showmatchs", showmatchs ? 1 : 0);

        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return result;
        }

        // The reply must be a JSON object; each section is parsed in its own try, so one bad
        // section leaves the other.
        JSONObject jsonObject = new JSONObject(response);

        try{

            if (Setting.checkSetting(88, context, false)){
                JSONArray newsMatchArray = new JSONArray(jsonObject.getString("game"));
                List<News> games = implementMatchList(newsMatchArray);
                result.addAll(games);
            }
        }catch (Exception e){}

        try{

            JSONArray newsArray = new JSONArray(jsonObject.getString("news_list"));
            result.addAll(implementNewsList(context, newsArray, true));

        }catch (Exception e){}


        return result;
    }

    //Utilisateurs à mentionner
    public static ArrayList<User> gettagusers(Context context, String search){
        // Suggests users to mention, matching a search text for the stored user. Each result gets
        // type 4 and the stored user is left out; any failure returns null.
        try {
            ArrayList<User> result = new ArrayList<>();

            String path = Tools.getEndPoint(context) + "v01/tag_users.php";

            JSONObject requestBody = new JSONObject();


            try {
                requestBody.put("email", User.getUser(context, true).getPrivatekey());
                requestBody.put("search", search);


            } catch (JSONException e) {
            }

            String response = loadServerData(path, requestBody, true, 10);
            if (response.startsWith("null")) {
                return result;
            }

            JSONArray newsArray = new JSONArray(response);

            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject jsonObject = newsArray.getJSONObject(i);
                User user = new User();
                user.setId(jsonObject.getString("uid"));
                user.setName(jsonObject.getString("username"));
                user.setEmail(jsonObject.getString("uemail"));
                user.setPhoto(jsonObject.getString("userphoto"));
                user.setPublickey(jsonObject.getString("u_public_key"));
                user.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                user.setLastconnect(jsonObject.getInt("lastconnect"));
                user.setType(4);

                try {
                    int value = Integer.parseInt(jsonObject.getString("uwoman"));
                    user.setWoman(value == 1);
                } catch (Exception e) {
                }

                // getUser is called per entry; a missing stored user throws and the method returns
                // null.
                if (!User.getUser(context, true).getEmail().equals(user.getEmail()))
                result.add(user);
            }

            return result;
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Hides or shows a post comment for the stored user on a background thread, with hide passed
     * through.
     */
    public static void hidePostcomment(Context context, PostComment postComment, int hide){

        new Thread(){
            @Override
            public void run(){
                try {

                    String path = Tools.getEndPoint(context) + "v01/hidepostcomment.php";
                    JSONObject data = new JSONObject();
                    try {
                        data.put("comment", postComment.getId());
                        data.put("hide", hide);
                        data.put("email", User.getUser(context, true).getPrivatekey());


                    }catch (JSONException e){

                    }
                    loadServerData(path, data, false, 10);

                }catch (Exception e){

                }

            }
        }.start();
    }


    /**
     * News-comment counterpart of hidePostcomment.
     */
    public static void hidecomment(Context context, Comment comment, int hide){

        new Thread(){
            @Override
            public void run(){
                try {

                    String path = Tools.getEndPoint(context) + "v01/hidecomment.php";
                    JSONObject data = new JSONObject();
                    try {
                        data.put("comment", comment.getId());
                        data.put("hide", hide);
                        data.put("email", User.getUser(context, true).getPrivatekey());


                    }catch (JSONException e){

                    }
                    loadServerData(path, data, false, 10);

                }catch (Exception e){

                }

            }
        }.start();
    }

    /**
     * Turns a match array into News items with view type 2023. Each match is parsed in its own
     * try, so one bad entry is skipped and the rest are kept. team1 fields make the home team and
     * the plain team fields the away team.
     */
    private static ArrayList<News> implementMatchList(JSONArray mListMatch) {
        ArrayList<News> games = new ArrayList<>();
        for (int j = 0; j < mListMatch.length(); j++){


            try {
                JSONObject matchJson = mListMatch.getJSONObject(j);
                Schedule game = new Schedule();
                game.setMatchId(matchJson.getInt("matchId"));
                game.setStatus(matchJson.getInt("status"));
                game.setMatchTime(matchJson.getLong("matchTime"));
                game.setHalfStartTime(matchJson.getLong("halfStartTime"));
                game.setHomeScore(matchJson.getInt("homeScore"));
                game.setAwayScore(matchJson.getInt("awayScore"));
                game.setLocation(matchJson.getString("location"));
                game.setWeather(matchJson.getString("weather"));
                game.setTemperature(matchJson.getString("temperature"));
                game.setHomeFormation(matchJson.getString("homeFormation"));
                game.setAwayFormation(matchJson.getString("awayFormation"));
                game.setStatusText(matchJson.getString("statusText"));

                League league = new League();
                league.setLeagueId(matchJson.getInt("idleague"));
                league.setName(matchJson.getString("leaguename"));
                league.setLogo(matchJson.getString("leaguelogo"));

                Team hometeam = new Team();
                hometeam.setTeamId(matchJson.getInt("team1id"));
                hometeam.setTeam_name(matchJson.getString("team1_name"));
                hometeam.setTeam_logo(matchJson.getString("team1_logo"));

                Team awayteam = new Team();
                awayteam.setTeamId(matchJson.getInt("teamId"));
                awayteam.setTeam_name(matchJson.getString("team_name"));
                awayteam.setTeam_logo(matchJson.getString("team_logo"));

                game.setLeague(league);
                game.setHometeam(hometeam);
                game.setAwayteam(awayteam);

                News news = new News();
                // match view
                news.setViewType(2023);
                news.setGame(game);
                games.add(news);

            }catch (Exception e){}


        }
        return games;
    }

    /**
     * Maps a mixed feed array into News rows, switching on the what field. what 1 is a user post
     * (view type 16 or 11), 2 a list of users (view type 15), and 3 a single attached user (view
     * type 18 or 17 by typeContent). Anything else, including a missing or non-numeric what that
     * stays 0, is a regular news item. Required keys throw out of the whole method.
     */
    private static ArrayList<News> implementNewsList(Context context, JSONArray fulldataArr, Boolean onetree) throws JSONException {
        ArrayList<News> dataArr = new ArrayList<>();
        for (int e = 0; e < fulldataArr.length(); e++) {
            JSONObject dataServer = fulldataArr.getJSONObject(e);
            News n = new News();
            int what = 0;
            try{
                what = Integer.parseInt(dataServer.getString("what"));
            }catch (Exception ignored){}
            // Post row: user and post core keys are required, while the counts, photo and ping id
            // are optional.
            if (what == 1) {
                User u = new User();
                u.setId(dataServer.getString("uid"));
                u.setKarma(dataServer.getInt("user_karma"));
                u.setTotalfollowers(dataServer.getInt("totalfollowers"));
                u.setTotalfollowing(dataServer.getInt("totalfollowing"));
                u.setTotalcomments(dataServer.getInt("totalcomment"));
                u.setName(dataServer.getString("username"));
                u.setEmail(dataServer.getString("uemail"));
                u.setPhoto(dataServer.getString("userphoto"));
                u.setPublickey(dataServer.getString("u_public_key"));
                try{
                    u.setTrustLevel(dataServer.getInt("trusteduser"));
                }catch (Exception ignored){}

                u.setLastconnect(dataServer.getInt("lastconnect"));
                try{
                    u.setWoman(Integer.parseInt(dataServer.getString("uwoman")) == 1);
                }catch (Exception ignored){}
                // namecity is tried first, falling back to localcitystring_ush when it is empty or
                // "null".
                String cityName = "";
                try{
                    cityName = dataServer.getString("namecity");
                    if (cityName.isEmpty() || cityName.equals("null")){
                        cityName = dataServer.getString("localcitystring_ush");
                    }
                }catch (Exception ignored){}
                // localcitystring_ush is read again outside that check, so whenever it exists it
                // replaces namecity.
                try{
                    cityName = dataServer.getString("localcitystring_ush");
                }catch (Exception ignored){}
                City ci = new City();
                ci.setName(cityName);

                UserContent uc = new UserContent();
                uc.setUser(u);
                uc.setLocation(ci);
                uc.setId(dataServer.getInt("id_ush"));
                uc.setLinkTitle(dataServer.getString("link_title_ush"));
                uc.setLinkPhoto(dataServer.getString("link_photo_ush"));
                uc.setLinkUrl(dataServer.getString("link_url_ush"));
                uc.setText(dataServer.getString("post_ush"));
                uc.setTime(dataServer.getString("timing__ush"));
                uc.setLikes(dataServer.getInt("likes_ush"));
                try{
                    uc.setContentToPing(Integer.parseInt(dataServer.getString("contentToPing")));
                }catch (Exception ignored){}
                try{
                    uc.setShares(dataServer.getInt("shares_ush"));
                }catch (Exception ignored){}
                try{
                    uc.setPhoto(dataServer.getString("post_photo_ush"));
                }catch (Exception ignored){}

                uc.setTotalComments(dataServer.getInt("comments_ush"));
                boolean showPost = false;
                // typeContent 5 selects view type 16; any other value or a missing block leaves
                // 11.
                try{
                    User n_u = new User();
                    n_u.setName(dataServer.getString("userContent"));
                    n_u.setPhoto(dataServer.getString("photoUserContent"));
                    try{
                        n_u.setWoman(Integer.parseInt(dataServer.getString("contentuwoman")) == 1);
                    }catch (Exception ignored){}

                    uc.setUserContentProfile(n_u);
                    uc.setTypeContent(dataServer.getInt("typeContent"));
                    if (dataServer.getInt("typeContent") == 5){
                        showPost = true;
                    }
                    n.setId(dataServer.getInt("idnews"));
                    n.setTempContent(dataServer.getString("tempsContent"));
                }catch (Exception ignored){

                }
                n.setContent(uc);
                n.setViewType(showPost ? 16 : 11);
            }else if (what == 2){
                // list holds an array of users encoded as a string; each user gets type 1.
                JSONArray dataServerFriends = new JSONArray(dataServer.getString("list"));
                ArrayList<User> users = new ArrayList<>();
                for (int f = 0; f < dataServerFriends.length(); f++) {
                    JSONObject dataServerF = dataServerFriends.getJSONObject(f);
                    User u = new User();
                    u.setId(dataServerF.getString("uid"));
                    u.setEmail(dataServerF.getString("uemail"));
                    u.setName(dataServerF.getString("username"));
                    u.setPhoto(dataServerF.getString("userphoto"));
                    u.setPublickey(dataServerF.getString("u_public_key"));
                    u.setLastconnect(dataServerF.getInt("lastconnect"));
                    u.setTotalfollowers(dataServerF.getInt("totalfollowers"));
                    u.setType(1);
                    try{
                        u.setWoman(Integer.parseInt(dataServerF.getString("uwoman")) == 1);
                    }catch (Exception ignored){}
                    users.add(u);
                }
                n.setViewType(15);
                n.setAttached(users);
            }else if (what == 3) {
                User u = new User();
                u.setId(dataServer.getString("uid"));
                u.setName(dataServer.getString("username"));
                u.setEmail(dataServer.getString("uemail"));
                u.setPublickey(dataServer.getString("u_public_key"));
                u.setPhoto(dataServer.getString("userphoto"));
                u.setLastconnect(dataServer.getInt("lastconnect"));
                try{
                    u.setWoman(Integer.parseInt(dataServer.getString("uwoman")) == 1);
                }catch (Exception ignored){}
                try{
                    User n_u = new User();
                    n_u.setName(dataServer.getString("userContent"));
                    n_u.setPhoto(dataServer.getString("photoUserContent"));
                    try{
                        n_u.setWoman(Integer.parseInt(dataServer.getString("contentuwoman")) == 1);
                    }catch (Exception ignored){}
                    u.setUser(n_u);
                    u.setTypeContent(dataServer.getInt("typeContent"));
                    n.setId(dataServer.getInt("idnews"));
                    n.setTempContent(dataServer.getString("tempsContent"));

                    // typeContent 6 gives view type 18 and 7 gives 17; other values leave the view
                    // type unset.
                    if (dataServer.getInt("typeContent") == 6){
                        n.setViewType(18);
                    }else if (dataServer.getInt("typeContent") == 7){
                        n.setViewType(17);
                    }
                }catch (Exception ignored){}
                try{
                    u.setFriendship(dataServer.getInt("friendship"));
                }catch (Exception ignored){}
                n.setAttached(u);
            } else {
                // News row: idnews, title, text, image, time, URL and the breaking fields are
                // required.
                n.setId(Integer.parseInt(dataServer.getString("idnews")));
                n.setTitle(dataServer.getString("titlenews"));
                n.setText(dataServer.getString("textnews"));
                n.setImage(dataServer.getString("imagenews"));
                n.setTemps(dataServer.getString("tempsnews"));
                try{
                    n.setTypeLocality(dataServer.getInt("locality"));
                }catch (Exception ignored){}
                n.setUrl(dataServer.getString("urlnews"));
                try{
                    n.setLikes(dataServer.getInt("clikes"));
                }catch (Exception e1){
                    n.setLikes(0);
                }
                try{
                    n.setDislikes(dataServer.getInt("cdislikes"));
                }catch (Exception e1){
                    n.setDislikes(0);
                }
                try{
                    n.setTtcomments(dataServer.getInt("ttcomments"));
                }catch (Exception e1){
                    n.setTtcomments(0);
                }
                try{
                    n.setTtpartages(dataServer.getInt("ttpartages"));
                }catch (Exception e1){
                    n.setTtpartages(0);
                }
                n.setBreaking(Integer.parseInt(dataServer.getString("isbreaking")) == 1);
                n.setBreakingState(Integer.parseInt(dataServer.getString("breakingstate")));

                try{
                    n.setPaid(Integer.parseInt(dataServer.getString("is_news_paid")) == 1);
                }catch (Exception ignored){}
                try{
                    n.setVideo(Integer.parseInt(dataServer.getString("isvideo")) == 1);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                // Source fields are optional, so a news row can carry an empty Source.
                Source s = new Source();
                try{
                    s.setId(Integer.parseInt(dataServer.getString("idsource")));
                    s.setName(dataServer.getString("namesource"));
                    s.setUrl(dataServer.getString("urlsource"));
                    s.setIconsource(dataServer.getString("iconsource"));
                    s.setIsverified(Integer.parseInt(dataServer.getString("isverified")));
                }catch (Exception ignored){}
                try{
                    n.setHideAds(Integer.parseInt(dataServer.getString("hide_ads")) == 1);
                    n.setAutoOpenBrowser(Integer.parseInt(dataServer.getString("auto_open_browser")) == 1);
                    n.setAfraid_even_notif(Integer.parseInt(dataServer.getString("afraid_even_notif")) == 1);
                    n.setExternal_browser_level(Integer.parseInt(dataServer.getString("external_browser_level")));
                }catch (Exception ignored){}

                Topic t = new Topic();
                try{
                    t.setId(dataServer.getInt("idtopic"));
                    t.setTitle(dataServer.getString("nomtopic"));
                    t.setPhoto(dataServer.getString("phototopic"));
                    t.setInterest(Integer.parseInt(dataServer.getString("isinterest")) == 1);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                // The city is set to null when any city key is missing, so callers must null-check
                // getLocal.
                City c = new City();
                try{
                    c.setId(dataServer.getInt("idcity"));
                    c.setName(dataServer.getString("namecity"));
                    c.setRegion(dataServer.getString("region"));
                    c.setCountry(dataServer.getInt("countrycity"));
                    c.setState(dataServer.getString("state"));
                }catch (Exception e1){
                    c = null;
                }
                // onetree true forces view type 4; otherwise view_type comes from the reply when
                // present.
                if (onetree){
                    n.setViewType(4);
                }else {
                    try{
                        n.setViewType(Integer.parseInt(dataServer.getString("view_type")));
                    }catch (Exception ignored){}
                }
                try{
                    User n_u = new User();
                    n_u.setName(dataServer.getString("userContent"));
                    n_u.setPhoto(dataServer.getString("photoUserContent"));
                    n.setUser(n_u);
                    try{
                        n_u.setWoman(Integer.parseInt(dataServer.getString("contentuwoman")) == 1);
                    }catch (Exception ignored){}
                    n.setTempContent(dataServer.getString("tempsContent"));
                    n.setTypeContent(dataServer.getInt("typeContent"));
                }catch (Exception ignored){}
                try{
                    n.setContentToPing(Integer.parseInt(dataServer.getString("contentToPing")));
                }catch (Exception ignored){}
                n.setSource(s);
                n.setTopic(t);
                n.setLocal(c);
            }

            dataArr.add(n);
        }
        return dataArr;
    }

    /**
     * Maps news rows that each carry their own comment list. It is like the news branch of
     * implementNewsList, but isvideo is required and every comment is filtered by block state.
     * contentToPing is set to the id of a comment by the stored user, matched by email, so the
     * last such comment wins.
     */
    private static ArrayList<News> implementNewsListComments(Context context, JSONArray fulldataArr, int loc, Boolean onetree) throws JSONException {
        ArrayList<News> dataArr = new ArrayList<>();
        String email = "";
        try{
            // An email lookup failure leaves it empty, which matches no author unless the server
            // sends an empty uemail.
            email = User.getUser(context, true).getEmail();
        }catch (Exception ignored){}
        for (int e = 0; e < fulldataArr.length(); e++) {
            JSONObject dataServer = fulldataArr.getJSONObject(e);
            News n = new News();
            n.setId(Integer.parseInt(dataServer.getString("idnews")));
            n.setTitle(dataServer.getString("titlenews"));
            n.setText(dataServer.getString("textnews"));
            n.setImage(dataServer.getString("imagenews"));
            n.setTemps(dataServer.getString("tempsnews"));
            try{
                n.setTypeLocality(dataServer.getInt("locality"));
            }catch (Exception ignored){}
            n.setUrl(dataServer.getString("urlnews"));
            try{
                n.setLikes(dataServer.getInt("clikes"));
            }catch (Exception e1){
                n.setLikes(0);
            }
            try{
                n.setDislikes(dataServer.getInt("cdislikes"));
            }catch (Exception e1){
                n.setDislikes(0);
            }
            try{
                n.setTtcomments(dataServer.getInt("ttcomments"));
            }catch (Exception e1){
                n.setTtcomments(0);
            }
            try{
                n.setTtpartages(dataServer.getInt("ttpartages"));
            }catch (Exception e1){
                n.setTtpartages(0);
            }
            n.setBreaking(Integer.parseInt(dataServer.getString("isbreaking")) == 1);
            n.setBreakingState(Integer.parseInt(dataServer.getString("breakingstate")));
            n.setVideo(Integer.parseInt(dataServer.getString("isvideo")) == 1);
            Source s = new Source();
            try{
                s.setId(Integer.parseInt(dataServer.getString("idsource")));
                s.setName(dataServer.getString("namesource"));
                s.setUrl(dataServer.getString("urlsource"));
                s.setIsverified(Integer.parseInt(dataServer.getString("isverified")));
            }catch (Exception ignored){}

            Topic t = new Topic();
            try{
                t.setId(dataServer.getInt("idtopic"));
                t.setTitle(dataServer.getString("nomtopic"));
                t.setPhoto(dataServer.getString("phototopic"));
                t.setInterest(Integer.parseInt(dataServer.getString("isinterest")) == 1);
            }catch (Exception ignored){}
            City c = new City();
            try{
                c.setId(dataServer.getInt("idcity"));
                c.setName(dataServer.getString("namecity"));
                c.setRegion(dataServer.getString("region"));
                c.setCountry(dataServer.getInt("countrycity"));
                c.setState(dataServer.getString("state"));
            }catch (Exception e1){
                c = null;
            }
            if (onetree){
                n.setViewType(4);
            }else {
                try{
                    n.setViewType(Integer.parseInt(dataServer.getString("view_type")));
                }catch (Exception ignored){}
            }
            try{
                // comments holds an array encoded as a string; a failure here keeps the comments
                // already added to that news item.
                JSONArray dataServerComments = new JSONArray(dataServer.getString("comments"));
                for (int f = 0; f < dataServerComments.length(); f++) {
                    JSONObject dataServerF = dataServerComments.getJSONObject(f);
                    int mnewsId = Integer.parseInt(dataServer.getString("idnews"));
                    Comment comment = new Comment();
                    comment.setId(Integer.parseInt(dataServerF.getString("idcomment")));
                    comment.setNewsId(mnewsId);
                    comment.setLikecomment(Integer.parseInt(dataServerF.getString("likescomment")));
                    comment.setDislikecomment(Integer.parseInt(dataServerF.getString("dislikescomment")));
                    comment.setComment(dataServerF.getString("textcomment"));
                    comment.setAgo(dataServerF.getString("tempscomment"));
                    comment.setBann(Integer.parseInt(dataServerF.getString("ban")));
                    comment.setSubcomment(Integer.parseInt(dataServerF.getString("subcomment")));
                    comment.setHideComment(Integer.parseInt(dataServerF.getString("hidecomment")) > 0);
                    comment.setDisablesubcomments(Integer.parseInt(dataServerF.getString("disableSubComments")) > 0);
                    try{
                        comment.setPhotoComment(dataServerF.getString("photocomment"));
                    }catch (Exception ignored){}
                    try{
                        comment.setTypeMedia(dataServerF.getInt("typeMedia"));
                    }catch (Exception ignored){}
                    try{
                        comment.setLinkTitle(dataServerF.getString("linktitlecomment"));
                    }catch (Exception ignored){}
                    try{
                        comment.setLinkPhoto(dataServerF.getString("linkimagecomment"));
                    }catch (Exception ignored){}
                    try{
                        comment.setLinkUrl(dataServerF.getString("linkurlcomment"));
                    }catch (Exception ignored){}
                    try{
                        comment.setHasHistory(Integer.parseInt(dataServerF.getString("hasHistory")) == 1);
                    }catch (Exception ignored){}
                    comment.setAudioLink("");
                    User u = new User();
                    try{
                        u.setId(dataServerF.getString("uid"));
                        u.setPhoto(dataServerF.getString("userphoto"));
                        u.setName(dataServerF.getString("username"));
                        u.setId(dataServerF.getString("uid"));
                        u.setEmail(dataServerF.getString("uemail"));
                        u.setLastconnect(dataServerF.getInt("lastconnect"));
                        try{
                            u.setTrustLevel(dataServerF.getInt("trusteduser"));
                        }catch (Exception ignored){}
                        try{
                            u.setWoman(Integer.parseInt(dataServerF.getString("uwoman")) == 1);
                        }catch (Exception ignored){}
                        try{
                            u.setTotalcomment(dataServerF.getInt("totalcomment"));
                            u.setTotallike(dataServerF.getInt("totallikes"));
                            u.setCountry(dataServerF.getString("ucountry"));
                        }catch (Exception ignored){}
                    }catch (Exception ignored){}
                    comment.setUser(u);
                    try{
                        // A comment with a photo is kept even with empty text; otherwise its text
                        // or audio must be non-empty. A missing photocomment key throws, and that
                        // comment is skipped.
                        if (!dataServerF.getString("photocomment").isEmpty()){
                            if (!DBS.isUserBlocked(u) && !DBS.isBlockedme(u)){
                                n.getComments().add(comment);
                                if (email.equals(comment.getUser().getEmail())) n.setContentToPing(comment.getId());
                            }
                        }else {
                            if (((comment.getComment() != null && !comment.getComment().isEmpty()) || (comment.getAudioLink() != null && !comment.getAudioLink().isEmpty())) && !DBS.isUserBlocked(u) && !DBS.isBlockedme(u)) {
                                n.getComments().add(comment);
                                if (email.equals(comment.getUser().getEmail())) n.setContentToPing(comment.getId());
                            }
                        }
                    }catch (Exception ignored){}
                }
            }catch (Exception ee){
                ee.printStackTrace();
            }
            n.setSource(s);
            n.setTopic(t);
            n.setLocal(c);
            dataArr.add(n);
        }
        return dataArr;
    }

    /**
     * Likes or unlikes a news comment on a background thread, with like and plus passed through. A
     * reply starting with blocked records the comment's author through blockMeUser.
     */
    public static void likeComment(int like, int plus, Comment data, Context context) {
        Thread x = new Thread() {
            public String email = "";
            @Override
            public void run() {
                try{
                    // A lookup failure is printed, and the request still goes out with an empty
                    // email.
                    email = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    String url = Tools.getEndPoint(context)+"v03/likeComment.php";
                    JSONObject parameters = new JSONObject();
                    try {
                        parameters.put("email", email);
                        parameters.put("comment", data.getId());
                        parameters.put("like", like);
                        parameters.put("plus", plus);
                    } catch (JSONException ignored) {}
                    String res = loadServerData(url, parameters, false, 20);
                    if (res.startsWith("blocked")){
                        data.getUser().blockMeUser(context);
                    }
                }catch (Exception ignored){}
            }
        };
        x.start();
        return;
    }

    /**
     * Sends a like value for a news id for the stored user; a missing user ends the thread before
     * the request.
     */
    public static void likeNews(int like, int news, Context context) {
        Thread x = new Thread() {

            @Override
            public void run() {
                try{
                    User user = User.getUser(context, true);
                    String url = Tools.getEndPoint(context)+"v01/likeNews.php";
                    JSONObject parameters = new JSONObject();
                    try {
                        parameters.put("like", like);
                        parameters.put("news", news);
                        parameters.put("email", user.getPrivatekey());
                    } catch (JSONException ignored) {}
                    loadServerData(url, parameters, false,10);
                }catch (Exception ignored){}
            }
        };
        x.start();
        return;
    }

    /**
     * Sends a like value for a post; an empty email is sent when no user is stored.
     */
    public static void likePost(Context context, UserContent content, int value) {
        Thread x = new Thread() {

            @Override
            public void run() {
                String email = "";
                try{
                    email = User.getUser(context, true).getPrivatekey();
                }catch (Exception ignored){}
                try{
                    String url = Tools.getEndPoint(context)+"v01/likePost.php";
                    JSONObject parameters = new JSONObject();
                    try {
                        parameters.put("post", content.getId());
                        parameters.put("value", value);
                        parameters.put("email", email);
                    } catch (JSONException ignored) {}
                    loadServerData(url, parameters, false,10);
                }catch (Exception ignored){}
            }
        };
        x.start();
        return;
    }


    /**
     * Post-comment counterpart of likeComment, using the same blocked reply rule.
     */
    public static void likePostComment(int like, int plus, PostComment data, Context context) {
        Thread x = new Thread() {
            public String email = "";

            @Override
            public void run() {
                try{
                    email = User.getUser(context, true).getPrivatekey();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    String url = Tools.getEndPoint(context)+"v01/likepostcomment.php";
                    JSONObject parameters = new JSONObject();
                    try {
                        parameters.put("email", email);
                        parameters.put("comment", data.getId());
                        parameters.put("like", like);
                        parameters.put("plus", plus);
                    } catch (JSONException ignored) {}
                    String res = loadServerData(url, parameters, false,20);
                    if (res.startsWith("blocked")){
                        data.getUser().blockMeUser(context);
                    }
                }catch (Exception ignored){}
            }
        };
        x.start();
        return;
    }


    /**
     * Loads feed entries for a user and feed type, paged by start and last, for the stored user.
     * Entries missing their core fields are skipped with continue, so one bad entry never fails
     * the page. Type 2 entries carry a comment, an optional original comment and a news item; type
     * 3 entries carry a user.
     */
    public static ArrayList<NewsFeed> loadNewsFeed(int userID, int NFType, Context con, int start, int last) throws Exception {
        ArrayList<NewsFeed> newsfeed = new ArrayList<NewsFeed>();
        // The stored user lookup is unguarded, so a missing user throws to the caller.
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
        if (value.startsWith("null"))
            return newsfeed;
        JSONArray j = new JSONArray(value);

        for (int i = 0; i < j.length(); i++) {
            JSONObject cur = j.getJSONObject(i);
            NewsFeed nf;
            User u;
            // Core entry and author fields: any missing key skips this entry.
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

            try {
                u.setTrustLevel(cur.getInt("trusteduser"));
            } catch (Exception e) {
            }

            // Follow counts, post count and last connection are required per author; each failure
            // skips the entry.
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
                u.setWoman(Integer.parseInt(cur.getString("uwoman")) == 1);
            } catch (Exception e) {
            }

            try {
                nf.setUser(u);
                if (nf.getType() == 2) {
                    // Type 2 needs a content comment. Its author's trust level is read from the
                    // outer entry, not the comment.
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

                    // The original comment is optional; its absence leaves the entry intact.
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

                    // The news block is required for type 2; a missing id, title, image or time
                    // skips the entry.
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
                    // The source name is required; without it the entry is skipped before setNews.
                    try {
                        Source source = new Source();
                        source.setName(object.getString("namesource"));
                        n.setSource(source);
                        nf.setNews(n);
                    } catch (Exception e) {
                        continue;
                    }
                } else if (nf.getType() == 3) {

                    // Type 3 content is a user whose counts are read from the outer entry.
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
                // Entries of other types are added with only their core fields and author.
                newsfeed.add(nf);

            } catch (Exception e) {
                continue;
            }
        }
        return newsfeed;

    }

    /**
     * Transport for almost every helper here. It builds a one-time key and IV for each call,
     * encrypts the JSON body with them, and sends the key and IV in encrypted form beside it as a
     * multipart form. With decrypt true the same key and IV go to Tools.loadDecryptedUrlWithPost
     * to decode the reply; with false the body is returned as received. Failures propagate as
     * exceptions, which is why callers wrap it.
     */
    private static String loadServerData(final String endPoint, JSONObject data, final Boolean decrypt, int timeout) throws Exception {
        // iv and key1 stay on this device for decoding the reply; only their
        // RSA_Encryption.encrypt forms, iv2 and key2, go into the request.
        String iv = RSA_Encryption.random();
        final String key1 = RSA_Encryption.random();
        final String key2 = RSA_Encryption.encrypt(key1);
        final String iv2 = RSA_Encryption.encrypt(iv);

        // A null body is replaced by an empty object, so getCodeCountry, which passes null, still
        // sends a valid payload.
        if (data == null)
            data = new JSONObject();

        String de = "";
        // If encryption throws, de stays empty and the request is still sent with an empty data
        // part rather than failing here.
        try {
            de = Tools.encrypt(data.toString(), iv, key1);
        } catch (Exception e) {
        }

        // Three form fields: data holds the encrypted JSON, and iv and key hold the encrypted IV
        // and key.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", de)
                .addFormDataPart("iv", iv2)
                .addFormDataPart("key", key2).build();

        Log.d("######", "loadServerData: " + endPoint + "?iv=" + Uri.encode(iv2) + "&key=" + Uri.encode(key2) + "&data=" + de);

        // timeout is forwarded unchanged; callers here pass values from 3 to 30.
        String result = decrypt ? Tools.loadDecryptedUrlWithPost(endPoint, multipartBody, timeout, iv, key1) : Tools.loadUrlWithPost(endPoint, multipartBody, timeout);
        return result;
    }

    /**
     * Reports a new install with its referrer URL, install time and package name on a background
     * thread, ignoring the reply.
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
     * Reports the first followed city with the device's Firebase token, blocking the caller. With
     * no followed city, get(0) throws to the caller before any request.
     */
    public static void newCityFollow(Context con) throws Exception {
        ArrayList<City> local = City.getfollowedLocalCities(con, 0);
        int id = local.get(0).getId();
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
     * Registers the device by Firebase token with its time zone, app version and followed topics,
     * then pushes preferences when any topic is followed. A null or empty token ends the thread
     * before any request.
     */
    public static void newUser(final String fcmToken, final Context con) {

        new Thread() {
            public void run() {
                String time = "";
                try {
                    // The time zone id is taken from the device's default TimeZone, left empty if
                    // that fails.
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

                    // The preference upload below runs only after this request returned; if the
                    // request throws, the outer catch skips it.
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
     * Sends a feedback message with the followed cities and the device's Firebase token; email is
     * always sent empty.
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
     * Returns the stored user's notification count and blocks the caller. It returns 0 when
     * getUser yields null, when the request fails, or when the reply is not a bare integer.
     */
    public static int numberOfNotifications(Context con) {
        User user = User.getUser(con, true);
        if (user != null) {
            String url = Tools.getEndPoint(con) + "v01/checkNotifsNumber.php";
            JSONObject obj = new JSONObject();
            try {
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
     * Records a share of a news item by the stored user, ignoring the reply.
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
     * Post counterpart of partageNews.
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
     * Proposes a source with the given email, message and local id plus the device's Firebase
     * token; a failed request is swallowed.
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
     * Rates a support ticket by id; no user key is sent.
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
     * Stores the new reaction locally first, then sends the new and old reactions to the server,
     * so the local state changes even if the request fails.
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
     * Feed-entry counterpart of reactNews: local store first, then the server, with the feed id
     * sent under news.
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
     * Reports an ad with a reason and an attachment. The advertiser and the headline joined
     * directly to the body, with nothing between, identify the ad.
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
     * Reports a news item with a reason for the user from getUser(con, false); an empty user is
     * sent when none is stored.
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
     * Reports a post with a reason; the post id comes from the News content, so a News without
     * content ends the thread silently.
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
     * Reports a user by id with a reason.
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
     * Uploads every local setting as a JSON array of id and boolean objects, for example
     * [{"id":6,"value":true}], sent as a string under datauser.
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



    /**
     * Suggests cities matching a name in the default country and edition. It never throws: any
     * failure returns the cities gathered so far.
     */
    public static ArrayList<City> searchCity(String search, Context context) {
        ArrayList<City> cities = new ArrayList<>();
        try {
            final int edition = Tools.defaultEdition(context);
            final int countrycity = Tools.defaultLocal(context);

            String Script = Tools.getEndPoint(context) + "v01/suggestionsvilles.php";
            JSONObject mobjet = new JSONObject();
            // Spaces become %20 before the name is placed in the JSON body, so "New York" is sent
            // as "New%20York".
            search = search.replace(" ", "%20");
            try {
                mobjet.put("name", search);
                mobjet.put("country", countrycity);
                mobjet.put("edition", edition);
            } catch (JSONException ignored) {
            }

            int TIME_OUT = 10;

            String string = loadServerData(Script, mobjet, true, TIME_OUT);

            JSONObject data = new JSONObject(string);

            // results is a real JSON array inside the reply object.
            JSONArray cityArray = data.getJSONArray("results");
            for (int u = 0; u < cityArray.length(); u++) {
                JSONObject ce = cityArray.getJSONObject(u);
                City city = new City();
                city.setId(ce.getInt("idcity"));
                city.setName(ce.getString("namecitywithstate"));
                city.setShortname(ce.getString("shortnamecity"));
                city.setCountry(ce.getInt("countrycity"));
                city.setFollowers(ce.getInt("countrycity"));
                cities.add(city);
            }
        } catch (Exception ignored) {
        }

        return cities;
    }

    /**
     * Asks the server to send a notification to another user, named by public key, from the stored
     * user.
     */
    public static void sendnotification(final Context context, final User user) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    User my = User.getUser(context, false);
                    String email = my.getPrivatekey();

                    String Script = Tools.getEndPoint(context) + "v01/sendnotification.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("email", email);
                        mobjet.put("token", user.getPublickey());
                        mobjet.put("edition", Tools.defaultEdition(context));
                    } catch (JSONException ignored) {
                    }


                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Sends a friendship request or action of the given type and blocks for the reply. It returns
     * the reply as an int, or 0 on any failure or non-numeric reply.
     */
    public static int sendrequestfriendship(Context context, User user, int type) {
        try {

            User my = User.getUser(context, false);
            String email = my.getPrivatekey();

            String Script = Tools.getEndPoint(context) + "v01/sendrequestfriendship.php";
            JSONObject mobjet = new JSONObject();
            try {
                mobjet.put("email", email);
                mobjet.put("token", user.getPublickey());
                mobjet.put("type", type);

            } catch (JSONException ignored) {
            }

            String string = loadServerData(Script, mobjet, false, 10);

            return Integer.parseInt(string);
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Sends an engagement score for another user, named by public key, from the stored user.
     */
    public static void trackEngagement(final Context context, final User user, final int score) {
        Thread thread = new Thread() {
            public String email = "";

            @Override
            public void run() {
                try {
                    email = User.getUser(context, true).getPrivatekey();
                } catch (Exception ignored) {
                }
                try {
                    String Script = Tools.getEndPoint(context) + "v01/trackengagement.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("email", email);
                        mobjet.put("token", user.getPublickey());
                        mobjet.put("score", score);

                    } catch (JSONException ignored) {
                    }

                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }

        };
        thread.start();
    }

    /**
     * Reports an install source and variant with the first-install deep-link value and package
     * name. The reply is decrypted, then discarded.
     */
    public static void trackInstall(Context context, String source, String variant) {
        final String _source = source;
        final String _variant = variant;
        final Context _context = context;

        Thread thread = new Thread() {

            @Override
            public void run() {
                try {

                    String Script = Tools.getEndPoint(_context) + "v01/track_install.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("source", _source);
                        mobjet.put("variant", _variant);
                        mobjet.put("first_install", Tools.firstInstallDeppLinkTracking(_context));
                        mobjet.put("app", Tools.appPackage(_context));
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, true, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Records a reaction for a news id. The value argument is sent under reaction and the reaction
     * argument under value, so callers must pass them in that order.
     */
    public static void trackReaction(final Context context, final int news, final int type, final int value, final int reaction) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {

                    String Script = Tools.getEndPoint(context) + "v01/updateTrackReactions.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("id", news);
                        mobjet.put("type", type);
                        mobjet.put("reaction", value);
                        mobjet.put("value", reaction);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Unfollows a city for the stored user; an empty token is sent if no user is stored.
     */
    public static void unfollowCity(final City city, final Context context) {
        final Thread thread = new Thread() {

            @Override
            public void run() {

                String privatekey = "";
                try {
                    privatekey = User.getUser(context, true).getPrivatekey();
                } catch (Exception ignored) {

                }
                try {
                    String Script = Tools.getEndPoint(context) + "v01/unfollowCity.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("token", privatekey);
                        mobjet.put("city", city.getId());
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }

        };
        thread.start();
    }

    /**
     * Unfollows a team in the default country for the stored user.
     */
    public static void unfollowTeam(final Team team, final Context context) {
        final Thread thread = new Thread() {

            @Override
            public void run() {

                String privatekey = "";
                try {
                    privatekey = User.getUser(context, true).getPrivatekey();
                } catch (Exception ignored) {

                }
                try {
                    String Script = Tools.getEndPoint(context) + "v01/unfollowTeam.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("token", privatekey);
                        mobjet.put("team", team.getTeamId());
                        mobjet.put("country", Tools.defaultLocal(context));
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }

        };
        thread.start();
    }

    /**
     * Sends an unlike of value s for news id for the stored user; failures are printed.
     */
    public static void unlikeNews(final int s, final int id, final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    User user = User.getUser(context, true);
                    final String ARG_LIKE = "like";
                    final String ARG_DESC = "news";
                    final String ARG_EMAIL = "email";
                    JSONObject mobjet = new JSONObject();
                    try {

                        mobjet.put(ARG_LIKE, s);
                        mobjet.put(ARG_DESC, id);
                        mobjet.put(ARG_EMAIL, user.getPrivatekey());

                    } catch (JSONException ignored) {
                    }
                    int timeout = 10;
                    loadServerData(Tools.getEndPoint(context) + "v01/unlikeNews.php", mobjet, false, timeout);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        thread.start();
    }

    /**
     * Sends the stored user's key to updateAllNotifications; the lookup is inside the
     * JSONException try, so a missing user ends the thread through the outer catch.
     */
    public static void updateAllnotifications(final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String Script = Tools.getEndPoint(context) + "v01/updateAllNotifications.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        String token = User.getUser(context, true).getPrivatekey();
                        mobjet.put("token", token);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Sends the banned-source string from Source.bannedSourcesString with the device's Firebase
     * token; no user key is involved.
     */
    public static void updateBannedSources(final Context context) {
        final Thread thread = new Thread() {

            @Override
            public void run() {

                final String token = FirebaseInstanceId.getInstance().getToken();
                final String value = Source.bannedSourcesString(context);
                String Script = Tools.getEndPoint(context) + "v01/updateBannedSources.php";
                JSONObject mobjet = new JSONObject();
                try {
                    mobjet.put("fcm", token);
                    mobjet.put("banned", value);
                } catch (JSONException ignored) {
                }

                int timeout = 12;
                try {
                    loadServerData(Script, mobjet, false, timeout);
                } catch (Exception ignored) {

                }
            }

        };
        thread.start();
    }

    /**
     * Sets the follow state of a city for the stored user, with follow sent as type.
     */
    public static void updateFollowedCity(final City city, final int follow, final Context context) {
        final Thread thread = new Thread() {

            @Override
            public void run() {

                String privatekey = "";
                try {
                    privatekey = User.getUser(context, true).getPrivatekey();
                } catch (Exception ignored) {

                }
                try {
                    String Script = Tools.getEndPoint(context) + "v01/updatefollowedcity.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("token", privatekey);
                        mobjet.put("city", city.getId());
                        mobjet.put("type", follow);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }

        };
        thread.start();
    }

    /**
     * Records a connection time for the stored user, but only when the stored email is non-empty.
     */
    public static void updateLastConnect(final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    User users = User.getUser(context, true);
                    if (!users.getEmail().isEmpty()) {
                        String Script = Tools.getEndPoint(context) + "v01/lastConnect.php";
                        JSONObject mobjet = new JSONObject();
                        try {
                            mobjet.put("email", users.getPrivatekey());
                        } catch (JSONException ignored) {
                        }
                        loadServerData(Script, mobjet, false, 10);
                    }

                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Changes a ticket's state or deletes it, with state and delete passed through as ints.
     */
    public static void updateTicket(final Context context, final Ticket ticket, final int state, final int delete) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String Script = Tools.getEndPoint(context) + "v01/updateTicket.php";
                    JSONObject mobjet = new JSONObject();
                    try {

                        mobjet.put("ticket", ticket.getId());
                        mobjet.put("state", state);
                        mobjet.put("delete", delete);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Uploads profile fields for the user from getUser(context, false). The gender int is sent as
     * a string.
     */
    public static void updateUserInfos(final Context context, final String email, final String username, final int gender, final String image, final String token, final String cityUser,
                                       final String countryUser, final String birthday, final String relationship, final String education, final String hobbies, final String work) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    User users = User.getUser(context, false);
                    String Script = Tools.getEndPoint(context) + "v01/updateUserInfos.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("token", users.getPrivatekey());
                        mobjet.put("phone", email);
                        mobjet.put("name", username);
                        mobjet.put("bio", image);
                        mobjet.put("useremail", token);
                        mobjet.put("city", cityUser);
                        mobjet.put("country", countryUser);
                        mobjet.put("birthday", birthday);
                        mobjet.put("relationship", relationship);
                        mobjet.put("education", education);
                        mobjet.put("hobbies", hobbies);
                        mobjet.put("work", work);
                        mobjet.put("gender", String.valueOf(gender));

                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Uploads a new photo URL for the user from getUser(context, false), ignoring the reply.
     */
    public static void updateUserPhoto(final Context context, final String image) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    User user = User.getUser(context, false);
                    String email = user.getPrivatekey();

                    String Script = Tools.getEndPoint(context) + "v01/updatePhotoUser.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("email", email);
                        mobjet.put("image", image);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Uploads notification and topic preferences on a background thread. It skips the upload when
     * another upload is running or when a confirmed topic is stored. The outer try only guards
     * thread creation.
     */
    public static void updateUserServerPreferences(final Context context) {
        try {
            final Thread thread = new Thread() {

                @Override
                public void run() {

                    // Poll a limited number of times for the FCM token to become available
                    boolean fcmReady = false;
                    // Tries up to 20 times, back to back with no pause, to read a non-null
                    // Firebase token; the upload proceeds even if none arrives.
                    int max = 0;
                    while (!fcmReady && max < 20) {
                        try {
                            String fcm = FirebaseInstanceId.getInstance().getToken();
                            if (fcm != null) fcmReady = true;
                        } catch (Exception ignored) {
                        }
                        max++;
                    }
                    int confirmedTopic = 0;
                    try {
                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                        // confirmedTopic is the value cofirmTopic saved; any non-zero value skips
                        // the upload.
                        confirmedTopic = mPrefs.getInt("confirmedTopic", 0);
                    } catch (Exception ignored) {
                    }
                    if (!updatingUserPreferences && confirmedTopic == 0) {
                        updatingUserPreferences = true;

                        try {
                            final int edition = Tools.defaultEdition(context);
                            final String followedTopics = Topic.followedTopicsString(context);
                            final String bannedSources = Source.bannedSourcesString(context);
                            String timezone = "";
                            try {
                                timezone = TimeZone.getDefault().getID();
                            } catch (Exception ignored) {
                            }
                            int firstLocalCityId = 0;
                            try {
                                // The first followed city's id, or 0 when none is followed, goes
                                // out as local.
                                ArrayList<City> localCities = City.getfollowedLocalCities(context, 0);
                                City city = localCities.get(0);
                                firstLocalCityId = city.getId();
                            } catch (Exception ignored) {
                            }
                            // The first three notification settings map to trends, alertes and
                            // others as 1 or 0; fewer than three settings throws and skips the
                            // upload.
                            ArrayList<Setting> notificationsSettings = Setting.getNotificationsSettings(context);
                            int GENERAL_NOTIFICATION = 1, COVERAGE_NOTIFICATION = 1, RELATED_NOTIFICATION = 1;
                            if (notificationsSettings.get(0).isActive(context)) {
                                GENERAL_NOTIFICATION = 1;
                            } else {
                                GENERAL_NOTIFICATION = 0;
                            }

                            if (notificationsSettings.get(1).isActive(context)) {
                                COVERAGE_NOTIFICATION = 1;
                            } else {
                                COVERAGE_NOTIFICATION = 0;
                            }


                            if (notificationsSettings.get(2).isActive(context)) {
                                RELATED_NOTIFICATION = 1;
                            } else {
                                RELATED_NOTIFICATION = 0;
                            }
                            // Setting 6, when on, forces all three notification flags to 0.
                            if (Setting.checkSetting(6, context, false)) {
                                GENERAL_NOTIFICATION = 0;
                                COVERAGE_NOTIFICATION = 0;
                                RELATED_NOTIFICATION = 0;
                            }

                            String Script = Tools.getEndPoint(context) + "v01/updateUserPreferences.php";
                            JSONObject mobjet = new JSONObject();
                            try {
                                mobjet.put("edition", edition);
                                mobjet.put("topics", followedTopics);
                                mobjet.put("banned", bannedSources);
                                mobjet.put("confirmedTopic", confirmedTopic);
                                mobjet.put("local", firstLocalCityId);
                                mobjet.put("timezone", timezone);
                                mobjet.put("appversion", Tools.appVersion(context));
                                mobjet.put("trends", GENERAL_NOTIFICATION);
                                mobjet.put("alertes", COVERAGE_NOTIFICATION);
                                mobjet.put("others", RELATED_NOTIFICATION);
                                mobjet.put("fcm", FirebaseInstanceId.getInstance().getToken());
                            } catch (JSONException ignored) {

                            }
                            loadServerData(Script, mobjet, false, 10);
                        } catch (
                                Exception ignored) {
                        }
                        // The flag is reset after the try, so a failed upload still lets the next
                        // call run.
                        updatingUserPreferences = false;
                    }

                }
            };
            thread.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports a news comment by id with a reason for the stored user; an empty user is sent if
     * none is stored.
     */
    public static void updatecomment(final int id, final Context context, final String reason) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                String Script = Tools.getEndPoint(context) + "v01/updateComment.php";
                String email = "";
                try {
                    User users = User.getUser(context, true);
                    email = users.getPrivatekey();
                } catch (Exception ignored) {
                }
                JSONObject mobjet = new JSONObject();
                try {
                    mobjet.put("id", id);
                    mobjet.put("reason", reason);
                    mobjet.put("user", email);
                    mobjet.put("langue", Tools.defaultEdition(context));
                    mobjet.put("country", Tools.defaultLocal(context));
                } catch (JSONException ignored) {
                }

                try {
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }

            }
        };

        thread.start();

    }

    /**
     * Sends a notification id with the stored user's key; a missing user ends the thread in the
     * outer catch.
     */
    public static void updatenotification(final Notification notification, final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String Script = Tools.getEndPoint(context) + "v01/updatenotification.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("notification", notification.getId());
                        String token = User.getUser(context, true).getPrivatekey();
                        mobjet.put("token", token);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Reports a post comment. The user lookup sits inside the JSONException try, so a missing user
     * throws out of run before the request.
     */
    public static void updatepostcomment(final int id, final Context context, final String reason) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                String Script = Tools.getEndPoint(context) + "v01/updatePostComment.php";
                JSONObject mobjet = new JSONObject();
                try {
                    mobjet.put("id", id);
                    mobjet.put("reason", reason);
                    String token = User.getUser(context, true).getPrivatekey();
                    mobjet.put("user", token);
                    mobjet.put("langue", Tools.defaultEdition(context));
                    mobjet.put("country", Tools.defaultLocal(context));
                } catch (JSONException ignored) {
                }
                try {
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();

    }

    /**
     * Answers a friendship request from another user with the given state.
     */
    public static void updaterequestfriendship(final Context context, final User user, final int type) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    User my = User.getUser(context, false);
                    String email = my.getPrivatekey();

                    String Script = Tools.getEndPoint(context) + "v01/updaterequestfriendship.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("email", email);
                        mobjet.put("token", user.getPublickey());
                        mobjet.put("state", type);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 10);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Sends the stored user's key to updateseenAllNotifications, with timeout value 20.
     */
    public static void updateseenAllnotifications(final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String Script = Tools.getEndPoint(context) + "v01/updateseenAllNotifications.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        String token = User.getUser(context, true).getPrivatekey();
                        mobjet.put("token", token);
                    } catch (JSONException ignored) {
                    }
                    loadServerData(Script, mobjet, false, 20);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Pulls saved settings for a user and applies each locally through Setting.updateActive. Only
     * the exact string "true" turns a setting on; any other value turns it off.
     */
    public static void updateuserdata(final User currentuser, final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String Script = Tools.getEndPoint(context) + "v01/getuserDataSettings.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        mobjet.put("token", currentuser.getPrivatekey());

                    } catch (JSONException ignored) {
                    }

                    // The reply is plain text that must be a JSON array of id and value objects.
                    String string = loadServerData(Script, mobjet, false, 10);

                    JSONArray result = new JSONArray(string);

                    for (int k = 0; k < result.length(); ++k) {
                        JSONObject object = result.getJSONObject(k);
                        Setting settings = new Setting();
                        settings.setId(object.getInt("id"));

                        String value = object.getString("value");


                        if (value.equals("true")) {
                            settings.setActive(true);
                        } else {
                            settings.setActive(false);
                        }
                        settings.updateActive(settings.getActive(), context);
                    }
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Renames a user by id and returns the reply as an int, or 0 on any failure or non-numeric
     * reply. It blocks the caller.
     */
    public static int updateusernamename(String m_id, String newname, Context context) {
        final String ARG_UID = "id";
        final String ARG_NEWNAME = "name";


        String Script = Tools.getEndPoint(context) + "v01/updateusername.php";
        JSONObject mobjet = new JSONObject();
        try {
            mobjet.put(ARG_UID, m_id);
            mobjet.put(ARG_NEWNAME, newname);
        } catch (JSONException ignored) {
        }

        try {
            String string = loadServerData(Script, mobjet, false, 10);
            return Integer.parseInt(string);
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Uploads an image string as a plain form field to Tools.uploadHost, outside loadServerData's
     * encryption. It returns the raw reply, or null when the request fails.
     */
    public static String uploadimage(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost(Tools.uploadHost + "uploadimagepost.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Same as uploadimage but against the comment upload script.
     */
    public static String uploadimageComment(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost(Tools.uploadHost + "uploadcomments.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Ticket image upload; the email string goes as a second form field.
     */
    public static String uploadimageticket(String image, String email) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .addFormDataPart("email", email)

                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost(Tools.uploadHost + "uploadimageticket.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Same as uploadimage but against the user photo script.
     */
    public static String uploadimageuser(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost(Tools.uploadHost + "uploadimageuser.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Same as uploadimage but against the screenshot script.
     */
    public static String uploadscreenshot(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost(Tools.uploadHost + "uploadscreenshot.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Uploads a video string under the form field video; null on failure.
     */
    public static String uploadvideo(String video) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("video", video)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost(Tools.uploadHost + "uploadvideo.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * Records that the stored user read a news item. Nothing is sent when getUser yields null.
     */
    public static void userReadNews(final Context context, final News news) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {

                    User user = User.getUser(context, true);
                    if (user != null) {

                        String Script = Tools.getEndPoint(context) + "v01/userReadNews.php";
                        JSONObject mobjet = new JSONObject();

                        try {
                            mobjet.put("news", news.getId());
                            mobjet.put("email", user.getPrivatekey());
                        } catch (JSONException ignored) {
                        }

                        int timeout = 10;

                        loadServerData(Script, mobjet, false, timeout);
                    }

                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }
}
