/*
 * Models one feed row that is either an article or a synthetic block such as an ad slot, header,
 * footer, weather, warning, match list or web view. Which kind a row is depends only on the int
 * viewType. The static factories build blank instances that differ only in viewType plus one or
 * two payload fields, so these rows can sit in the same list as real articles. Static and instance
 * helpers hand caching, saved-article, like and tracking work to the DBS singleton taken from the
 * given Context. Some of these helpers swallow exceptions and fall back to an empty list or do
 * nothing, while others let the exception reach the caller.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {

    private int id = 0;
    private String title = "";
    private String image = "";
    private String text = "";
    private String url = "";
    private int vues = 0;
    private String temps = "0";
    private boolean video = false;
    private boolean breaking = false;
    private boolean hot = false;
    private boolean adsLoaded = false;
    /**
     * The default of 2 means an instance made with new already counts as an article under isNews,
     * which accepts 1 to 4.
     */
    private int viewType = 2;
    private int numBlock = 0;
    private int likes = 0;
    private int dislikes = 0;
    private int hahas = 0;
    private int wows = 0;
    private int sads = 0;
    private int angries = 0;
    private int ttcomments = 0;
    private int ttvues = 0;
    private int ttpartages = 0;
    private int blockType = 0;
    private boolean loaded = false;
    private boolean liked = false;
    private User user;
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<News> related = new ArrayList<>();
    private Source source;
    private int typeLocality = 0;
    private Topic topic;
    /**
     * isBreaking reports true only when this is above zero and the breaking flag is also set.
     */
    private int breakingState = 0;
    private City local;
    private int score = 0;
    private String tempssaved = "0";
    private Object attached;
    private Object advert;
    private boolean advertLoading = false;
    private int warningblocktype = 0;
    private String userContent = "";
    private String photoUserContent = "";
    private String tempsContent = "0";
    private int typeContent = 0;
    private int contentToPing = 0;
    private UserContent content;
    private String ctaMessage;
    private int imageMessage;
    private TabsNavigation tab;

    /**
     * These boxed Booleans start as false, but their setters accept null. A null then unboxes to a
     * NullPointerException if a caller uses the getter where a boolean is expected.
     */
    private Boolean autoOpenBrowser = false;
    private Boolean hideAds = false;
    private Boolean afraid_even_notif = false;
    private int external_browser_level = 0;
    private int timenotif = 0;
    private int typenotif = 101;
    public static final long serialVersionUID = 195637L;

    private Schedule game;
    /**
     * These are the child rows of a match block; getBlockMatchs hands this same list object to the
     * new block.
     */
    private ArrayList<News> matchs = new ArrayList<>();
    private boolean paid = false;

    /**
     * Each factory returns a fresh instance whose only meaningful state is its viewType marker
     * plus any payload set below. Every other field keeps its default, so for example id stays 0.
     */
    public static News getAds(){
        News ads = new News();
        ads.setViewType(12);
        return ads;
    }
    public static News getAdsreleated(){
        News ads = new News();
        ads.setViewType(102);
        return ads;
    }
    public static News getAdsreleatedVideo(){
        News ads = new News();
        ads.setViewType(14);
        return ads;
    }
    /**
     * The new block receives the very list object returned by news.getMatchs(), so later changes
     * to that list show up in both rows. It also takes the topic. A null argument throws
     * NullPointerException.
     */
    public static News getBlockMatchs(News  news){
        News ads = new News();
        ads.setViewType(2025);
        ads.setMatchs(news.getMatchs());
        ads.setTopic(news.getTopic());
        return ads;
    }
    /**
     * Header (1991) and footer (1992) rows both carry the block number passed in, stored as
     * numBlock.
     */
    public static News getBlockHeader(int num){
        News ads = new News();
        ads.setViewType(1991);
        ads.setNumBlock(num);
        return ads;
    }
    public static News getBlockFooter(int num){
        News ads = new News();
        ads.setViewType(1992);
        ads.setNumBlock(num);
        return ads;
    }
    public static News getSectionsBlock(){
        News ads = new News();
        ads.setViewType(2021);
        return ads;
    }
    public static News getctalocalnews(){
        News ads = new News();
        ads.setViewType(1995);
        return ads;
    }
    public static News getblockproposesource(){
        News ads = new News();
        ads.setViewType(1997);
        return ads;
    }
    /**
     * The tab object is stored as given, and readers get it back through getTab.
     */
    public static News getWebViewBlock(TabsNavigation tab){
        News ads = new News();
        ads.setViewType(2026);
        ads.setTab(tab);
        return ads;
    }
    /**
     * The weather is wrapped in a new City stored as local. Its viewType 2022 is one of the values
     * isNews accepts, so this block counts as news.
     */
    public static News getBlockWeather(Weather weather){
        News ads = new News();
        City local = new City();
        local.setWeather(weather);
        ads.setLocal(local);
        ads.setViewType(2022);
        return ads;
    }

    /**
     * The warning kind travels in warningblocktype, which readers get back through
     * getWarningblocktype.
     */
    public static News getBlockWarning(int warningstype){
        News ads = new News();
        ads.setViewType(2020);
        ads.setWarningblocktype(warningstype);
        return ads;
    }

    /**
     * Items are saved one by one with positions starting at 1, so a list of three is saved at pos
     * 1, 2 and 3. pos is incremented before the try, so an item whose save fails still uses up its
     * position. The loop then continues after printing the stack trace.
     */
    public static void saveNewsListToCacheGO(Context activity, ArrayList<News> news, int type, int category_id) {
        int pos = 0;
        for (News new1 : news) {
            pos++;
            try {
                // The DBS instance is fetched inside the try for each item, so a failure to get it
                // is also caught item by item.
                DBS db = DBS.getInstance(activity);
                db.saveNewsGo(new1,type, pos, category_id);
            }
            catch (Exception is){
                is.printStackTrace();
            }
        }
    }



    /**
     * Any exception from DBS is dropped and replaced by a new empty ArrayList, so callers cannot
     * tell a failure from an empty cache.
     */
    public static ArrayList<News> getCacheNewsGo(Context activity, int pos, int type, int category_id) {
        try {
            DBS db = DBS.getInstance(activity);
            return db.getCacheNewsGo(pos,type, category_id);
        }
        catch (Exception is){
        }
        return new ArrayList<>();
    }




    public static ArrayList<News> getNewsBlock(Context activity, int viewType, int numblock,int pos, int total, Source source, String keyword, boolean pullorSearch, int topic) {
        return null;
    }
    /**
     * This is the single-item save, with a position chosen by the caller; any exception is
     * silently dropped.
     */
    public static void saveNewsToCache(Context activity, News news, int pos, int type, int category_id) {
        try {
            DBS db = DBS.getInstance(activity);
            db.saveNews(news, pos, type, category_id);
        }
        catch (Exception is){
        }
    }
    /**
     * Unlike the cache readers, this method has no try, so exceptions from DBS reach the caller.
     */
    public static ArrayList<News> getSyncNews(Context activity, int pos, int type) {
        DBS db = DBS.getInstance(activity);
        return db.getSyncNews(pos, type);
    }


    /**
     * Joins ids with commas and no spaces: ids 5, 9 and 12 give "5,9,12", and an empty list gives
     * an empty string.
     */
    public static String newsListToString(ArrayList<News> news) {
        String news_list = "";
        for (News new1 : news) {
            // An int id always prints at least one digit, so after the first element the string is
            // never empty and each later id gets a comma. A null element throws here and is
            // skipped.
            try {
                if (news_list.isEmpty()) {
                    news_list = news_list + "" + new1.getId();
                } else {
                    news_list = news_list + "," + new1.getId();
                }
            } catch (Exception is) {
            }
        }

        return news_list;
    }

    /**
     * Reads the cache through getCacheNews rather than getCacheNewsGo, and falls back to an empty
     * list on any exception in the same way.
     */
    public static ArrayList<News> getCacheNews(Context activity, int pos, int type, int category_id) {
        try {
            DBS db = DBS.getInstance(activity);
            return db.getCacheNews(pos, type, category_id);
        }
        catch (Exception is){
        }
        return new ArrayList<>();
    }

    /**
     * Exceptions from DBS are silently dropped, so a failed save looks the same as a successful
     * one to the caller.
     */
    public static void SaveNews(Context activity, News news) {
        try {
            DBS db = DBS.getInstance(activity);
            db.SaveNews(news);
        }
        catch (Exception is){
        }
    }

    /**
     * Records a reaction of the given type for this row's id in DBS. It does not touch the
     * in-memory likes counter, which likeNews handles.
     */
    public void DbLikeNews(Context activity, int type) {

        DBS db = DBS.getInstance(activity);
        db.likeNews(getId(), type);
    }

    /**
     * Removes the like by id alone, with no reaction type, and any exception reaches the caller.
     */
    public void DbDisLikeNews(Context activity) {

        DBS db = DBS.getInstance(activity);
        db.unlikeNews(getId());
    }
    /**
     * Neither this lookup nor getAllsavedNews below catches exceptions, so DBS failures propagate.
     */
    public static boolean isNewsSaved(Context activity, int news_id) {

        DBS db = DBS.getInstance(activity);
        return db.isNewsSaved(news_id);
    }
    public static ArrayList<News> getAllsavedNews(Context activity) {

        DBS db = DBS.getInstance(activity);
        return db.getSavedNews();
    }
    public static void deletefromsaved(Context activity, int news_id) {

        try {
            DBS db = DBS.getInstance(activity);
            db.deletefromsaved(news_id);
        }
        catch (Exception is){
        }
    }

    /**
     * The lookup is keyed by both this row's id and the reaction type passed in.
     */
    public boolean DbIsNewsLiked(Context activity, int type) {

        DBS db = DBS.getInstance(activity);
        return db.isNewsLiked(getId(), type);
    }

    /**
     * Any exception while tracking is swallowed, so tracking never interrupts the caller.
     */
    public static void TrackNews(Context activity, News news, int type) {

        try {
            DBS db = DBS.getInstance(activity);
            db.trackNewsN(news, type);
        }
        catch (Exception i){

        }

    }

    public static ArrayList<News> getAllTrackingNews(Context activity) {

        DBS db = DBS.getInstance(activity);
        return db.getAllTrakingNews();
    }

    public int getTtvues() {
        return ttvues;
    }

    public String getCtaMessage() {
        return ctaMessage;
    }

    public void setCtaMessage(String ctaMessage) {
        this.ctaMessage = ctaMessage;
    }


    public int getImageMessage() {
        return imageMessage;
    }

    public void setImageMessage(int imageMessage) {
        this.imageMessage = imageMessage;
    }

    public TabsNavigation getTab() {
        return tab;
    }

    public void setTab(TabsNavigation tab) {
        this.tab = tab;
    }

    public void setTtvues(int ttvues) {
        this.ttvues = ttvues;
    }

    public UserContent getContent() {
        return content;
    }

    public void setContent(UserContent content) {
        this.content = content;
    }

    public int getContentToPing() {
        return contentToPing;
    }

    public void setContentToPing(int contentToPing) {
        this.contentToPing = contentToPing;
    }

    public String getTempContent() {
        return tempsContent;
    }

    public void setTempContent(String tempsContent) {
        this.tempsContent = tempsContent;
    }


    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }


    public String getPhotoUserContent() {
        return photoUserContent;
    }

    public void setPhotoUserContent(String photoUserContent) {
        this.photoUserContent = photoUserContent;
    }

    public int getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }

    public int getWarningblocktype() {
        return warningblocktype;
    }

    public void setWarningblocktype(int warningblocktype) {
        this.warningblocktype = warningblocktype;
    }

    public int getTypeLocality() {
        return typeLocality;
    }

    public void setTypeLocality(int typeLocality) {
        this.typeLocality = typeLocality;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public boolean isAdvertLoading() {
        return advertLoading;
    }

    public void setAdvertLoading(boolean advertLoading) {
        this.advertLoading = advertLoading;
    }

    public Object getAdvert() {
        return advert;
    }

    public void setAdvert(Object advert) {
        this.advert = advert;
    }

    public Object getAttached() {
        return attached;
    }

    public void setAttached(Object attached) {
        this.attached = attached;
    }

    public String getTempssaved() {
        return tempssaved;
    }

    public void setTempssaved(String tempssaved) {
        this.tempssaved = tempssaved;
    }

    public City getLocal() {
        return local;
    }

    public void setLocal(City local) {
        this.local = local;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBreakingState() {
        return breakingState;
    }

    public void setBreakingState(int breakingState) {
        this.breakingState = breakingState;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public ArrayList<News> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<News> related) {
        this.related = related;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Lowercases the title and tests four patterns. "Match en direct" matches by contains, "Direct
     * : ..." matches by prefix, and "Score live now" matches " live". A title that is exactly
     * "live" matches none of them, because both live patterns need a space.
     */
    public boolean isLive() {
        return getTitle().toLowerCase().contains("en direct") || getTitle().toLowerCase().startsWith("direct") || getTitle().toLowerCase().contains(" live") || getTitle().toLowerCase().contains("live ");
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getNumBlock() {
        return numBlock;
    }

    public void setNumBlock(int numBlock) {
        this.numBlock = numBlock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The title is stored trimmed; a null argument throws NullPointerException and the old
        // title is kept.
        this.title = title.trim();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }


    /**
     * Trims the text. A null argument makes trim throw, so text is set to null; the equals check
     * below then throws too and is caught, so text stays null.
     */
    public void setText(String text) {
        try {
            this.text = text.trim();
        } catch (Exception i) {
            this.text = text;

        }

        // The literal word null becomes empty after trimming, so " null " is stored as "".
        try {
            if(this.text.equals("null")){
                this.text = "";
            }
        }
        catch (Exception et){

        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVues() {
        return vues;
    }

    public void setVues(int vues) {
        this.vues = vues;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isBreaking() {
        return breaking && getBreakingState() > 0;
    }

    public void setBreaking(boolean breaking) {
        this.breaking = breaking;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The threshold is strictly above 99: 99 views is not trending, while 100 is.
     */
    public boolean isTrending() {
        return getVues() > 99;
    }

    /**
     * Returns true for viewType 1 to 4, 11 and 2022. Ad rows (12, 14, 102) and the other block
     * markers return false.
     */
    public boolean isNews() {

        if((getViewType() > 0 && getViewType() < 5) || getViewType() == 11 || getViewType() == 2022){
            return true;
        }

        return  false;
    }

    /**
     * Returns 1 for breaking or hot rows and 0 otherwise. For example, hot true with breakingState
     * 0 still gives 1, because hot alone is enough.
     */
    public int getType() {

        if(isBreaking() || isHot()){
            return 1;
        }
        else {
            return 0;
        }

    }

    /**
     * Both spellings are checked on the lowercased title, so "VIDÉO" and "Video" both match.
     */
    public boolean isVideoFromTitle() {
        return getTitle().toLowerCase().contains("video") || getTitle().toLowerCase().contains("vidéo");
    }

    /**
     * Changes only the in-memory likes counter and returns its new value; this and unLikeNews
     * below do not write to DBS.
     */
    public int likeNews() {
        likes++;
        return likes;
    }

    public int unLikeNews() {
        likes--;
        return likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public boolean isAdsLoaded() {
        return adsLoaded;
    }

    public void setAdsLoaded(boolean adsLoaded) {
        this.adsLoaded = adsLoaded;
    }

    /**
     * Sums likes, hahas, wows, sads and angries but leaves out dislikes. For example, 3, 1, 0, 2
     * and 0 give 6 whatever the dislike count is.
     */
    public int totalReactions() {
        return (getLikes() + getHahas() + getWows() + getSads() + getAngries());
    }

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getTtcomments() {
        return ttcomments;
    }

    public void setTtcomments(int ttcomments) {
        this.ttcomments = ttcomments;
    }

    public int getTtpartages() {
        return ttpartages;
    }

    public void setTtpartages(int ttpartages) {
        this.ttpartages = ttpartages;
    }

    /**
     * The id is appended straight after whatever Tools.getshareUrl returns, with no separator
     * added, so id 42 makes the link end in 42.
     */
    public String sharingLink(Context mContext) {

        return Tools.getshareUrl(mContext) + getId();
    }

    public int getHahas() {
        return hahas;
    }

    public void setHahas(int hahas) {
        this.hahas = hahas;
    }

    public int getWows() {
        return wows;
    }

    public void setWows(int wows) {
        this.wows = wows;
    }

    public int getSads() {
        return sads;
    }

    public void setSads(int sads) {
        this.sads = sads;
    }

    public int getAngries() {
        return angries;
    }

    public void setAngries(int angries) {
        this.angries = angries;
    }

    public Schedule getGame() {
        return game;
    }

    public void setGame(Schedule game) {
        this.game = game;
    }

    public ArrayList<News> getMatchs() {
        return matchs;
    }

    public void setMatchs(ArrayList<News> matchs) {
        this.matchs = matchs;
    }

    public Boolean getAutoOpenBrowser() {
        return autoOpenBrowser;
    }

    public void setAutoOpenBrowser(Boolean autoOpenBrowser) {
        this.autoOpenBrowser = autoOpenBrowser;
    }

    public Boolean getHideAds() {
        return hideAds;
    }

    public void setHideAds(Boolean hideAds) {
        this.hideAds = hideAds;
    }

    public Boolean getAfraid_even_notif() {
        return afraid_even_notif;
    }

    public void setAfraid_even_notif(Boolean afraid_even_notif) {
        this.afraid_even_notif = afraid_even_notif;
    }

    public int getExternal_browser_level() {
        return external_browser_level;
    }

    public void setExternal_browser_level(int external_browser_level) {
        this.external_browser_level = external_browser_level;
    }

    public int getTimenotif() {
        return timenotif;
    }

    public void setTimenotif(int timenotif) {
        this.timenotif = timenotif;
    }

    public int getTypenotif() {
        return typenotif;
    }

    public void setTypenotif(int typenotif) {
        this.typenotif = typenotif;
    }

}
