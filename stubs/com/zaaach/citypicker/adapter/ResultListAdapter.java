// Stand-in for citypicker's ResultListAdapter (com.zaaach.citypicker.adapter), which is not served.
// Written from CityPickerActivity's calls: the ListView adapter of the search results, refilled
// with changeData(list); getItem(position) gives the City tapped. Rows are built in code.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the city list, refilled by changeData, and shows each city's name in a
 * plain TextView made in code, reusing a recycled TextView when the list passes one back.
 */
public class ResultListAdapter extends BaseAdapter {

    private final Context context;
    private final List<City> cities = new ArrayList<>();

    public ResultListAdapter(Context context, List<City> cities) {
        this.context = context;
        if (cities != null) {
            this.cities.addAll(cities);
        }
    }

    public void changeData(List<City> list) {
        cities.clear();
        if (list != null) {
            cities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(0xFF333333);
            view.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            view.setPadding(padding, 0, padding, 0);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                    context.getResources().getDisplayMetrics());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        view.setText(getItem(position).getName());
        return view;
    }
}
