/*
 * Builds a left-side panel from a dialog set up by hand and fills it with MenuAdapter rows. The
 * four counts are public fields that the host sets. notifyChanges passes their current values to a
 * new adapter, and onCreateDialog calls it once before asking the host to refresh the counts.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.MenuAdapter;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;

/**
 * The side menu (MenuItem.getList through MenuAdapter) with the badge counts set by the host. On
 * opening it asks the host to recount them, and notifyChanges rebuilds the rows with new counts.
 */
public class pop_menu extends DialogFragment {

    public int unredMessagesCount = 0;
    public int notificationsCount = 0;
    public int countfriends = 0;
    public int counttickets = 0;
    private RecyclerView menuList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_menu_sheet);
        // Four fifths of the screen width: on a 1080 px wide display the panel is 864 px wide.
        dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // START follows the layout direction, so in right-to-left languages the panel sits on the
        // right.
        dialog.getWindow().setGravity(Gravity.START | Gravity.TOP);

        menuList = dialog.findViewById(R.id.menuList);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        notifyChanges();
        // A host that is not BottomBarAppCompatActivity fails the cast; the menu then keeps the
        // counts it was given.
        try {
            ((BottomBarAppCompatActivity) getActivity()).executenotiftask(this);
        } catch (Exception e) {
        }
        return dialog;
    }

    public void notifyChanges() {
        // Skipped until onCreateDialog has created the list, so the host may call it before the
        // menu opens.
        if (menuList != null) {
            menuList.setAdapter(new MenuAdapter(getActivity(), unredMessagesCount, notificationsCount, countfriends, counttickets));
        }
    }
}
