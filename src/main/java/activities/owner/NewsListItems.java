/*
 * Holds one news entry in four final string fields, set once by the constructor; NewsAdapter puts
 * title, description and insertedTime into a row.
 */
package activities.owner;

/**
 * One news item of the server's feed.
 */
public class NewsListItems {

    public final String id, title, description, insertedTime;

    public NewsListItems(String id, String title, String description, String insertedTime) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.insertedTime = insertedTime;
    }
}
