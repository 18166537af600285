/*
 * Shows a star's age, region, received gifts, praise count and signature in the detail layout.
 * Data comes from the arguments' parcelable under PARAM or from a CStarEvent reset event. The
 * event's star is cached in mCStar, and onActivityCreated prefers it over the arguments. The
 * fields are found in onViewCreated and resetData needs them, so it runs only when a view exists.
 */
package com.quavelio.starspace.fragment.cstar;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.event.CStarEvent;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.location.ProvinceUtil;

import de.greenrobot.event.EventBus;

/**
 * Description :  明星详情
 */
public class CStarDetailFragment extends Fragment {

  /**
   * Bundle key under which callers put the CyberStar shown first.
   */
  public static final String PARAM = "param";
  // 年龄
  private TextView          mAge;
  // 地域
  private TextView          mDistrict;
  // 收到的打赏
  private TextView          mGotGift;
  // 获得表扬
  private TextView          mGetCmd;
  // 个性签名
  private TextView          mSignature;
  // 最新的明星信息
  private CyberStar         mCStar;

  /**
   * Fills every field from the given star, so the text fields must already be bound.
   */
  private void resetData(CyberStar cstar) {
    int age = cstar.getAge();
    // A negative age is shown as the secret text instead of a number.
    if (age<0) {
      mAge.setText(R.string.this_is_secret);
    } else {
      mAge.setText(String.valueOf(age));
    }
    // 获得省份城市信息
    int cityId = 0;
    try {
      // A null or non-numeric district throws NumberFormatException, so "abc" falls back to city
      // 0, which ProvinceUtil maps to the secret text default.
      cityId = Integer.valueOf(cstar.getDistrict());
    } catch (NumberFormatException e) {
      cityId = 0;
    }
    mDistrict.setText(ProvinceUtil.getAreaWithDefault(cityId,SZApp.getAppContext().getString
        (R.string.this_is_secret)));
    // Diamonds are formatted, then put into the how_many_money template.
    mGotGift.setText(SZApp.getAppContext().getString(R.string.how_many_money, StringUtils
        .formatInt(cstar.getDiamonds())));
    mGetCmd.setText(StringUtils.formatInt(cstar.getPrises()));

    mSignature.setText(cstar.getSignature());
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    // A star cached from an event is newer than the arguments, so it wins when the view is
    // rebuilt.
    if (mCStar != null) {
      resetData(mCStar);
    } else if (bundle!=null) {
      Parcelable param = bundle.getParcelable(PARAM);
      // instanceof also rejects a missing (null) parcelable.
      if (param instanceof CyberStar){
        resetData((CyberStar) param);
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy, so events reach the fragment even without a view.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
  Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cstar_detail, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public void onEventMainThread(CStarEvent event) {
    // 771: star info changed, refresh the detail views
    if (event.getEventType() == CStarEvent.EVENT_WH_RESET_INFO) {
      mCStar = event.getCyberStar();
      // Without a view the fields may be unbound; the cached star is applied in onActivityCreated
      // instead.
      if (getView() != null) {
        resetData(mCStar);
      }
    }

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mAge = (TextView) view.findViewById(R.id.cstar_age);
    mDistrict = (TextView) view.findViewById(R.id.cstar_district);
    mGotGift = (TextView) view.findViewById(R.id.cstar_get_gift);
    mGetCmd = (TextView) view.findViewById(R.id.cstar_get_commendation);
    mSignature = (TextView) view.findViewById(R.id.cstar_signature);
  }
}
