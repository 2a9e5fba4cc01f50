/*
 * A serializable news item that carries its text, media, counters, comments, keywords, related
 * items, source and city, and also serves as a list row that may hold an advert instead of
 * content. Static methods load items through DAO and can throw, while the like methods keep a
 * per-item like flag in the DBS local store keyed by the item id. newsToString turns a loaded list
 * into an id string, leaving out rows whose view type is 1.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {
    private int id;
    private String title;
    private String image;
    private String text;
    private String url;
    private int vues = 0;
    private String temps;
    /**
     * Row kind read by newsToString: rows set to 1 are left out of the id string, and the default
     * 0 keeps them in.
     */
    private int viewType = 0;
    private int type = 0;
    private  int likes=0;
    private  int tcomment=0;
    private  int tshare=0;
    private int isvideo=0;
    private int breakingnews=0;
    /**
     * The list fields start as empty lists, so their getters return a non-null list unless a
     * setter was given null.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<KeywordTag> keywords= new ArrayList<>();
    private ArrayList<News>related= new ArrayList<>();
    private Source source;
    private City city;
    private Post post;
    /**
     * Untyped slot for an advert object attached to this row; advertLoading flags that one is
     * being fetched and starts false.
     */
    private Object advert;
    private boolean advertLoading=false;
    private ArrayList<Source> sources=new ArrayList<>();

    public ArrayList<Source> getSources() {
        return sources;
    }

    public void setSources(ArrayList<Source> sources) {
        this.sources = sources;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public ArrayList<KeywordTag> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<KeywordTag> keywords) {
        this.keywords = keywords;
    }

    public Object getAdvert() {
        return advert;
    }

    public void setAdvert(Object advert) {
        this.advert = advert;
    }

    public boolean isAdvertLoading() {
        return advertLoading;
    }

    public void setAdvertLoading(boolean advertLoading) {
        this.advertLoading = advertLoading;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getBreakingnews() {
        return breakingnews;
    }

    public void setBreakingnews(int breakingnews) {
        this.breakingnews = breakingnews;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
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
        this.title = title;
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

    public void setText(String text) {
        this.text = text;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getTcomment() {
        return tcomment;
    }

    public void setTcomment(int tcomment) {
        this.tcomment = tcomment;
    }

    public int getTshare() {
        return tshare;
    }

    public void setTshare(int tshare) {
        this.tshare = tshare;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public News() {
    }

    public ArrayList<News> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<News> related) {
        this.related = related;
    }

    /**
     * Passes every argument, including the caller's current list newsget, to DAO.Loadnews and
     * returns its result; exceptions from loading reach the caller.
     */
    public static ArrayList<News> getNewsList(Context context,int page,int idcategory,String query,int idsource,ArrayList<News> newsget) throws Exception {

        return DAO.Loadnews(context,page,idcategory,query,idsource,newsget);
    }

    public static ArrayList<News> getNewsSource(Context context,String urls,String idc,int page) throws Exception {
        return DAO.Loadnewssource(context,urls,idc,page);
    }

    /**
     * Reads one item by its id, given as a string, through DAO.
     */
    public static News getNews(String id, Context context) throws Exception {
        return DAO.ReadNews(id,context);
    }

    /**
     * Stores a like for this item's id in the local store; DbDisLikeNews removes it, and
     * DbIsNewsLiked reads it back.
     */
    public void DbLikeNews(Context context) {
        DBS.getInstance(context).likeNews(this.getId());
    }
    public void DbDisLikeNews(Context context) {
        DBS.getInstance(context).unlikeNews(this.getId());
    }
    public  boolean DbIsNewsLiked(Context context) {
        return DBS.getInstance(context).isNewsLiked(this.getId());
    }
    // Comma-separated ids of the list, skipping entries with view type 1
    public static String newsToString(ArrayList<News> newslist){
        String list="";
        for(News c: newslist) {
            try {
                // Example: ids 5, 6 and 9 with view types 0, 1 and 0 give "5,9"; the comma is
                // added only once the string is non-empty, and a null element throws inside the
                // try and is skipped.
                if(c.getViewType()!=1) {
                    if (list.isEmpty()) {
                        list = list + c.getId();
                    } else {
                        list = list + "," + c.getId();
                    }
                }
            }catch (Exception ex){
            }
        }
            return  list;

    }


}
