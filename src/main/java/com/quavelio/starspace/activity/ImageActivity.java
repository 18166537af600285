/*
 * Shows an avatar image full screen and closes on a tap anywhere on its container. A bitmap passed
 * in the intent is shown first if present; otherwise the small avatar URL is loaded, or a default
 * portrait is shown. When a large avatar URL is given, it is then loaded into the same view.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class ImageActivity extends BaseActivity {
	private ImageView imageView;
	private String messageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		Intent intent = getIntent();
		// 传入bitmap则直接显示
		Object objbitmap = intent.getParcelableExtra(IntentConstants.BITMAP_OBJ);
		String strUrlBigAvatarUrlStr = intent.getStringExtra(IntentConstants.BIG_AVATAR_URL_Str);
		String strUrlSmallAvatarUrlStr = intent.getStringExtra(IntentConstants.SMALL_AVATAR_URL_Str);
		messageId = intent.getStringExtra("message_id");
		
		imageView = (ImageView) findViewById(R.id.img_avatar);
		// The instanceof check also rejects null and any parcelable that is not a Bitmap.
		if (objbitmap != null && objbitmap instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) objbitmap;
			imageView.setImageBitmap(bitmap);
		} else {
			if (!TextUtils.isEmpty(strUrlSmallAvatarUrlStr)) {
				ImageLoader.display(imageView, strUrlSmallAvatarUrlStr, DisplayConfig.getDefBigImgCoverOptions());
			} else {
				imageView.setImageResource(R.mipmap.default_portrait);
			}
		}
		findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On Android 5.0 and later this plays the reverse shared-element transition before
				// finishing; on older versions it simply finishes.
				ActivityCompat.finishAfterTransition(ImageActivity.this);
			}
		});
		if (!TextUtils.isEmpty(strUrlBigAvatarUrlStr)) {
			ImageLoader.display(imageView, strUrlBigAvatarUrlStr, DisplayConfig.getDefBigImgCoverOptions());
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Older versions fall back to these fade animations, which replace the default close
		// transition.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // 5.0以下才有动画
			overridePendingTransition(R.anim.fade_in_to_home, R.anim.fade_out_to_home);
		}
	}
}
