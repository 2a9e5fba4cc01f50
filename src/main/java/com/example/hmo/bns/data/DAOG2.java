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

public class DAOG2 {

    private static boolean updatingUserPreferences = false;

    public static AddComment addComment(String message, News news, Context context, String img, int subcommenttype, int realCommentID, String parentComment, Comment comment, int userContentAddImage) {
        //  this will add a new comment to a news item
        // the media and link data are taken from the Comment
        int typemedia = 0;
        // Every field read from the comment is wrapped on its own, so a null comment or a failing
        // getter leaves that field at its default. A bare text comment can therefore be sent with
        // comment set to null.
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
        String t = "";
        try {
            t = User.getUser(context, true).getPrivatekey();
        } catch (Exception e) {

        }

        // The key is sent as "email". A null private key becomes an empty string, so the request
        // still carries the field.
        if (t != null) {
            t = t;
        } else {
            t = "";
        }
        JSONObject jPArament = new JSONObject();

        try {
            jPArament.put("comment", message);
            jPArament.put("email", t);
            // The ids are sent as strings here, while addPostComment sends the same kind of fields
            // as ints.
            jPArament.put("news", String.valueOf(news.getId()));
            jPArament.put("subcomment", String.valueOf(subcommenttype));
            jPArament.put("realSubComment", String.valueOf(realCommentID));
            jPArament.put("linktitle", linkTitle);
            jPArament.put("linkimage", linkPhoto);
            jPArament.put("linkurl", linkUrl);
            jPArament.put("photocomment", photocomment);
            jPArament.put("typemedia", typemedia);
            jPArament.put("ignore", userContentAddImage);
            // The token may be null when no messaging token is available yet. JSONObject.put drops
            // a key whose value is null, so "fcm" is then left out.
            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());

        } catch (org.json.JSONException e) {
        }
        // The comment endpoint uses a 30 second timeout, longer than the 10 seconds used by the
        // other calls in this class.
        String reponse_url = Tools.getEndPoint(context) + "v03/addComment.php";


        try {
            String res = loadServerData(reponse_url, jPArament, true, 30);

            // This runs only after the request returns without throwing, so a failed send records
            // no reaction. It runs before the reply is parsed, so a reply that cannot be parsed
            // still records the reaction.
            DAOG2.trackReaction(context, news.getId(), 1, 3, 8);

            AddComment addComment = new AddComment();


            JSONObject o = new JSONObject(res);

            String msg = o.getString("message");
            addComment.setMessage(msg);
            String messageDuration = o.getString("duration");
            addComment.setDuration(messageDuration);
            int idcmt = o.getInt("id_cmt");
            addComment.setIdcomment(idcmt);

            String blk = o.getString("blockeduser");
            boolean bl = false;

            // The server sends "blockeduser" as a numeric string, not an int. A value that does
            // not parse throws and sends the whole call to the failure result with comment id 0.
            int x = Integer.parseInt(blk);

            if (x == 1) {
                bl = true;
            }
            addComment.setIsbanneduser(bl);

            int contencomment = o.getInt("badword");
            addComment.setBadword(contencomment);


            // "isTokenCorrect" is optional. If it is missing or not numeric, only this flag is
            // skipped and the rest of the reply is still used. Only the value 1 sets the flag.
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


            // "spammer" is optional in the same way: a bad or absent value leaves the spam-user
            // flag unset without failing the reply.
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


            int lckedaccount = 0;

            // "lockedaccount" is optional. When it is absent, the setter is never called and the
            // AddComment keeps its own default.
            try {
                lckedaccount = o.getInt("lockedaccount"); //  here if locked account
                addComment.setLockedaccount(lckedaccount);

            } catch (Exception e) {


            }

            User user = new User(); // here new user model
            // The server returns the commenter's public key. An empty key skips the local block
            // step below, and a missing key throws, which turns the whole reply into the id 0
            // failure result.
            String pk = o.getString("useridcomment"); //  here the public key for the user.
            user.setPublickey(pk);
            addComment.setUser(user);

            if (!user.getPublickey().isEmpty()) {
                user.blockMeUser(context);
            }

            return addComment;
        } catch (Exception e) {
            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return addComment;
        }
    }

    public static int addMessage(User user, String message, Context context, String img) {
        // the response is parsed as an int, 0 on failure.

        try {
            User me = User.getUser(context, true);

            String end_point = Tools.getEndPoint(context);

            String reponse_url = end_point + "v01/addmessage.php";

            JSONObject jPArament = new JSONObject();

            try {
                jPArament.put("me", me.getPrivatekey()); // the logged in user, by private key
                jPArament.put("token", user.getPublickey()); // the receiving user.
                jPArament.put("message", message); // the user message.

            } catch (org.json.JSONException e) {
            }

            // The image is put separately, so a failure here still leaves the other fields in
            // place.
            try {
                jPArament.put("image", img); // in case the user adds an image with his message.

            } catch (Exception e) {
            }

            String response = loadServerData(reponse_url, jPArament, false, 10);

            // The reply must be a bare integer. Text that is not numeric, an empty reply, or any
            // earlier exception gives 0.
            int binfowarning = Integer.parseInt(response);
            return binfowarning;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void addNewMessageTicket(final Context context, final int ticketId, final String texte, final String url_image) {
        // The request is sent on a new thread and its result is ignored. The caller gets no sign
        // of success or failure.
        new Thread() {
            @Override
            public void run() {
                try {
                    String end_point = Tools.getEndPoint(context);
                    String reponse_url = end_point + "v01/addNewMessageTicket.php";
                    JSONObject jPArament = new JSONObject();
                    try {
                        jPArament.put("texte", texte);
                        jPArament.put("email", User.getUser(context, true).getPrivatekey());
                        jPArament.put("langue", Tools.defaultEdition(context));
                        jPArament.put("country", Tools.defaultLocal(context));
                        jPArament.put("url_image", url_image);
                        jPArament.put("ticket", ticketId);
                    } catch (org.json.JSONException e) {
                    }
                    loadServerData(reponse_url, jPArament, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * This uses the same reply shape as addComment, but "isspam", "banneduser" and "spamuser" are
     * all required here. If any one is missing or not numeric, the result is the id 0 failure.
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
            jPArament.put("appversion", version);
            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());
            jPArament.put("edition", edition);
            jPArament.put("type", newsFeed.getType());
            // This needs the feed item to have a user. A null user throws before the request is
            // sent and is not caught by the JSONException handler.
            jPArament.put("email", newsFeed.getUser().getPrivatekey());
            jPArament.put("content", newsFeed.getContentId());
            jPArament.put("post", newsFeed.getPostText());
        } catch (org.json.JSONException e) {
        }

        // If the request itself throws, the catch below still returns an AddComment with id 0
        // rather than null.
        String response = null;
        try {
            response = loadServerData(reponse_url, jPArament, true, 10);

            AddComment addComment = new AddComment();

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
            AddComment addComment = new AddComment();
            addComment.setIdcomment(0);
            return addComment;
        }

    }

    /**
     * This returns the raw server reply. The literal "Error" is returned only when an exception
     * escapes, so callers must compare against that string.
     */
    public static String addNewPost(Context context, UserContent userContent) {

        try {
            String end_point = Tools.getEndPoint(context);
            String reponse_url = end_point + "v03/newPost.php";
            // in this case we will use the JSON object.
            JSONObject jPArament = new JSONObject();
            try {
                jPArament.put("langue", Tools.defaultEdition(context));
                jPArament.put("country", Tools.defaultLocal(context));
                jPArament.put("text", userContent.getText());
                jPArament.put("user", userContent.getUser().getPrivatekey());
                // The optional parts (link data, photo and location) each have their own catch, so
                // a post without a link or location is still sent with its text and user.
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
                    jPArament.put("postphoto", userContent.getPhoto());
                } catch (Exception e) {
                }
                try {
                    jPArament.put("localCity", userContent.getLocation().getId());
                    jPArament.put("localName", userContent.getLocation().getShortname());
                } catch (Exception e) {
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // The request is sent even if some optional fields failed to be added.
            String response = loadServerData(reponse_url, jPArament, false, 10);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Error";
    }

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

    public static AddComment addPostComment(String message, UserContent userContent, Context context, String token, int subcommenttype, int realCommentID, PostComment comment) {
        //  this adds a comment to a user post.
        // the token is used when given, otherwise the logged in user's private key.
        // the response is returned as an AddComment, with comment id 0 on failure.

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
        String t = null;
        try {
            // A null or empty token falls back to the logged-in user's private key, and if that
            // also fails, to an empty string.
            t = token.isEmpty() ? null : token;
        } catch (Exception e) {

        }


        if (t == null) {

            try {
                t = User.getUser(context, true).getPrivatekey();
            } catch (Exception e) {

            }
        }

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
            jPArament.put("content", userContent.getId());
            jPArament.put("subcomment", subcommenttype);
            jPArament.put("realSubComment", realCommentID);
            jPArament.put("linktitle", linkTitle);
            jPArament.put("linkimage", linkPhoto);
            jPArament.put("linkurl", linkUrl);
            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());

        } catch (org.json.JSONException e) {
        }


        // The keys here differ from addComment: "isspam", "banneduser" and "spamuser" are
        // required, while "isSpammer" and "isTokenCorrect" are optional.
        try {

            String response = loadServerData(reponse_url, jPArament, false, 10);


            AddComment addComment = new AddComment();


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

            addComment.setIsspamuser(spamr);
            // here we will get back the user information
            User user = new User(); // new user user comment.

            // Here the reply field is read as a numeric user id, not a public key. A value that is
            // not numeric throws after all the flags are set, yet the result is still replaced by
            // the id 0 failure.
            String us = o.getString("useridcomment");
            user.setId(us); // userid.

            addComment.setUser(user);

            // The local block step runs only for positive ids, so 0 or a negative id skips it.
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

    public static void addsearchlog(final Context context, final String texte) {

        // These values are read on the calling thread, before the background thread starts.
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
                    loadServerData(end_point2, jPArament2, false, 10);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void blockUser(final User user, final int action, final Context context) {

        new Thread() {

            public void run() {
                try {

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
            result = loadServerData(server_url, jsonParam, false, 10);

        } catch (Exception e) {
        }

        return result;
    }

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

    public static void cofirmTopic(final Context context, final int id, final int selectedTopic) {
        try {


            new Thread() {
                @Override
                public void run() {
                    try {
                        // Without a messaging token nothing is sent and the stored preference is
                        // left unchanged.
                        if (FirebaseInstanceId.getInstance().getToken() == null) return;
                        int result = 0;
                        String server_url = Tools.getEndPoint(context) + "v01/confirmTopic.php";
                        JSONObject jPArament = new JSONObject();

                        try {
                            jPArament.put("confirmedTopic", selectedTopic);
                            jPArament.put("news", id);
                            jPArament.put("light", 1);
                            jPArament.put("fcm", FirebaseInstanceId.getInstance().getToken());
                        } catch (org.json.JSONException e) {

                        }
                        // A failed request or a reply that is not numeric stores 0 under
                        // "confirmedTopic", overwriting any earlier value.
                        try {
                            result = Integer.parseInt(loadServerData(server_url, jPArament, false, 10));
                        } catch (Exception e) {

                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putInt("confirmedTopic", result);
                        // commit writes synchronously, which is acceptable here because this code
                        // is already off the main thread.
                        editor.commit();
                    } catch (Exception e) {
                    }
                }
            }.start();
        } catch (Exception e) {
        }

    }

    public static void contactUs(final Context context, final String email, final String msg) {

        new Thread() {
            public void run() {
                String server_url = Tools.getEndPoint(context) + "v01/contact.php";
                JSONObject jPArament = new JSONObject();

                // If no user is stored, "me" is sent as an empty string while the message is still
                // delivered.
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
                    loadServerData(server_url, jPArament, false, 10);
                } catch (Exception e) {

                }
            }

        }.start();
    }

    public static void createAccount(final Context context, final User user) {

        new Thread() {
            @Override
            public void run() {
                try {
                    // Both the email and the name must be non-empty. If either is null, an
                    // exception ends the thread silently with nothing sent.
                    if (user.getEmail().isEmpty() || user.getName().isEmpty()) return;

                    String server_url = Tools.getEndPoint(context) + "v03/createAccount.php";
                    JSONObject jPArament = new JSONObject();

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

                    // If account creation fails for any reason, the stored user is removed, but
                    // the steps below still run with whatever keys the user object holds.
                    String res = "0";
                    try {
                        res = loadServerData(server_url, jPArament, true, 10);
                        JSONObject o = new JSONObject(res);
                        user.setPrivatekey(o.getString("u_private"));
                        user.setPublickey(o.getString("u_public"));
                        String s = o.getString("isSpammer");
                        int s5 = Integer.parseInt(s);
                        boolean spammer = false;
                        if (s5 == 1) {
                            spammer = true;
                        }
                        user.setSpammer(spammer);


                        // The account is saved as soon as the keys and spammer flag are known, and
                        // again after updateuserdata below, so that step's changes are kept as
                        // well.
                        User.updateUserAccount(user, context);

                    } catch (Exception e) {
                        //  this removes the stored user.
                        User.removeUser(context);
                    }

                    try {

                        String result = DAOG2.checkCompletePrpfile(context, user.getPrivatekey());

                        // Only the exact reply "1" shows the warning. A null reply throws, and the
                        // catch ignores it.
                        if (result.equals("1")) {

                            Tools.displaywarningblock(context);
                        }
                    } catch (Exception e) {
                    }


                    try {
                        DAOG2.updateuserdata(user, context);
                    } catch (Exception e) {
                    }

                    try {
                        User.updateUserAccount(user, context);
                    } catch (Exception we) {

                    }

                    // Each download is wrapped on its own, so one failing list does not stop the
                    // others from loading.
                    try {
                        DAOG2.downloadFollowes(user.getPrivatekey(), context);
                    } catch (Exception e) {

                    }

                    try {
                        DAOG2.downloadBlockedUsers(user.getPrivatekey(), context);
                    } catch (Exception e) {
                    }


                    try {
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

                    // The user is marked as logged in even when earlier steps failed. This is
                    // skipped only if an exception escapes the outer try.
                    Tools.loggedin(context); //  marks the user as logged in
                } catch (Exception e) {
                }
            }
        }.start();

    }

}
