package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {

    public static ArrayList<SearchItem> getMultiSearchList(Context ctx, String query, ArrayList<SearchItem> currentList) {
        ArrayList<SearchItem> searchItems = new ArrayList<>();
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
            // A response starting with "null" means no results and yields an empty list, unlike a
            // parse or request failure, which makes this method return null.
            if (jsonStr.startsWith("null")) {
                return searchItems;
            }
            JSONArray itemArray = new JSONArray(jsonStr);
            for (int i = 0; i < itemArray.length(); i++) {

                JSONObject jsonObject = itemArray.getJSONObject(i);
                SearchItem item = new SearchItem();

                // These fields are required. If any is missing, control jumps to the outer catch
                // and the whole call returns null, discarding items already parsed.
                item.setId(jsonObject.getInt("id"));
                item.setType(jsonObject.getInt("itemtype"));
                item.setTitle(jsonObject.getString("itemname"));
                item.setIcon(jsonObject.getString("itemphoto"));
                item.setFollowers(jsonObject.getInt("followers"));

                // Every row is tried as a News, then a User, then a City. Each block fails on its
                // own, so only the views whose fields are present get attached to the item.
                try {
                    News news = new News();
                    // The id is read here as a string and parsed, while above it was read with
                    // getInt. Either form from the server is accepted, but a non-numeric id drops
                    // only the News view.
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
                        // The count passes through a string and back, so any failure, including a
                        // missing key, falls back to 0 instead of dropping the news.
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

                    // The topic is optional. If any topic field is missing, the news keeps no
                    // topic but is still attached.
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
                    user.setId(String.valueOf(jsonObject.getInt("id")));
                    user.setName(jsonObject.getString("itemname"));
                    user.setPhoto(jsonObject.getString("itemphoto"));
                    user.setEmail(jsonObject.getString("uemail"));
                    user.setPublickey(jsonObject.getString("u_public_key"));

                    // The gender flag is optional. A missing or non-numeric value leaves the
                    // user's default in place.
                    try {
                        user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                    } catch (Exception e) {
                    }

                    item.setUser(user);

                } catch (Exception e) {
                }

                try {
                    City city = new City();
                    city.setId(jsonObject.getInt("id"));
                    city.setShortname(jsonObject.getString("itemname"));
                    item.setCity(city);
                } catch (Exception e) {
                }
                // The item is added even when the News, User and City blocks all failed, carrying
                // only the base fields set above.
                searchItems.add(item);
            }


        } catch (Exception e) {
            // Any other failure, such as the request, malformed JSON or a missing base field,
            // returns null. Callers must tell this apart from an empty list.
            return null;
        }
        return searchItems;
    }

    /**
     * Unlike the search call, network and parse failures propagate to the caller as exceptions.
     */
    public static ArrayList<News> getMyPosts(Context ctx, ArrayList<News> currentList) throws Exception {
        ArrayList<News> newsList = new ArrayList<>();
        User myprofil = User.getUser(ctx, false);
        String currentloadednews = "";
        try {
            // comma-separated ids of the posts already loaded
            for (News n : currentList) {
                // This builds ids with a trailing comma, for example "12,34,". If an entry has no
                // content, the loop stops there and only the ids gathered so far are sent.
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
        // The server receives the already loaded ids so that it can leave them out of the next
        // page.
        String jsonStr = loadServerData(endpoint, json, true, 10);
        if (jsonStr.startsWith("null")) {
            return newsList;
        }
        JSONArray newsapiarray = new JSONArray(jsonStr);

        ArrayList<News> newslist = implementNewsList(ctx, newsapiarray, Boolean.TRUE);
        newsList.addAll(newslist);
        return newsList;
    }

    public static ArrayList<Source> getMySources(Context ctx) throws Exception {
        ArrayList<Source> sources = new ArrayList<>();
        int edition = Tools.defaultEdition(ctx);
        String followedtopics = Topic.followedTopicsString(ctx);
        int local = 0;

        try {
            // Only the first followed city is sent. With none followed, get(0) throws and local
            // stays 0.
            ArrayList<City> cities = City.getfollowedLocalCities(ctx, 0);
            local = cities.get(0).getId();
        } catch (Exception e) {
        }

        String endpoint = Tools.getEndPoint(ctx) + "v01/getUserSources.php";
        JSONObject itemJson = new JSONObject();
        try {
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
        // A row without idsource, namesource or urlsource throws out of this method, losing the
        // sources parsed so far.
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
     * This never throws. Any failure is printed and the comments collected up to that point are
     * returned.
     */
    public static ArrayList<Comment> getNewsComments(int newsId, Context ctx, boolean CalledFromNotfication, boolean deepLink) {
        ArrayList<Comment> comments = new ArrayList<>();
        try {
            String endpoint = Tools.getEndPoint(ctx) + "v01/getNewsComments.php";
            JSONObject itemJson = new JSONObject();

            try {
                itemJson.put("id", newsId);
                itemJson.put("fromNotification", CalledFromNotfication);
                itemJson.put("fromDeepLink", deepLink);

            } catch (JSONException e) {
            }
            // This call passes 12 where the other requests pass 10.
            String jsonStr = loadServerData(endpoint, itemJson, true, 12);

            if (jsonStr.startsWith("null")) {
                return comments;
            }
            JSONArray itemArray = new JSONArray(jsonStr);

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject = itemArray.getJSONObject(i);
                Comment comment = new Comment();

                // The id, counts, text and time are required. A missing one ends the whole loop
                // through the outer catch, not just this comment.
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

                // The ban, subcomment and hide values must be numeric strings. A hidecomment
                // greater than 0 counts as hidden.
                comment.setBann(Integer.parseInt(jsonObject.getString("ban")));
                comment.setSubcomment(Integer.parseInt(jsonObject.getString("subcomment")));
                comment.setHideComment(Integer.parseInt(jsonObject.getString("hidecomment")) > 0);

                try {
                    comment.setHasHistory(Integer.parseInt(jsonObject.getString("hasHistory")) == 1);
                } catch (Exception e) {
                }

                try {
                    comment.setDisablesubcomments(Integer.parseInt(jsonObject.getString("disableSubComments")) > 0);
                } catch (Exception e) {
                }

                // The audio link is always empty here, so the filter below can call isEmpty on it
                // without a null value.
                comment.setAudioLink("");

                // User fields are read in order inside one try, so the first missing field leaves
                // all later ones unset. The partly filled user is still attached to the comment.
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
                    // A missing karma is stored as 0, while a missing trust level leaves the
                    // user's default.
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
                // An exception while checking the block lists skips only this comment.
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
        }
        return comments;
    }

    /**
     * There is no "null" check here. A "null" or malformed response makes the JSONObject
     * constructor throw to the caller, as does any missing required field below.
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

        // Every field read outside a try is required. Values sent as strings must parse as
        // integers, and a flag is true only when it equals 1.
        JSONObject jsonObject = new JSONObject(jsonStr);
        News news = new News();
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
        // The total view count is read again with getInt and falls back to 0, while vues above
        // throws if the value is missing.
        try {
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

        // Reaction counts are optional and default to 0 when absent or not numeric.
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

        // The source is required, and isverified must be a numeric string.
        Source source = new Source();
        source.setId(Integer.parseInt(jsonObject.getString("idsource")));
        source.setName(jsonObject.getString("namesource"));
        source.setUrl(jsonObject.getString("urlsource"));
        source.setIsverified(Integer.parseInt(jsonObject.getString("isverified")));
        news.setSource(source);


        Topic topic = new Topic();
        // The topic id is required. Title and photo are optional and are left unset if either is
        // missing.
        topic.setId(jsonObject.getInt("idtopic"));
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
     * The endpoint is picked in priority order: a custom tab first, then fromInside, then
     * tabPosition.
     */
    public static ArrayList<News> getNewsList(Context ctx, int tabPosition, ArrayList<News> currentList, boolean fromInside, TabsNavigation tab) throws Exception {
        ArrayList<News> newsArrayList = new ArrayList<>();
        String OnlyCurrent = News.newsListToString(currentList);
        String OnlyCurrentContent = UserContent.postsListToString(currentList);
        // The followed lists are capped at 3 entries each, while the unfollowed lists pass 0 as
        // their limit.
        String sources = Source.SourceListToString(Source.getFollowedSources(ctx, true, 3));
        String UnFollowedsources = Source.SourceListToString(Source.getFollowedSources(ctx, false, 0));
        String topics = Topic.TopicListToString(Topic.getFollowedTopics(ctx, true, 3));
        String UnFollowedtopics = Topic.TopicListToString(Topic.getFollowedTopics(ctx, false, 0));
        String interestingtopics = Topic.TopicListToString(Topic.getAllTopicsWithScore(ctx, 3, 0, 1, Tools.defaultEdition(ctx), Tools.defaultLocal(ctx)));
        String localCities = City.LocalCitiesListToString(City.getfollowedLocalCities(ctx, 3));

        int local = 0;
        try {
            // The primary city is preferred. When it is 0, the first followed city is used, and if
            // none is followed local stays 0.
            local = Tools.getPrimaryCity(ctx);

            if (local == 0) {
                ArrayList<City> cities = City.getfollowedLocalCities(ctx, 1);
                local = cities.get(0).getId();
            }
        } catch (Exception e) {
        }


        // The tab may be absent. In that case the request goes out as a non-custom tab with empty
        // keywords.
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
        // Each setting is sent as the integer 1 or 0 instead of a boolean.
        int showpost = Setting.checkSetting(999, ctx, false) ? 1 : 0;
        int showweather = Setting.checkSetting(888, ctx, false) ? 1 : 0;

        ArrayList<User> followedusersdb = User.getFollowedUsers(ctx, 0);
        String followedusers = "";
        try {
            followedusers = User.upublicusersListToString(followedusersdb);
        } catch (Exception e) {
        }
        // "0" is sent as "me" when the profile lookup fails.
        String me = "0";
        try {
            me = User.getUser(ctx, false).getPrivatekey();
            // People to follow are asked for only when the user has a key, follows fewer than 10
            // users and is logged in.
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
            // This is sent as the string "true" or "false", not as a JSON boolean.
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
                // Tracking failures are ignored so they never stop the news from loading.
                Tools.trackFirebase(ctx, "CustomTab", tab.getId() + "_" + tab.getTitle());
            } catch (Exception e) {
            }
        } else {
            if (fromInside) {
                endpoint = Tools.getEndPoint(ctx) + "v01/topic_news_list_dash.php";
            } else {
                // Only positions 1 to 6 map to an endpoint. Any other value leaves the endpoint as
                // an empty string.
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
        // A "null" response gives an empty list, while malformed JSON throws to the caller.
        if (jsonStr.startsWith("null")) {
            return newsArrayList;
        }
        JSONArray newsapiarray = new JSONArray(jsonStr);

        ArrayList<News> newslist = implementNewsList(ctx, newsapiarray, Boolean.FALSE);
        newsArrayList.addAll(newslist);
        return newsArrayList;
    }

}
