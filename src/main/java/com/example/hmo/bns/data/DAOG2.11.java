package com.example.hmo.bns.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {

    private static boolean updatingUserPreferences = false;

    /**
     * Runs on the calling thread and blocks for up to the 10-second timeout, so it must not be
     * called on the main thread. It returns an empty list, never null, when the request, the JSON
     * parsing or any field read fails.
     */
    public static ArrayList<City> searchCity(String search, Context context) {
        ArrayList<City> cities = new ArrayList<>();
        try {
            final int edition = Tools.defaultEdition(context);
            final int countrycity = Tools.defaultLocal(context);

            String Script = Tools.getEndPoint(context) + "v01/suggestionsvilles.php";
            JSONObject mobjet = new JSONObject();
            // Spaces are turned into "%20" before the value goes into the JSON body. For example,
            // "New York" is sent as "New%20York".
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

            // Any city entry that is missing one of these keys throws. The loop stops there and
            // the list keeps only the cities read before it.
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
     * Fire-and-forget calls: methods that start a thread return at once, give no result, and
     * swallow every failure, so callers cannot tell whether the server got the request.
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
     * Blocking call that returns the server's reply parsed as an int. It returns 0 when the reply
     * is not a plain integer or when any step throws, so a real 0 from the server looks the same
     * as a failure.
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

            // Integer.parseInt does not trim, so a reply with a trailing newline or spaces ends in
            // the fallback 0.
            return Integer.parseInt(string);
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * The email starts as an empty string and stays empty when the stored user cannot be read. The
     * score is still sent in that case.
     */
    public static void trackEngagement(final Context context, final User user, final int score) {
        Thread thread = new Thread() {
            public String email = "";

            @Override
            public void run() {
                try {
                    // A failure here is caught on its own, so a missing user does not stop the
                    // request.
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
     * The arguments are copied into final locals so the anonymous thread can capture them.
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
                        // The first-install flag comes from Tools at send time, not from when the
                        // method was called.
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

    public static void unfollowCity(final City city, final Context context) {
        final Thread thread = new Thread() {

            @Override
            public void run() {

                // Starts empty so the request is still sent without a token when the stored user
                // cannot be read. The same pattern is used in unfollowTeam and updateFollowedCity.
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
     * Here a failure prints a stack trace instead of being ignored silently.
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

    public static void updateAllnotifications(final Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String Script = Tools.getEndPoint(context) + "v01/updateAllNotifications.php";
                    JSONObject mobjet = new JSONObject();
                    try {
                        // A failure while reading the user is not a JSONException, so it skips
                        // this inner catch and lands in the outer catch, and no request is sent.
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
     * Identifies the device by its FCM token rather than by a user key, so it can run with no one
     * logged in. The token can be null before Firebase has issued one.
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

                // Uses a 12-second timeout here, while most calls in this class use 10.
                int timeout = 12;
                try {
                    loadServerData(Script, mobjet, false, timeout);
                } catch (Exception ignored) {

                }
            }

        };
        thread.start();
    }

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
     * Sends only when the stored user has a non-empty email. getEmail() returning null throws
     * inside the try, and then nothing is sent.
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
                            // The key is "email", but the value sent is the user's private key,
                            // not the address.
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
     * The state and delete values are passed to the server without any check.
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
     * Sends the image value as-is. It is expected to be the result of an earlier upload call, not
     * the raw file.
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
     * Runs on a background thread and sends the edition, followed topics, banned sources, first
     * local city, timezone, app version, notification switches and FCM token in one request.
     * Nothing is sent when "confirmedTopic" in the default shared preferences is non-zero or
     * another run of this method is already in progress.
     */
    public static void updateUserServerPreferences(final Context context) {
        try {
            final Thread thread = new Thread() {

                @Override
                public void run() {

                    // Poll a limited number of times for the FCM token to become available
                    boolean fcmReady = false;
                    // Polls for the FCM token at most 20 times, back to back with no pause, so the
                    // wait is short. When no token appears, the request still goes out and "fcm"
                    // is filled from a fresh read that may still be null.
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
                        confirmedTopic = mPrefs.getInt("confirmedTopic", 0);
                    } catch (Exception ignored) {
                    }
                    // The static flag keeps two threads from sending preferences at the same time.
                    // It is a plain boolean with no lock, so two threads that check it at nearly
                    // the same moment can both pass.
                    if (!updatingUserPreferences && confirmedTopic == 0) {
                        updatingUserPreferences = true;

                        try {
                            final int edition = Tools.defaultEdition(context);
                            final String followedTopics = Topic.followedTopicsString(context);
                            final String bannedSources = Source.bannedSourcesString(context);
                            // An empty timezone is sent when the default zone ID cannot be read.
                            String timezone = "";
                            try {
                                timezone = TimeZone.getDefault().getID();
                            } catch (Exception ignored) {
                            }
                            // Stays 0 when the list of followed local cities is empty or the
                            // lookup throws, so the server gets 0 for "no local city".
                            int firstLocalCityId = 0;
                            try {
                                ArrayList<City> localCities = City.getfollowedLocalCities(context, 0);
                                // get(0) throws on an empty list, and the catch below turns that
                                // into the default of 0.
                                City city = localCities.get(0);
                                firstLocalCityId = city.getId();
                            } catch (Exception ignored) {
                            }
                            ArrayList<Setting> notificationsSettings = Setting.getNotificationsSettings(context);
                            // Each value is 1 when the matching setting is active and 0 otherwise.
                            // They are sent as ints, not booleans.
                            int GENERAL_NOTIFICATION = 1, COVERAGE_NOTIFICATION = 1, RELATED_NOTIFICATION = 1;
                            // Depends on getNotificationsSettings returning at least three
                            // entries, in the order general, coverage, related. A shorter list
                            // throws, the outer catch drops the whole request, and nothing is
                            // sent.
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
                            // When setting 6 is on, it overrides the three switches and sends all
                            // of them as 0, whatever each one says on its own.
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
                                // At this point confirmedTopic is always 0, because the branch is
                                // only entered when it is 0.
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
                        // Sits outside the inner try, so the flag is cleared even when building or
                        // sending the request throws. Without this, every later call would be
                        // skipped for as long as the process lives.
                        updatingUserPreferences = false;
                    }

                }
            };
            thread.start();
        } catch (Exception ignored) {
        }
    }

    public static void updatecomment(final int id, final Context context, final String reason) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                String Script = Tools.getEndPoint(context) + "v01/updateComment.php";
                // Defaults to an empty string so the report is still sent when no user can be
                // read.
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

    public static void updatepostcomment(final int id, final Context context, final String reason) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                String Script = Tools.getEndPoint(context) + "v01/updatePostComment.php";
                JSONObject mobjet = new JSONObject();
                try {
                    mobjet.put("id", id);
                    mobjet.put("reason", reason);
                    // A failure while reading the user here skips the JSON catch and ends the
                    // thread before the request is sent, unlike updatecomment above.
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
                    // Uses a 20-second timeout, twice the one in updateAllnotifications.
                    loadServerData(Script, mobjet, false, 20);
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
    }

    /**
     * Reads the server's setting list on a background thread and stores each entry locally. The
     * reply must be a JSON array of objects that each have "id" and "value".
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

                    String string = loadServerData(Script, mobjet, false, 10);

                    JSONArray result = new JSONArray(string);

                    // If one element is missing its keys, the loop stops there. Settings already
                    // stored stay changed, and the rest are left as they were.
                    for (int k = 0; k < result.length(); ++k) {
                        JSONObject object = result.getJSONObject(k);
                        Setting settings = new Setting();
                        settings.setId(object.getInt("id"));

                        String value = object.getString("value");


                        // Only the exact string "true" turns a setting on. Any other value,
                        // including "TRUE" or "1", stores it as inactive.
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
     * Blocking call that returns the server reply as an int, or 0 when sending or parsing fails.
     * Unlike most methods here, the id is passed in by the caller instead of being read from the
     * stored user.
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
     * Blocking multipart upload with a 20-second timeout. It returns the raw response body, or
     * null when the upload throws. The same holds for the other upload methods below.
     */
    public static String uploadimage(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost("https://uploads.example/bng3g/uploads/uploadimagepost.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public static String uploadimageComment(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost("https://uploads.example/bng3g/uploads/uploadcomments.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Adds the email as a second form part next to the image.
     */
    public static String uploadimageticket(String image, String email) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .addFormDataPart("email", email)

                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost("https://uploads.example/bng3g/uploads/uploadimageticket.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public static String uploadimageuser(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost("https://uploads.example/bng3g/uploads/uploadimageuser.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public static String uploadscreenshot(String image) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost("https://uploads.example/bng3g/uploads/uploadscreenshot.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Sends the value under the form key "video" instead of "image".
     */
    public static String uploadvideo(String video) {
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("video", video)
                .build();
        String string = null;
        try {
            string = Tools.loadUrlWithPost("https://uploads.example/bng3g/uploads/uploadvideo.php", postBody, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * The null check guards against getUser returning null. Any exception is still swallowed by
     * the outer catch.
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
