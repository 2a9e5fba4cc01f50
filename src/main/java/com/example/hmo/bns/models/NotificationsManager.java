/*
 * Decides whether an incoming push notification, given as a string map, should be shown, using
 * limits and history kept in the default SharedPreferences. updateFirebaseForNotification copies
 * remote limits into those preferences, and saveNewNotification records when the last notification
 * arrived, from which source and whether it was breaking. isTimeOkayHours and
 * canHeJustGetAnotherNotif read those keys back and fall back to built-in defaults when nothing
 * was stored. canGetThisNotification chains the user's settings, the spacing check, the
 * topic/source/city filter, then language, country and repeat-news checks, and returns true only
 * when all pass. canGetSmartNotification judges a SmartNotification by its time value and a fixed
 * weighted score.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.SmartNotification;
import com.example.hmo.bns.tools.Tools;

import java.util.Map;

import org.joda.time.DateTime;

public class NotificationsManager {






    /**
     * Records the notification just received so later spacing checks can compare against it; the
     * time is whole seconds since the epoch cast to int. Commit runs only after every put, so a
     * missing or non-numeric "sourceid" or "type" throws before commit and none of the three
     * values is saved, not even the time.
     */
    public static void saveNewNotification(Context context,Map<String,String>map)
    {

        try {


            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();


            int now = (int) (System.currentTimeMillis() / 1000L);

            editor.putInt("lastNotifTime", now);


            int source = Integer.parseInt(map.get("sourceid"));
            editor.putInt("lastNotifSource", source);


            int type = Integer.parseInt(map.get("type"));
            boolean isNotifBreaking = false;
            // Type 101 is the value canHeJustGetAnotherNotif also treats as breaking; any other
            // type stores false.
            if (type == 101) {
                isNotifBreaking = true;
            }
            editor.putBoolean("isLastNotifBreaking", isNotifBreaking);



            editor.commit();
        }
        catch (Exception e){

        }


    }



    /**
     * Copies four integer limits from FirebaseValues into preferences under the same key names.
     * All four are parsed before the single commit, so one unparsable value leaves every stored
     * limit unchanged. The two minTime values are minutes, since canHeJustGetAnotherNotif
     * multiplies them by 60.
     */
    public static void updateFirebaseForNotification(Context context){


        try {


            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();




            int minSleepingTime = Integer.parseInt(FirebaseValues.getValue("minSleepingTime",context));
            editor.putInt("minSleepingTime",minSleepingTime);

            int maxSleepingTime = Integer.parseInt(FirebaseValues.getValue("maxSleepingTime",context));
            editor.putInt("maxSleepingTime",maxSleepingTime);


            int minTimeForBreaking = Integer.parseInt(FirebaseValues.getValue("minTimeForBreaking",context));
            editor.putInt("minTimeForBreaking",minTimeForBreaking);


            int minTimeForRegular = Integer.parseInt(FirebaseValues.getValue("minTimeForRegular",context));
            editor.putInt("minTimeForRegular",minTimeForRegular);



            editor.commit();
        }
        catch (Exception e){

        }

    }


    /**
     * Returns true when the current hour lies in the window from minSleepingTime (inclusive) to
     * maxSleepingTime (exclusive), defaulting to 7 and 23. With the defaults, 22:xx passes and
     * 23:xx or 06:xx does not. Any exception leaves the initial true.
     */
    public static boolean isTimeOkayHours(Context context){
        boolean isTimeOkay = true;


        try {


            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);



            int minSleepingTime = sharedPref.getInt("minSleepingTime",7);
            int maxSleepingTime = sharedPref.getInt("maxSleepingTime",23);



            DateTime today = new DateTime();


            // Equal bounds fall to the wrapping branch, where every hour is either at least min or
            // below max, so all hours pass. Wrap example: min 22 and max 6 allow hours 23 and 3
            // but not 10.
            if (minSleepingTime < maxSleepingTime) {

                if (today.getHourOfDay() >= minSleepingTime && today.getHourOfDay() < maxSleepingTime) {

                    isTimeOkay = true;

                } else {

                    isTimeOkay = false;

                }


            } else {

                // the allowed window wraps around midnight
                if (today.getHourOfDay() >= minSleepingTime) {

                    isTimeOkay = true;

                } else if (today.getHourOfDay() < maxSleepingTime) {

                    isTimeOkay = true;

                } else {

                    isTimeOkay = false;
                }


            }


        }
        catch (Exception e){

        }

        return isTimeOkay;
    }

    /**
     * Each of the five score helpers returns 0.33 whatever its argument; canGetSmartNotification
     * passes 1 to each.
     */
    private static double getTopicScore(int topicId){
        double score = 0.33;


        return score;
    }

    private static double getSourceScore(int sourceId){
        double score = 0.33;


        return score;
    }

    private static double getCityScore(int cityId){
        double score = 0.33;


        return score;
    }

    private static double getBreakingScore(int type){
        double score = 0.33;


        return score;
    }

    private static double getBreakingStateScore(int state){
        double score = 0.33;


        return score;
    }



    /**
     * A time under 1800 is refused and one over 21600 is accepted; only values in between reach
     * the weighted score.
     */
    public static boolean canGetSmartNotification(SmartNotification smartNotification){
        boolean isOkay = false;

        if(smartNotification.getTime() < 1800){

            isOkay = false;

        }else if ( smartNotification.getTime() > 21600){

            isOkay = true;

        }else {

            double topicPerc = getTopicScore(1) * 5;
            double sourcePerc = getSourceScore(1) * 2;
            double cityPerc = getCityScore(1) * 10;
            double breakingNewsPerc = getBreakingScore(1) * 10;
            double breakingStatePerc = getBreakingStateScore(1) * 10;

            // The weights total 5+2+10+10+10 = 37 and the sum is scaled by 100/47, so with every
            // score at 0.33 the result is 0.33*37*100/47 ≈ 25.98, not above 50, and the middle
            // range returns false.
            double perc = (topicPerc + sourcePerc + cityPerc + breakingNewsPerc + breakingStatePerc) * 100/ 47.0;

            if (perc >50){
                isOkay = true;
            }else {
                isOkay = false;
            }


        }



        return isOkay;
    }









    /**
     * Each gate nests inside the previous one, so the first failing check ends with false. Parsing
     * "type", "langue" and "country" is not inside a try here, so a missing or non-numeric value
     * throws to the caller instead of returning false.
     */
    public static boolean canGetThisNotification(Context context,Map<String,String>map){
        boolean isOkay = false;

        int lenght = Integer.parseInt(map.get("type"));
        // The notification type is passed as the setting id; after that, checkSetting with id 6
        // must return false for the remaining checks to run.
        if(Setting.checkSetting(lenght,context,Boolean.TRUE)){

            boolean isBreakingsAccepted = Setting.checkSetting(6,context,Boolean.FALSE);
            if(!isBreakingsAccepted){

               if(canHeJustGetAnotherNotif(context,map)){

                   if(doesHeAllowThisTopicAndSourceAndLocal(context,map)){

                       int langueActual = Tools.defaultEdition(context);
                       int languenotif = Integer.parseInt(map.get("langue"));
                       if(languenotif == langueActual){

                           int localcountraActual = Tools.defaultLocal(context);
                           int locaCountrykNotif = Integer.parseInt(map.get("country"));
                           if(locaCountrykNotif == localcountraActual){

                               long newsId =Tools.getNewsNotif(context);
                               // The stored id is compared as a string, so a "newsid" equal to it
                               // blocks a repeat of the same news item.
                               if(!String.valueOf(newsId).equals(map.get("newsid"))){

                                   isOkay = true;
                               }
                           }

                       }






                   }

               }



            }



        }







        return isOkay;
    }


    /**
     * Enforces a minimum gap measured from lastNotifTime. A "breakingstate" above 1 bypasses every
     * other check, while a missing or bad value leaves breakingInt at 0. Any later exception
     * returns false.
     */
    public static boolean canHeJustGetAnotherNotif(Context context, Map<String,String> map){
       boolean isOkay = false;



       try {

           int breakingInt = 0;
           try {

               breakingInt =Integer.parseInt(map.get("breakingstate"));

               if (breakingInt > 1) {

                   return true;
               }

           }catch (Exception e){

           }



           // get sharedPref
           SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

           long now = System.currentTimeMillis()/1000;

           // Stored limits are minutes, converted here to seconds; the defaults give 1800 s for
           // breaking and 5400 s for regular.
           int minTimeForBreaking = sharedPref.getInt("minTimeForBreaking",30) *60;
           int minTimeForRegular = sharedPref.getInt("minTimeForRegular",90) *60;

           int type = Integer.parseInt(map.get("type"));

           int lastNotifTime = sharedPref.getInt("lastNotifTime",0);
           int lastNotifSource = sharedPref.getInt("lastNotifSource",0);
           boolean isLastNotifBreaking = sharedPref.getBoolean("isLastNotifBreaking",false);


           int timeOfNotification ;
           // For type 101, a breakingstate of 1 from the same source as the last notification
           // passes at once, as does any breaking notification following a non-breaking one;
           // otherwise the breaking gap applies.
           if (type == 101){

               if(lastNotifSource == Integer.parseInt(map.get("sourceid"))){

                   if (breakingInt >0) {

                       return  true;
                   }

               }

               if (!isLastNotifBreaking){

                   return  true;


               }

               timeOfNotification = minTimeForBreaking;

           }else {

               timeOfNotification = minTimeForRegular;
           }

           // Example: last notification at 1000 and a regular type with the default 5400 s give
           // 6400. now = 6401 passes and now = 6400 does not, because the difference must be
           // strictly positive. With no history lastNotifTime is 0, so any current time passes.
           timeOfNotification += lastNotifTime;


           if(now-timeOfNotification >0){

               isOkay = true;

           }






       }catch (Exception e){

       }


       return isOkay;
   }



   /**
    * Returns false when Topic.isTopicFollowed or Source.isSourceFollowedById returns true for the
    * notification's topic or source, or when City.canGetThisCity rejects its city. If any of the
    * four fields is missing or non-numeric, the exception is swallowed and true is returned.
    */
   public static boolean doesHeAllowThisTopicAndSourceAndLocal(Context context,Map<String,String> map){
       boolean isOkay = true;


       try {

           int notiftopic = Integer.parseInt(map.get("topicnews"));
           int notiflocal = Integer.parseInt(map.get("localcity"));
           int onlylocal = Integer.parseInt(map.get("onlylocal"));
           int notifsource = Integer.parseInt(map.get("sourceid"));


           if(Topic.isTopicFollowed(context,notiftopic,false)
                   || Source.isSourceFollowedById(context,notifsource,false)
                   || !City.canGetThisCity(context,notiflocal,onlylocal)){


               return false;
           }



       }catch (Exception e){


       }

       return  isOkay;
   }








}
