/*
 * Represents a news source and ties its follow and ban state to two stores: the local DBS database
 * and the remote DAOG2 layer. Static helpers read the followed, banned and scored source lists
 * from DBS and turn source lists into id strings. insertSource, banne and unbanne change local
 * state and then notify DAOG2. If the read in getAllSourcesWithScore or getFollowedSources fails,
 * it returns an empty list instead of throwing.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class Source implements Serializable {
    public static final long serialVersionUID = 299837L;
    private int id=0;
    private String adressesource;
    private String emailsource;
    private String iconsource;
    private int isverified=0;
    private String name;
    private String phonesource;
    private String url;

    public static ArrayList<Source> getAllSourcesWithScore(Context context){
        ArrayList<Source> list=new ArrayList<>();
        try{
            // Callers get the empty list created above if the DBS read throws.
            list=DBS.getInstance(context).getAllSourcesWithScore();
        }catch (Exception e){ e.printStackTrace();
        }
        return list;
    }

    public static void insertSource(Context context, Source source, Boolean actualise){
        // Separate try blocks: a failed local insert does not stop the DAOG2 follow call, and
        // exceptions from both are swallowed.
        try{
            DBS.getInstance(context).insertSource(source,actualise);
        }catch (Exception e){}
        try{
            DAOG2.followorunfollowSource(source, context, actualise);
        }catch (Exception e){}
    }

    public static boolean isSourceBanned(Context context, int id){
        return DBS.getInstance(context).isSourceBanned(id);
    }

    public static boolean isSourceFollowedById(Context context, int id, Boolean followed){
        boolean res=false;
        // The instance returned here is not used; the follow check itself goes through the static
        // DBS.isSourceFollowedOrUnfollowed.
        DBS.getInstance(context);
        res=DBS.isSourceFollowedOrUnfollowed(id,followed);
        return res;
    }

    public boolean isBanned(Context context){
        return DBS.getInstance(context).isSourceBanned(getId());
    }

    public void banne(Context context){
        // Local ban state changes before DAOG2.updateBannedSources runs, and that call receives
        // only the context, not this source.
        DBS.getInstance(context).banneSource(this);
        DAOG2.updateBannedSources(context);
    }

    public void unbanne(Context context){
        DBS.getInstance(context).unbanneSource(this);
        DAOG2.updateBannedSources(context);
    }

    public static ArrayList<Source> getAllBannedSources(Context context){
        return DBS.getInstance(context).bannedSources();
    }

    /**
     * Wraps every banned id in asterisks, so ids 3 and 7 give "*3*7*"; with no banned sources the
     * result is "*".
     */
    public static String bannedSourcesString(Context context){
        ArrayList<Source> list=getAllBannedSources(context);
        String res="*";
        for(Source s:list){
            res=res+s.getId()+"*";
        }
        return res;
    }


    /**
     * Comma-separated ids with no trailing comma, so ids 3 and 7 give "3,7"; an empty list gives
     * "".
     */
    public static String SourceListToString(ArrayList<Source> sources){
        String res="";
        for(Source s:sources){
            if(res.isEmpty()){
                res=res+s.getId();
            }
            else res=res+","+s.getId();
        }
        return res;
    }

    /**
     * The followed flag and foryou value are passed straight to DBS; a failed read is logged and
     * an empty list is returned.
     */
    public static ArrayList<Source> getFollowedSources(Context context, Boolean followed, int foryou){
        ArrayList<Source> list=new ArrayList<>();
        try{
            list=DBS.getInstance(context).getAllFollowedOrUnfollowedSources(followed,foryou);
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public boolean isSourceFollowed(Context context, Boolean followed ){
        boolean res=false;
        DBS.getInstance(context);
        res=DBS.isSourceFollowedOrUnfollowed(getId(),followed);
        return res;
    }

    public int getIsverified() {
        return isverified;
    }

    public void setIsverified(int isverified) {
        this.isverified = isverified;
    }

    public String getAdressesource() {
        return adressesource;
    }

    public String getEmailsource() {
        return emailsource;
    }

    public String getIconsource() {
        return iconsource;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhonesource() {
        return phonesource;
    }

    public String getUrl() {
        return url;
    }

    public void setAdressesource(String adressesource) {
        this.adressesource = adressesource;
    }

    public void setEmailsource(String emailsource) {
        this.emailsource = emailsource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIconsource(String iconsource) {
        this.iconsource = iconsource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonesource(String phonesource) {
        this.phonesource = phonesource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private int type=0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int score=0;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
