package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Searchlog;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {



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

        // The final number passed to loadServerData differs per endpoint: 10 here, 20 for contact
        // info, match stats and topics.
        String data = loadServerData(QUERY_URL, infos, true, 10);


        // A body starting with "null" means no results; checking the prefix before parsing avoids
        // a JSONException from new JSONArray on that body.
        if (data.startsWith("null"))
            return newsList;

        //Parse news...
        JSONArray newsArray = new JSONArray(data);
        newsList.addAll(implementNewsList(context, newsArray, true));

        return newsList;
    }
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
                // "type" arrives as a string and is parsed to int; a non-numeric value throws and
                // ends parsing at that item.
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

        // Setting 88 decides whether the server is asked for matches; it is sent as 1 or 0 because
        // "showmatchs" is an integer flag.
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
        // This endpoint answers with an object holding "game" and "news_list", not a bare array
        // like getRelatedNewsList, so the two parsers are not interchangeable.
        JSONObject jsonArray = new JSONObject(data);
        try {
            JSONArray allmatch = null;
            // The setting is read again here rather than reusing showmatch; match items are parsed
            // only when it is on and are added before the news items, so matches come first in the
            // returned list.
            if (Setting.checkSetting(88, context, false)) {
                // Any failure reading "game" is swallowed, so a missing or malformed game list
                // leaves only the news items.
                allmatch = new JSONArray(jsonArray.getString("game"));
                newsList.addAll(implementMatchList(allmatch));
            }
        } catch (Exception e) {
        }
        try {
            // A missing or malformed "news_list" is also swallowed; the method then returns
            // whatever match items were already added, possibly an empty list.
            JSONArray newsArray = new JSONArray(jsonArray.getString("news_list"));
            newsList.addAll(implementNewsList(context, newsArray, true));
        } catch (Exception e) {
        }

        return newsList;
    }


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


    public static ArrayList<Ticket> getTickets(Context context, ArrayList<Ticket> loaded_tickets) throws Exception {
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        String ticketIds = Ticket.ticketlistToString(loaded_tickets);
        //Generate the URL
        String QUERY_URL = Tools.getEndPoint(context) +
                "v01/getTickets.php";

        // Starts empty so that, if no user is stored or reading it throws, the request still goes
        // out with an empty "email" value instead of failing.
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
            // The private key is sent under the "email" key; the server-side name and the value
            // differ, so renaming either side breaks the request.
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
            // "clicked" arrives as a string and is parsed before comparing, so a non-numeric value
            // throws and aborts the whole ticket list.
            ticket.setClicked(Integer.parseInt(jsonObject.getString("clicked")) == 1);
            //Parsing user
            User user = new User();
            // User fields are optional per ticket: the first missing key stops filling the user,
            // and the ticket keeps a partly filled User instead of being dropped.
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

    public static ArrayList<Topic> getTopicsTab(Context context) throws Exception {
        ArrayList<Topic> followedTopicsList = new ArrayList<Topic>();
        // Its return value is ignored; the request below does not send the followed topics.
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

        // No "null" check here, so an empty or "null" reply makes the JSONObject constructor throw
        // and the exception reaches the caller.
        JSONObject jsonObject = new JSONObject(data);
        User use = new User();
        use.setId(jsonObject.getString("uid"));
        use.setName(jsonObject.getString("username"));
        use.setEmail(jsonObject.getString("uemail"));
        use.setPhoto(jsonObject.getString("userphoto"));
        use.setPublickey(jsonObject.getString("u_public_key"));
        // "trusteduser" may be absent, so it alone is guarded; "lastconnect" and the fields above
        // are required and throw if missing.
        try {
            use.setTrustLevel(jsonObject.getInt("trusteduser"));
        } catch (Exception e) {
        }
        use.setLastconnect(jsonObject.getInt("lastconnect"));

        // "uwoman" is sent as a numeric string; 1 means true, and a missing or non-numeric value
        // leaves the default.
        try {
            use.setWoman(Integer.parseInt(jsonObject.getString("uwoman"))==1);
        } catch (Exception e) {
        }
        return use;
    }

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
            // The caller's email goes under "public" and the stored private key under "private";
            // without a stored user the private value is an empty string.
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
        // Only the login reply carries "u_private_key", so this is the only reader here that fills
        // the private key.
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
            // In this reply the gender flag comes from "userpf_gender", not "uwoman", with the
            // same rule that 1 means true.
            use.setWoman(Integer.parseInt(jsonObject.getString("userpf_gender"))==1);
        } catch (Exception e) {
        }
        return use;
    }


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
                // A positive operation value both limits the server reply and marks each returned
                // user with type 1; zero or negative leaves the type unchanged.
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

}
