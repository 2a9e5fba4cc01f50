/*
 * Shows a full-screen, non-cancelable message dialog whose headline, HTML sub-text, button label
 * and header icon come from fields the caller fills through the setters. onCreateDialog inflates
 * the layout, binds the four views and then calls reloadAssets, which copies the fields into them.
 * Because of that order, the setters must run before the dialog is created, or reloadAssets must
 * be called again afterwards. Depending on toDashboard, the button either opens PostsActivity or
 * cancels the caller-supplied taskLoaded, and in both cases closes the dialog. reloadAssets can
 * also log the current user out when type is 1 or 2.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

public class newPostPublishingPop extends DialogFragment {
	private TextView big_message;
	private ImageButton icon_messagae;
	private TextView small_message;
	/**
	 * The caller may hand in a task here so the button can cancel it; this class never starts it.
	 */
	public AsyncTask<String, Integer, String> taskLoaded;
	private TextView txtcancel;
	private String message = "";
	private String subMessage = "";
	private String buttonMessage = "";
	private Boolean toDashboard = false;
	/**
	 * Selects the logout behaviour in reloadAssets: 1 calls Tools.logoutUser with true, 2 calls it
	 * with false, and any other value does nothing.
	 */
	private int type = 0;

	public String getButtonMessage() {
		return buttonMessage;
	}

	public int getIcon() {
		return icon;
	}

	public String getMessage() {
		return message;
	}

	private int icon;

	public String getSubMessage() {
		return subMessage;
	}

	public Boolean getToDashboard() {
		return toDashboard;
	}

	public int getType() {
		return type;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = new Dialog(getActivity());
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.pop_new_post_publishing);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.CENTER);
		try {
			// Back presses and touches outside the dialog do not close it, so the button is the
			// only way out.
			setCancelable(false);
		} catch (Exception e) {
		}


		big_message = (TextView) dialog.findViewById(R.id.big_message);
		txtcancel = (TextView) dialog.findViewById(R.id.txtcancel);
		icon_messagae = (ImageButton) dialog.findViewById(R.id.icheader);
		small_message = (TextView) dialog.findViewById(R.id.small_message);
		txtcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When toDashboard is true PostsActivity is started and the dialog closes.
				// Otherwise any running task is cancelled and the dialog closes.
				if (getToDashboard()) {
					getActivity().startActivity(new Intent(getActivity(), PostsActivity.class));
					dismiss();
				} else {
					// If no task was assigned, the cancel call throws, and the catch lets the
					// dismiss below still run.
					try {
						taskLoaded.cancel(true);
					} catch (Exception e) {
					}
					dismiss();
				}
			}

		});
		reloadAssets();
		return dialog;
	}

	/**
	 * Each view is set in its own try block, so a view that is still null (when reloadAssets runs
	 * before onCreateDialog) skips only its own step. Calling this again after a setter refreshes
	 * the shown values and also repeats the logout step.
	 */
	public void reloadAssets() {
		try {
			big_message.setText(getMessage());
		} catch (Exception e) {
		}

		try {

			txtcancel.setText(getButtonMessage());
		} catch (Exception e) {
		}

		try {
			// The sub-message is parsed as HTML, so markup such as bold tags is rendered rather
			// than shown as literal text.
			small_message.setText(Html.fromHtml(getSubMessage()));
		} catch (Exception e) {
		}
		try {
			icon_messagae.setImageResource(icon);
		} catch (Exception e) {
		}
		try {
			// The logout only happens while User.getUser returns a user.
			if (User.getUser(getActivity(), true) != null) {
				if (getType() == 1) {
					Tools.logoutUser(getActivity(), true);

				} else if (getType() == 2) {
					Tools.logoutUser(getActivity(), false);
				}
			}
		} catch (Exception e) {
		}

	}

	public void setButtonMessage(String buttonMessage) {
		this.buttonMessage = buttonMessage;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}

	public void setToDashboard(Boolean toDashboard) {
		this.toDashboard = toDashboard;
	}

	public void setType(int type) {
		this.type = type;
	}
}
