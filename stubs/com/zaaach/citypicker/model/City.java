// Stand-in for citypicker's City (com.zaaach.citypicker.model), which is not served. Written from
// CityPickerActivity (getName) and the other citypicker stand-ins: a city's name and its pinyin,
// by which the list is ordered, lettered and searched.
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
