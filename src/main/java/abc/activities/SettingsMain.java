/*
 * Adds nothing of its own to MasterActivity; the Dashboard drawer item nav_settings opens it.
 */
package abc.activities;

public class SettingsMain extends MasterActivity {
}
