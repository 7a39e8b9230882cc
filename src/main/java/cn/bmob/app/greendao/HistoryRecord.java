/*
 * Holds one history entry from the STRING_CACHE table: a boxed key, a text value and a boxed type
 * code that separates kinds of entries.
 */
package cn.bmob.app.greendao;

/**
 * 历史记录，表 STRING_CACHE。type 区分记录的种类（1 场馆搜索，3 标签）。
 */
public class HistoryRecord {

    private Long id;
    private String name;
    private Integer type;

    public HistoryRecord() {
    }

    /**
     * Leaves the key null for a new entry that has not been saved yet.
     */
    public HistoryRecord(String name, Integer type) {
        this.name = name;
        this.type = type;
    }

    public HistoryRecord(Long id, String name, Integer type) {
        this.id = id;
        this.name = name;
        this.type = type;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
