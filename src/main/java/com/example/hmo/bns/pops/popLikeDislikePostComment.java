/*
 * Lists the users who liked or disliked a post comment, in a full-screen dialog with a likes tab
 * and a dislikes tab. The caller sets the public comment field before showing it. onCreateDialog
 * binds the views, wires the two tabs to refreshall and opens the likes tab. refreshall restyles
 * the tabs, stores the chosen type and starts loadingUsersTask. That task fetches the users for
 * comment and type on a worker thread, then rebuilds the list, the counters and the empty-state
 * block on the main thread. getInstance returns one shared fragment.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserLikeCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class popLikeDislikePostComment extends DialogFragment {


	private static DialogFragment dialogFragment = null;
	private RecyclerView cmRecyclerView;
	private StaggeredGridLayoutManager cmLayoutManager;
	private LinearLayout back;
	private LinearLayout likes_button;
	private LinearLayout dislikes_button;
	private View borderdislikes;
	private View borderlikes;
	private ProgressBar loading;
	private TextView likes_text;
	private TextView dislikes_text;
	private TextView countlikes;
	private TextView countdislikes;
	private View errorblock;
	private TextView error_first_text;
	private TextView error_description_text;
	/**
	 * loadingUsersTask fills this list, and each new UserLikeCommentAdapter is handed it.
	 */
	private ArrayList<User> userlist = new ArrayList<>();
	public UserLikeCommentAdapter uAdapter;
	/**
	 * 1 means the likes tab; any other value is treated as dislikes, and the dislikes tab passes
	 * 2. The task reads this in both doInBackground and onPostExecute.
	 */
	public int type;
	/**
	 * This must be set before the dialog is shown, because the task reads it for the fetch and for
	 * the like and dislike counts.
	 */
	public PostComment comment;

	public popLikeDislikePostComment() {
	}


	public static DialogFragment getInstance() {

		if (dialogFragment == null)
			dialogFragment = new popLikeDislikePostComment();

		return dialogFragment;

	}

	/**
	 * The selected tab gets a visible underline and the darker text color, and the other tab gets
	 * the lighter color. type is stored before the task starts because the task reads the field,
	 * not a copy.
	 */
	private void refreshall(int type) {

		if (type == 1) {
			borderlikes.setVisibility(View.VISIBLE);
			borderdislikes.setVisibility(View.GONE);
			likes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
			dislikes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));
			countlikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
			countdislikes.setTextColor(getResources().getColor(R.color.tabcolorgo));

		} else {
			borderlikes.setVisibility(View.GONE);
			borderdislikes.setVisibility(View.VISIBLE);
			likes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));
			dislikes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
			countlikes.setTextColor(getResources().getColor(R.color.tabcolorgo));
			countdislikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
		}
		// The list is emptied here, and again in doInBackground before the new users are added.
		userlist.clear();
		this.type = type;
		new loadingUsersTask().execute();

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// Any exception during setup is swallowed, so the dialog is still returned, possibly
		// without some views or listeners in place.
		try {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(dialog.getWindow().getAttributes());
			params.windowAnimations = R.style.DialogAnimation;
			dialog.getWindow().setAttributes(params);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// This is set on the host activity's window, so that window resizes around the
			// keyboard.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.setContentView(R.layout.pop_list_likedislike);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			cmRecyclerView = (RecyclerView) dialog.findViewById(R.id.userlikecommentList);
			loading = (ProgressBar) dialog.findViewById(R.id.loading);
			errorblock = dialog.findViewById(R.id.error_block);
			countlikes = (TextView) dialog.findViewById(R.id.countlikes);
			back = (LinearLayout) dialog.findViewById(R.id.back);
			likes_button = (LinearLayout) dialog.findViewById(R.id.likes_button);
			dislikes_button = (LinearLayout) dialog.findViewById(R.id.dislikes_button);
			borderdislikes = dialog.findViewById(R.id.borderdislikes);
			borderlikes = dialog.findViewById(R.id.borderlikes);
			likes_text = (TextView) dialog.findViewById(R.id.likes_text);
			dislikes_text = (TextView) dialog.findViewById(R.id.dislikes_text);
			countdislikes = (TextView) dialog.findViewById(R.id.countdislikes);
			error_first_text = (TextView) dialog.findViewById(R.id.error_first_text);
			error_description_text = (TextView) dialog.findViewById(R.id.error_description_text);
			likes_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					refreshall(1);
				}
			});
			dislikes_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshall(2);
				}
			});

			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

				}
			});

			// The dialog opens on the likes tab, which also starts the first load.
			refreshall(1);

			// The dialog is shown only while the host activity is not finishing.
			if (!getActivity().isFinishing())
				dialog.show();
		} catch (Exception e) {
		}

		return dialog;
	}





	private class loadingUsersTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {

				userlist.clear();
				// Any failure here is swallowed and the list stays empty, so onPostExecute shows
				// the no-likes or no-dislikes message.
				userlist.addAll(DAOG2.getUsersLikePostComment(getActivity(), comment, type));

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A panel closed before the load finished has nothing left to fill.
			if (!isAdded()) return;
			try {
				// A new layout manager and adapter are created on every load, so the list starts
				// fresh for the current type.
				cmLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
				cmRecyclerView.setLayoutManager(cmLayoutManager);
				uAdapter = new UserLikeCommentAdapter(userlist, getActivity(), type);
				cmRecyclerView.setAdapter(uAdapter);
			} catch (Exception e) {
			}
			// For an empty result, the error block shows the texts for the current tab, and the
			// counters are left as they were. The counters are only updated when users were found.
			if (userlist.size() == 0) {
				errorblock.setVisibility(View.VISIBLE);
				if (type == 1) {
					error_first_text.setText(getResources().getString(R.string.nolike));
					error_description_text.setText(getResources().getString(R.string.nolike_description));
				} else {
					error_first_text.setText(getResources().getString(R.string.nodislike));
					error_description_text.setText(getResources().getString(R.string.nodislike_description));
				}
			} else {
				errorblock.setVisibility(View.GONE);
				// The counts come from the comment object, not from the number of users fetched.
				// Example: a like count of 3 shows "3", and a count of 0 hides the likes counter;
				// the dislikes counter follows the same rule.
				if (comment.getLikecomment() > 0) {
					countlikes.setText(comment.getLikecomment() + "");
				} else
					countlikes.setVisibility(View.GONE);
				if (comment.getDislikecomment() > 0)
					countdislikes.setText(comment.getDislikecomment() + "");
				else
					countdislikes.setVisibility(View.GONE);
			}
			// Each load adds another scroll listener to the same RecyclerView, built with that
			// load's layout manager and the value 7.
			cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
				@Override
				public void onLoadMore(int page, int totalItemsCount) {
				}
			});
			loading.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
			errorblock.setVisibility(View.GONE);
		}
	}
}
