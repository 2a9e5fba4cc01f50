package com.example.hmo.bns.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The stand-in's data and endpoints. Tables of JSON rows seeded from seed.json; what the app writes
 * is kept in the same tables, and relations (follows, likes, blocks, ...) as rows of "edges"
 * {k, a, b, v}. Every reply is computed from them. Modes: E = encrypted, P = plain, I = ignored.
 */
public class Api {
    public interface H {
        Object run(JSONObject q) throws Exception;
    }

    /** Notification kinds (typeNotif), the same numbers as the push kinds where one exists. */
    public static final int N_FOLLOW = 1, N_LIKE_COMMENT = 2, N_LIKE_POST = 3, N_REPLY = 301, N_POST_COMMENT = 501,
            N_FRIEND_REQUEST = 701, N_FRIEND_ACCEPTED = 801, N_NEW_POST = 901, N_MENTION = 1001, N_TICKET = 1101;
    static final int PAGE = 10;
    static final Comparator<JSONObject> NEWEST = Comparator.comparingLong(r -> -r.optLong("time"));

    public final Map<String, List<JSONObject>> db = new HashMap<>();
    final Map<String, H> handlers = new HashMap<>();
    final Map<String, Character> modes = new HashMap<>();
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    final String root;

    Api(String root) throws Exception {
        this.root = root;
        InputStream in = Api.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/server/com/example/hmo/bns/server/seed.json");
        JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONArray a = seed.getJSONArray(k);
            for (int i = 0; i < a.length(); i++) {
                JSONObject r = a.getJSONObject(i);
                t(k).add(with(r, "time", now() - r.optLong("ago") * 60));
            }
        }
        routes();
    }

    // ---- store ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    List<JSONObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject get(String table, int id) {
        for (JSONObject r : t(table)) if (r.optInt("id") == id) return r;
        return null;
    }

    List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    /** The messages between two users, either way. */
    List<JSONObject> between(int a, int b) {
        return rows("messages", m -> m.optInt("from") == a && m.optInt("to") == b || m.optInt("from") == b && m.optInt("to") == a);
    }

    JSONObject add(String table, JSONObject r) {
        int id = 0;
        for (JSONObject x : t(table)) id = Math.max(id, x.optInt("id"));
        t(table).add(with(r, "id", id + 1, "time", now()));
        return r;
    }

    static JSONObject with(JSONObject r, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return r;
    }

    static JSONObject o(Object... kv) {
        return with(new JSONObject(), kv);
    }

    static JSONArray map(Collection<JSONObject> rows, Function<JSONObject, Object> f) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(f.apply(r));
        return a;
    }

    static int id(JSONObject r) {
        return r == null ? 0 : r.optInt("id");
    }

    /** The ids (or keys) in a list string of a request: "1,2", "'k1','k2'", "*3*4*". */
    static Set<String> set(JSONObject q, String k) {
        Set<String> s = new HashSet<>(Arrays.asList(q.optString(k).split("[^A-Za-z0-9_-]+")));
        s.remove("");
        s.remove("0");
        return s;
    }

    static boolean is(JSONObject e, String k, Object a, Object b) {
        return e.optString("k").equals(k) && (a == null || e.optString("a").equals("" + a))
                && (b == null || e.optString("b").equals("" + b));
    }

    JSONObject edge(String k, Object a, Object b) {
        for (JSONObject e : t("edges")) if (is(e, k, a, b)) return e;
        return null;
    }

    List<JSONObject> edges(String k, Object a, Object b) {
        return rows("edges", e -> is(e, k, a, b));
    }

    int count(String k, Object a, Object b) {
        return edges(k, a, b).size();
    }

    int v(String k, Object a, Object b) {
        JSONObject e = edge(k, a, b);
        return e == null ? -1 : e.optInt("v");
    }

    JSONObject link(String k, Object a, Object b, int v) {
        JSONObject e = edge(k, a, b);
        if (e == null) t("edges").add(e = o("k", k, "a", "" + a, "b", "" + b));
        return with(e, "v", v, "time", now());
    }

    void unlink(String k, Object a, Object b) {
        t("edges").removeAll(edges(k, a, b));
    }

    JSONObject user(String field, Object value) {
        String s = "" + value;
        if (s.isEmpty() || s.equals("0")) return null;
        for (JSONObject u : t("users")) if (s.equals(u.optString(field))) return u;
        return null;
    }

    JSONObject me(JSONObject q, String k) {
        return user("pk", q.optString(k));
    }

    JSONObject pub(JSONObject q, String k) {
        return user("pub", q.optString(k));
    }

    /** Uids that the user blocked or that blocked the user. */
    Set<String> blocks(JSONObject u) {
        Set<String> s = new HashSet<>();
        for (JSONObject e : edges("block", id(u), null)) s.add(e.optString("b"));
        for (JSONObject e : edges("block", null, id(u))) s.add(e.optString("a"));
        return s;
    }

    Set<String> followed(JSONObject u) {
        return edges("follow", id(u), null).stream().map(e -> e.optString("b")).collect(Collectors.toSet());
    }

    boolean friends(JSONObject a, JSONObject b) {
        return v("friend", id(a), id(b)) == 1 || v("friend", id(b), id(a)) == 1;
    }

    List<JSONObject> friendsOf(JSONObject u) {
        return rows("users", x -> friends(u, x));
    }

    JSONObject notify(JSONObject to, JSONObject from, int type, String text, int target, int ping) {
        if (to == null || from == null || id(to) == id(from)) return new JSONObject();
        return add("notifications", o("to", id(to), "from", id(from), "type", type, "text", text, "news", target, "ping", ping));
    }

    void log(String what, JSONObject q) {
        t("log").add(with(q, "script", what));
    }

    String url(String img) {
        return img.isEmpty() || img.startsWith("http") ? img : root + "img/" + img;
    }

    // ---- shapes ----

    int received(int uid, String k) {
        String table = k.startsWith("p") ? "pcomments" : "comments";
        int n = 0;
        for (JSONObject e : edges(k, null, null)) {
            JSONObject c = get(table, e.optInt("b"));
            if (c != null && c.optInt("uid") == uid) n++;
        }
        return n;
    }

    /** The public user shape, complete even for no user. */
    JSONObject pu(JSONObject u) {
        if (u == null) u = new JSONObject();
        int id = id(u), likes = received(id, "clike") + received(id, "pclike");
        int dislikes = received(id, "cdislike") + received(id, "pcdislike");
        int comments = rows("comments", c -> c.optInt("uid") == id).size() + rows("pcomments", c -> c.optInt("uid") == id).size();
        return o("uid", "" + id, "username", u.optString("name"), "uemail", u.optString("email"),
                "userphoto", url(u.optString("photo")), "u_public_key", u.optString("pub"),
                "totalfollowers", count("follow", null, id), "totalfollowing", count("follow", id, null),
                "totalposts", rows("posts", p -> p.optInt("uid") == id).size(), "totalcomment", comments,
                "totalcomments", comments, "totallikes", likes, "totaldislikes", dislikes, "user_karma", likes - dislikes,
                "lastconnect", u.optLong("lastconnect", u.optLong("time")), "trusteduser", u.optInt("trusted"),
                "uwoman", u.optInt("woman"), "ucountry", u.optString("country"));
    }

    JSONArray users(Collection<JSONObject> l) {
        return map(l, this::pu);
    }

    JSONObject news(JSONObject n, JSONObject viewer) {
        int id = id(n);
        JSONObject s = get("sources", n.optInt("source")), tp = get("topics", n.optInt("topic")), c = get("cities", n.optInt("city"));
        if (s == null) s = new JSONObject();
        if (tp == null) tp = new JSONObject();
        JSONObject r = o("what", 0, "idnews", id, "titlenews", n.optString("title"), "textnews", n.optString("text"),
                "imagenews", url(n.optString("image")), "tempsnews", "" + n.optLong("time"),
                "urlnews", n.optString("url", root + "article/" + id), "isbreaking", n.optInt("breaking"),
                "breakingstate", n.optInt("breaking"), "view_type", n.optInt("breaking") == 1 ? 1 : 2, "locality", c == null ? 0 : 1,
                "clikes", count("nlike", null, id) + n.optInt("r1"), "cdislikes", count("ndislike", null, id),
                "chaha", n.optInt("r2"), "cwow", n.optInt("r3"), "csad", n.optInt("r4"), "cangry", n.optInt("r5"),
                "ttcomments", rows("comments", x -> x.optInt("target") == id).size(), "ttpartages", n.optInt("shares"),
                "vuesnews", n.optInt("views"), "is_news_paid", n.optInt("paid"), "isvideo", n.optInt("video"), "typenotif", 101,
                "hide_ads", 0, "auto_open_browser", 0, "afraid_even_notif", 0, "external_browser_level", 0,
                "idsource", id(s), "namesource", s.optString("name"), "urlsource", s.optString("url"),
                "iconsource", url(s.optString("icon")), "isverified", s.optInt("verified"),
                "idtopic", id(tp), "nomtopic", tp.optString("name"), "phototopic", url(tp.optString("photo")),
                "isinterest", v("topic", id(viewer), id(tp)) == 1 ? 1 : 0);
        if (c != null) with(r, "idcity", id(c), "namecity", c.optString("name"), "region", c.optString("region"),
                "countrycity", c.optInt("country"), "state", c.optString("state"));
        // the latest like, share or comment on it by someone the viewer follows
        Set<String> fol = followed(viewer);
        JSONObject act = null;
        for (JSONObject e : t("edges"))
            if ((is(e, "nlike", null, id) || is(e, "nshare", null, id)) && fol.contains(e.optString("a"))
                    && (act == null || e.optLong("time") >= act.optLong("time")))
                act = o("uid", e.optInt("a"), "time", e.optLong("time"), "type", is(e, "nlike", null, id) ? 1 : 2, "ping", 0);
        for (JSONObject cm : t("comments"))
            if (cm.optInt("target") == id && fol.contains(cm.optString("uid")) && (act == null || cm.optLong("time") >= act.optLong("time")))
                act = o("uid", cm.optInt("uid"), "time", cm.optLong("time"), "type", 3, "ping", id(cm));
        if (act != null) {
            JSONObject a = get("users", act.optInt("uid"));
            with(r, "userContent", a.optString("name"), "photoUserContent", url(a.optString("photo")), "contentuwoman", a.optInt("woman"),
                    "tempsContent", "" + act.optLong("time"), "typeContent", act.optInt("type"), "contentToPing", act.optInt("ping"));
        }
        return r;
    }

    JSONObject comment(JSONObject c, boolean post) {
        String p = post ? "p" : "";
        int id = id(c);
        return with(pu(get("users", c.optInt("uid"))), "idcomment", id, "textcomment", c.optString("textcomment"),
                "photocomment", url(c.optString("photocomment")), "typeMedia", c.optInt("typeMedia"),
                "linktitlecomment", c.optString("linktitlecomment"), "linkimagecomment", c.optString("linkimagecomment"),
                "linkurlcomment", c.optString("linkurlcomment"), "subcomment", c.optInt("subcomment"),
                "hidecomment", c.optInt("hidecomment"), "disableSubComments", c.optInt("disableSubComments"),
                "likescomment", count(p + "clike", null, id), "dislikescomment", count(p + "cdislike", null, id),
                "tempscomment", "" + c.optLong("time"), "ban", 0, "hasHistory", c.has("history") ? 1 : 0);
    }

    /** A user post (feed item what=1); the actor row says who did what (type 4 = the post itself). */
    JSONObject post(JSONObject p, JSONObject actor, int type, long time) {
        int id = id(p);
        return with(pu(get("users", p.optInt("uid"))), "what", 1, "id_ush", id, "post_ush", p.optString("text"),
                "timing__ush", "" + p.optLong("time"), "link_title_ush", p.optString("linktitle"),
                "link_photo_ush", url(p.optString("linkphoto")), "link_url_ush", p.optString("linkurl"),
                "post_photo_ush", url(p.optString("photo")), "likes_ush", count("plike", null, id),
                "comments_ush", rows("pcomments", c -> c.optInt("target") == id).size(), "shares_ush", p.optInt("shares"),
                "namecity", p.optString("cityname"), "userContent", actor.optString("name"),
                "photoUserContent", url(actor.optString("photo")), "contentuwoman", actor.optInt("woman"),
                "typeContent", type, "idnews", 0, "tempsContent", "" + time);
    }

    JSONObject post(JSONObject p) {
        return post(p, get("users", p.optInt("uid")), 4, p.optLong("time"));
    }

    JSONObject weather(JSONObject c) {
        JSONObject w = c.optJSONObject("weather");
        JSONArray days = new JSONArray(), d = w.optJSONArray("daily");
        long day = now() / 86400 * 86400;
        for (int i = 0; i < d.length(); i++) {
            JSONArray x = d.optJSONArray(i);
            days.put(o("time", "" + (day + i * 86400L), "summary", x.optString(0), "icon", url(x.optString(1)),
                    "temperatureMax", x.optString(2), "temperatureMin", x.optString(3)));
        }
        return o("summary", w.optString("summary"), "longsummary", w.optString("longsummary"), "icon", url(w.optString("icon")),
                "temperature", w.optString("temperature"), "temperaturelike", w.optString("temperaturelike"),
                "cityname", c.optString("name"), "statename", c.optString("state"), "cityId", id(c), "daily_weather", days);
    }

    JSONObject city(JSONObject c) {
        return o("idcity", id(c), "namecity", c.optString("name"), "countrycity", c.optInt("country"),
                "followerscity", count("city", null, id(c)), "state", c.optString("state"), "region", c.optString("region"),
                "countrycode", c.optString("code"), "NameCountry", c.optString("countryname"),
                "namecitywithstate", c.optString("name") + ", " + c.optString("state"), "shortnamecity", c.optString("name"));
    }

    JSONObject team(JSONObject t) {
        return o("teamId", id(t), "team_name", t.optString("name"), "team_logo", url(t.optString("logo")),
                "team_coach", t.optString("coach"), "team_address", t.optString("address"), "team_area", t.optString("area"));
    }

    /** A match; its state, minute and score follow the clock and the goal events. */
    JSONObject match(JSONObject m) {
        JSONObject h = m.optJSONObject("home"), a = m.optJSONObject("away");
        long start = m.optLong("time"), min = (now() - start) / 60;
        int status = min < 0 ? 0 : min < 45 ? 1 : min < 60 ? 2 : min < 105 ? 3 : 4;
        int[] score = new int[2];
        for (JSONObject e : rows("events", e -> e.optInt("match") == id(m) && e.optInt("type") == 1)) score[e.optInt("home") == 1 ? 0 : 1]++;
        return o("matchId", id(m), "status", status, "matchTime", start, "halfStartTime", status >= 3 ? start + 3600 : start,
                "homeScore", score[0], "awayScore", score[1], "location", m.optString("location"), "weather", m.optString("weather"),
                "temperature", m.optString("temperature"), "homeFormation", m.optString("homeFormation"),
                "awayFormation", m.optString("awayFormation"),
                "statusText", new String[]{"Upcoming", "Live", "Half-time", "Live", "Full-time"}[status],
                "idleague", m.optInt("league"), "leaguename", m.optString("leaguename"), "leaguelogo", url(m.optString("leaguelogo")),
                "team1id", id(h), "team1_name", h.optString("name"), "team1_logo", url(h.optString("logo")),
                "teamId", id(a), "team_name", a.optString("name"), "team_logo", url(a.optString("logo")),
                "hasLineups", rows("players", p -> p.optInt("match") == id(m)).isEmpty() ? 0 : 1,
                "hasLivetext", rows("livetext", p -> p.optInt("match") == id(m)).isEmpty() ? 0 : 1,
                "hasStats", rows("stats", p -> p.optInt("match") == id(m)).isEmpty() ? 0 : 1);
    }

    JSONArray matches() {
        return map(t("matches"), this::match);
    }

    JSONObject notification(JSONObject n) {
        JSONObject r = with(pu(get("users", n.optInt("from"))), "idNotif", id(n), "typeNotif", n.optInt("type"),
                "notifText", n.optString("text"), "tempsNotif", "" + n.optLong("time"), "seenNotif", n.optInt("seen"),
                "clickedNotif", n.optInt("clicked"), "contentToPing", n.optInt("ping"), "senderNotif", n.optString("from"),
                "newsid", n.optInt("news"));
        JSONObject nw = n.optInt("onnews") == 1 ? get("news", n.optInt("news")) : null;
        if (nw != null) {
            JSONObject x = news(nw, null);
            with(r, "isvideo", x.optInt("isvideo"), "idtopic", x.optInt("idtopic"), "nomtopic", x.optString("nomtopic"),
                    "phototopic", x.optString("phototopic"));
        }
        return r;
    }

    JSONObject liker(JSONObject e) {
        return with(pu(get("users", e.optInt("a"))), "tempslike", "" + e.optLong("time"));
    }

    public String article(int id) {
        JSONObject n = get("news", id);
        return n == null ? null : "<html><head><meta property=\"og:title\" content=\"" + n.optString("title") + "\"/><meta property=\"og:image\" content=\""
                + url(n.optString("image")) + "\"/></head><body><h1>" + n.optString("title") + "</h1><img src=\"" + url(n.optString("image"))
                + "\"/><p>" + n.optString("text") + "</p></body></html>";
    }

    /** The upload scripts: the file is kept and its URL answered. */
    public String upload(String script, Map<String, String> form) {
        boolean video = script.equals("uploadvideo");
        String v = form.getOrDefault(video ? "video" : "image", "");
        String name = UUID.randomUUID() + (video ? ".mp4" : ".jpg");
        files.put(name, video ? v.getBytes(StandardCharsets.ISO_8859_1) : Base64.getMimeDecoder().decode(v));
        return root + "files/" + name;
    }

    // ---- lists ----

    List<JSONObject> page(List<JSONObject> l, Set<String> loaded) {
        return l.stream().filter(r -> !loaded.contains("" + id(r))).limit(PAGE).collect(Collectors.toList());
    }

    List<JSONObject> newsRows(JSONObject q, Predicate<JSONObject> p, Comparator<JSONObject> order) {
        Set<String> ms = set(q, "unfollowed_sources"), mt = set(q, "unfollowed_topics");
        String s = q.optString("search").toLowerCase();
        List<JSONObject> l = rows("news", n -> p.test(n) && !ms.contains(n.optString("source")) && !mt.contains(n.optString("topic"))
                && (n.optString("title") + " " + n.optString("text")).toLowerCase().contains(s));
        l.sort(order);
        return page(l, set(q, "loaded_news"));
    }

    JSONArray newsList(JSONObject q, Predicate<JSONObject> p, Comparator<JSONObject> order, JSONObject viewer) {
        return map(newsRows(q, p, order), n -> news(n, viewer));
    }

    H feed(Predicate<JSONObject> p) {
        return q -> newsList(q, p, NEWEST, me(q, "me"));
    }

    int score(JSONObject n) {
        int id = id(n);
        return count("nlike", null, id) + n.optInt("shares") + n.optInt("views") + 2 * rows("comments", c -> c.optInt("target") == id).size();
    }

    /** Mixes in user posts (showpost) and a people-to-follow strip (followusers) on the first page. */
    Object forYou(JSONObject q) {
        JSONObject u = me(q, "me");
        Set<String> ft = set(q, "followed_topics"), fs = set(q, "followed_sources"), bl = set(q, "blocked");
        ft.addAll(set(q, "intersting_topics"));
        List<Object> l = new ArrayList<>();
        newsRows(q, n -> true, Comparator.comparingInt((JSONObject n) -> ft.contains(n.optString("topic"))
                || fs.contains(n.optString("source")) ? 0 : 1).thenComparing(NEWEST)).forEach(n -> l.add(news(n, u)));
        if (q.optInt("showpost") == 1) {
            Set<String> loaded = set(q, "loaded_posts");
            List<JSONObject> ps = rows("posts", p -> !loaded.contains("" + id(p)) && !bl.contains(get("users", p.optInt("uid")).optString("pub")));
            ps.sort(NEWEST);
            for (int i = 0; i < ps.size() && i < 3; i++) l.add(Math.min(l.size(), 3 * i + 3), post(ps.get(i)));
        }
        if (q.optString("followusers").equals("true") && set(q, "loaded_news").isEmpty()) {
            Set<String> fol = followed(u);
            List<JSONObject> ppl = rows("users", x -> id(x) != id(u) && !fol.contains("" + id(x)) && !bl.contains(x.optString("pub")));
            if (!ppl.isEmpty()) l.add(Math.min(l.size(), 2), o("what", 2, "list", users(ppl.subList(0, Math.min(8, ppl.size()))),
                    "u_public_key", ppl.get(0).optString("pub")));
        }
        return new JSONArray(l);
    }

    JSONObject gameAndNews(JSONObject q, boolean sport, JSONArray news) {
        return o("game", sport && q.optInt("showmatchs") == 1 ? matches() : new JSONArray(), "news_list", news);
    }

    JSONObject withComments(JSONObject n, JSONObject viewer) {
        return with(news(n, viewer), "comments", map(rows("comments", c -> c.optInt("target") == id(n)), c -> comment(c, false)));
    }

    JSONArray multiSearch(JSONObject q) {
        String s = q.optString("search").toLowerCase();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : t("cities")) items.add(o("id", id(c), "itemtype", 1, "itemname", c.optString("name"), "itemphoto", url(c.optString("photo", "city.png")), "followers", count("city", null, id(c))));
        for (JSONObject c : t("sources")) items.add(o("id", id(c), "itemtype", 2, "itemname", c.optString("name"), "itemphoto", url(c.optString("icon")), "followers", edges("source", null, id(c)).stream().filter(e -> e.optInt("v") == 1).count()));
        for (JSONObject c : t("topics")) items.add(o("id", id(c), "itemtype", 3, "itemname", c.optString("name"), "itemphoto", url(c.optString("photo")), "followers", edges("topic", null, id(c)).stream().filter(e -> e.optInt("v") == 1).count()));
        List<JSONObject> ns = new ArrayList<>(t("news"));
        ns.sort(NEWEST);
        for (JSONObject n : ns) {
            JSONObject x = news(n, null);
            items.add(with(x, "id", id(n), "itemtype", 4, "itemname", x.optString("titlenews"), "itemphoto", x.optString("imagenews"), "followers", x.optInt("clikes")));
        }
        for (JSONObject u : t("users")) {
            JSONObject x = pu(u);
            items.add(with(x, "id", id(u), "itemtype", 5, "itemname", x.optString("username"), "itemphoto", x.optString("userphoto"), "followers", x.optInt("totalfollowers")));
        }
        return new JSONArray(items.stream().filter(i -> i.optString("itemname").toLowerCase().contains(s))
                .skip(q.optString("loaded_items").split(",", -1).length - (q.optString("loaded_items").isEmpty() ? 1 : 0))
                .limit(PAGE).collect(Collectors.toList()));
    }

    // ---- endpoints ----

    void on(char mode, H h, String... names) {
        for (String n : names) {
            handlers.put(n, h);
            modes.put(n, mode);
        }
    }

    /** Write-only scripts whose request is only kept (reports, device registration, tracking). */
    void kept(String... names) {
        for (String n : names) on('I', q -> {
            log(n, q);
            return "";
        }, n);
    }

    void routes() {
        // news lists
        on('E', this::forYou, "for_you_news_list");
        on('E', q -> newsList(q, n -> true, Comparator.comparingInt((JSONObject n) -> -score(n)).thenComparing(NEWEST), me(q, "me")), "trending_news");
        on('E', q -> {
            Set<String> cs = set(q, "local_cities");
            cs.add(q.optString("local"));
            return newsList(q, n -> cs.contains(n.optString("city")), NEWEST, me(q, "me"));
        }, "local_news");
        on('E', feed(n -> n.optInt("breaking") == 1), "breaking_news_list");
        on('E', feed(n -> true), "latest_news");
        on('E', feed(n -> n.optInt("video") == 1), "videos_list");
        on('E', q -> newsList(q, n -> n.optInt("topic") == q.optInt("topic"), NEWEST, me(q, "me")), "topic_news_list_dash");
        on('E', q -> newsList(q, n -> Arrays.stream(q.optString("keywordsTab").toLowerCase().split("[, ]+")).anyMatch(k -> !k.isEmpty()
                && (n.optString("title") + " " + n.optString("text")).toLowerCase().contains(k)), NEWEST, me(q, "me")), "customtab_news_list_dash");
        on('E', q -> {
            JSONObject cur = get("news", q.optInt("idnews"));
            return newsList(q, n -> id(n) != id(cur) && cur != null && (n.optInt("topic") == cur.optInt("topic")
                    || n.optInt("source") == cur.optInt("source")), NEWEST, null);
        }, "related_news_list");
        on('E', q -> newsList(q, n -> true, NEWEST, null), "search_news_list");
        on('E', q -> newsList(q, n -> n.optInt("source") == q.optInt("source"), NEWEST, null), "source_news_list");
        on('E', q -> gameAndNews(q, q.optInt("topic") == 6, newsList(q, n -> n.optInt("topic") == q.optInt("topic"), NEWEST, null)), "topic_news_list");
        on('E', q -> gameAndNews(q, t("news").stream().anyMatch(n -> n.optInt("source") == q.optInt("source") && n.optInt("topic") == 6),
                newsList(q, n -> n.optInt("source") == q.optInt("source"), NEWEST, null)), "getSourceNews");
        on('E', q -> {
            JSONObject c = get("cities", q.optInt("local_cities"));
            if (c == null) return "null";
            JSONObject r = o("news_list", newsList(q, n -> n.optInt("city") == id(c), NEWEST, null));
            return q.optBoolean("first") ? with(r, "weather", weather(c)) : r;
        }, "getCityNews");
        on('E', q -> {
            JSONObject u = me(q, "user");
            return map(newsRows(q, n -> rows("comments", c -> c.optInt("target") == id(n) && c.optInt("uid") == id(u)).size() > 0, NEWEST),
                    n -> withComments(n, u));
        }, "mycomments_news_list");
        on('E', this::multiSearch, "getMultiSearch_list");
        on('E', q -> {
            JSONObject owner = pub(q, "user");
            List<Object> l = new ArrayList<>();
            // posts go by their negated ids, apart from the news ids, and leave out those in loaded_news
            Set<String> loaded = set(q, "loaded_news");
            List<JSONObject> ps = rows("posts", p -> p.optInt("uid") == id(owner) && !loaded.contains("" + -id(p)));
            ps.sort(NEWEST);
            ps.forEach(p -> l.add(with(post(p), "idnews", -id(p))));
            Set<String> mine = new HashSet<>();
            for (JSONObject e : edges("nlike", id(owner), null)) mine.add(e.optString("b"));
            for (JSONObject e : edges("nshare", id(owner), null)) mine.add(e.optString("b"));
            for (JSONObject c : rows("comments", c -> c.optInt("uid") == id(owner))) mine.add(c.optString("target"));
            l.addAll(owner == null ? List.of() : newsRows(q, n -> mine.contains("" + id(n)), NEWEST).stream().map(n -> {
                JSONObject x = news(n, null);
                JSONObject cm = rows("comments", c -> c.optInt("target") == id(n) && c.optInt("uid") == id(owner)).stream().findFirst().orElse(null);
                int type = cm != null ? 3 : edge("nlike", id(owner), id(n)) != null ? 1 : 2;
                return with(x, "userContent", owner.optString("name"), "photoUserContent", url(owner.optString("photo")),
                        "contentuwoman", owner.optInt("woman"), "tempsContent", "" + (cm != null ? cm.optLong("time") : x.optLong("tempsnews")),
                        "typeContent", type, "contentToPing", id(cm), "view_type", 4);
            }).collect(Collectors.toList()));
            return new JSONArray(l);
        }, "profile_news_list");

        // news details and reactions
        on('E', q -> {
            JSONObject n = get("news", q.optInt("id"));
            if (n == null) return "null";
            with(n, "views", n.optInt("views") + 1);
            return news(n, null);
        }, "getNewsDetails");
        on('I', q -> {
            JSONObject u = me(q, "email");
            if (u == null) return "";
            unlink(q.optInt("like") == 1 ? "ndislike" : "nlike", id(u), q.optInt("news"));
            return link(q.optInt("like") == 1 ? "nlike" : "ndislike", id(u), q.optInt("news"), 1);
        }, "likeNews");
        on('I', q -> {
            unlink(q.optInt("like") == 1 ? "nlike" : "ndislike", id(me(q, "email")), q.optInt("news"));
            return "";
        }, "unlikeNews");
        on('I', q -> {
            JSONObject n = get("news", q.optInt("news"));
            if (n == null) return "";
            String old = "r" + q.optInt("oldreaction"), nw = "r" + q.optInt("reaction");
            if (n.optInt(old) > 0) with(n, old, n.optInt(old) - 1);
            return with(n, nw, n.optInt(nw) + 1);
        }, "reactionNews");
        on('I', q -> {
            JSONObject n = get("news", q.optInt("news"));
            if (n != null) with(n, "shares", n.optInt("shares") + 1);
            JSONObject u = me(q, "email");
            return u == null ? "" : link("nshare", id(u), q.optInt("news"), 1);
        }, "partagenews");
        on('I', q -> {
            JSONObject n = get("news", q.optInt("news"));
            return n == null ? "" : with(n, "views", n.optInt("views") + 1);
        }, "userReadNews");

        // comments on news and on posts
        on('E', q -> {
            List<JSONObject> l = rows("comments", c -> c.optInt("target") == q.optInt("id"));
            l.sort(NEWEST);
            return map(l, c -> comment(c, false));
        }, "getNewsComments");
        on('E', q -> {
            List<JSONObject> l = rows("pcomments", c -> c.optInt("target") == q.optInt("id"));
            l.sort(NEWEST);
            return map(l, c -> comment(c, true));
        }, "getPostComments");
        on('E', q -> addComment(q, false), "addComment");
        on('P', q -> addComment(q, true), "addPostComment");
        on('I', q -> {
            JSONObject c = get(q.optInt("type") == 1 ? "pcomments" : "comments", q.optInt("idcomment"));
            if (c == null || c.optInt("uid") != id(me(q, "user"))) return "";
            JSONArray h = c.has("history") ? c.getJSONArray("history") : new JSONArray();
            h.put(o("text_comment", q.optString("oldtexte"), "created_at", "" + now()));
            return with(c, "history", h, "textcomment", q.optString("texte"));
        }, "editmycomment");
        on('E', q -> {
            JSONObject c = get(q.optInt("type") == 1 ? "pcomments" : "comments", q.optInt("idcomment"));
            return c == null || !c.has("history") ? new JSONArray() : c.getJSONArray("history");
        }, "getHistorycomments");
        for (String p : new String[]{"", "p"}) {
            String table = p.isEmpty() ? "comments" : "pcomments";
            on('I', q -> {
                JSONObject c = get(table, q.optInt("id"));
                if (c != null && c.optInt("uid") == id(me(q, "token"))) t(table).remove(c);
                return "";
            }, p.isEmpty() ? "deletemycomment" : "deletemypostcomment");
            on('I', q -> {
                JSONObject c = get(table, q.optInt("comment"));
                return c == null || me(q, "email") == null ? "" : with(c, "hidecomment", q.optInt("hide"));
            }, p.isEmpty() ? "hidecomment" : "hidepostcomment");
            on('I', q -> {
                JSONObject c = get(table, q.optInt("comment"));
                return c == null || me(q, "email") == null ? "" : with(c, "disableSubComments", q.optInt("hide"));
            }, p.isEmpty() ? "disableSubComs" : "disablePostSubComs");
            on('P', q -> {
                JSONObject u = me(q, "email"), c = get(table, q.optInt("comment"));
                if (u == null || c == null) return "ok";
                JSONObject author = get("users", c.optInt("uid"));
                if (edge("block", id(author), id(u)) != null) return "blocked";
                String k = p + (q.optInt("like") == 1 ? "clike" : "cdislike");
                if (q.optInt("plus") == 1) {
                    link(k, id(u), id(c), 1);
                    if (q.optInt("like") == 1)
                        with(notify(author, u, N_LIKE_COMMENT, u.optString("name") + " liked your comment", c.optInt("target"), id(c)), "onnews", p.isEmpty() ? 1 : 0);
                } else unlink(k, id(u), id(c));
                return "ok";
            }, p.isEmpty() ? "likeComment" : "likepostcomment");
            on('E', q -> map(edges(p + (q.optInt("type") == 1 ? "clike" : "cdislike"), null, q.optInt("comment")), this::liker),
                    p.isEmpty() ? "getUsersLikeComment" : "getUsersLikePostComment");
        }

        // accounts and profiles
        on('E', q -> {
            String email = q.optString("email");
            JSONObject u = user("email", email);
            if (u == null) u = add("users", o("email", email, "pk", UUID.randomUUID().toString(), "pub", UUID.randomUUID().toString(), "country", ""));
            return o("u_private", with(u, "name", q.optString("username"), "photo", q.optString("userphoto"),
                    "woman", q.optBoolean("userwoman") ? 1 : 0, "lastconnect", now()).optString("pk"),
                    "u_public", u.optString("pub"), "isSpammer", u.optInt("spammer"));
        }, "createAccount");
        on('E', q -> {
            JSONObject u = user("email", q.optString("email"));
            return with(pu(u), "u_private_key", u == null ? "" : u.optString("pk"));
        }, "getUserLogin");
        on('P', q -> {
            String name = q.optString("username").trim().toLowerCase();
            if (t("badwords").stream().anyMatch(w -> name.contains(w.optString("word")))) return "bad";
            return t("users").stream().anyMatch(u -> u.optString("name").trim().equalsIgnoreCase(name)
                    && !u.optString("pk").equals(q.optString("token"))) ? "1" : "0";
        }, "check_username_exist");
        on('P', q -> {
            JSONObject u = me(q, "token");
            return u != null && u.optJSONObject("pf") == null ? "1" : "0";
        }, "check_complte_profile");
        on('P', q -> {
            JSONObject u = me(q, "token");
            JSONArray s = u == null ? new JSONArray() : new JSONArray(u.optString("settings", "[]"));
            JSONArray r = new JSONArray();
            for (int i = 0; i < s.length(); i++) r.put(o("id", s.getJSONObject(i).optInt("id"), "value", s.getJSONObject(i).optString("value")));
            return r;
        }, "getuserDataSettings");
        on('I', q -> {
            JSONObject u = me(q, "token");
            return u == null ? "" : with(u, "settings", q.optString("datauser"));
        }, "saveuserdata");
        on('E', q -> {
            JSONObject p = pub(q, "public"), v = me(q, "private");
            if (p == null) return "null";
            JSONObject f = edge("friend", id(v), id(p));
            if (f == null) f = edge("friend", id(p), id(v));
            JSONObject r = with(pu(p), "friends", f == null ? -1 : f.optInt("v"), "isusersender", f == null ? -1 : f.optInt("a") == id(v) ? 1 : 0,
                    "activenotif", Math.max(0, v("follow", id(v), id(p))));
            return profile(p, r);
        }, "UserData");
        on('E', q -> {
            JSONObject u = me(q, "token");
            return profile(u != null ? u : pub(q, "token"), new JSONObject());
        }, "getUserInfo");
        on('I', q -> {
            JSONObject u = me(q, "token");
            if (u == null) return "";
            JSONObject pf = new JSONObject();
            String[] keys = {"phone", "name", "bio", "useremail", "city", "country", "birthday", "relationship", "education", "hobbies", "work", "gender"};
            String[] pfs = {"phone", "name", "bio", "email", "city", "country", "birth_date", "relationship", "education", "hobbies", "work", "gender"};
            for (int i = 0; i < keys.length; i++) with(pf, "userpf_" + pfs[i], q.optString(keys[i]));
            return with(u, "pf", pf);
        }, "updateUserInfos");
        on('I', q -> {
            JSONObject u = me(q, "email");
            return u == null ? "" : with(u, "photo", q.optString("image"));
        }, "updatePhotoUser");
        on('P', q -> {
            JSONObject u = user("id", q.optString("id"));
            if (u == null) u = user("pk", q.optString("id"));
            if (u == null || q.optString("name").trim().isEmpty()) return "0";
            with(u, "name", q.optString("name").trim());
            return "1";
        }, "updateusername");
        on('E', q -> pu(pub(q, "token")), "getUserById");
        on('I', q -> {
            JSONObject u = me(q, "email");
            return u == null ? "" : with(u, "lastconnect", now());
        }, "lastConnect");
        on('I', q -> {
            JSONObject u = me(q, "email");
            if (u == null) return "";
            t("users").remove(u);
            for (String table : new String[]{"posts", "comments", "pcomments", "messages"}) t(table).removeIf(r -> r.optInt("uid") == id(u) || r.optInt("from") == id(u));
            t("edges").removeIf(e -> e.optInt("a") == id(u) || e.optInt("b") == id(u) && !e.optString("k").matches("n.*|topic|source|city|team"));
            return "";
        }, "deletemyaccount");
        on('E', q -> map(t("avatars"), a -> o("photoup", url(a.optString("photo")))), "getUsersPhotos");

        // social graph
        on('P', q -> {
            JSONObject u = me(q, "follower"), him = pub(q, "followed");
            if (u == null || him == null) return "0";
            if (q.optInt("type") != 1) {
                unlink("follow", id(u), id(him));
                return "0";
            }
            if (count("follow", id(u), null) >= 1000) return "1";
            if (edge("follow", id(u), id(him)) == null) {
                link("follow", id(u), id(him), 1);
                notify(him, u, N_FOLLOW, u.optString("name") + " follows you", 0, 0);
            }
            return "0";
        }, "followuser");
        on('E', q -> map(edges("follow", id(me(q, "email")), null), e -> o("followed", e.optString("b"),
                "u_public_key", get("users", e.optInt("b")).optString("pub"), "activenotif", e.optInt("v"))), "downloadFollowings");
        on('E', q -> {
            JSONObject u = me(q, "email"), target = user("id", q.optString("user"));
            int type = q.optInt("type");
            if (type == 3) target = u;
            int t = id(target);
            return users(rows("users", x -> type == 1 ? edge("follow", id(x), t) != null : edge("follow", t, id(x)) != null));
        }, "getfollowersandfollowing");
        on('E', q -> {
            int t = id(pub(q, "email"));
            return users(rows("users", x -> q.optInt("type") == 1 ? edge("follow", t, id(x)) != null : edge("follow", id(x), t) != null));
        }, "getUsersFollowingFollowers");
        on('E', q -> {
            JSONObject p = pub(q, "email");
            List<JSONObject> l = p == null ? List.of() : friendsOf(p);
            return users(q.optInt("limit") > 0 ? l.subList(0, Math.min(l.size(), q.optInt("limit"))) : l);
        }, "FriendsList");
        on('E', q -> {
            JSONObject u = me(q, "email");
            // a conversation that I deleted (deleteconversation) leaves its friend out until a new message
            return users(u == null ? List.of() : friendsOf(u).stream().filter(x -> {
                List<JSONObject> ms = between(id(u), id(x));
                return ms.isEmpty() || ms.stream().anyMatch(m -> !m.has("del" + id(u)));
            }).collect(Collectors.toList()));
        }, "FriendsList_messages");
        on('E', q -> {
            JSONObject u = me(q, "email");
            String s = q.optString("search").toLowerCase();
            return users(u == null ? List.of() : friendsOf(u).stream().filter(x -> x.optString("name").toLowerCase().contains(s)).collect(Collectors.toList()));
        }, "search_friends");
        on('E', q -> {
            JSONObject u = me(q, "email");
            Set<String> bl = blocks(u);
            // the client sends the whole text; the name typed is what follows its last "@"
            String s = q.optString("search").substring(q.optString("search").lastIndexOf('@') + 1).toLowerCase();
            return users(rows("users", x -> id(x) != id(u) && !bl.contains("" + id(x)) && x.optString("name").toLowerCase().contains(s)));
        }, "tag_users");
        on('P', q -> {
            JSONObject u = me(q, "email"), him = pub(q, "token");
            if (u == null || him == null) return "0";
            if (q.optInt("type") == 1) {
                unlink("friend", id(u), id(him));
                unlink("friend", id(him), id(u));
            } else if (edge("friend", id(u), id(him)) == null && edge("friend", id(him), id(u)) == null) {
                if (edges("friend", id(u), null).stream().filter(e -> e.optInt("v") == 0).count() >= 100) return "1";
                link("friend", id(u), id(him), 0);
            }
            return "0";
        }, "sendrequestfriendship");
        on('I', q -> {
            JSONObject u = me(q, "email"), him = pub(q, "token");
            JSONObject e = edge("friend", id(him), id(u));
            if (e == null) return "";
            if (q.optInt("state") != 1) return t("edges").remove(e);
            notify(him, u, N_FRIEND_ACCEPTED, u.optString("name") + " accepted your friend request", 0, 0);
            return with(e, "v", 1);
        }, "updaterequestfriendship");
        on('I', q -> {
            JSONObject u = me(q, "email");
            notify(pub(q, "token"), u, N_FRIEND_REQUEST, u == null ? "" : u.optString("name") + " sent you a friend request", 0, 0);
            return "";
        }, "sendnotification");
        on('I', q -> {
            JSONObject u = me(q, "email"), him = pub(q, "token");
            if (u == null || him == null) return "";
            if (q.optInt("action") == 0) return link("block", id(u), id(him), 1);
            unlink("block", id(u), id(him));
            return "";
        }, "blockuser");
        on('E', q -> map(edges("block", id(me(q, "email")), null), e -> o("blocked", e.optString("b"),
                "u_public", get("users", e.optInt("b")).optString("pub"))), "loadBlockedUsers");
        on('E', q -> map(edges("block", null, id(me(q, "email"))), e -> o("blocker", get("users", e.optInt("a")).optString("pub"))), "loadblockmeusers");
        on('I', q -> {
            JSONObject e = edge("follow", id(me(q, "email")), id(pub(q, "token")));
            return e == null ? "" : with(e, "v", q.optInt("type"));
        }, "enabledisablenotifuserfollow");
        on('I', q -> {
            JSONObject u = me(q, "email"), him = pub(q, "token");
            return u == null || him == null ? "" : link("engage", id(u), id(him), q.optInt("score"));
        }, "trackengagement");
        on('E', q -> map(edges("engage", id(me(q, "email")), null), e -> o("usertrack", get("users", e.optInt("b")).optString("pub"),
                "score", e.optInt("v"))), "loadtrackengagements");

        // user posts and the news feed
        on('P', q -> {
            JSONObject u = me(q, "user");
            if (u == null) return "incorrect";
            // an account state set on the user row: "locked" or "suspend"; "ban": "<reason>/<days>:<hours>" holds posts that long
            String st = u.optString("state"), ban = u.optString("ban");
            if (st.equals("locked") || st.equals("suspend")) return st;
            JSONObject p = add("posts", o("uid", id(u), "text", q.optString("text"), "linktitle", q.optString("linktitle"),
                    "linkphoto", q.optString("linkphoto"), "linkdescription", q.optString("linkdescription"), "linkurl", q.optString("linkurl"),
                    "photo", q.optString("postphoto"), "city", q.optInt("localCity"), "cityname", q.optString("localName")));
            if (!ban.isEmpty()) {
                String[] w = ban.substring(ban.lastIndexOf('/') + 1).split(":");
                with(p, "time", now() + Long.parseLong(w[0]) * 86400 + Long.parseLong(w[1]) * 3600);
                return "ban/" + ban;
            }
            for (JSONObject e : edges("follow", null, id(u)))
                if (e.optInt("v") == 1) notify(get("users", e.optInt("a")), u, N_NEW_POST, u.optString("name") + " published a post", id(p), 0);
            return "ok";
        }, "newPost");
        on('E', q -> {
            JSONObject u = me(q, "user");
            Set<String> loaded = set(q, "loaded");
            List<JSONObject> l = rows("posts", p -> u != null && p.optInt("uid") == id(u));
            l.sort(NEWEST);
            return map(page(l, loaded), this::post);
        }, "myposts");
        on('E', q -> {
            JSONObject u = me(q, "me");
            Set<String> bl = set(q, "blocked"), loaded = set(q, "loaded_posts");
            bl.addAll(blocks(u).stream().map(x -> get("users", Integer.parseInt(x)).optString("pub")).collect(Collectors.toSet()));
            List<JSONObject> ps = rows("posts", p -> !bl.contains(get("users", p.optInt("uid")).optString("pub")) && p.optLong("time") <= now());
            ps.sort(NEWEST);
            List<Object> l = new ArrayList<>();
            page(ps, loaded).forEach(p -> l.add(post(p)));
            if (loaded.isEmpty() && u != null) {
                Set<String> fol = followed(u);
                for (JSONObject e : t("edges"))
                    if (is(e, "follow", null, null) && fol.contains(e.optString("a")) && e.optInt("b") != id(u) && l.size() < 2 * PAGE) {
                        JSONObject a = get("users", e.optInt("a")), x = get("users", e.optInt("b"));
                        l.add(with(pu(x), "what", 3, "userContent", a.optString("name"), "photoUserContent", url(a.optString("photo")),
                                "contentuwoman", a.optInt("woman"), "typeContent", 7, "idnews", 0, "tempsContent", "" + e.optLong("time"),
                                "friendship", friends(u, x) ? 1 : 0));
                    }
                if (q.optString("followusers").equals("true")) {
                    List<JSONObject> ppl = rows("users", x -> id(x) != id(u) && !fol.contains("" + id(x)) && !bl.contains(x.optString("pub")));
                    if (!ppl.isEmpty()) l.add(Math.min(1, l.size()), o("what", 2, "list", users(ppl), "u_public_key", ppl.get(0).optString("pub")));
                }
            }
            return new JSONArray(l);
        }, "post_news_list");
        on('E', q -> {
            JSONObject p = get("posts", q.optInt("id"));
            return p == null ? "null" : post(p);
        }, "getPostDetails");
        on('I', q -> {
            JSONObject u = me(q, "email"), p = get("posts", q.optInt("post"));
            if (u == null || p == null) return "";
            if (q.optInt("value") != 1) {
                unlink("plike", id(u), id(p));
                return "";
            }
            if (edge("plike", id(u), id(p)) == null)
                notify(get("users", p.optInt("uid")), u, N_LIKE_POST, u.optString("name") + " liked your post", id(p), 0);
            return link("plike", id(u), id(p), 1);
        }, "likePost");
        on('I', q -> {
            JSONObject p = get("posts", q.optInt("post"));
            return p == null ? "" : with(p, "shares", p.optInt("shares") + 1);
        }, "partagepost");
        on('I', q -> {
            JSONObject p = get("posts", q.optInt("post"));
            if (p != null && p.optInt("uid") == id(me(q, "user"))) t("posts").remove(p);
            return "";
        }, "deletePost");
        on('E', q -> {
            List<JSONObject> l = rows("users", x -> edge("plike", id(x), q.optInt("post")) != null);
            return users(q.optInt("limit") > 0 ? l.subList(0, Math.min(l.size(), q.optInt("limit"))) : l);
        }, "userslikedpost");
        on('E', q -> {
            JSONObject u = me(q, "email");
            if (u == null) return o("message", "", "duration", "0:0", "id_cmt", 0, "isspam", "0", "banneduser", "0", "spamuser", "0");
            JSONObject f = add("newsfeed", o("uid", id(u), "type", q.optInt("type"), "content", q.optInt("content"), "text", q.optString("post")));
            return o("message", "", "duration", "0:0", "id_cmt", id(f), "isspam", "0", "banneduser", "0", "spamuser", "0");
        }, "addToNewsFeed");
        on('E', q -> {
            List<JSONObject> l = rows("newsfeed", f -> (q.optInt("user") == 0 || f.optInt("uid") == q.optInt("user"))
                    && (q.optInt("last") == 0 || id(f) < q.optInt("last")));
            l.sort(NEWEST);
            return map(l.subList(0, Math.min(PAGE, l.size())), this::feedEntry);
        }, "loadNewsFeed");
        on('I', q -> {
            JSONObject f = get("newsfeed", q.optInt("news"));
            if (f == null) return "";
            String old = "r" + q.optInt("oldreaction"), nw = "r" + q.optInt("reaction");
            if (f.optInt(old) > 0) with(f, old, f.optInt(old) - 1);
            return with(f, nw, f.optInt(nw) + 1);
        }, "reactionNewsFeed");

        // notifications
        on('E', q -> {
            int me = id(me(q, "email")), last = q.optInt("last");
            List<JSONObject> l = rows("notifications", n -> n.optInt("to") == me && me > 0 && (last == 0 || id(n) < last));
            l.sort(Comparator.comparingInt(n -> -id(n)));
            return map(l.subList(0, Math.min(2 * PAGE, l.size())), this::notification);
        }, "getNotifications");
        on('E', q -> {
            JSONObject u = me(q, "private"), p = pub(q, "public");
            List<JSONObject> l = rows("notifications", n -> n.optInt("to") == id(u) && n.optInt("from") == id(p) && u != null);
            return l.isEmpty() ? "null" : notification(l.get(l.size() - 1));
        }, "getNotificationProfile");
        on('P', q -> {
            int me = id(me(q, "email"));
            return "" + rows("notifications", n -> n.optInt("to") == me && me > 0 && n.optInt("seen") == 0).size();
        }, "checkNotifsNumber");
        on('I', q -> {
            JSONObject n = get("notifications", q.optInt("notification"));
            return n == null || n.optInt("to") != id(me(q, "token")) ? "" : with(n, "clicked", 1, "seen", 1);
        }, "updatenotification");
        on('I', q -> {
            int me = id(me(q, "token"));
            rows("notifications", n -> n.optInt("to") == me).forEach(n -> with(n, "clicked", 1));
            return "";
        }, "updateAllNotifications");
        on('I', q -> {
            int me = id(me(q, "token"));
            rows("notifications", n -> n.optInt("to") == me).forEach(n -> with(n, "seen", 1));
            return "";
        }, "updateseenAllNotifications");
        on('I', q -> {
            JSONObject n = get("notifications", q.optInt("notification"));
            if (n != null && n.optInt("to") == id(me(q, "token"))) t("notifications").remove(n);
            return "";
        }, "deletenotification");
        on('E', q -> {
            Set<String> it = set(q, "intersting_topics");
            List<JSONObject> l = newsRows(q, n -> id(n) > q.optInt("id"), Comparator.comparingInt((JSONObject n) ->
                    -n.optInt("breaking") - (it.contains(n.optString("topic")) ? 1 : 0)).thenComparing(NEWEST));
            return l.isEmpty() ? news(o("title", ""), null) : news(l.get(0), null);
        }, "getNotifNews");

        // messages
        on('E', q -> {
            JSONObject u = me(q, "email"), him = pub(q, "token");
            if (u == null || him == null) return o("typing", 0, "messaging", new JSONArray());
            link("typing", id(u), id(him), q.optBoolean("typing") ? 1 : 0);
            JSONObject ht = edge("typing", id(him), id(u));
            List<JSONObject> l = between(id(u), id(him));
            l.removeIf(m -> id(m) <= q.optInt("last") || m.has("del" + id(u)));
            l.sort(Comparator.comparingInt(Api::id));
            JSONArray a = map(l, m -> o("id", id(m), "message", m.optString("message"), "imagechat", m.optString("image"),
                    "ago", "" + m.optLong("time"), "isme", m.optInt("from") == id(u) ? 1 : 0, "photo", url(him.optString("photo")),
                    "idhe", "" + id(him), "heemail", him.optString("email"), "username", him.optString("name"),
                    "trusteduser", him.optInt("trusted"), "uwoman", him.optInt("woman"), "idme", "" + id(u),
                    "email", u.optString("email"), "photome", url(u.optString("photo"))));
            l.stream().filter(m -> m.optInt("to") == id(u)).forEach(m -> with(m, "seen", 1));
            return o("typing", ht != null && ht.optInt("v") == 1 && now() - ht.optLong("time") < 10 ? 1 : 0, "messaging", a);
        }, "getMessages");
        on('P', q -> {
            JSONObject u = me(q, "me"), him = pub(q, "token");
            if (u == null || him == null) return "0";
            if (edge("block", id(u), id(him)) != null) return "1";
            if (edge("block", id(him), id(u)) != null) return "2";
            if (!friends(u, him)) return "3";
            add("messages", o("from", id(u), "to", id(him), "message", q.optString("message"), "image", q.optString("image"), "seen", 0));
            return "0";
        }, "addmessage");
        on('E', q -> {
            JSONObject u = me(q, "email");
            Map<Integer, JSONObject> conv = new HashMap<>();
            for (JSONObject m : t("messages")) {
                int other = m.optInt("from") == id(u) ? m.optInt("to") : m.optInt("to") == id(u) ? m.optInt("from") : 0;
                if (other > 0 && !m.has("del" + id(u)) && (!conv.containsKey(other) || id(conv.get(other)) < id(m))) conv.put(other, m);
            }
            List<JSONObject> l = conv.values().stream().filter(m -> q.optInt("last") == 0 || id(m) < q.optInt("last"))
                    .sorted(Comparator.comparingInt(m -> -id(m))).limit(2 * PAGE).collect(Collectors.toList());
            return map(l, m -> with(pu(get("users", m.optInt("from") == id(u) ? m.optInt("to") : m.optInt("from"))), "id", id(m),
                    "ago", "" + m.optLong("time"), "seenMessage", m.optInt("from") == id(u) ? 1 : m.optInt("seen"), "lastmsg", m.optString("message")));
        }, "getListunreadmessages");
        on('I', q -> {
            JSONObject m = get("messages", q.optInt("message"));
            if (m != null && m.optInt("from") == id(me(q, "me"))) t("messages").remove(m);
            return "";
        }, "deletemychatmessage");
        on('I', q -> {
            int u = id(me(q, "email")), him = id(pub(q, "token"));
            between(u, him).forEach(m -> with(m, "del" + u, 1));
            return "";
        }, "deleteconversation");

        // support tickets
        on('E', q -> {
            JSONObject u = me(q, "email");
            List<JSONObject> l = rows("tickets", tk -> u != null && tk.optInt("uid") == id(u) && tk.optInt("deleted") == 0);
            l.sort(NEWEST);
            return map(page(l, set(q, "loaded_ticket")), tk -> with(pu(u), "id", id(tk), "state", tk.optInt("state"),
                    "titleTicket", tk.optString("title"), "created_at", "" + tk.optLong("time"), "type", tk.optInt("type"), "clicked", tk.optInt("clicked")));
        }, "getTickets");
        on('I', q -> {
            JSONObject u = me(q, "email");
            if (u == null) return "";
            JSONObject tk = add("tickets", o("uid", id(u), "title", q.optString("texte"), "state", 0, "type", 0, "clicked", 1));
            return ticketMessage(tk, u, q);
        }, "addnewTicket");
        on('I', q -> {
            JSONObject u = me(q, "email"), tk = get("tickets", q.optInt("ticket"));
            return u == null || tk == null ? "" : ticketMessage(tk, u, q);
        }, "addNewMessageTicket");
        on('E', q -> {
            JSONObject u = me(q, "email"), tk = get("tickets", q.optInt("ticket"));
            if (tk == null) return new JSONArray();
            if (tk.optInt("uid") == id(u)) with(tk, "clicked", 1);
            return map(rows("ticketmessages", m -> m.optInt("ticket") == id(tk)), m -> with(pu(get("users", m.optInt("uid"))), "id", id(m),
                    "timeMessage", "" + m.optLong("time"), "MessageTexte", m.optString("text"),
                    "attachments", m.optString("image").isEmpty() ? new JSONArray() : new JSONArray().put(o("id", id(m), "attachment_content", m.optString("image")))));
        }, "getticketMessages");
        on('I', q -> {
            JSONObject m = get("ticketmessages", q.optInt("mticket"));
            if (m != null && m.optInt("uid") == id(me(q, "email"))) t("ticketmessages").remove(m);
            return "";
        }, "deletemessageticket");
        on('I', q -> {
            JSONObject tk = get("tickets", q.optInt("ticket"));
            return tk == null ? "" : with(tk, "state", q.optInt("state"), "deleted", q.optInt("delete"));
        }, "updateTicket");
        on('I', q -> {
            JSONObject tk = get("tickets", q.optInt("ticket"));
            return tk == null ? "" : with(tk, "rate", q.optInt("rate"));
        }, "rateTicket");

        // topics, sources, editions, countries, cities
        on('E', q -> map(t("cats"), c -> o("nametopiccat", c.optString("name"), "data", map(rows("topics", tp -> tp.optInt("cat") == id(c)
                && tp.optInt("edition") == q.optInt("edition")), tp -> o("idtopic", id(tp), "nomtopic", tp.optString("name"),
                "phototopic", url(tp.optString("photo")), "editiontopic", tp.optInt("edition"), "ordretopic", tp.optInt("order"))))), "getCatsAndTopics");
        on('E', q -> map(rows("topics", tp -> tp.optInt("edition") == q.optInt("edition")), tp -> o("idtopic", id(tp),
                "nomtopic", tp.optString("name"), "phototopic", url(tp.optString("photo")), "isinterest", tp.optInt("order") <= 3 ? 1 : 0)), "downloadSections");
        on('E', q -> {
            List<JSONObject> l = rows("topics", tp -> tp.optInt("edition") == q.optInt("edition") && (q.optInt("last") == 0 || id(tp) < q.optInt("last")));
            l.sort(Comparator.comparingInt(tp -> -id(tp)));
            return map(l.subList(0, Math.min(2 * PAGE, l.size())), tp -> o("idtopic", id(tp), "nomtopic", tp.optString("name"), "phototopic", url(tp.optString("photo"))));
        }, "getFollowedTopics");
        on('I', q -> {
            JSONObject u = me(q, "token");
            return u == null ? "" : link("topic", id(u), q.optInt("topic"), q.optInt("follow"));
        }, "followTopic");
        on('E', q -> map(edges("topic", id(me(q, "token")), null), e -> {
            JSONObject tp = get("topics", e.optInt("b"));
            return o("idtopic", id(tp), "nomtopic", tp.optString("name"), "phototopic", url(tp.optString("photo")), "isFollowed", e.optInt("v"));
        }), "downloadfollowedTopics");
        on('I', q -> {
            JSONObject u = me(q, "token");
            return u == null ? "" : link("source", id(u), q.optInt("source"), q.optInt("follow"));
        }, "followSource");
        on('E', q -> map(edges("source", id(me(q, "token")), null), e -> with(source(get("sources", e.optInt("b"))), "isFollowed", e.optInt("v"))), "downloadfollowedSources");
        on('E', q -> {
            Set<String> tps = set(q, "topics");
            List<JSONObject> l = rows("sources", s -> t("news").stream().anyMatch(n -> n.optInt("source") == id(s)
                    && (tps.contains(n.optString("topic")) || n.optInt("city") == q.optInt("local") && q.optInt("local") > 0)));
            return map(l.isEmpty() ? t("sources") : l, this::source);
        }, "getUserSources");
        on('E', q -> map(rows("contacts", c -> c.optInt("source") == q.optInt("source")), c -> o("title", c.optString("title"),
                "type", c.optInt("type"), "color", c.optString("color"), "urlicon", url(c.optString("icon")))), "getSourceContactInfos");
        on('E', q -> map(t("editions"), e -> o("idedition", id(e), "nameedition", e.optString("name"),
                "descriptionedition", e.optString("description"), "iconedition", url(e.optString("icon")))), "getEditions", "loadeditions");
        on('E', q -> map(rows("countries", c -> c.optInt("edition") == q.optInt("langue")), c -> o("idcountryedition", id(c),
                "namecountry", c.optString("name"), "countrycode", c.optString("code"), "photocountry", url(c.optString("photo")))), "loadcountriesEdition");
        on('P', q -> t("countries").get(0).optString("code"), "getcodecountry");
        on('E', q -> {
            JSONObject c = get("cities", q.optInt("id"));
            return c == null ? "null" : city(c);
        }, "getCity");
        on('E', q -> {
            JSONObject c = get("cities", q.optInt("idcity"));
            return c == null ? "null" : city(c);
        }, "getCityByid");
        on('E', q -> {
            String name = q.optString("city").trim();
            JSONObject c = t("cities").stream().filter(x -> x.optString("name").equalsIgnoreCase(name)).findFirst().orElse(null);
            if (c == null && !name.isEmpty()) {
                JSONObject country = t("countries").stream().filter(x -> x.optString("code").equalsIgnoreCase(q.optString("country"))).findFirst().orElse(null);
                c = add("cities", o("name", name, "state", q.optString("state"), "region", q.optString("region"), "country", id(country),
                        "code", q.optString("country"), "countryname", country == null ? "" : country.optString("name"),
                        "weather", get("cities", 1).optJSONObject("weather")));
            }
            return c == null ? "null" : city(c);
        }, "getlocationgps");
        on('E', q -> {
            String s = URLDecoder.decode(q.optString("name"), "UTF-8").toLowerCase();
            return o("results", map(rows("cities", c -> c.optString("name").toLowerCase().contains(s)), this::city));
        }, "suggestionsvilles");
        on('I', q -> {
            JSONObject u = me(q, "token");
            return u == null ? "" : link("city", id(u), q.optInt("city"), Math.max(0, v("city", id(u), q.optInt("city"))));
        }, "followCity");
        on('I', q -> {
            unlink("city", id(me(q, "token")), q.optInt("city"));
            return "";
        }, "unfollowCity");
        on('I', q -> {
            JSONObject u = me(q, "token");
            if (u == null) return "";
            if (q.optInt("type") == 1) edges("city", id(u), null).forEach(e -> with(e, "v", 0));
            return link("city", id(u), q.optInt("city"), q.optInt("type") == 1 ? 1 : 0);
        }, "updatefollowedcity");
        on('E', q -> map(edges("city", id(me(q, "token")), null), e -> with(city(get("cities", e.optInt("b"))), "isDefault", e.optInt("v"))), "downloadfollowedcities");
        on('E', q -> {
            JSONObject c = get("cities", q.optInt("local_cities"));
            return c == null ? "null" : o("weather", weather(c));
        }, "getWeatherCity");

        // sports
        on('E', q -> o("game", matches()), "getMatchsDash");
        on('E', q -> {
            JSONObject m = get("matches", q.optInt("match"));
            return m == null ? "null" : match(m);
        }, "getDetailsMatch");
        on('E', q -> map(rows("events", e -> e.optInt("match") == q.optInt("match")), e -> {
            JSONObject p = get("players", e.optInt("player"));
            JSONObject r = o("eventId", id(e), "homeEvent", e.optInt("home"), "minute", e.optInt("minute"), "type", e.optInt("type"),
                    "playerName", e.optString("text"), "iconEvent", url(e.optString("icon")));
            return p == null ? r : with(r, "playerId", id(p), "name_player", p.optString("name"), "photo_player", url(p.optString("photo")));
        }), "getEventsMatch");
        for (int backup = 0; backup < 2; backup++) {
            int b = backup;
            on('E', q -> map(rows("players", p -> p.optInt("match") == q.optInt("match") && p.optInt("backup") == b), p -> o("playernumber", p.optInt("number"),
                    "position", p.optInt("position"), "isBackup", b, "lineupType", p.optInt("team") == q.optInt("hometeam") ? 1 : 2, "playerId", id(p),
                    b == 1 ? "name" : "name_player", p.optString("name"), "photo_player", url(p.optString("photo")))), b == 1 ? "getBackups" : "getLineups");
        }
        on('E', q -> map(rows("livetext", l -> l.optInt("match") == q.optInt("match")), l -> o("matchTime", l.optInt("minute"), "content", l.optString("content"))), "getLiveText");
        on('E', q -> map(rows("stats", s -> s.optInt("match") == q.optInt("match")), s -> o("type", s.optInt("type"), "home", s.optString("home"),
                "away", s.optString("away"), "textStats", s.optString("text"))), "getStatsMatch");
        on('I', q -> {
            JSONObject u = me(q, "token");
            return u == null ? "" : link("team", id(u), q.optInt("team"), 1);
        }, "followTeam");
        on('I', q -> {
            unlink("team", id(me(q, "token")), q.optInt("team"));
            return "";
        }, "unfollowTeam");
        on('E', q -> {
            Map<Integer, JSONObject> teams = new HashMap<>();
            for (JSONObject m : t("matches")) for (String side : new String[]{"home", "away"}) teams.put(id(m.optJSONObject(side)), m.optJSONObject(side));
            return map(edges("team", id(me(q, "token")), null).stream().map(e -> teams.get(e.optInt("b"))).filter(x -> x != null)
                    .collect(Collectors.toList()), this::team);
        }, "downloadfollowedteams");

        // dashboard
        on('E', q -> {
            int me = id(me(q, "email"));
            JSONObject r = o("notifications", rows("notifications", n -> me > 0 && n.optInt("to") == me && n.optInt("seen") == 0).size(),
                    "messages", rows("messages", m -> me > 0 && m.optInt("to") == me && m.optInt("seen") == 0).size(),
                    "friends", rows("edges", e -> me > 0 && is(e, "friend", null, me) && e.optInt("v") == 0).size(),
                    "tickets", rows("tickets", tk -> me > 0 && tk.optInt("uid") == me && tk.optInt("clicked") == 0 && tk.optInt("deleted") == 0).size());
            JSONObject c = get("cities", q.optInt("local"));
            for (String id : set(q, "cities")) if (c == null) c = get("cities", Integer.parseInt(id));
            if (q.optInt("showweather") == 1 && c != null) with(r, "weather", weather(c));
            JSONArray tabs = map(rows("tabs", tb -> tb.optInt("country") == q.optInt("country") && tb.optInt("langue") == q.optInt("langue")),
                    tb -> o("id_tab", id(tb), "title_tab", tb.optString("title"), "order_tab", tb.optInt("order"), "type_tab", tb.optInt("type"),
                            "link", tb.optString("link"), "country_tab", tb.optInt("country"), "langue_tab", tb.optInt("langue"), "keywords_tab", tb.optString("keywords")));
            if (tabs.length() > 0) with(r, "tabs", o("list_tabs", tabs));
            JSONObject sport = get("topics", 6);
            if (q.optInt("showsportdash") == 1 && sport != null)
                with(r, "matchs", o("list_match", matches(), "topicname", sport.optString("name"), "topicphoto", url(sport.optString("photo"))));
            return r;
        }, "dash_data");

        // emoji, search log, link data
        on('E', q -> map(t("emojigroups"), g -> o("id", id(g), "groupe_name", g.optString("name"), "groupe_color", g.optString("color"),
                "groupe_icon", url(g.optString("icon")))), "loadgroupesemojis");
        on('E', q -> map(rows("emojis", e -> e.optInt("type") == q.optInt("type") && (q.optInt("type") != 1 || e.optInt("groupe") == q.optInt("groupe"))
                && e.optString("name").contains(q.optString("search").toLowerCase())), e -> o("id", id(e), "url_emoji", url(e.optString("url")),
                "type_emoji", e.optInt("type"), "groupe", e.optInt("groupe"))), "getemojiandstickers");
        on('E', q -> {
            List<JSONObject> l = rows("searchlog", s -> s.optInt("edition") == q.optInt("edition"));
            l.sort(Comparator.comparingInt(s -> -s.optInt("count")));
            return map(l.subList(0, Math.min(PAGE, l.size())), s -> o("id", id(s), "texte", s.optString("texte")));
        }, "getsearchlog");
        on('I', q -> {
            String s = q.optString("texte").trim();
            JSONObject r = rows("searchlog", x -> x.optString("texte").equalsIgnoreCase(s) && x.optInt("edition") == q.optInt("edition")).stream().findFirst().orElse(null);
            if (s.isEmpty()) return "";
            return r != null ? with(r, "count", r.optInt("count") + 1) : add("searchlog", o("texte", s, "edition", q.optInt("edition"), "country", q.optInt("country"), "count", 1));
        }, "addsearchlog");
        on('P', q -> {
            String link = q.optString("link");
            JSONObject n = t("news").stream().filter(x -> news(x, null).optString("urlnews").equals(link)).findFirst().orElse(null);
            return n == null ? o("title", link.replaceAll("^\\w+://([^/]+).*$", "$1"), "image", "", "description", "")
                    : o("title", n.optString("title"), "image", url(n.optString("image")), "description", n.optString("text"));
        }, "getLinkMetaData");

        // devices, tracking, reports
        on('I', q -> {
            if (q.optString("fcm").isEmpty()) return "";
            JSONObject d = rows("devices", x -> x.optString("fcm").equals(q.optString("fcm"))).stream().findFirst().orElse(null);
            if (d == null) d = add("devices", o("fcm", q.optString("fcm")));
            for (Iterator<String> it = q.keys(); it.hasNext(); ) {
                String k = it.next();
                with(d, k, q.get(k));
            }
            return d;
        }, "newUser", "updateUserPreferences", "updateBannedSources", "newCityFollow");
        on('P', q -> {
            log("confirmTopic", q);
            return "0";
        }, "confirmTopic");
        on('E', q -> {
            log("track_install", q);
            return "ok";
        }, "track_install");
        kept("new_install", "deletefcmworker", "updateTrackReactions", "report_news", "report_user", "report_ads", "contact",
                "proposesource", "notdeserve", "updateComment", "updatePostComment", "reportPost");
    }

    JSONObject profile(JSONObject u, JSONObject r) {
        JSONObject pf = u == null ? null : u.optJSONObject("pf");
        for (String k : new String[]{"name", "phone", "photo", "bio", "education", "hobbies", "work", "email", "relationship", "city",
                "country", "birth_date", "gender"})
            with(r, "userpf_" + k, pf == null ? "" : pf.optString("userpf_" + k));
        return r;
    }

    JSONObject source(JSONObject s) {
        return o("idsource", id(s), "namesource", s.optString("name"), "urlsource", s.optString("url"), "isverified", s.optInt("verified"));
    }

    JSONObject ticketMessage(JSONObject tk, JSONObject u, JSONObject q) {
        if (tk.optInt("uid") != id(u)) {
            with(tk, "clicked", 0);
            notify(get("users", tk.optInt("uid")), u, N_TICKET, "Support replied to your ticket", id(tk), 0);
        }
        return add("ticketmessages", o("ticket", id(tk), "uid", id(u), "text", q.optString("texte"), "image", q.optString("url_image")));
    }

    JSONObject feedEntry(JSONObject f) {
        JSONObject r = with(pu(get("users", f.optInt("uid"))), "idNFeed", id(f), "textNFeed", f.optString("text"), "typeNFeed", f.optInt("type"),
                "timeNFeed", "" + f.optLong("time"), "ttcomments", 0, "clikes", f.optInt("r1"), "chaha", f.optInt("r2"), "cwow", f.optInt("r3"),
                "csad", f.optInt("r4"), "cangry", f.optInt("r5"));
        JSONObject c = get("comments", f.optInt("content"));
        if (f.optInt("type") == 2 && c != null) {
            JSONObject x = comment(c, false), n = news(get("news", c.optInt("target")), null);
            with(r, "content", with(x, "agoTime", x.optString("tempscomment")), "news", n, "ttcomments", n.optInt("ttcomments"));
        } else if (f.optInt("type") == 3) with(r, "content", pu(get("users", f.optInt("content"))));
        return r;
    }

    /** addComment (news, encrypted reply) and addPostComment (posts, plain reply). */
    JSONObject addComment(JSONObject q, boolean post) {
        JSONObject u = me(q, "email");
        JSONObject r = o("message", "", "duration", "0:0", "id_cmt", 0, "blockeduser", "0", "badword", 0, "isTokenCorrect", u == null ? "1" : "0",
                "spammer", "0", "lockedaccount", 0, "useridcomment", post ? "0" : "", "isspam", "0", "banneduser", "0", "spamuser", "0", "isSpammer", "0");
        String text = q.optString("comment");
        if (u == null) return r;
        String ban = u.optString("ban");
        if (u.optString("state").equals("locked")) return with(r, "lockedaccount", 1);
        if (!ban.isEmpty()) return with(r, "blockeduser", "1", "message", ban.substring(0, ban.lastIndexOf('/')), "duration", ban.substring(ban.lastIndexOf('/') + 1));
        if (!post && q.optInt("ignore") != 1 && t("badwords").stream().anyMatch(w -> text.toLowerCase().contains(w.optString("word"))))
            return with(r, "badword", 1);
        String table = post ? "pcomments" : "comments";
        JSONObject parent = get(table, q.optInt("realSubComment")), parentAuthor = parent == null ? null : get("users", parent.optInt("uid"));
        if (parentAuthor != null && edge("block", id(parentAuthor), id(u)) != null)
            return with(r, "useridcomment", post ? "" + id(parentAuthor) : parentAuthor.optString("pub"));
        int target = q.optInt(post ? "content" : "news");
        JSONObject c = add(table, o("target", target, "uid", id(u), "textcomment", text, "photocomment", q.optString("photocomment"),
                "typeMedia", q.optInt("typemedia"), "linktitlecomment", q.optString("linktitle"), "linkimagecomment", q.optString("linkimage"),
                "linkurlcomment", q.optString("linkurl"), "subcomment", q.optInt("subcomment"), "realsub", q.optInt("realSubComment")));
        with(notify(parentAuthor, u, N_REPLY, u.optString("name") + " replied to your comment", target, id(c)), "onnews", post ? 0 : 1);
        if (post) {
            JSONObject p = get("posts", target);
            if (p != null && p.optInt("uid") != id(parentAuthor))
                notify(get("users", p.optInt("uid")), u, N_POST_COMMENT, u.optString("name") + " commented on your post", target, id(c));
        }
        Matcher m = Pattern.compile("href='([^']*)'").matcher(text);
        while (m.find()) with(notify(user("pub", m.group(1)), u, N_MENTION, u.optString("name") + " mentioned you", target, id(c)), "onnews", post ? 0 : 1);
        return with(r, "id_cmt", id(c));
    }
}
