package com.example.hmo.bns.data;

import android.app.Activity;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {




    /**
     * Builds the dashboard request from local state, posts it and unpacks the reply into a map.
     * Each reply section is parsed on its own, so a missing or malformed section never blocks the
     * others. The counters and "weather" are always present in the map. "tabs" and "matchs" are
     * added only when their whole section parses.
     */
    public static HashMap<String, Object> dashboardData(Activity activity) throws Exception {

        HashMap<String, Object> dashdata = new HashMap<>();

        ArrayList<City> construct2=new ArrayList<>();
        String listCities = City.LocalCitiesListToString(City.getfollowedLocalCities(activity, 3));

        ArrayList<Team> construct=new ArrayList<>();
        String listTeam = Team.followedTeamsToString(DBS.getAllFollowedTeam(0));



        Boolean hide=false;
        int showweather=0;
        // The settings results are turned into 0/1 ints because the request sends them as numbers,
        // not booleans.
        if(Setting.checkSetting(888, activity, hide)){
            showweather=1;
        }
        int showSports=0;
        if(Setting.checkSetting(88, activity, hide)){
            showSports=1;
        }

        int defaultCity=0;
        // Falls back to the first followed city when no primary city is set. If the user follows
        // no cities, get(0) throws, the catch swallows it and 0 is sent as "local".
        try{
            defaultCity = Tools.getPrimaryCity(activity);

            if(defaultCity==0){
                ArrayList<City> allCities=City.getfollowedLocalCities(activity, 1);
                defaultCity = allCities.get(0).getId();
            }
        }catch(Exception e){
        }

        User cu=null;
        try{
            cu= User.getUser(activity, true);

        }catch(Exception e){

        }

        // With no signed-in user, cu stays null. The call below then throws, so an empty string is
        // sent as "email" and the request still goes out.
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


        // The only failure that leaves this method. A reply that is not a JSON object makes the
        // JSONObject constructor throw, and the exception reaches the caller. Everything after
        // this point swallows its own errors.
        String response = loadServerData(URL, request, true, 10);

        JSONObject responseObject = new JSONObject(response);


        // Each counter defaults to 0 when its key is absent or not an integer, so callers can
        // always read it as an int.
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


        // Put into the map even when parsing fails partway. Callers can receive a Weather whose
        // later fields (or its city) were never set.
        Weather weather=new Weather();
        try {
            JSONObject weatherobject = responseObject.getJSONObject("weather");

            weather.setSummary(weatherobject.getString("summary"));
            weather.setIcon(weatherobject.getString("icon"));
            weather.setTemperature(weatherobject.getString("temperature"));

            City city = new City();
            city.setName(weatherobject.getString("cityname"));
            city.setState(weatherobject.getString("statename"));
            // The short name is the name and the state joined by a hyphen, for example
            // "Springfield" and "IL" give "Springfield-IL".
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
            // "list_tabs" arrives as a string that holds a JSON array, so it is parsed a second
            // time here rather than read with getJSONArray.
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
                filtcategory.setIscustomTab(true);
                // "keywords_tab" is optional. A tab without it still gets listed, with its
                // keywords left unset.
                try{
                    filtcategory.setKeywords(readerTab.getString("keywords_tab"));
                }catch (Exception e){

                }

                customTabs.getTabs().add(filtcategory);

            }

            // Added only after every tab has parsed. One tab with a missing or mistyped field
            // throws out of the loop and drops the whole "tabs" entry.
            dashdata.put("tabs",customTabs);

        }catch (Exception e){

        }


        //WE ADD MATCHES
        News getnews=new News();
        try{
            JSONObject newsobject = responseObject.getJSONObject("matchs");

            // "list_match" is also a JSON array encoded inside a string, parsed a second time.
            JSONArray matchslist = new JSONArray(newsobject.getString("list_match"));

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

                League ll=new League();
                ll.setLeagueId(result.getInt("idleague"));
                ll.setName(result.getString("leaguename"));
                ll.setLogo(result.getString("leaguelogo"));

                // The home team is read from the team1 fields and the away team from the
                // unprefixed teamId and team_name fields. Swapping these keys swaps the sides.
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

                News gg=new News();
                gg.setViewType(2023);
                gg.setGame(getmatch);

                getnews.getMatchs().add(gg);

            }

            // All-or-nothing like the tabs. One match with a missing field drops the whole
            // "matchs" entry, including the topic header.
            dashdata.put("matchs",getnews);

        }catch (Exception e){

        }

        return dashdata;
    }


    /**
     * Fire-and-forget. The request runs on a new thread, the reply is ignored and every error is
     * swallowed, so the caller never learns whether the delete happened.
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
                        // If no user is found, the NPE is not a JSONException. It escapes to the
                        // outer catch, so the request is never sent.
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

    public static void deletePost(final News newspost, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletePost.php";

                    String curentuser="";
                    try{
                        // Unlike the other deletes, a missing user does not stop this one. The
                        // post id is still sent, with an empty "user".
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


    public static void deletemycomment(final Comment newsc, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemycomment.php";

                    String curentuser = "";

                    // No fallback here. If the user lookup throws, the outer catch ends the thread
                    // before any request is built.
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


    public static void deletemypostcomment(final PostComment newsc, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletemypostcomment.php";

                    String curentuser = "";
                    // As above, a failed user lookup aborts before the request is sent.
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


    public static void deleteworkerfcm(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String URL = Tools.getEndPoint(context) + "v01/deletefcmworker.php";
                    JSONObject request = new JSONObject();


                    try {
                        // The token can be null before registration finishes. JSONObject.put with
                        // a null value leaves the key out instead of storing it, so the request
                        // then has no "fcm" field.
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
     * The value of adisable is forwarded unchanged as "hide". No range check is made here.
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
     * Each followed user in the reply is stored locally. A malformed entry stops the loop, and
     * entries already stored before it are kept.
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

                    String response = loadServerData(URL, request, true, 10);
                    JSONArray trafficJsons = new JSONArray(response);

                    for (int i = 0; i < trafficJsons.length(); i++) {
                        JSONObject object = trafficJsons.getJSONObject(i);

                        User followedu = new User();

                        followedu.setId(object.getString("followed"));
                        followedu.setPublickey(object.getString("u_public_key"));
                        followedu.setActivenotif(object.getInt("activenotif"));

                        // Called before each followuser so the DBS instance exists for the static
                        // call that follows.
                        DBS.getInstance(context);
                        DBS.followuser(followedu);
                    }
                }catch (Exception e){

                }


            }
        };
        thread.start();

    }

    public static void downloadBlockMeUsers(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Local block-me entries are wiped before the download. If the request or the
                    // parsing fails, the table stays empty or only partly refilled until the next
                    // successful run.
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
                        // Each listed user is one who has blocked the current user, keyed only by
                        // public key.
                        online.blockMeUser(context);
                    }
                }catch (Exception e){

                }
            }
        };
        thread.start();

    }



    /**
     * Entries are only added. Nothing removes locally blocked users that the server no longer
     * lists.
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


    public static void downloadFollowedCities(final String token, final Context context) {
            Thread thread = new Thread() {
                @Override
                public void run() {

                    // Collects every city parsed in this run. The cleanup below keeps only these,
                    // so if the download stops partway the list holds just the cities read before
                    // the failure.
                    ArrayList<City> constru=new ArrayList<>();
                    try {
                        String URL = Tools.getEndPoint(context) + "v01/downloadfollowedcities.php";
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

                            City getcity = new City();
                            getcity.setId(object.getInt("idcity"));
                            getcity.setName(object.getString("namecity"));
                            getcity.setShortname(object.getString("namecity"));
                            getcity.setState(object.getString("state"));
                            getcity.setCountryShortName(object.getString("countrycode"));
                            getcity.setCountryLongName(object.getString("NameCountry"));
                            getcity.setRegion(object.getString("region"));
                            getcity.setCountry(object.getInt("countrycity"));

                            boolean mydefault=false;
                            // "isDefault" is read as a string and parsed. A non-numeric value
                            // throws and ends the loop, leaving later cities unsaved.
                            if(Integer.parseInt(object.getString("isDefault"))==1){
                                mydefault=true;
                            }
                            getcity.setPrimary(mydefault);

                            City.addlocalcity(context, getcity);

                            // A failure to save the primary city is swallowed here so the city is
                            // still added to constru.
                            try{
                                if(getcity.isPrimary()){
                                    Tools.setPrimaryCity(context, getcity);
                                }

                            }catch (Exception e){

                            }

                            constru.add(getcity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    try{
                        // Runs even when the download failed. It is then given whatever constru
                        // holds, possibly an empty list.
                        DBS.clearNotFollowedcities(context, constru);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Reapplies the primary city after the cleanup. If several cities are marked
                    // default, the last one in the list wins.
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

                    // Teams are added one by one. A malformed entry stops the loop, and teams
                    // already followed before it stay stored.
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
     * Stores every source in the reply with its follow flag, so unfollowed sources are also
     * recorded locally.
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
                        source.setIsverified(object.getInt("isverified"));

                        boolean sourcefollowed=false;
                        // Only the exact value 1 counts as followed. Any other integer is stored
                        // as not followed.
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
                        // Same rule as for sources: only 1 marks the topic as followed.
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




    }
