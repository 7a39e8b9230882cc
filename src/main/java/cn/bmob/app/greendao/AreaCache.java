/*
 * Holds one cached area row: a boxed row key and four strings, set through the constructors or
 * setters and read back unchanged, with no checks, defaults or derived values.
 */
package cn.bmob.app.greendao;

/**
 * 地区缓存，表 AREA_CACHE。name 存地区的 objectId，code 存地区名称，parentCode 和 shortName 存所属城市的
 * objectId 和名称（见 DBUtil.addAllAreaCache）。
 */
public class AreaCache {

    /**
     * Boxed, so it can be null when a row has no key yet.
     */
    private Long id;
    private String name;
    private String code;
    private String parentCode;
    private String shortName;

    public AreaCache() {
    }

    /**
     * Sets only the key; the four string fields stay null.
     */
    public AreaCache(Long id) {
        this.id = id;
    }

    /**
     * Assigns all five fields exactly as given, including nulls.
     */
    public AreaCache(Long id, String name, String code, String parentCode, String shortName) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.parentCode = parentCode;
        this.shortName = shortName;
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

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
