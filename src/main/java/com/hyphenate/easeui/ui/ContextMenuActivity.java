/*
 * Shows a text-message context menu and returns the chosen action through the activity result:
 * code 1 for copy and code 2 for delete, each with the same message put back in the extras.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.quavelio.starspace.R;

/**
 * context menu显示界面
 * 
 */

public class ContextMenuActivity extends Activity {

    /**
     * The message received in the launch intent, passed back unchanged with either result.
     */
    private EMMessage message;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (EMMessage) getIntent().getParcelableExtra("message");
        setContentView(R.layout.em_context_menu_for_text);
    }
    
    public void copy(View view) {
        setResult(1, new Intent().putExtra("message", message));
        finish();
        overridePendingTransition(R.anim.fade_in_quickly, R.anim.fade_out_quickly);
    }
    
    public void delete(View view) {
        setResult(2, new Intent().putExtra("message", message));
        finish();
        overridePendingTransition(R.anim.fade_in_quickly, R.anim.fade_out_quickly);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch not consumed by the menu buttons closes the screen without setting a result.
        finish();
        overridePendingTransition(R.anim.fade_in_quickly, R.anim.fade_out_quickly);
        return true;
    }
}
