/*
 * Adds nothing of its own to MasterActivity; a long click on the Dashboard's admin image opens it.
 */
package abc.activities;

public class Login extends MasterActivity {
}
