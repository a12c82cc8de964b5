package com.garlerel.h5frame;

/**
 * Clocks the user in when a Wi-Fi network connects; data is the network's BSSID.
 */
public interface WifiClockIn {

    void clockin(String data);
}
