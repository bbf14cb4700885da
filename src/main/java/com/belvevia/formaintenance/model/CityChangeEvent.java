/*
 * Carries a city name and, from the three-argument constructor, a latlon string and an Event;
 * every field stays mutable through its setter.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.constant.Event;

public class CityChangeEvent {

    private String mCity;
    private String Vlatlon;
    private Event event;

    /**
     * This form leaves Vlatlon and event null, so readers of getVlatlon or getEvent must allow for
     * null.
     */
    public CityChangeEvent(String city) {
        mCity = city;
    }

    public CityChangeEvent(String city, String latlon, Event event) {
        this.mCity = city;
        this.Vlatlon = latlon;
        this.event = event;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getVlatlon() {
        return Vlatlon;
    }

    public void setVlatlon(String vlatlon) {
        Vlatlon = vlatlon;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
