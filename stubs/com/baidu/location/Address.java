// Stand-in for Baidu location (com.baidu.location): a plain stand-in, the location service is not rebuilt.
// The address parts of a fix.
package com.baidu.location;

public final class Address {
    public final String city;
    public final String district;

    public Address(String city, String district) {
        this.city = city;
        this.district = district;
    }
}
