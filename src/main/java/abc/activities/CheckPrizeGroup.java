/*
 * Adds nothing of its own to MasterActivity; the Dashboard's Group Search button opens it.
 */
package abc.activities;

public class CheckPrizeGroup extends MasterActivity {
}
