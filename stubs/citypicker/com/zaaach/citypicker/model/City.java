/* Stand-in for CityPicker 1.x's com.zaaach.citypicker.model.City: a city name with its pinyin. */
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
