package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PlayerGame;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static network helpers. Fire-and-forget methods post JSON on a new thread and ignore the reply.
 * Methods that return values block the caller until the response is parsed, so they must run off
 * the UI thread.
 */
public class DAOG2 {

    /**
     * Fetches the sections for the current edition and country on a background thread. Each one is
     * stored by saving a placeholder News through News.TrackNews. Any parse or network failure
     * drops the rest of the batch, and the failure is only printed.
     */
    public static void downloadSections(Context context) {
        new Thread() {
            @Override
            public void run() {
                try {

                    // The edition and country are read again for every topic below rather than
                    // once, so a change of default during the download can mix values within one
                    // batch.
                    String SERVER_URL = Tools.getEndPoint(context) + "v01/downloadSections.php";
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("edition", Tools.defaultEdition(context));
                        postData.put("country", Tools.defaultLocal(context));
                    } catch (JSONException e) {
                    }

                    // Both the request's third argument here and in other read calls is true,
                    // while the fire-and-forget writes pass false. The last argument differs per
                    // call; it is 10 for this request.
                    String result = loadServerData(SERVER_URL, postData, true, 10);

                    // A reply that is not a JSON array throws here and skips the whole loop, so
                    // nothing is tracked.
                    JSONArray json = new JSONArray(result);



                    // Track each returned section locally
                    for (int i = 0; i < json.length(); i++) {

                        JSONObject jData = json.getJSONObject(i);

                        Topic topic = new Topic();
                        // The id and title of every object are required. A missing key throws and
                        // stops the loop, and the topics already saved stay saved.
                        topic.setId(jData.getInt("idtopic"));
                        topic.setTitle(jData.getString("nomtopic"));
                        topic.setPhoto(jData.getString("phototopic"));
                        topic.setEdition(Tools.defaultEdition(context));
                        topic.setLocal(Tools.defaultLocal(context));

                        // Check if topic is interest or not
                        int isinterest = Integer.parseInt(jData.getString("isinterest"));

                        // Only the value 1 marks interest; every other number, including 2, counts
                        // as not interested.
                        if(isinterest==1){
                            topic.setInterest(true);
                        }else{
                            topic.setInterest(false);
                        }


                        // Placeholder news carrying the topic
                        News news = new News();
                        // Id 0, time "0" and source id 0 mark this as a carrier for the topic, not
                        // a real article.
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
     * Replaces the local engagement scores with the server's list. The old rows are cleared before
     * the request, so a network failure leaves the table empty rather than stale. All errors are
     * swallowed silently.
     */
    public static void downloadTrackEngagements(Context context) {
        new Thread() {
            @Override
            public void run() {
                try {

                    // Clean old From Go
                    DBS.cleanengagementsgo();

                    // If no local user exists, getPrivatekey below throws a NullPointerException.
                    // That lands in the outer catch after the cleanup has already run.
                    User userDB = User.getUser(context, true);

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/loadtrackengagements.php";
                    JSONObject postData = new JSONObject();

                    try {
                        // The field is named "email" but carries the user's private key.
                        postData.put("email", userDB.getPrivatekey());
                    } catch (JSONException e) {
                    }

                    String result = loadServerData(SERVER_URL, postData, true, 10);

                    JSONArray json = new JSONArray(result);

                    for (int i = 0; i < json.length(); i++) {

                        JSONObject jData = json.getJSONObject(i);

                        User user = new User();
                        user.setId(jData.getString("usertrack"));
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
     * Sends an edited comment together with its previous text. The reply is discarded and any
     * failure is invisible to the caller. If the user lookup fails, an empty user string is sent
     * instead of aborting.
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
                    // Type 1 is sent only for post comments; editmyComment omits the key entirely.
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
        new Thread() {
            @Override
            public void run() {
                try {

                    String SERVER_URL = Tools.getEndPoint(context) + "v01/enabledisablenotifuserfollow.php";
                    JSONObject postData = new JSONObject();

                    try {
                        // This call sits inside the JSONException-only catch. A
                        // NullPointerException from a missing user escapes it and is caught by the
                        // outer handler, so no request is sent.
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
     * The request still goes out with an empty token when no local user is found.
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
     * Same as followCity but keyed by team id. It also sends an empty token when no user exists.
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

                    // This maps the boolean to 1 for follow and 0 for unfollow. The initial 1 is
                    // always overwritten.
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

                    // Same 1/0 mapping as followorunfollowSource.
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
     * Blocks the caller and returns the server reply parsed as an int. Any failure yields 0,
     * including a missing user, a network error or a non-numeric reply, so 0 cannot be told apart
     * from a genuine zero answer.
     */
    public static int followuser(User user, int type, Context context) {
        try {

            User userdb = User.getUser(context, true);

            String SERVER_URL = Tools.getEndPoint(context) + "v01/followuser.php";
            JSONObject postData = new JSONObject();

            try {
                postData.put("follower", userdb.getPrivatekey());
                postData.put("followed", user.getPublickey());
                postData.put("type", type);
            } catch (JSONException e) {
            }

            String result = loadServerData(SERVER_URL, postData, false, 10);
            return Integer.parseInt(result);

        } catch (Exception e) {
            return 0;
        }
    }




    /**
     * Blocks the caller. Network errors propagate to the caller, but a malformed reply only yields
     * a partial or empty list. Rows parsed before a bad row are kept.
     */
    public static ArrayList<CountryModel> getAllCountries(Context context, int edition ) throws Exception {

        ArrayList<CountryModel> listmodels = new ArrayList<>();

        String SERVER_URL = Tools.getEndPoint(context) + "v01/loadcountriesEdition.php";
        JSONObject postData = new JSONObject();

        try {
            postData.put("langue", edition);
        } catch (JSONException e) {
        }

        // This read and getAllEditions use 3 as the last argument, lower than the 10 used
        // elsewhere.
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
     * A reply that is not an array throws to the caller. A row missing a field is still added,
     * with whatever setters ran before the missing key.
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
     * Mutates and returns the same Schedule passed in. Both player lists are emptied only once the
     * reply parses as an array, so a bad reply leaves the old lineups intact. A row failure midway
     * leaves the lists partly filled.
     */
    public static Schedule getBackupsMatch(Context context, Schedule schedule) throws Exception {

        String SERVER_URL = Tools.getEndPoint(context) + "v02/getBackups.php";


        JSONObject postData = new JSONObject();

        try {

            postData.put("langue", Tools.defaultEdition(context));
            postData.put("country", Tools.defaultLocal(context));
            postData.put("match", schedule.getMatchId());
            // Needs a non-null home team; a null one throws NullPointerException, which is not
            // caught by the JSONException handler.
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
                // isBackup arrives as a string and only "1" means backup.
                lineupPlayer.setBackup(Integer.parseInt(jData.getString("isBackup")) == 1);
                lineupPlayer.setLineuptype(jData.getInt("lineupType"));


                PlayerGame player = new PlayerGame();
                player.setPlayerId(jData.getInt("playerId"));
                player.setName_player(jData.getString("name"));
                player.setPhoto_player(jData.getString("photo_player"));
                lineupPlayer.setPlayer(player);


                // A lineup type of 1 goes to the home team. Any other value, including an
                // unexpected one, goes to the away team.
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
     * holds at most one TopicCat. A reply starting with "null" yields an empty list.
     */
    public static ArrayList<TopicCat> getCatsAndTopics(Context ctx, int edition) throws Exception {

        ArrayList<TopicCat> topicsCat = new ArrayList<>();

        int langue = Tools.defaultEdition(ctx);
        // The return value is discarded.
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

        if (!result.startsWith("null")) {

            JSONArray json = new JSONArray(result);

            // A single category object is reused for every array element. Its name ends up as the
            // last category's name, and its topics accumulate across all categories. For two
            // categories with 3 and 2 topics, one entry named after the second holds 5 topics.
            TopicCat cat = new TopicCat();

            for (int i = 0; i < json.length(); i++) {

                JSONObject c = json.getJSONObject(i);

                JSONArray array = c.getJSONArray("data");


                cat.setName(c.getString("nametopiccat"));

                for (int j = 0; j < array.length(); j++) {

                    JSONObject jData = array.getJSONObject(j);

                    Topic topic = new Topic();

                    // The id, edition and order fields arrive as strings. A non-numeric value
                    // throws to the caller.
                    topic.setId(Integer.parseInt(jData.getString("idtopic")));
                    topic.setTitle(jData.getString("nomtopic"));
                    topic.setPhoto(jData.getString("phototopic"));
                    topic.setEdition(Integer.parseInt(jData.getString("editiontopic")));

                    int ordre = Integer.parseInt(jData.getString("ordretopic"));
                    topic.setOrdre(ordre);

                    cat.getTopics().add(topic);
                }

            }

            topicsCat.add(cat);

        }

        return topicsCat;
    }

    /**
     * Returns null on any failure, including network errors, a bad reply or missing keys. The
     * "source" key carries the city name.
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

            String result = loadServerData(SERVER_URL, postData, true, 10);
            JSONObject jData = new JSONObject(result);
            City city = new City();

            city.setId(jData.getInt("idcity"));
            city.setName(jData.getString("namecity"));
            city.setShortname(jData.getString("namecity"));
            city.setCountry(jData.getInt("countrycity"));
            // The follower count is filled from the "countrycity" field, the same value as the
            // country.
            city.setFollowers(jData.getInt("countrycity"));

            return city;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the mixed feed for one city. It contains an optional current-weather item (view type
     * 13), then one item per daily forecast (view type 14), then articles (view type 4). Weather
     * and news are parsed independently, so a failure in one does not drop the other. The local
     * argument is mutated with the name, state and weather.
     */
    public static ArrayList<News> getCityNewsList(Context context, ArrayList<News> listIds, City local, Boolean first, String search) throws Exception {

        ArrayList<News> lnews = new ArrayList<>();

        ArrayList<Topic> topics = new ArrayList<>();
        ArrayList<Source> sources = new ArrayList<>();

        Boolean isnotificationGo = false;
        // The followed sources and topics are posted under the "unfollowed_" keys below.
        sources = Source.getFollowedSources(context, isnotificationGo, 3);
        topics = Topic.getFollowedTopics(context, isnotificationGo, 3);


        // Both strings are derived from the same listIds list, through the News and UserContent
        // helpers.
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

        // An empty reply throws in the JSONObject constructor and propagates to the caller, since
        // only a leading "null" is treated as no data.
        if (!result.startsWith("null")) {

            JSONObject json = new JSONObject(result);

            Weather weatherGet = new Weather();


            try {

                // Both "weather" and "daily_weather" are JSON encoded as strings, hence the double
                // parse.
                JSONObject weathercity = new JSONObject(json.getString("weather"));

                weatherGet.setSummary(weathercity.getString("summary"));
                weatherGet.setLongSummary(weathercity.getString("longsummary"));
                weatherGet.setIcon(weathercity.getString("icon"));
                weatherGet.setTemperature(weathercity.getString("temperature"));
                weatherGet.setTemperatureLike(weathercity.getString("temperaturelike"));

                local.setName(weathercity.getString("cityname"));
                local.setState(weathercity.getString("statename"));

                weatherGet.setCity(local);

                local.setWeather(weatherGet);



                // Add the current weather item
                News news = new News();
                news.setLocal(local);
                news.setViewType(13);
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


                    // Each forecast row gets its own bare City holding only the weather, not the
                    // local city.
                    City city = new City();
                    city.setWeather(weather);


                    News newsw = new News();
                    newsw.setViewType(14);
                    newsw.setLocal(city);
                    lnews.add(newsw);

                }


            } catch (Exception e) {
            }





            try {
                JSONArray newereturned = new JSONArray(json.getString("news_list"));

                // The false argument is passed through to implementNewsList. Any failure here
                // leaves the feed with only the weather items.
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
     * Resolves a geocoded city through the server, also sending the device's Firebase messaging
     * token. Returns null on any failure without logging. The state and country names are copied
     * from the input, not from the reply.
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
                postData.put("fcm", FirebaseInstanceId.getInstance().getToken());

            } catch (JSONException e) {
            }


            String result = loadServerData(SERVER_URL, postData, true, 10);
            JSONObject jData = new JSONObject(result);
            City city = new City();

            city.setId(jData.getInt("idcity"));
            city.setName(jData.getString("namecity"));
            city.setCountry(jData.getInt("countrycity"));
            // As in getCity, the follower count is taken from "countrycity".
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
     * Unlike getCity, the followers come from "followerscity" and the state comes from the reply.
     * Returns null on any failure.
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
     * Posts no body and returns the raw reply text unparsed. Network errors propagate to the
     * caller.
     */
    public static String getCodeCountry(Context context) throws Exception {

        String SERVER_URL = Tools.getEndPoint(context) + "v01/getcodecountry.php";
        String result = loadServerData(SERVER_URL, null, false, 3);

        return result;
    }


    /**
     * Network errors propagate to the caller. Parse failures return whatever rows were read before
     * the error, possibly none.
     */
    public static ArrayList<HistoryComment> getCommentHistory(Context context,Comment comment) throws Exception {

            ArrayList<HistoryComment> mcomments = new ArrayList<>();

            String SERVER_URL = Tools.getEndPoint(context) + "v03/getHistorycomments.php";

            JSONObject postData = new JSONObject();
            try {
                postData.put("langue", Tools.defaultEdition(context));
                postData.put("country", Tools.defaultLocal(context));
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





}
