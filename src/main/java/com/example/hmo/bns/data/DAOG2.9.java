package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {
    /**
     * Turns a feed array into News items, one per element and in the same order. The "what" field
     * picks the shape: 1 for a user post, 2 for a list of users, 3 for a single user, and anything
     * else, including a missing or non-numeric value, for a plain news article. Required keys read
     * outside a try throw JSONException and abort the whole list, so no partial list is returned.
     * Keys read inside try blocks are optional and keep their defaults when absent.
     */
    private static ArrayList<News> implementNewsList(Context context, JSONArray fulldataArr, Boolean onetree) throws JSONException {
        ArrayList<News> dataArr = new ArrayList<>();
        for (int e = 0; e < fulldataArr.length(); e++) {
            JSONObject dataServer = fulldataArr.getJSONObject(e);
            News n = new News();
            int what = 0;
            try{
                // "what" arrives as a string. Parse failures fall back to 0, which routes the item
                // to the news branch.
                what = Integer.parseInt(dataServer.getString("what"));
            }catch (Exception ignored){}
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
                String cityName = "";
                try{
                    cityName = dataServer.getString("namecity");
                    // The server may send the literal text "null" instead of a JSON null, so both
                    // it and the empty string count as no city.
                    if (cityName.isEmpty() || cityName.equals("null")){
                        cityName = dataServer.getString("localcitystring_ush");
                    }
                }catch (Exception ignored){}
                // Runs after the block above and reads the same key, so whenever
                // "localcitystring_ush" is present it becomes the city name even if "namecity"
                // held a value. If that key is missing, the exception is swallowed and the earlier
                // result stays.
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
                // Set only inside the try below. If any key there is missing, the item keeps view
                // type 11 even when typeContent is 5.
                boolean showPost = false;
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
                    // The news id and tempsContent are read only after the userContent fields
                    // parse. A missing userContent leaves the News with its default id.
                    n.setId(dataServer.getInt("idnews"));
                    n.setTempContent(dataServer.getString("tempsContent"));
                }catch (Exception ignored){

                }
                n.setContent(uc);
                n.setViewType(showPost ? 16 : 11);
            }else if (what == 2){
                // "list" holds a JSON array encoded as a string, so it is parsed a second time
                // here. A malformed string throws JSONException, which aborts the whole list
                // build.
                JSONArray dataServerFriends = new JSONArray(dataServer.getString("list"));
                ArrayList<User> users = new ArrayList<>();
                for (int f = 0; f < dataServerFriends.length(); f++) {
                    JSONObject dataServerF = dataServerFriends.getJSONObject(f);
                    User u = new User();
                    u.setId(dataServerF.getString("uid"));
                    u.setEmail(dataServerF.getString("uemail"));
                    u.setName(dataServerF.getString("username"));
                    u.setPhoto(dataServerF.getString("userphoto"));
                    // The public key comes from the outer item, not from the friend entry, so
                    // every user in this list gets the same key.
                    u.setPublickey(dataServer.getString("u_public_key"));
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

                    // View type is set only for typeContent 6 or 7. Any other value, or a failure
                    // earlier in this try, leaves the News at its default view type.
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
                // Unlike the other branches, a missing idnews or isbreaking here throws out of the
                // method.
                n.setId(Integer.parseInt(dataServer.getString("idnews")));
                n.setTitle(dataServer.getString("titlenews"));
                n.setText(dataServer.getString("textnews"));
                n.setImage(dataServer.getString("imagenews"));
                n.setTemps(dataServer.getString("tempsnews"));
                try{
                    n.setTypeLocality(dataServer.getInt("locality"));
                }catch (Exception ignored){}
                n.setUrl(dataServer.getString("urlnews"));
                // Counters default to 0 when absent or non-numeric, so the UI never shows a
                // missing count.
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
                // isbreaking and breakingstate are required, numeric-as-string fields. A
                // non-numeric value throws NumberFormatException, which is not a JSONException,
                // and it propagates to the caller.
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
                // The Source stays attached even when parsing fails partway, so it may carry only
                // the fields read before the first missing key.
                Source s = new Source();
                try{
                    s.setId(Integer.parseInt(dataServer.getString("idsource")));
                    s.setName(dataServer.getString("namesource"));
                    s.setUrl(dataServer.getString("urlsource"));
                    s.setIconsource(dataServer.getString("iconsource"));
                    s.setIsverified(Integer.parseInt(dataServer.getString("isverified")));
                }catch (Exception ignored){}
                // The four flags share one try block. The first missing key skips the rest, which
                // then keep their defaults.
                try{
                    n.setHideAds(Integer.parseInt(dataServer.getString("hide_ads")) == 1);
                    n.setAutoOpenBrowser(Integer.parseInt(dataServer.getString("auto_open_browser")) == 1);
                    n.setAfraid_even_notif(Integer.parseInt(dataServer.getString("afraid_even_notif")) == 1);
                    n.setExternal_browser_level(Integer.parseInt(dataServer.getString("external_browser_level")));
                }catch (Exception ignored){}

                // The Topic is likewise kept with whatever fields were read before a failure.
                Topic t = new Topic();
                try{
                    t.setId(dataServer.getInt("idtopic"));
                    t.setTitle(dataServer.getString("nomtopic"));
                    t.setPhoto(dataServer.getString("phototopic"));
                    t.setInterest(Integer.parseInt(dataServer.getString("isinterest")) == 1);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                // Unlike Source and Topic, the City is discarded when any of its keys is missing,
                // so getLocal() can be null for news items.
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
                // With onetree set, every news item gets view type 4 and the server's view_type is
                // ignored. Otherwise a missing view_type leaves the default.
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
     * Builds News items that carry their inline comments. The parameter loc is not read. The
     * signed-in user's email is looked up once, before the loop, and used to mark the user's own
     * comment through contentToPing. If there is no user, the email stays "" and only comments
     * with an empty user email would match.
     */
    private static ArrayList<News> implementNewsListComments(Context context, JSONArray fulldataArr, int loc, Boolean onetree) throws JSONException {
        ArrayList<News> dataArr = new ArrayList<>();
        String email = "";
        try{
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
            // "comments" is a JSON string encoded inside the item. Any failure here, including a
            // missing key or bad JSON, is only logged, and the news keeps whatever comments were
            // already added.
            try{
                JSONArray dataServerComments = new JSONArray(dataServer.getString("comments"));
                for (int f = 0; f < dataServerComments.length(); f++) {
                    JSONObject dataServerF = dataServerComments.getJSONObject(f);
                    // Reparsed on every comment. It cannot fail here because the same parse at the
                    // top of the loop already succeeded.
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
                    // The audio link is always empty, so in the text path a comment is kept only
                    // when its text is non-empty.
                    comment.setAudioLink("");
                    User u = new User();
                    // A missing user key leaves the User partly filled, but the comment is still
                    // attached to it.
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
                        // Comments with a photo are kept even when their text is empty. A missing
                        // "photocomment" key throws here and drops the comment silently. Comments
                        // from users blocked in either direction, as checked through DBS, are
                        // never added.
                        if (!dataServerF.getString("photocomment").isEmpty()){
                            if (!DBS.isUserBlocked(u) && !DBS.isBlockedme(u)){
                                n.getComments().add(comment);
                                // If several comments belong to the current user, the last one in
                                // the array wins.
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
     * Sends a comment like or unlike on a new background thread and returns at once, with no
     * result reported to the caller. The user's private key is sent under the "email" parameter.
     * If the user cannot be read, an empty string is sent.
     */
    public static void likeComment(int like, int plus, Comment data, Context context) {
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
                    String url = Tools.getEndPoint(context)+"v03/likeComment.php";
                    JSONObject parameters = new JSONObject();
                    try {
                        parameters.put("email", email);
                        parameters.put("comment", data.getId());
                        parameters.put("like", like);
                        parameters.put("plus", plus);
                    } catch (JSONException ignored) {}
                    String res = loadServerData(url, parameters, false, 20);
                    // A reply starting with "blocked" marks the comment's author as having blocked
                    // the current user locally. A null reply throws, and the catch below swallows
                    // it.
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
     * Fire-and-forget news like. Every failure, including a missing user, is swallowed, so the
     * request may never be sent and the caller cannot tell.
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
     * Fire-and-forget like on a user post. The value is passed through unchanged, and an
     * unreadable user sends an empty key.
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
     * Same flow as likeComment but against the post-comment endpoint. A "blocked" reply records
     * the author as blocking the current user.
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

}
