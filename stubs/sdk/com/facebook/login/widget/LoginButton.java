// Stand-in for the Facebook login button: a tap runs the app's click listener, then LoginManager's login.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.List;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; login gives the set account whatever is asked.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(v -> {
            listener.onClick(v);
            LoginManager.getInstance().logIn();
        });
    }
}
