/*
 * Mutable holder for one list item. HomePageListViewAdapter shows its tittle, author and
 * create_time in each row.
 */
package llbt.ccb.com.ccbsmea.page.homepage.bean;

/**
 * 热点资讯 / 公告的一条
 */
public class ListViewBean {
    private String id;
    private String tittle;
    /**
     * Kept as a string and shown in the row as is, since the adapter applies no date formatting.
     */
    private String create_time;
    private String author;
    private String img_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
