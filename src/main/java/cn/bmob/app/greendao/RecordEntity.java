/*
 * Holds one record's id, name, description and image URL as plain mutable fields, with no checks
 * on any value. The three constructors fill no field, only the id, or all four; id is a boxed
 * Long, so it stays null unless a constructor or setId gives it a value.
 */
package cn.bmob.app.greendao;

public class RecordEntity {

  private Long id;
  private String name;
  private String description;
  private String imageUrl;

  public RecordEntity() {
  }

  public RecordEntity(Long id) {
    this.id = id;
  }

  public RecordEntity(Long id, String name, String description, String imageUrl) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.imageUrl = imageUrl;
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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
}
