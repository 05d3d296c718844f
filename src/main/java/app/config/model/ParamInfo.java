package app.config.model;

/**
 * A stored order, as OrderPayManager lists it to the game among the unshipped orders.
 */
public class ParamInfo {

    public String brand = "";
    public String deviceId = "";
    public String imei = "";
    public String osVersion = "";
    public String model = "";
    public String channel = "";
    public String sign = "";

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    public String getChannel() {
        return channel;
    }

    public String getSign() {
        return sign;
    }
}
