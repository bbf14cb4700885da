/*
 * Stand-in for the maker's fork of AndroidPicker, cn.qqtheme.framework.pickers.AddressPicker:
 * province, city and county wheels, each listing the places inside the one picked to its left;
 * confirming reports the three names (county null where a city has none). The callers build the
 * provinces with Gson from a JSON array, so these classes' field names are that JSON's names:
 * [{"areaName": "...", "cities": [{"areaName": "...", "counties": [{"areaName": "..."}]}]}].
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    public static class Area {
        public String areaName;
    }

    public static class County extends Area {
    }

    public static class City extends Area {
        public ArrayList<County> counties = new ArrayList<>();
    }

    public static class Province extends Area {
        public ArrayList<City> cities = new ArrayList<>();
    }

    private final ArrayList<Province> provinces;
    private OnAddressPickListener listener;
    private android.widget.NumberPicker provinceWheel;
    private android.widget.NumberPicker cityWheel;
    private android.widget.NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.areaName);
        }
        return names;
    }

    private Province province() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
    }

    private City city() {
        Province province = province();
        return province == null || province.cities == null || province.cities.isEmpty()
                ? null : province.cities.get(Math.min(cityWheel.getValue(), province.cities.size() - 1));
    }

    private County county() {
        City city = city();
        return city == null || city.counties == null || city.counties.isEmpty()
                ? null : city.counties.get(Math.min(countyWheel.getValue(), city.counties.size() - 1));
    }

    private void updateCities() {
        Province province = province();
        setValues(cityWheel, province == null || province.cities == null ? new ArrayList<String>() : names(province.cities), 0);
        updateCounties();
    }

    private void updateCounties() {
        City city = city();
        setValues(countyWheel, city == null || city.counties == null ? new ArrayList<String>() : names(city.counties), 0);
    }

    @Override
    protected void addWheels(LinearLayout row) {
        provinceWheel = addWheel(row);
        cityWheel = addWheel(row);
        countyWheel = addWheel(row);
        setValues(provinceWheel, names(provinces), 0);
        updateCities();
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateCities());
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateCounties());
    }

    @Override
    protected void onSubmit() {
        if (listener == null) {
            return;
        }
        Province province = province();
        City city = city();
        County county = county();
        listener.onAddressPicked(province == null ? null : province.areaName,
                city == null ? null : city.areaName, county == null ? null : county.areaName);
    }
}
