/*
 * Holds static references to the last general dialog and three two-button dialogs, so that a
 * single call can dismiss the ones that belong to a given context.
 */
package com.quavelio.starspace.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import utils.ui.TwoButtonDialog;

public class DialogManager {
    public static Dialog lastDialog = null;

    public static TwoButtonDialog UpDialog = null;
    public static TwoButtonDialog UpDelDialog = null;
    public static TwoButtonDialog ERRDialog = null;


    /**
     * Each dialog is dismissed and its field cleared only when the base context under its context
     * wrapper is the same object as the given context; dialogs from other contexts stay open and
     * referenced.
     */
    public static void dismissDialog(Context context) {
        if(lastDialog!=null){
            if(context == ((ContextWrapper)lastDialog.getContext()).getBaseContext()){
                lastDialog.dismiss();
                lastDialog = null;
            }
        }
        if(UpDialog!=null){
            if(context == ((ContextWrapper)UpDialog.getContext()).getBaseContext()){
                UpDialog.dismiss();
                UpDialog = null;
            }
        }
        if(UpDelDialog!=null){
            if(context == ((ContextWrapper)UpDelDialog.getContext()).getBaseContext()){
                UpDelDialog.dismiss();
                UpDelDialog = null;
            }
        }
        if(ERRDialog!=null){
            if(context == ((ContextWrapper)ERRDialog.getContext()).getBaseContext()){
                ERRDialog.dismiss();
                ERRDialog = null;
            }
        }
    }
}
