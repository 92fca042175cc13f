/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a result. onCreate
 * centres the camera on the LAT/LNG extras, draws a fixed circle there and adds a marker. The
 * camera listener keeps the marker on the map centre while panning; when panning stops, it runs a
 * nearby POI search whose callback refills the list through LoadPoi. Tapping a row returns that
 * POI, and the middle nav button opens AddressSearchActivity, whose OK result is passed straight
 * back. The MapView lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;

public class AddressLocationActivity extends AbstractAsyncActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Area name sent to the search page; falls back to Global.AreaName when the AREA_NAME extra is
     * missing or empty.
     */
    String AreaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AreaName = getIntent().getStringExtra("AREA_NAME");
        if (AreaName == null || "".equals(AreaName)) {
            AreaName = Global.AreaName;
        }

        setContentView(R.layout.layout_activity_address_location);

        AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nav.setOnMiddleClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("AREA_NAME", AreaName);
                // CenterLatLng is set once from the intent extras and is not updated when the map
                // is panned, so the search page gets the opening position, not the current map
                // centre.
                if(CenterLatLng!=null){
                    intent.putExtra("LAT", CenterLatLng.latitude);
                    intent.putExtra("LNG", CenterLatLng.longitude);
                }
                intent.setClass(AddressLocationActivity.this, AddressSearchActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
            }
        });
        Intent intent = getIntent();
        // Missing coordinates default to 0, so without extras the map opens at latitude 0,
        // longitude 0.
        Lat = intent.getDoubleExtra("LAT", 0);
        Lng = intent.getDoubleExtra("LNG", 0);

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        listView = (ListView)findViewById(R.id.PoiList);
        CenterLatLng = new LatLng(Lat, Lng);
        // The camera is centred and zoomed to 15 before the camera listener is registered further
        // down.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(CenterLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        
        CircleOptions option = new CircleOptions();
        // The circle marks only the starting point; unlike CenterMarker, it does not follow the
        // camera.
        option.center(CenterLatLng).radius(40).fillColor(Color.parseColor("#67b809")).zIndex(9).strokeColor(Color.parseColor("#cbe7a5")).strokeWidth(120);
        aMap.addCircle(option);
        
        MarkerOptions moption = new MarkerOptions();
        // No position is given here; onCameraChange places the marker at the camera target.
        moption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map)).draggable(true);
        CenterMarker = aMap.addMarker(moption);// 选中的坐标和周围的搜索点
        

        // onCameraChange runs repeatedly during a pan and only moves the marker;
        // onCameraChangeFinish runs once the camera settles and starts one search around the final
        // target.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                Search(position.target);
            }

            @Override
            public void onCameraChange(CameraPosition position) {
                CenterMarker.setPosition(position.target);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Builds a new query on each call and keeps it in query so that onPoiSearched can compare
     * against it. It asks for the two POI types in the second argument, up to 100 results from
     * page 0, within 1000 m of the point, and the results arrive asynchronously in onPoiSearched.
     */
    private void Search(LatLng point) {
        query = new PoiSearch.Query("", "商务住宅|学校", "");
        query.setPageSize(100);
        query.setPageNum(0);
        
        LatLonPoint lp = new LatLonPoint(point.latitude, point.longitude);
        if (CenterMarker != null) {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Results are used only when rCode is 0, the result and its query are non-null, and that
        // query equals the one stored by the latest Search; otherwise the list keeps its current
        // rows.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    LoadPoi(poiItems);
                }
            }
        }
    }
    
    /**
     * poiItems is the same list object the adapter was built on, so clearing and refilling it and
     * then calling notifyDataSetChanged updates the rows without a new adapter. A null or empty pl
     * leaves the list empty.
     */
    private void LoadPoi(List<PoiItem> pl){
        if(poiItems==null){
            poiItems = new ArrayList<PoiItem>();
        }
        poiItems.clear();
        if(pl!=null && pl.size()>0){
            poiItems.addAll(pl);
        }
        if(adapter==null){
            adapter = new MyListAdapter(this, poiItems);
            listView.setAdapter(adapter);
        }
        else{
            adapter.notifyDataSetChanged();
        }
    }

    
    
    /**
     * Rows show the POI name and address; tapping a row ends this activity with that POI as its
     * result.
     */
    class MyListAdapter extends ArrayAdapter<PoiItem>{
        public MyListAdapter(Activity activity, List<PoiItem> listItems) {
            super(activity, 0, listItems);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Activity activity = (Activity) getContext();
            final PoiItem item = getItem(position);
            
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_activity_address_poi_listitem, null);

            ViewHolder itemHolder = new ViewHolder();
            itemHolder.PoiName = (TextView)convertView.findViewById(R.id.PoiName);
            itemHolder.PoiAddress = (TextView)convertView.findViewById(R.id.PoiAddress);
            convertView.setTag(itemHolder);
            
            itemHolder.PoiName.setText(item.getTitle());
            itemHolder.PoiAddress.setText(item.getSnippet());
            
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("POI_ID", item.getPoiId());
                    data.putExtra("POI_NAME", item.getTitle());
                    data.putExtra("POI_DESC", item.getSnippet());
                    data.putExtra("POI_AREACODE", item.getAdCode());
                    // Province, city and district names are joined with no separator, e.g. "A",
                    // "B", "C" give "ABC".
                    data.putExtra("POI_AREANAME", item.getProvinceName()+item.getCityName()+item.getAdName());
                    data.putExtra("POI_LAT", item.getLatLonPoint().getLatitude());
                    data.putExtra("POI_LNG", item.getLatLonPoint().getLongitude());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            return convertView;
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_CODE_FOR_SEARCH:
            // An OK result from the search page is passed back unchanged and closes this page; any
            // other result leaves the map open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        }
    }

    static class ViewHolder {
        private TextView PoiName;
        private TextView PoiAddress;
    }
    
    /**
     * Used only for AddressSearchActivity and checked in onActivityResult.
     */
    final int REQUEST_CODE_FOR_SEARCH = 1000;

    private PoiResult poiResult; // poi返回的结果
    private AMap aMap;
    private double Lat=0;
    private double Lng=0;
    private MapView mapView;
    private Marker CenterMarker = null;
    private LatLng CenterLatLng = null;
    /**
     * Backing list of the adapter; LoadPoi replaces its contents in place.
     */
    private List<PoiItem> poiItems;
    private ListView listView = null;
    private MyListAdapter adapter;
    /**
     * Most recent query issued by Search.
     */
    private PoiSearch.Query query;
}
