/*
 * Lets the user choose how pages open: the internal browser, internal Chrome or external Chrome.
 * The dialog checks the radio button that matches the stored choice (0, 1 or 2), and Apply stores
 * the newly checked one through Tools before closing. A single shared instance is handed out by
 * getInstance.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class pop_pageloader_choices extends DialogFragment {

    private Button apply,close;
    /**
     * Lazily created shared instance; the same object, with its fields, is returned on every call
     * to getInstance.
     */
    private static DialogFragment dialogFragment = null;
    private RadioButton externalchrome,internalchrome,internalbrowser;
    /**
     * Choice that Apply writes: 0 internal browser, 1 internal Chrome, 2 external Chrome.
     */
    private int defaultbrowser=0;


    public pop_pageloader_choices() {

    }
    
    public static DialogFragment getInstance() {
        if(dialogFragment == null) {
            dialogFragment = new pop_pageloader_choices();
        }
        return dialogFragment;
    }

    /**
     * Builds a transparent, full-width dialog that resizes for the soft keyboard, then loads the
     * stored choice and wires the buttons.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // Must precede setContentView, because Android rejects a feature request after content is
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_page_loader);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //Declaration of the views in the dialog
        this.close = (Button)dialog.findViewById(R.id.close);
        this.internalbrowser = (RadioButton)dialog.findViewById(R.id.internalbrowser);
        this.internalchrome = (RadioButton)dialog.findViewById(R.id.internalchrome);
        this.externalchrome = (RadioButton)dialog.findViewById(R.id.externalchrome);
       this.apply              = (Button)dialog.findViewById(R.id.apply);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Reads the stored choice up to three times; a value other than 0, 1 or 2 leaves every
        // radio button unchecked.
        if(Tools.getdefautBrowser(getActivity()) == 0){
            internalbrowser.setChecked(true);
        }else if(Tools.getdefautBrowser(getActivity()) == 1){
            internalchrome.setChecked(true);
        }else if(Tools.getdefautBrowser(getActivity()) == 2){
            externalchrome.setChecked(true);
        }

      // If no button is checked, defaultbrowser keeps its earlier value (0 at first, since the
      // shared instance persists) and that value is stored.
      apply.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              try {
                  if (internalbrowser.isChecked()) {
                      defaultbrowser = 0;
                  } else if (internalchrome.isChecked()) {
                      defaultbrowser = 1;
                  } else if (externalchrome.isChecked()) {
                      defaultbrowser = 2;
                  }
                  // Any exception while storing is ignored, and the dialog closes either way.
                  Tools.updateDefaultBrowser(defaultbrowser,getActivity());
              }catch(Exception e){}
              dismiss();
          }
      });


        return dialog;
    }
}
