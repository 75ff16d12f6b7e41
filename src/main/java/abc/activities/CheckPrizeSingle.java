/*
 * Adds nothing of its own to MasterActivity; the Dashboard's Check Prize button opens it.
 */
package abc.activities;

public class CheckPrizeSingle extends MasterActivity {
}
