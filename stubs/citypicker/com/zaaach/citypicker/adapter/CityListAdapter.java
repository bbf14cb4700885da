/*
 * Stand-in for CityPicker 1.x's com.zaaach.citypicker.adapter.CityListAdapter, written from the
 * app's caller: row 0 shows the located city (or that it is locating / failed, tap to retry); the
 * other rows are the cities in pinyin order under their initial letter. Taps go to the
 * OnCityClickListener.
 */
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    private static final int LOCATING = 111;
    private static final int LOCATE_FAILED = 666;
    private static final int LOCATED = 888;

    private final Context context;
    private final List<City> cities;
    private OnCityClickListener listener;
    private int locateState = LOCATING;
    private String locatedCity;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /** state: 111 locating, 666 failed, 888 located as city. */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /** The initial letter of a city: the first pinyin letter, upper case, or # for others. */
    static String letterOf(City city) {
        String pinyin = city.getPinyin();
        char first = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** The row to jump to for a side-bar letter: the first city at or after it. */
    public int getLetterPosition(String letter) {
        // A letter with no city of its own gives the first row of a later letter here, or the last
        // row when no letter is later; the library gives -1 for a letter it has no row for.
        if (letter == null || letter.length() != 1) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (letterOf(cities.get(i)).compareTo(letter) >= 0) {
                return i + 1;
            }
        }
        return getCount() - 1;
    }

    @Override
    public int getCount() {
        // One located-city row comes before the cities; the library's adapter also has a hot-city
        // row, so its city rows start one later.
        return cities.size() + 1;
    }

    @Override
    public City getItem(int position) {
        return position == 0 ? null : cities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
        TextView letter = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        if (position == 0) {
            letter.setText("定位城市");
            letter.setVisibility(View.VISIBLE);
            name.setText(locateState == LOCATED ? locatedCity
                    : locateState == LOCATE_FAILED ? "定位失败，点击重试" : "正在定位...");
            row.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                if (locateState == LOCATED && locatedCity != null) {
                    listener.onCityClick(locatedCity);
                } else if (locateState == LOCATE_FAILED) {
                    listener.onLocateClick();
                }
            });
        } else {
            City city = cities.get(position - 1);
            String initial = letterOf(city);
            boolean first = position == 1 || !initial.equals(letterOf(cities.get(position - 2)));
            letter.setText(initial);
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            name.setText(city.getName());
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCityClick(city.getName());
                }
            });
        }
        return row;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView letter = new TextView(context);
        letter.setBackgroundColor(0xFFEEEEEE);
        letter.setTextColor(Color.GRAY);
        letter.setPadding(pad, pad / 3, pad, pad / 3);
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setPadding(pad, pad, pad, pad);
        row.addView(letter);
        row.addView(name);
        return row;
    }
}
