/*
 * Device details with the user's mobile and a token. decode's Gson writes each non-null field
 * under its Java name, so renaming a field changes its JSON key.
 */
package com.ralvavio.xiaowei.api.request;

public class DeviceInfoData extends RequestData {
    public String mobile;
    public String brand;
    public String model;
    public String osVersion;
    public String token;

    public DeviceInfoData(String mobile, String brand, String model, String osVersion, String token) {
        this.mobile = mobile;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;
        this.token = token;
    }
}
