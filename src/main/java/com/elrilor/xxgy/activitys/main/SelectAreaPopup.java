/*
 * Shows a popup with three linked lists for picking a place: provinces, the cities of the chosen
 * province, and the areas of the chosen city. The constructor inflates the layout, wires the click
 * handlers and starts GetAreaInfoTask. On success the result is stored in AreaCache.ObjList, and
 * loadAreas fills the province list and preselects the first province and its first city. Province
 * and city taps rebuild the next list's adapter from the chosen item's sub-list. An area tap
 * reports the Area through AreaCallback and dismisses the popup. selectCity reads CurrentProvince,
 * so a province must be chosen first.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.area.GetAreaInfoTask;
import com.elrilor.xxgy.entitys.Area;
import com.elrilor.xxgy.general.global.cache.AreaCache;

import java.util.List;

public class SelectAreaPopup extends PopupWindow {

    private View areaView = null;
    private AbstractAsyncActivity activity = null;
    private ListView lvProvince = null;
    private ListView lvCity = null;
    private ListView lvArea = null;
    private SelectAreaPopup.MyListAdapter abapterProvince = null;
    private SelectAreaPopup.MyListAdapter abapterCity = null;
    private SelectAreaPopup.MyListAdapter abapterArea = null;
    private Area CurrentProvince = null;
    private Area CurrentCity = null;
    private Area CurrentArea = null;

    public SelectAreaPopup(Context context) {
        super(context);
    }

    /**
     * areacode is passed unchanged to GetAreaInfoTask; the lists stay empty until that task
     * succeeds, and a failure does nothing.
     */
    public SelectAreaPopup(String areacode, AbstractAsyncActivity activity, final AreaCallback callBack) {
        this(activity.getApplicationContext());
        this.activity = activity;
        areaView = LayoutInflater.from(this.activity).inflate(R.layout.layout_select_area, null);

        lvProvince = (ListView) areaView.findViewById(R.id.lv_province);
        lvCity = (ListView) areaView.findViewById(R.id.lv_city);
        lvArea = (ListView) areaView.findViewById(R.id.lv_area);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });

        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes CurrentCity's sub-list, the same list abapterArea was built
                // from in selectCity, so a tap on row 2 yields the third area of the chosen city.
                CurrentArea = CurrentCity.getSubList().get(position);
                if (callBack != null) callBack.areaSelected(CurrentArea);
                dismiss();
            }
        });

        setContentView(areaView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with setOutsideTouchable and setFocusable, a background drawable lets
        // PopupWindow dismiss on outside touches.
        setBackgroundDrawable(new BitmapDrawable());


        new GetAreaInfoTask(areacode, null, new AbstractAsyncCallBack<List<Area>>(this.activity) {
            @Override
            public void OperatedSuccess(List<Area> obj) {
                // The result is cached before loading because selectProvince indexes
                // AreaCache.ObjList, not the list handed to loadAreas.
                AreaCache.ObjList = obj;
                loadAreas(AreaCache.ObjList);
            }

            @Override
            public void OperatedFail(List<Area> obj, String failCode) {
            }
        }).execute();
    }

    private void loadAreas(List<Area> areas) {
        abapterProvince = new SelectAreaPopup.MyListAdapter(activity, areas);
        // Selected and unselected rows share the same gray, so the selected row stands out only by
        // its img_sel_flag marker.
        abapterProvince.setSelected_background(R.color.background_color_gray);
        abapterProvince.setNoselected_background(R.color.background_color_gray);
        abapterProvince.setItemFontColor(activity.getResources().getColor(R.color.font_color_black));
        lvProvince.setAdapter(abapterProvince);
        // A null or empty list preselects nothing; otherwise selectProvince(0) must run before
        // selectCity(0), which reads CurrentProvince and abapterCity.
        if (areas != null && areas.size() > 0) {
            selectProvince(0);
            selectCity(0);
        }
    }

    /**
     * This replaces the city adapter and empties the area list. Until selectCity runs, the area
     * list shows no rows.
     */
    private void selectProvince(int position) {
        // The position comes from the province list, whose adapter wraps the same list now held in
        // AreaCache.ObjList.
        CurrentProvince = AreaCache.ObjList.get(position);
        abapterProvince.setSelectItem(position);
        // Invalidating makes the province list redraw, so getView moves the selection flag to the
        // new row.
        abapterProvince.notifyDataSetInvalidated();

        abapterCity = new SelectAreaPopup.MyListAdapter(activity, CurrentProvince.getSubList());
        abapterCity.setSelected_background(R.color.background_color_gray);
        abapterCity.setNoselected_background(R.color.background_color_gray);
        abapterCity.setItemFontColor(activity.getResources().getColor(R.color.font_color_black));
        lvCity.setAdapter(abapterCity);
        lvArea.setAdapter(null);
    }

    private void selectCity(int position) {
        CurrentCity = CurrentProvince.getSubList().get(position);
        // The city adapter records the position so that its getView flags this row.
        abapterCity.setSelectItem(position);

        abapterArea = new SelectAreaPopup.MyListAdapter(activity, CurrentCity.getSubList());
        abapterArea.setSelected_background(R.color.background_color_gray);
        abapterArea.setNoselected_background(R.color.background_color_gray);
        abapterArea.setItemFontColor(activity.getResources().getColor(R.color.font_color_black));
        lvArea.setAdapter(abapterArea);
    }

    public View getCategoryView() {
        return areaView;
    }

    /**
     * Receives the chosen Area on each area tap, just before the popup dismisses.
     */
    public interface AreaCallback {
        void areaSelected(Area area);
    }

    /**
     * Adapter for one level of Area items that marks at most one row with a flag and a background;
     * a selectItem of -1 marks no row.
     */
    public class MyListAdapter extends ArrayAdapter<Area> {
        private int selected_background = -1;
        private int noselected_background = -1;
        private int itemFontColor = -1;
        private int selectItem = -1;

        public MyListAdapter(Activity activity, List<Area> listItems) {
            super(activity, 0, listItems);
            // The font colour is set here as well, so a caller that never calls setItemFontColor
            // gets black text instead of the -1 default.
            this.setItemFontColor(activity.getResources().getColor(R.color.font_color_black));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity) getContext();
            Area entity = getItem(position);
            View rowView = convertView;
            // Rows are reused when the list passes a convertView, so both branches below reset the
            // background, flag visibility and selected state to clear the previous row's look.
            if (rowView == null) {
                rowView = activity.getLayoutInflater().inflate(R.layout.layout_select_area_list_layout, null);
            }
            TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
            tv_name.setText(entity.getName());
            tv_name.setTextColor(itemFontColor);
            View flag = rowView.findViewById(R.id.img_sel_flag);
            // With selectItem 2, only position 2 shows the flag; with -1 the check fails for every
            // row.
            if (selectItem >= 0 && selectItem == position) {
                rowView.setBackgroundResource(selected_background);
                flag.setVisibility(View.VISIBLE);
                rowView.setSelected(true);
            } else {
                rowView.setBackgroundResource(noselected_background);
                flag.setVisibility(View.INVISIBLE);
                rowView.setSelected(false);
            }
            return rowView;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        public void setSelected_background(int selected_background) {
            this.selected_background = selected_background;
        }

        public void setNoselected_background(int noselected_background) {
            this.noselected_background = noselected_background;
        }

        public void setItemFontColor(int itemFontColor) {
            this.itemFontColor = itemFontColor;
        }
    }
}
