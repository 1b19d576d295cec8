/*
 * Holds a position as latitude and longitude strings plus country, province, city, distric and
 * address text; coordinates must be parsed before any numeric use.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class LocationEntity implements Serializable{

    private static final long serialVersionUID = 7641107396680652474L;
    public String latitude;
    public String longitude;
    public String country;
    public String province;
    public String city;
    public String distric;
    public String address;
}
