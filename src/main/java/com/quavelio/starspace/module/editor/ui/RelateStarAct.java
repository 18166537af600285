/*
 * Shows a titled screen whose body is a RelateStarFm. The fragment gets the starting intent's
 * extras plus a mode flag telling it that it runs inside this activity.
 */
package com.quavelio.starspace.module.editor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.ui.TitleView;

/**
 * 关联明星页面，承载RelateStarFm
 */
public class RelateStarAct extends BaseActivity {

    /**
     * 打开关联明星页面
     *
     * @param context 上下文
     * @param bundle  "relatedId"：动态id，"relatedStars"：已关联的明星
     */
    public static void openRelateStarAct(Context context, Bundle bundle) {
        // The caller's bundle becomes the intent extras, which onCreate later passes on as the
        // fragment's arguments.
        Intent intent = new Intent(context, RelateStarAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_relate_star);

        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.relate_star);
        // The left title button behaves like the system back key.
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // These extras are the bundle given to openRelateStarAct. The mode key is added before
        // they become the fragment's arguments.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("mode", RelateStarFm.MODE_ACTIVITY);
        RelateStarFm fragment = new RelateStarFm();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // savedInstanceState is not checked, so after recreation any restored fragment is replaced
        // by a fresh one with the same arguments.
        ft.replace(R.id.frame_content, fragment, "RelateStarFm");
        ft.commit();
    }
}
