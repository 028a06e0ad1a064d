// Stand-in for the Baidu navi SDK's location options: com.baidu.location's, plus the address type.
package com.baidu.navi.location;

public class LocationClientOption extends com.baidu.location.LocationClientOption {

    String addrType;

    /** No addresses are looked up; the type is kept only. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
