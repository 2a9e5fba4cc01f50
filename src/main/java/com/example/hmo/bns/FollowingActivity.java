/*
 * Swaps the saved-news list for its empty-state block; nothing in this class shows the list again
 * afterwards.
 */
package com.example.hmo.bns;

import android.view.View;

import com.example.hmo.bns.tools.BottomBarAppCompatActivity;

/**
 * Base of the saved-news screen: OptionDialogAdapter calls displayblocknosavednews() when the last
 * saved item is unsaved there.
 */
public class FollowingActivity extends BottomBarAppCompatActivity {
    public void displayblocknosavednews() {
        findViewById(R.id.savednewslist).setVisibility(View.GONE);
        findViewById(R.id.blocknosavednews).setVisibility(View.VISIBLE);
    }
}
