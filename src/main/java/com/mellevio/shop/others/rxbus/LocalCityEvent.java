package com.mellevio.shop.others.rxbus;

/**
 * The located city and where it came from ("local").
 */
public class LocalCityEvent {
    private String city;
    private String type;

    public LocalCityEvent(String city, String type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }
}
