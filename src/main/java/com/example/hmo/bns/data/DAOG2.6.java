package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that post a JSON body to a server endpoint through loadServerData and map the
 * JSON reply into model objects. Most methods throw on a malformed reply, while optional fields
 * are each read inside their own try so a missing key leaves that field at its default.
 */
public class DAOG2 {

    /**
     * Fetches news the current user has commented on, sending the ids already shown so the server
     * can leave them out. Returns an empty list when the reply starts with "null". Throws if the
     * stored user has no private key or the reply is not a JSON array.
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

        // getUser with true is dereferenced directly, so any failure here ends the whole call
        // instead of sending an empty user.
        String username = User.getUser(context, true).getPrivatekey();

        String EndPoint = Tools.getEndPoint(context) + "v01/mycomments_news_list.php";
        JSONObject postParam = new JSONObject();
        try {

            postParam.put("langue", Tools.defaultEdition(context));
            postParam.put("country", Tools.defaultLocal(context));
            // The key names say "unfollowed" but the values are built from the followed source and
            // topic lists above; the key strings stay as they are because they must match what the
            // endpoint reads.
            postParam.put("unfollowed_sources", followedsourcestxt);
            postParam.put("unfollowed_topics", followedtopicsstxt);
            postParam.put("local_cities", followedCitiestxt);
            postParam.put("user", username);
            postParam.put("imghd", Tools.HDimageValue(context));
            postParam.put("loaded_news", alrloadednewssring);
        } catch (JSONException e) {
        }
        // The last argument is passed as 10 here and as 20 for comment history; the meaning of
        // that number lives in loadServerData.
        String data = loadServerData(EndPoint, postParam, true,10);
        // A reply beginning with "null" means nothing to show. It is checked before parsing
        // because new JSONArray would throw on it.
        if (data.startsWith("null"))
            return listnews;
        JSONArray jArray = new JSONArray(data);
        // Parsing the rows is left to implementNewsListComments; the 0 and true arguments are
        // passed through unchanged.
        listnews.addAll(implementNewsListComments(context, jArray,0,true));


        return listnews;
    }

    /**
     * Loads one page of unread message previews, with nbrInf and nbrSup sent as "start" and
     * "last". An unknown user is sent as an empty email instead of failing. A reply that is not a
     * JSON array, or a row missing a required key, throws and no partial list is returned.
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
            // The seen flag arrives as a numeric string. "1" gives true, any other number gives
            // false, and text that is not a number throws, which aborts the whole list.
            messaging.setSeen(Integer.parseInt(jsonobject.getString("seenMessage")) == 1);
            messaging.setMessage(jsonobject.getString("lastmsg"));
            User user = new User();
            user.setId(jsonobject.getString("uid"));
            user.setName(jsonobject.getString("username"));
            user.setPhoto(jsonobject.getString("userphoto"));
            user.setLastconnect(jsonobject.getInt("lastconnect"));
            user.setEmail(jsonobject.getString("uemail"));
            user.setPublickey(jsonobject.getString("u_public_key"));
            // The trust level and gender keys may be absent. Their failures are swallowed so the
            // message row is still kept.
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
     * Loads the single news item tied to a notification id. Required keys (id, title, breaking
     * flags, type, image, time, url) throw when missing. Video, ads, browser flags, text, source
     * and topic are optional and are skipped on error.
     */
    public static News getNotifNews(Context context, int id_notif) throws Exception {
        ArrayList<Topic> list_topic = new ArrayList<>();
        ArrayList<Source> followedsources = new ArrayList<>();
        ArrayList<Topic> followedtopics = new ArrayList<>();
        News news = null;

        String EndPoint = Tools.getEndPoint(context) + "v01/getNotifNews.php";

        // Asks for up to 3 scored topics in the current edition and locale; the meaning of the
        // remaining numeric arguments belongs to getAllTopicsWithScore.
        String interesting_topics = Topic.TopicListToString(Topic.getAllTopicsWithScore(context, 3, 0, 1, Tools.defaultEdition(context), Tools.defaultLocal(context)));
        // The count argument is 0 here against 3 in getNewsmycomments; what 0 selects is up to
        // getFollowedSources and getFollowedTopics.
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
            // The key is spelled "intersting_topics" on purpose to match the request field; do not
            // correct it on this side alone.
            postParam.put("intersting_topics", interesting_topics);

        } catch (JSONException e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        JSONObject jobj = new JSONObject(data);
        news = new News();
        news.setId(jobj.getInt("idnews"));
        news.setTitle(jobj.getString("titlenews"));
        news.setBreaking(Integer.parseInt(jobj.getString("isbreaking")) == 1);
        news.setBreakingState(Integer.parseInt(jobj.getString("breakingstate")));
        try {
            news.setVideo(Integer.parseInt(jobj.getString("isvideo")) == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        news.setTypenotif(jobj.getInt("typenotif"));
        // All four flags share one try. If an earlier one fails, the later ones keep their
        // defaults even when their keys are present.
        try {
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
        // A source or topic is attached only when every one of its fields parses. A partial object
        // is never set on the news.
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
     * Fetches the notification linking the current user (by private key) to the given profile (by
     * public key). It throws when no user is stored, when profile is null, or when the reply lacks
     * a required key.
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
        // Seen is compared with 1, so any other number counts as unseen.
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
     * Loads one page of notifications. Each row always has the base fields and a News carrying
     * newsid; the sender, newsfeed post and topic are attached only when their blocks parse in
     * full.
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
            try {
                // The contentToPing field is optional and stays at its default when absent or not
                // numeric.
                notification.setContentToPing(Integer.parseInt(jsonobject.getString("contentToPing")));
            } catch (Exception e) {
            }
            // A sender with a missing field is dropped for that notification only, and the row is
            // still added without a user.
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
            // Only some notification types carry a "newsfeed" object; when it is missing,
            // getJSONObject throws and the row has no NewsFeed.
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
            // Unlike the blocks above, newsid is required: a row without it throws and fails the
            // whole page.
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
            // The same newsid also becomes the UserContent id, so screens that open a post and
            // screens that open a news item share one number.
            UserContent content = new UserContent();
            content.setId(jsonobject.getInt("newsid"));
            news.setContent(content);
            notification.setNews(news);
            list.add(notification);
        }
        return list;
    }

    /**
     * Returns user photo values from the server. It never throws; any failure yields the entries
     * collected so far, or an empty list.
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
     * Loads the edit history of a comment, sending type 1 with the comment id. A parse failure is
     * logged and returns the entries read before it, but a failed load still throws.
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
     * Loads the comments on a news item. It never throws; a failure partway through returns the
     * comments already collected. Comments whose text is empty or whose author is blocked, either
     * way round, are left out.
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
                postParam.put("imghd", Tools.HDimageValue(context));
                // The Firebase instance token identifies the device to the server. getToken may
                // return null before registration finishes, and put with a null value removes the
                // key instead of sending it.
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
                // These counters and flags arrive as numeric strings. hidecomment and
                // disableSubComments count as set for any value above 0, while hasHistory must
                // equal exactly 1.
                postComment.setBann(Integer.parseInt(jsonobject.getString("ban")));
                postComment.setSubcomment(Integer.parseInt(jsonobject.getString("subcomment")));
                postComment.setHideComment(Integer.parseInt(jsonobject.getString("hidecomment")) > 0);
                postComment.setDisablesubcomments(Integer.parseInt(jsonobject.getString("disableSubComments")) > 0);


                try {
                    postComment.setHasHistory(Integer.parseInt(jsonobject.getString("hasHistory")) == 1);
                } catch (Exception ignored) {
                }

                // Audio is always cleared here because this reply carries no audio field.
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
                // The user is built field by field inside one try. A missing key stops filling at
                // that point, and the comment keeps a partly filled user instead of being dropped.
                User user = new User();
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
                    // A missing karma falls back to 0 so the value is always set.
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
                    // isEmpty runs before the null check, so a null comment throws, and the outer
                    // catch skips that row instead of adding it.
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
     * Loads one user post and its author. Every field except gender is required, and a missing one
     * throws.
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
     * Builds the post feed, sending the news and post ids already loaded so the server can return
     * new items. Returns an empty list when the reply starts with "null".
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
            // Asks the server to suggest users to follow only for a logged-in user with a key who
            // follows fewer than 10 users. For example, 9 followed users gives "true" and 10 gives
            // "false".
            if (!Email.isEmpty() && lu.size() < 10 && Tools.isLoggedin(context)) {
                followusers = true;
            }
        } catch (Exception ignored) {
        }


        // If the blocked list cannot be built, an empty string is sent and the server filters
        // nothing.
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
            // Sent as the string "true" or "false", not as a JSON boolean.
            postParam.put("followusers", String.valueOf(followusers));
            postParam.put("following", usr);
            postParam.put("blocked", blocked);
            postParam.put("loaded_posts", alrloadedpostssring);
        } catch (JSONException e) {
        }
        try {
            // The result of encrypt is discarded, and postParam is sent unchanged below.
            Tools.encrypt(postParam.toString());
        } catch (Exception e) {
        }
        String data = loadServerData(EndPoint, postParam, true,10);
        if (data.startsWith("null"))
            return listnews;
        JSONArray jArray = new JSONArray(data);
        // The false argument is passed through to implementNewsList, which parses both news and
        // post rows.
        listnews.addAll(implementNewsList(context, jArray,false));
        return listnews;
    }

}
