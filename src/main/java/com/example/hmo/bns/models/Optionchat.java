/*
 * Supplies the two entries of a chat's block dialog: block user (id and type 2) and cancel (3).
 * The class implements Serializable with a fixed serialVersionUID. getOptionsBlockUser clears and
 * refills one static list and returns that same instance each time.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Optionchat implements Serializable {
    /**
     * An explicit UID keeps serialized instances readable across recompiles as long as the fields
     * do not change.
     */
    public static final long serialVersionUID = 4563631L;

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;


    private static ArrayList<Optionchat> optionsBlockUserList = new ArrayList<>();



    public static ArrayList<Optionchat> getOptionsBlockUser(Context context) {


        optionsBlockUserList.clear();



        // No icon is set on this entry, so its icon stays at the default 0 and any code loading a
        // drawable from it receives zero.
        Optionchat bannUser = new Optionchat();
        bannUser.setId(2);
        bannUser.setTitle(context.getString(R.string.blockthisuser));
        bannUser.setDescription(context.getString(R.string.clicktoblockuser));
        bannUser.setType(2);


        Optionchat cancel = new Optionchat();
        cancel.setId(3);
        cancel.setIcon(R.drawable.cancel_dialog);
        cancel.setTitle(context.getString(R.string.cancel_bann));
        cancel.setDescription(context.getString(R.string.cancel_bann_description));
        cancel.setType(3);


        optionsBlockUserList.add(bannUser);
        optionsBlockUserList.add(cancel);






        return optionsBlockUserList;
    }





    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
