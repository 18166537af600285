/*
 * Lets the user choose a province and then a city from ProvinceUtil's tables, or accept the place
 * found from the device's last known location, and returns it through setResult as a "result" text
 * and a "cityid" before finishing. One ListView switches between ProvinceAdapter and CityAdapter,
 * and show_city records which is shown so back returns to the province list. The location lookup
 * runs on a background thread and posts the address text to the UI.
 */
package com.quavelio.starspace.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.location.CityModel;
import com.quavelio.starspace.utils.location.ProvinceModel;
import com.quavelio.starspace.utils.location.ProvinceUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends BaseActivity {
    ListView listView;
    /**
     * True while the city list is shown; onBackPressed uses it to go back to provinces instead of
     * finishing.
     */
    boolean show_city = false;
    String provinceName;
    CityAdapter cityAdapter;
    ProvinceAdapter provinceAdapter;
    TextView tv_gps_currentlocation;

    Location location;
    LocationManager locationManager;
    String provider;
    Address address;

    /**
     * Filled by the CityAdapter constructor and read by showBack, so it always holds the city list
     * currently shown.
     */
    private String[] cityNames;

    /**
     * Set by updateWithNewLocation; the GPS row returns a result only when the last lookup found
     * an address.
     */
    private boolean can_getlocation = false;

    /**
     * Returns null for a null location, for a geocoder exception, which is swallowed, or for an
     * empty result. At most one result is requested, and the loop keeps the last element of the
     * list.
     */
    public static Address getLocation(Context context, Location location) {
        Address address = null;

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // 创建Geocoder对象
            Geocoder geocoder = new Geocoder(context);
            // 调用getFromLocation()方法来转换
            // 返回地址对象列表
            List<Address> aList = null;
            try {
                aList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (Exception e) {
            }
            if (aList != null && aList.size() > 0) {
                for (int i = 0; i < aList.size(); i++) {
                    address = aList.get(i);
                }
            }
        }
        return address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        initView();
        initData();
    }

    /**
     * Uses only cached last-known fixes, trying GPS, then network, then passive; no new fix is
     * requested. Without either location permission, showLocation is never called, so the text
     * view keeps its layout text and can_getlocation stays false.
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(AreaSelectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(AreaSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
            showLocation();
        }
    }

    private void initData() {
        // Runs off the main thread because Geocoder.getFromLocation blocks on lookup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocation();
            }
        }).start();
    }

    private void initView() {
        setTitle("选择地区");
        listView = (ListView) findViewById(R.id.list_for_cityOrProvince);
        tv_gps_currentlocation = (TextView) findViewById(R.id.tv_gps_currentlocation);
        findViewById(R.id.btn_title_bar_left).setOnClickListener(mTitleLeftClickLis);
        provinceAdapter = new ProvinceAdapter();
        listView.setAdapter(provinceAdapter);
        ((LinearLayout) findViewById(R.id.ll_gps_location)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (can_getlocation) {
                    if (null != address) {
                        Intent data = new Intent();
                        data.putExtra("result", (address.getAdminArea() + " " + address.getLocality()));
                        // Looks up the city id by the geocoded locality name and sends 0 when the
                        // name is not in ProvinceUtil's city table.
                        data.putExtra("cityid", ProvinceUtil.mCityMapByName.get(address.getLocality()) != null ? ProvinceUtil.mCityMapByName.get(address.getLocality()).id : 0);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    class ProvinceAdapter extends BaseAdapter {
        ArrayList<ProvinceModel> provinceList = null;

        public ProvinceAdapter() {
            provinceList = ProvinceUtil.provincesArray;
        }

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position equal to the count is moved to the last item; for example, with 34
            // provinces, position 34 reads index 33.
            if (position == getCount())
                position = position - 1;
            return provinceList.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AreaSelectActivity.this.getApplicationContext(), R.layout.item_location, null);
            }
            // The listener is reattached on every bind because recycled views would otherwise keep
            // the position of an earlier row.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    provinceName = ProvinceUtil.provincesArray.get(position).name;
                    // Building CityAdapter also replaces cityNames with this province's cities.
                    cityAdapter = new CityAdapter(provinceName);
                    listView.setAdapter(cityAdapter);
                    show_city = true;

                }
            });
            ((TextView) convertView.findViewById(R.id.tv_item_area)).setText((String) getItem(position));
            return convertView;
        }

    }

    private View.OnClickListener mTitleLeftClickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AreaSelectActivity.this.finish();
        }
    };

    class CityAdapter extends BaseAdapter {

        public CityAdapter(String provinces) {
            // Maps the province name to its id, the id to an array of city ids, and each city id
            // to its name.
            ProvinceModel provinceModel = ProvinceUtil.mProvinceMapByName.get(provinces);
            int[] citys = ProvinceUtil.province2cityMap.get(provinceModel.id);
            cityNames = new String[citys.length];
            for (int i = 0; i < citys.length; i++) {
                CityModel cityModel = ProvinceUtil.mCityMapById.get(citys[i]);
                cityNames[i] = cityModel.name;
            }
        }

        @Override
        public int getCount() {
            return cityNames.length;
        }

        @Override
        public Object getItem(int position) {
            // Same last-position clamp as ProvinceAdapter.getItem.
            if (position == getCount())
                position = position - 1;
            return cityNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AreaSelectActivity.this.getApplicationContext(), R.layout.item_location, null);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showBack(position);
                }
            });
            ((TextView) convertView.findViewById(R.id.tv_item_area)).setText((String) getItem(position));
            return convertView;
        }
    }

    private void showBack(int position) {
        // The result is normally "province city", but when the two names are equal only one is
        // kept; for example, a province and city both named X give "X" instead of "X X".
        String result = provinceName + " " + cityNames[position];
        if (!TextUtils.isEmpty(provinceName)) {
            if (provinceName.equals(cityNames[position])) {
                result = provinceName;
            }
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        // The id is looked up again by the city name in ProvinceUtil's table.
        data.putExtra("cityid", ProvinceUtil.mCityMapByName.get(cityNames[position]).id);

        setResult(RESULT_OK, data);
        this.finish();
    }

    private void showLocation() {
        // Called on the background thread, so the geocoding runs there and only setText is posted
        // to the UI thread.
        final String result = updateWithNewLocation(location);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_gps_currentlocation.setText(result);
            }
        });
    }

    /**
     * 根据位置构建地址信息
     */
    private String updateWithNewLocation(Location location) {
        String returnAddress = "";
        String countryName = "";
        address = AreaSelectActivity.getLocation(getApplicationContext(), location);

        if (address != null) {
            // A null country name becomes empty; admin area, locality and sub-locality are joined
            // as returned.
            if (address.getCountryName() == null) {
                countryName = "";
            } else {
                countryName = address.getCountryName();
            }
            can_getlocation = true;
            returnAddress = countryName + " " + address.getAdminArea() + " " + address.getLocality()
                    + " " + address.getSubLocality();

        } else {
            can_getlocation = false;
            returnAddress = "无法获取当前位置";
        }
        return returnAddress;
    }

    @Override
    public void onBackPressed() {
        // In city mode, back restores the province list instead of leaving; the title-bar back
        // button always finishes.
        if (show_city) {
            if (provinceAdapter == null) {
                provinceAdapter = new ProvinceAdapter();
            }
            listView.setAdapter(provinceAdapter);
            show_city = false;

        } else {
            finish();
        }
    }
}
