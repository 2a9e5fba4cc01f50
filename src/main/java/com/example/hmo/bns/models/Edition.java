/*
 * Saves and reads the chosen edition id in the app's default shared preferences, and supplies
 * lists of Edition records. updateEdition commits the "edition" key before calling
 * Tools.setLangue, and currentEdition reads that same key back. The list comes either from DAOG2
 * or from one entry built in code, which is written into a shared static list.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class Edition implements Serializable {
    public static final long serialVersionUID = 4543637L;
    private int id;

    private String name;
    private String icon;
    private String description;
    private int imageedition;


   /**
    * Shared by every caller of getEditions(Context,int). Each call clears and refills it, so a
    * list returned earlier changes under its holder.
    */
   private static ArrayList<Edition> editions=new ArrayList<>();
   /**
    * commit() writes synchronously, so the new id is stored before Tools.setLangue is called. Any
    * exception, from the preference write or from setLangue, is swallowed and the caller gets no
    * signal.
    */
   public static void updateEdition(Context context, int idedition){
       try{
           SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
           SharedPreferences.Editor editor = preferences.edit();
           editor.putInt("edition", idedition);
           editor.commit();
           Tools.setLangue(context);
       }catch (Exception e){

       }
   }


    /**
     * Falls back to 0 both when no edition was ever saved and when reading throws, so callers
     * cannot tell those two cases apart.
     */
    public static int currentEdition(Context context){
        int edtn=0;
        try{
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            edtn=preferences.getInt("edition", 0);
        }catch (Exception e){}
        return edtn;

    }




    /**
     * Unlike the other static methods here, this one lets exceptions from DAOG2 propagate to the
     * caller.
     */
    public static ArrayList<Edition> getEditions(Context context) throws Exception {

        return DAOG2.getEditions(context);
    }

    /**
     * Clears the shared static list and adds one edition built here with id 3, so the returned
     * list always holds exactly one entry. It is the same list object on every call.
     */
    public static ArrayList<Edition> getEditions(Context context,int id){
        Edition edition2=new Edition();
        edition2.setId(3);
        edition2.setName("العربية");
        edition2.setImageedition(R.drawable.icarkang);
        edition2.setIcon("edition3.setImageedition(R.drawable.icarkang);");
        edition2.setDescription("سيكون بامكانك قراءة الأخبار والمقالات المكتوبة باللغة العربية فقط.");
        editions.clear();
        editions.add(edition2);

         return editions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public int getImageedition() {
        return imageedition;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageedition(int imageedition) {
        this.imageedition = imageedition;
    }
}
