/*
 * Plain holder for one local ball type, with a boxed key, an objectId string, a name and a boxed
 * integer code, and no logic beyond getters and setters.
 */
package cn.bmob.app.greendao;

/**
 * 本地的球类：objectId、名称和球类代码。
 */
public class BallEntity {

    private Long id;
    private String objectId;
    private String name;
    /**
     * Boxed Integer, so a ball without a code reads back as null rather than 0.
     */
    private Integer code;

    public BallEntity() {
    }

    /**
     * Assigns all four fields as given, with no checks.
     */
    public BallEntity(Long id, String objectId, String name, Integer code) {
        this.id = id;
        this.objectId = objectId;
        this.name = name;
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
