/*
 * Models one row of the settings screen, either a link to an activity or a switch whose on/off
 * state is kept in the DBS local store. getSettings builds the row list from resources, adding the
 * countries row only when Tools.hasmulticountries allows it and the delete account row only when a
 * user is stored. The check field is a default: isCheck and checkSetting prefer the stored value
 * and fall back to that default when the store throws, while updateCheck writes a new value to
 * both the field and the store.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.AboutusActivity;
import com.LanroDor.CountriesActivity;
import com.LanroDor.ListSourcesActivity;
import com.LanroDor.LocalACtivity;
import com.LanroDor.PrivacyActivity;
import com.LanroDor.R;
import com.LanroDor.SupportusActivity;
import com.LanroDor.data.DBS;
import com.LanroDor.tools.Tools;

import java.util.ArrayList;

public class Setting {

    private int id = 0;
    private int type = 0;
    private int icon = 0;
    /**
     * Not set anywhere in getSettings, so rows built there keep 0.
     */
    private int ViewType = 0;
    /**
     * Activity class opened for this row; null for rows built without one, such as the two
     * notification switches and the delete account row.
     */
    private Class classGo = null;
    private String title;
    private boolean check = true;

    /**
     * Passes the whole row and its in-memory default to the store; any exception returns that
     * default instead.
     */
    public boolean isCheck(Context context) {

        try {
            return DBS.getInstance(context).isSettingActive(this, check);
        } catch (Exception ex) {
            return check;

        }
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean getCheck() {
        return this.check;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public Class getClassGo() {
        return classGo;
    }

    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shared by all callers: getSettings clears and refills this one list, so a list returned by
     * an earlier call changes on the next call.
     */
    private static ArrayList<Setting> settings = new ArrayList<>();

    public static ArrayList<Setting> getSettings(Context context) {

        settings.clear();
        Setting setting1 = new Setting();
        setting1.setId(1);
        setting1.setCheck(false);
        setting1.setType(1);
        setting1.setTitle(context.getResources().getString(R.string.sources));
        setting1.setIcon(R.drawable.ic_sources);
        setting1.setClassGo(ListSourcesActivity.class);

        Setting setting2 = new Setting();
        setting2.setId(2);
        setting1.setCheck(false);
        setting2.setType(1);
        setting2.setTitle(context.getResources().getString(R.string.support_us));
        setting2.setIcon(R.drawable.ic_supportus);
        setting2.setClassGo(SupportusActivity.class);

        Setting setting3 = new Setting();
        setting3.setId(3);
        setting3.setCheck(false);
        setting3.setType(1);
        setting3.setTitle(context.getResources().getString(R.string.privacy_policy));
        setting3.setIcon(R.drawable.ic_privacy);
        setting3.setClassGo(PrivacyActivity.class);

        Setting setting4 = new Setting();
        setting4.setId(4);
        setting4.setCheck(false);
        setting4.setType(1);
        setting4.setTitle(context.getResources().getString(R.string.contact_us));
        setting4.setIcon(R.drawable.ic_information);
        setting4.setClassGo(AboutusActivity.class);

        Setting setting5 = new Setting();
        setting5.setId(5);
        setting5.setCheck(true);
        setting5.setType(2);
        setting5.setTitle(context.getResources().getString(R.string.notif_news));
        setting5.setIcon(R.drawable.bell);

        Setting setting6 = new Setting();
        setting6.setId(6);
        setting6.setCheck(true);
        setting6.setType(2);
        setting6.setTitle(context.getResources().getString(R.string.notif_breaking));
        setting6.setIcon(R.drawable.bell);

        Setting local = new Setting();
        local.setId(7);
        local.setCheck(true);
        local.setType(1);
        local.setTitle(context.getResources().getString(R.string.cities));
        local.setIcon(R.drawable.pin);
        local.setClassGo(LocalACtivity.class);

        Setting country = new Setting();
        country.setId(8);
        country.setCheck(false);
        country.setType(1);
        country.setTitle(context.getResources().getString(R.string.countries));
        country.setIcon(R.drawable.ic_sources);
        country.setClassGo(CountriesActivity.class);

        Setting deletemyaccount= new Setting();
        deletemyaccount.setId(9);
        deletemyaccount.setCheck(false);
        deletemyaccount.setType(1);
        deletemyaccount.setTitle(context.getResources().getString(R.string.delete_my_account));
        deletemyaccount.setIcon(R.drawable.ic_delete);

        // The final order is countries if present, then ids 1, 7, 5, 6, 2, 3, 4, then delete
        // account if present, so a row's position differs from its id.
        if(Tools.hasmulticountries(context)) {
            settings.add(country);
        }
        settings.add(setting1);
        settings.add(local);
        settings.add(setting5);
        settings.add(setting6);
        settings.add(setting2);
        settings.add(setting3);
        settings.add(setting4);
        // User.getUser returns null when no name or email is stored; the catch keeps the list
        // usable if that lookup throws.
        try {
            if(User.getUser(context)!=null) {
                settings.add(deletemyaccount);
            }
        }catch (Exception ex){}
        return settings;
    }

    /**
     * Sets the field before calling the store so updateSetting receives the new value from this
     * object.
     */
    public void updateCheck(boolean check, Context context) {
        this.setCheck(check);
        DBS.getInstance(context).updateSetting(this);
    }

    /**
     * Looks a setting up by id without building a Setting; docheck is the default returned as is
     * if the store throws, and must not be null because it is unboxed on that path.
     */
    public static boolean checkSetting(int idsetting, Context context, Boolean docheck) {
        try {
            return DBS.getInstance(context).checkSetting(idsetting, docheck);
        } catch (Exception ex) {
            return docheck;
        }
    }


    public Setting() {
    }


}
