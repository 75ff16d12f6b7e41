/*
 * Adds nothing of its own to MasterActivity; the Dashboard's All Lotteries button opens it.
 */
package abc.activities;

public class ViewAllLotteries extends MasterActivity {
}
