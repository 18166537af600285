package com.quavelio.starspace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavelio.starspace.R;

/**
 * Hosts one fragment, named by class in the intent, with the given arguments. Every screen that
 * is only a fragment opens through the static open methods here.
 */
public class PublicFmActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT_NAME = "fragmentName";
    private static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";

    private Fragment mFragment;

    /**
     * A fragment shown here implements this to handle the back key itself. Returning true means
     * the press was handled and the activity stays; false lets the activity go back as usual.
     */
    public interface OnBackListener {
        boolean onBackPressed();
    }

    private static Intent buildIntent(Context context, String fragmentName, Bundle args) {
        Intent intent = new Intent(context, PublicFmActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_NAME, fragmentName);
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        // Started from a context that is no activity (application, service), a new task is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openFragment(Context context, Class<? extends Fragment> clazz, Bundle args) {
        context.startActivity(buildIntent(context, clazz.getName(), args));
    }

    public static void openFragment(Fragment fragment, Class<? extends Fragment> clazz, Bundle args) {
        fragment.startActivity(buildIntent(fragment.getActivity(), clazz.getName(), args));
    }

    /**
     * Opens the fragment whose fully qualified class name is given, e.g. from an H5 link.
     */
    public static void openFragmentName(Context context, String fragmentName, Bundle args) {
        context.startActivity(buildIntent(context, fragmentName, args));
    }

    public static void openFragmentForResult(Activity activity, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, clazz.getName(), args), requestCode);
    }

    /**
     * The result comes back to the given fragment's onActivityResult.
     */
    public static void openFragmentForResult(Fragment fragment, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), clazz.getName(), args), requestCode);
    }

    /**
     * Opens the fragment as the only screen of a new task; every other activity is closed.
     */
    public static void openFragmentWithNewTask(Context context, Class<? extends Fragment> clazz, Bundle args) {
        Intent intent = buildIntent(context, clazz.getName(), args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_fm);
        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
            Bundle args = getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS);
            mFragment = Fragment.instantiate(this, fragmentName, args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        } else {
            // After a restore the fragment manager has already put the fragment back.
            mFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment instanceof OnBackListener && ((OnBackListener) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
