/*
 * Adds nothing of its own to MasterActivity; the Dashboard drawer item nav_prizeReport opens it.
 */
package abc.activities;

public class PrizeReportMain extends MasterActivity {
}
