/*
 * Adds nothing of its own to MasterActivity; the Dashboard drawer item nav_addStock opens it.
 */
package abc.activities;

public class AddStockMain extends MasterActivity {
}
