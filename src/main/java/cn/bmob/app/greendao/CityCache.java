/*
 * Holds one cached city row: a boxed key, two strings and a boxed latitude and longitude, set
 * through the constructors or setters and read back unchanged.
 */
package cn.bmob.app.greendao;

/**
 * 城市缓存，表 CITY_CACHE。name 存城市的 objectId，code 存城市名称（见 DBUtil.addAllCitysCache）。
 */
public class CityCache {

    private Long id;
    private String name;
    private String code;
    /**
     * Boxed Doubles, so a city without coordinates keeps null here rather than 0.0.
     */
    private Double latitude;
    private Double longitude;

    public CityCache() {
    }

    /**
     * Sets only the key; name, code and both coordinates stay null.
     */
    public CityCache(Long id) {
        this.id = id;
    }

    /**
     * Assigns all five fields exactly as given, including nulls.
     */
    public CityCache(Long id, String name, String code, Double latitude, Double longitude) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
