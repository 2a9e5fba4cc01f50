package com.example.hmo.bns.data;

import android.content.Context;

import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that post a JSON body to one of the server's v01 scripts and turn the JSON reply
 * into model objects. Every call blocks on the network except the two hide methods, so callers
 * must not run the others on the main thread.
 */
public class DAOG2 {
    public static List<User> getUsersToFollowersandfollowing(int onglet, User target, Context context)
            throws Exception {
        // Read before the request is built, so a failure to load the local user throws before any
        // network call.
        String privatekey = User.getUser(context, true).getPrivatekey();

        List<User> result = new ArrayList<>();
        String path = Tools.getEndPoint(context) + "v01/getfollowersandfollowing.php";
        JSONObject requestBody = new JSONObject();

        try {
            // The tab value goes under "type" and selects which list the server returns.
            requestBody.put("type", onglet);
            requestBody.put("email", privatekey);
            requestBody.put("topics", Topic.followedTopicsString(context));
        } catch (JSONException e) {
        }


        // Kept apart from the block above so that a null target, or a failing getId, only leaves
        // out the "user" key while the other fields are still sent.
        try {
            requestBody.put("user", target.getId());
        } catch (Exception e) {

        }


        String response = loadServerData(path, requestBody, true, 10);
        JSONArray usersArray = new JSONArray(response);

        // The other keys are mandatory. One element missing any of them makes the whole call throw
        // and discards users already parsed.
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

            // The trust level is optional. When "trusteduser" is absent or not an int, the User
            // keeps its default value and the entry is still added.
            try {
                new_user.setTrustLevel(userJson.getInt("trusteduser"));
            }catch (Exception e) {
            }

            // "uwoman" is read as a string and parsed, so a value like "1" marks the user as a
            // woman. Any other number sets false, and an absent or non-numeric value leaves the
            // default.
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
        ArrayList<News> newslist = new ArrayList<>();
        String path = Tools.getEndPoint(context) + "v01/getWeatherCity.php";



        JSONObject requestBody = new JSONObject();


        try {
            requestBody.put("langue", Tools.defaultEdition(context));
            requestBody.put("country", Tools.defaultLocal(context));
            // Only the one city's id is sent, though the key name is plural.
            requestBody.put("local_cities", city.getId());
            requestBody.put("first", enabled);



        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        // The server signals "no data" with a reply that begins with "null". An empty list is
        // returned instead of letting the JSON parser throw.
        if (response.startsWith("null")) {
            return newslist;
        }

        //on récupere l'objet weather
        JSONObject jsonObject = new JSONObject(response);
        Weather weather = new Weather();

        // Any parse failure inside the weather object ends the loop early. Days already added are
        // kept and returned, not lost.
        try {
            JSONObject dailyObject = new JSONObject(jsonObject.getString("weather"));

            //on recupere chaque objet daily_weather
            JSONArray dailyweatherList = new JSONArray(dailyObject.getString("daily_weather"));

            // Each daily entry becomes its own News item that wraps a fresh City holding only that
            // day's weather, one card per day.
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


        // Unlike the other list readers, this method never throws. A reply beginning with "null"
        // gives an empty list, but any other failure, network or parsing, returns null, so callers
        // must check for both.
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
     * Throws if the reply is not a JSON object or lacks any of title, image or description. There
     * is no "null" check here.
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
        // The profile, search, source and topic readers send the same filter fields. These are the
        // muted sources, topics and local cities, plus the articles already loaded so the server
        // can leave them out. Only the endpoint and the extra keys differ.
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

            // Tells the server which image quality to return, taken from the current HD image
            // value.
            requestBody.put("imghd", Tools.HDimageValue(context));


        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return result;
        }

        // Throws if the reply is neither "null"-prefixed nor a JSON array, so the caller sees the
        // parse error.
        JSONArray newsArray = new JSONArray(response);

        // The boolean passed to implementNewsList is false only for the profile list. The search,
        // source and topic lists pass true.
        result.addAll(implementNewsList(context, newsArray, false));

        return result;
    }


    public static ArrayList<News> getnewslistsearch(Context context, ArrayList<News> loaded, String search) throws Exception { ;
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
        ArrayList<News> result = new ArrayList<>();

        ArrayList<Team>followedteams = new ArrayList<>();
        ArrayList<Source> newssourcemuted = new ArrayList<>();
        ArrayList<Topic>newstopicmuted = new ArrayList<>();
        ArrayList<City>newslocalcitymuted = new ArrayList<>();

        followedteams = DBS.getAllFollowedTeam(0);

        // The enabled argument is overwritten here, so whatever the caller passes, false reaches
        // the three muted-list lookups and the setting 88 check below.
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

        // Followed teams are sent only with the topic request, which is the only one whose reply
        // can carry a "game" array.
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
            // Sent as 1 or 0, not as a JSON boolean.
            requestBody.put("showmatchs", showmatchs ? 1 : 0);

        } catch (JSONException e) {
        }

        String response = loadServerData(path, requestBody, true, 10);

        if (response.startsWith("null")) {
            return result;
        }

        // The topic reply is an object with "game" and "news_list" entries, each holding a JSON
        // array encoded as a string. That is why they are read with getString and parsed again.
        JSONObject jsonObject = new JSONObject(response);

        // The two parts of the reply are read in separate blocks, so a missing or malformed "game"
        // entry leaves the news list intact, and the reverse.
        try{

            // Match cards are added before the news list, so in the returned list all games always
            // come first, followed by the articles.
            if (Setting.checkSetting(88, context, false)){
                JSONArray newsMatchArray = new JSONArray(jsonObject.getString("game"));
                List<News> games = implementMatchList(newsMatchArray);
                result.addAll(games);
            }
        }catch (Exception e){}

        try{

            // If "news_list" is absent or malformed, the method still returns whatever games were
            // added above.
            JSONArray newsArray = new JSONArray(jsonObject.getString("news_list"));
            result.addAll(implementNewsList(context, newsArray, true));

        }catch (Exception e){}


        return result;
    }

    //Utilisateurs à mentionner
    public static ArrayList<User> gettagusers(Context context, String search){
        // Same contract as the emoji reader: an empty list on a "null" reply and null on any
        // exception, including a failure to read the local user.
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

                // Drops the signed-in user from the mention list by comparing emails. The local
                // user is re-read on every element, and an element with a matching email is
                // skipped, not added.
                if (!User.getUser(context, true).getEmail().equals(user.getEmail()))
                result.add(user);
            }

            return result;
        }catch (Exception e){
            return null;
        }

    }

    public static void hidePostcomment(Context context, PostComment postComment, int hide){

        // Fire and forget. The request runs on a new thread, the method returns at once, and the
        // server reply and any failure are discarded, so the caller gets no confirmation.
        new Thread(){
            @Override
            public void run(){
                try {

                    String path = Tools.getEndPoint(context) + "v01/hidepostcomment.php";
                    JSONObject data = new JSONObject();
                    try {
                        data.put("comment", postComment.getId());
                        data.put("hide", hide);
                        // The private key goes under the "email" key, as in the other requests
                        // that identify the signed-in user.
                        data.put("email", User.getUser(context, true).getPrivatekey());


                    }catch (JSONException e){

                    }
                    loadServerData(path, data, false, 10);

                }catch (Exception e){

                }

            }
        }.start();
    }


    public static void hidecomment(Context context, Comment comment, int hide){

        // Same pattern as hidePostcomment but for a Comment and the hidecomment script. Nothing
        // reports whether the hide took effect.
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
     * Wraps each parsed match in a News item so games can share one list with articles.
     */
    private static ArrayList<News> implementMatchList(JSONArray mListMatch) {
        ArrayList<News> games = new ArrayList<>();
        for (int j = 0; j < mListMatch.length(); j++){


            // Each match is parsed in its own try, so a match with a missing or mistyped key is
            // skipped and the rest are still returned. The loop never throws.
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
                // The home team is read from the "team1" prefixed keys and the away team from the
                // unprefixed "teamId", "team_name" and "team_logo" keys. Swapping them would flip
                // home and away in the match view.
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


}
