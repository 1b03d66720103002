// Stand-in for citypicker's CityListAdapter (com.zaaach.citypicker.adapter), which is not served.
// Written from CityPickerActivity's calls: the ListView adapter of the picker. Row 0 is the located
// city with its state (updateLocateState: 111 locating, 666 location failed or refused, 888 located,
// as the activity's comments name them), row 1 the hot cities (setHotCitys), then every city under
// its pinyin letter. A tap on a city calls onCityClick(name); a tap on the located row calls
// onCityClick with the located city, or onLocateClick to try again. getLetterPosition gives the row
// of a letter of the SideLetterBar. Rows are built in code.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityListAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    private static final int LOCATING = 111;
    private static final int FAILED = 666;
    private static final int SUCCESS = 888;

    static final String LETTER_LOCATE = "定位";
    static final String LETTER_HOT = "热门";

    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;
    private static final int HOT_COLUMNS = 3;

    private final Context context;
    private final List<City> cities;
    private final List<String> hotCitys = new ArrayList<>();
    private OnCityClickListener onCityClickListener;
    private int locateState = LOCATING;
    private String locatedCity;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /** Sets the located row's state and text (the city when located). */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    public void setHotCitys(List<String> hotCitys) {
        this.hotCitys.clear();
        if (hotCitys != null) {
            this.hotCitys.addAll(hotCitys);
        }
        notifyDataSetChanged();
    }

    /** The row of the first city under letter (the nearest following letter when none has it). */
    public int getLetterPosition(String letter) {
        if (LETTER_LOCATE.equals(letter)) {
            return 0;
        }
        if (LETTER_HOT.equals(letter)) {
            return 1;
        }
        if (letter == null || cities.isEmpty()) {
            return 0;
        }
        String target = letter.toUpperCase(Locale.ROOT);
        for (int i = 0; i < cities.size(); i++) {
            if (letterOf(cities.get(i)).compareTo(target) >= 0) {
                return i + 2;
            }
        }
        // Past the last city's letter this stub gives the last row, cities.size() + 1.
        // Citypicker's own adapter looks the letter up exactly in a map and gives -1 for any
        // letter that no city has, where this stub gives a nearby row instead (first letters a, b,
        // d and letter C give the first d row).
        return cities.size() + 1;
    }

    @Override
    public int getCount() {
        return cities.size() + 2;
    }

    @Override
    public City getItem(int position) {
        return position >= 2 ? cities.get(position - 2) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_LOCATE : position == 1 ? TYPE_HOT : TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_LOCATE:
                return locateRow();
            case TYPE_HOT:
                return hotRow();
            default:
                return cityRow(position, convertView);
        }
    }

    private View locateRow() {
        LinearLayout row = section("定位城市");
        TextView button = chip(locateText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener == null) {
                    return;
                }
                if (locateState == SUCCESS && !TextUtils.isEmpty(locatedCity)) {
                    onCityClickListener.onCityClick(locatedCity);
                } else if (locateState == FAILED || !TextUtils.isEmpty(locatedCity)) {
                    onCityClickListener.onLocateClick();
                }
            }
        });
        LinearLayout line = new LinearLayout(context);
        line.addView(button, new LinearLayout.LayoutParams(dp(100), dp(36)));
        row.addView(line);
        return row;
    }

    private String locateText() {
        if (locateState == SUCCESS) {
            return locatedCity == null ? "" : locatedCity;
        }
        if (locateState == FAILED) {
            return "定位失败，点击重试";
        }
        return locatedCity != null ? locatedCity : "正在定位…";
    }

    private View hotRow() {
        LinearLayout row = section("热门城市");
        if (hotCitys.isEmpty()) {
            row.setVisibility(View.GONE);
            return row;
        }
        LinearLayout line = null;
        for (int i = 0; i < hotCitys.size(); i++) {
            if (i % HOT_COLUMNS == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineParams.bottomMargin = dp(8);
                row.addView(line, lineParams);
            }
            final String name = hotCitys.get(i);
            TextView chip = chip(name);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(name);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(36), 1f);
            params.rightMargin = dp(10);
            line.addView(chip, params);
        }
        int rest = hotCitys.size() % HOT_COLUMNS;
        for (int i = 0; rest != 0 && i < HOT_COLUMNS - rest; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(36), 1f);
            params.rightMargin = dp(10);
            line.addView(new View(context), params);
        }
        return row;
    }

    private View cityRow(int position, View convertView) {
        CityHolder holder;
        if (convertView != null && convertView.getTag() instanceof CityHolder) {
            holder = (CityHolder) convertView.getTag();
        } else {
            holder = new CityHolder();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            holder.letter = new TextView(context);
            holder.letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.letter.setTextColor(0xFF999999);
            holder.letter.setBackgroundColor(0xFFF4F4F4);
            holder.letter.setPadding(dp(16), dp(4), dp(16), dp(4));
            root.addView(holder.letter, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setTextColor(0xFF333333);
            holder.name.setGravity(Gravity.CENTER_VERTICAL);
            holder.name.setPadding(dp(16), 0, dp(16), 0);
            root.addView(holder.name, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            root.setTag(holder);
            convertView = root;
        }
        final City city = getItem(position);
        String letter = letterOf(city);
        City previous = position > 2 ? getItem(position - 1) : null;
        holder.letter.setText(letter);
        holder.letter.setVisibility(previous == null || !letter.equals(letterOf(previous)) ? View.VISIBLE : View.GONE);
        holder.name.setText(city.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city.getName());
                }
            }
        });
        return convertView;
    }

    private LinearLayout section(String title) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(16), dp(8), dp(6), dp(8));
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(0xFF999999);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.bottomMargin = dp(8);
        row.addView(label, labelParams);
        return row;
    }

    private TextView chip(String text) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setTextColor(0xFF333333);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setStroke(Math.max(1, dp(0.5f)), 0xFFDDDDDD);
        background.setCornerRadius(dp(4));
        chip.setBackgroundDrawable(background);
        return chip;
    }

    private static String letterOf(City city) {
        String pinyin = city.getPinyin();
        return pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static class CityHolder {
        TextView letter;
        TextView name;
    }
}
