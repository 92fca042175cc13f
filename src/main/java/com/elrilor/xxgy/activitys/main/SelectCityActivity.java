/*
 * Lists the served cities in lettered groups and also tries to find the user's current city.
 * onCreate reads the OPEN_FROM extra, starts GetBizCityTask to fill the indexed group list, and
 * starts AMap location updates. The first good fix stores Lat and Lng, stops the updates and asks
 * GetBizArea4LatLonTask for the matching city, which is shown in tvLocation. Picking an available
 * city, from a group or from tvLocation, goes through AreaSelected. That opens
 * SelectPickUpTypeActivity with the coordinates and area data, or hands off to
 * GuideFunctions.SelectePickUpTypeOK. Tapping an unavailable city opens its Url, if it has one, in
 * HtmlActivity.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.area.GetBizCityTask;
import com.elrilor.xxgy.business.async.latlon.GetBizArea4LatLonTask;
import com.elrilor.xxgy.controls.IndexableList.IndexableListView;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.BizCity;
import com.elrilor.xxgy.entitys.BizCityGroup;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ListViewFuns;

import java.util.List;

public class SelectCityActivity extends AbstractAsyncActivity implements AMapLocationListener {
    private IndexableListView mListView;

    private TextView tvLocation = null;

    private BizCityGroupAdapter adapter = null;
    private String OpenFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_select_city);
        // This is null when the extra is absent; it is passed on unchanged to whichever screen
        // follows.
        this.OpenFrom = getIntent().getStringExtra("OPEN_FROM");

        AbstractNavLMR lmr = (AbstractNavLMR) findViewById(R.id.top_nav);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        mListView = (IndexableListView) findViewById(R.id.CityList);
        mListView.setFastScrollEnabled(true);
        GetCityList();
        StartLocation();
    }

    /**
     * Exact equality test used by the section index; null on either side counts as no match.
     */
    public boolean match(String value, String keyword) {
        if (null == value || null == keyword) {
            return false;
        }
        return keyword.equals(value);
    }

    /**
     * Adapter over city groups that also feeds fast scrolling: every group Title is concatenated
     * into mSections, and each character of that string is one section.
     */
    private class BizCityGroupAdapter extends ArrayAdapter<BizCityGroup> implements SectionIndexer {
        private LayoutInflater inflater = getLayoutInflater();
        private String mSections;

        public BizCityGroupAdapter(Context context, List<BizCityGroup> objects) {
            super(context, 0, objects);
            // For example, groups titled A, B and C give mSections "ABC" and three sections.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < objects.size(); i++) {
                sb.append(objects.get(i).Title);
            }
            mSections = sb.toString();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            BizCityGroup group = getItem(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_main_select_city_groupitem, null);
                viewHolder = new GroupViewHolder();
                viewHolder.GroupTitle = (TextView) convertView.findViewById(R.id.GroupTitle);
                viewHolder.GroupListView = (ListView) convertView.findViewById(R.id.GroupCityList);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            viewHolder.GroupTitle.setText(group.Title);
            // The inner list gets a fresh adapter on every bind and is then resized by
            // ListViewFuns.SetListViewHeight; a group with a null or empty city list gets neither
            // step.
            if (group.BizCityList != null && group.BizCityList.size() > 0) {
                BizCityListAdapter cityListAdapter = new BizCityListAdapter(SelectCityActivity.this, group.BizCityList);
                viewHolder.GroupListView.setAdapter(cityListAdapter);
                ListViewFuns.SetListViewHeight(viewHolder.GroupListView);
            }
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // Walks back from the requested section to the nearest letter that equals some group
            // Title, and returns that group's position. For example, with titles A and C, section
            // 1 ('C') returns position 1. If nothing matches, it returns 0.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (match("" + getItem(j).Title, String.valueOf(mSections.charAt(i)))) return j;
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0.
            return 0;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }
    }

    /**
     * A city with HasPickUp moves on to SelectPickUpTypeActivity with the last located Lat and Lng
     * (still 0 if no fix has arrived) and OPEN_FROM, and this screen finishes. Any other city goes
     * straight to GuideFunctions.SelectePickUpTypeOK with "1" and empty strings for the remaining
     * arguments.
     */
    private void AreaSelected(BizCity city) {
        if (city.HasPickUp == true) {
            Intent intent = new Intent();
            intent.putExtra("LAT", Lat);
            intent.putExtra("LNG", Lng);
            intent.putExtra("AREA_CODE", city.AreaCode);
            intent.putExtra("AREA_NAME", city.FormatAreaName);
            intent.putExtra("AREA_HPUA", city.HasPickUp);
            intent.putExtra("OPEN_FROM", OpenFrom);
            intent.setClass(SelectCityActivity.this, SelectPickUpTypeActivity.class);
            SelectCityActivity.this.startActivity(intent);
            finish();
        } else {
            GuideFunctions.SelectePickUpTypeOK(SelectCityActivity.this, city.AreaCode, city.FormatAreaName, city.HasPickUp, "1", "", "", "", OpenFrom);
        }
    }

    class BizCityListAdapter extends ArrayAdapter<BizCity> {
        LayoutInflater inflater;

        public BizCityListAdapter(Activity activity, List<BizCity> listItems) {
            super(activity, 0, listItems);
            inflater = activity.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityViewHolder viewHolder;
            final BizCity city = getItem(position);
            // convertView is not reused here; each call inflates a new row and attaches a listener
            // bound to this city.
            View view = inflater.inflate(R.layout.layout_main_select_cityitem, null);
            viewHolder = new CityViewHolder();
            viewHolder.CityName = (TextView) view.findViewById(R.id.CityName);
            viewHolder.CityMsg = (TextView) view.findViewById(R.id.CityMsg);
            viewHolder.SplitLine = view.findViewById(R.id.SplitLine);

            view.setTag(viewHolder);
            viewHolder.CityName.setText(city.FormatAreaName);
            viewHolder.CityMsg.setText(city.Msg);
            // The split line is hidden only under the last city, for example at position 2 of
            // three cities.
            if (position == getCount() - 1) {
                viewHolder.SplitLine.setVisibility(View.GONE);
            } else {
                viewHolder.SplitLine.setVisibility(View.VISIBLE);
            }
            // Available cities are drawn black and call AreaSelected. Unavailable ones are drawn
            // gray and react only when their Url is non-null and non-empty.
            if (city.IsAvailabel == true) {
                viewHolder.CityName.setTextColor(SelectCityActivity.this.getResources().getColor(R.color.font_color_black));
                view.setBackgroundResource(R.drawable.selector_listview_background);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AreaSelected(city);
                    }
                });
            } else {
                viewHolder.CityName.setTextColor(SelectCityActivity.this.getResources().getColor(R.color.font_color_gray));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (city.Url != null && !"".equals(city.Url)) {
                            Intent intent = new Intent();
                            intent.putExtra("TITLE", city.FormatAreaName);
                            intent.putExtra("URL", city.Url);
                            intent.setClass(SelectCityActivity.this, HtmlActivity.class);
                            SelectCityActivity.this.startActivity(intent);
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Holds a group row's views so that a recycled row skips findViewById.
     */
    static class GroupViewHolder {
        private TextView GroupTitle;
        private ListView GroupListView;
    }

    static class CityViewHolder {
        private TextView CityName;
        private TextView CityMsg;
        private View SplitLine;
    }

    /**
     * Only the success path is handled here, and a null result leaves the list without an adapter.
     */
    protected void GetCityList() {
        new GetBizCityTask(this, new AbstractAsyncCallBack<List<BizCityGroup>>(this) {
            @Override
            public void OperatedSuccess(List<BizCityGroup> obj) {
                if (obj != null) {
                    adapter = new BizCityGroupAdapter(SelectCityActivity.this, obj);
                    mListView.setAdapter(adapter);
                }
            }
        }).execute();
    }

    /**
     * Last located coordinates; they stay 0 until onLocationChanged receives a fix whose error
     * code is 0.
     */
    private double Lat = 0;
    private double Lng = 0;

    /**
     * Sends Global.AreaCode and the stored coordinates. If the result has a null or empty
     * FormatAreaName, tvLocation shows a not-opened message and loses its click action; otherwise
     * a tap selects that city.
     */
    private void GetCity() {
        new GetBizArea4LatLonTask(Global.AreaCode, Lat, Lng, null, new AbstractAsyncCallBack<BizCity>(this) {
            @Override
            public void OperatedSuccess(final BizCity area) {
                if (area.FormatAreaName == null || "".equals(area.FormatAreaName)) {
                    tvLocation.setText("当前城市未开通");
                    tvLocation.setOnClickListener(null);
                } else {
                    tvLocation.setText(area.FormatAreaName);
                    tvLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            AreaSelected(area);
                        }
                    });
                }
            }
        }).execute();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is used. The first one triggers the city lookup and stops
        // updates, so later fixes from the 1000 ms interval are not processed.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            Lat = amapLocation.getLatitude();
            Lng = amapLocation.getLongitude();
            GetCity();
            StopLocation();
        }
    }

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    //启动定位
    public void StartLocation() {
        // The null check stops a second call from creating another client while one exists.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here covers the case where no good fix ever arrived.
        StopLocation();
    }

    public void StopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Clearing the field lets StartLocation create a fresh client later, and it makes a
        // repeated StopLocation call do nothing.
        mlocationClient = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false, so default handling still runs. Home, the volume keys and every
        // other key return true, marking the event as consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;

            case KeyEvent.KEYCODE_HOME:
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;

            default:
                return true;
        }
    }
}
