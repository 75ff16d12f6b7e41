/*
 * Adds nothing of its own to MasterActivity; the Dashboard drawer item nav_viewStock opens it.
 */
package abc.activities;

public class ViewStock extends MasterActivity {
}
