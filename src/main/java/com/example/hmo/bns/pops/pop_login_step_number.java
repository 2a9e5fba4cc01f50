/*
 * Collects a phone number and SMS code and hands them to the host activity. On creation the saved
 * country is shown. If there is none, or its dial code is 0, countryTask asks the server for a
 * country code and matches it against the dial list. getname is the single place that stores the
 * country and updates the dial code and flag, whether for the saved country, the server result or
 * a pick from popselectcountry. Sending builds the full number into the number field, which resend
 * then reuses; the host must be LoginAppCompatActivity, since every button casts to it.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Country;
import com.example.hmo.bns.tools.Tools;

/**
 * Phone sign-in: the dial code (saved country, else the one the server finds for this network;
 * tap to pick another), the number, then the SMS code. The host LoginAppCompatActivity does the
 * verification and closes this dialog when it succeeds.
 */
public class pop_login_step_number extends DialogFragment {

    private Country country;
    private TextView dialCode;
    private ImageView flag;
    private String number = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_phone_number);
        // The window resizes around the keyboard instead of being covered by it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialCode = dialog.findViewById(R.id.dialCode);
        flag = dialog.findViewById(R.id.flag);
        final EditText phoneNumber = dialog.findViewById(R.id.phoneNumber);
        final EditText smsCode = dialog.findViewById(R.id.smsCode);
        final Button sendCode = dialog.findViewById(R.id.sendCode);
        final Button verifyCode = dialog.findViewById(R.id.verifyCode);
        final TextView resendCode = dialog.findViewById(R.id.resendCode);

        getname(Tools.getCountryCode(getActivity()));
        // The country is null when nothing is saved, because getname stores it before the display
        // code can fail.
        if (country == null || country.getDialCode() == 0) {
            new countryTask().execute();
        }
        View.OnClickListener pickCountry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popselectcountry pop = new popselectcountry();
                pop.parentdialog = pop_login_step_number.this;
                pop.show(getFragmentManager(), "");
            }
        };
        dialCode.setOnClickListener(pickCountry);
        flag.setOnClickListener(pickCountry);
        dialog.findViewById(R.id.closePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are trimmed and then leading zeros stripped: with dial code 212,
                // "0612345678" becomes "+212612345678".
                String local = phoneNumber.getText().toString().trim().replaceFirst("^0+", "");
                // A null country blocks sending, since no dial code is known yet.
                if (local.isEmpty() || country == null) {
                    Tools.toast(getActivity(), getString(R.string.pleasefillthefeild), 0);
                    return;
                }
                number = "+" + country.getDialCode() + local;
                ((LoginAppCompatActivity) getActivity()).phoneNumberSignInWithFirebase(number);
                // The code field and the verify and resend buttons appear only after a send.
                smsCode.setVisibility(View.VISIBLE);
                verifyCode.setVisibility(View.VISIBLE);
                resendCode.setVisibility(View.VISIBLE);
            }
        });
        verifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginAppCompatActivity) getActivity()).verifyCode(smsCode.getText().toString().trim());
            }
        });
        // Resend reuses number from the last send; before any send it is still empty.
        resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginAppCompatActivity) getActivity()).resendVerificationCode(number);
            }
        });
        return dialog;
    }

    /**
     * Shows the chosen country's dial code and flag; the number is sent with this code.
     */
    public void getname(Country country) {
        this.country = country;
        // If country is null the first line throws and the display is left unchanged, though the
        // field itself is already set.
        try {
            dialCode.setText("+" + country.getDialCode());
            Glide.with(getActivity()).load(country.getFlagUrl()).into(flag);
        } catch (Exception e) {
        }
    }

    private class countryTask extends AsyncTask<String, Integer, Country> {

        @Override
        protected Country doInBackground(String... params) {
            try {
                // The code is compared with each country's short name, ignoring case; the first
                // match wins, and no match or any error gives null.
                String code = DAOG2.getCodeCountry(getActivity()).trim();
                for (Country c : Country.getCountriesWithDial(getActivity(), "")) {
                    if (c.getShortName().equalsIgnoreCase(code)) {
                        return c;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Country result) {
            // A null result leaves the saved country and the display as they were.
            if (result != null) {
                Tools.setCountry(getActivity(), result);
                getname(result);
            }
        }
    }
}
