/*
 * Adds nothing of its own to MasterActivity; the Dashboard's Full Prize List button opens it.
 */
package abc.activities;

public class CheckPrizeFull extends MasterActivity {
}
