// Stand-in for the Baidu location SDK's client options (a location device): only the scan span,
// the time between two fixes in milliseconds; below 1000 the client reports one fix per start.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
