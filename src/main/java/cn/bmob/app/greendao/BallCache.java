/*
 * Holds one cached ball-type row: a boxed key, two strings, a boxed integer and a colour string.
 * The four-argument constructor maps server-side ball values onto these columns by position rather
 * than by field name.
 */
package cn.bmob.app.greendao;

/**
 * 球类缓存，表 BALL_CACHE。name 存球类的 objectId，code 存球类名称，type 存球类代码，logo 存颜色（不带 #）。
 */
public class BallCache {

    private Long id;
    private String name;
    private String code;
    private Integer type;
    private String logo;

    public BallCache() {
    }

    public BallCache(Long id) {
        this.id = id;
    }

    /**
     * Assigns all five fields as given, with no checks; any of them may be null.
     */
    public BallCache(Long id, String name, String code, Integer type, String logo) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.type = type;
        this.logo = logo;
    }

    /**
     * 由服务端的球类生成缓存：objectId、名称、代码、颜色。
     */
    public BallCache(String objectId, String name, Integer code, String colour) {
        // Passes a null key and shifts each value into the slot the table uses. For example
        // ("abc", "Football", 1, "FF0000") gives name "abc", code "Football", type 1 and logo
        // "FF0000".
        this(null, objectId, name, code, colour);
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
