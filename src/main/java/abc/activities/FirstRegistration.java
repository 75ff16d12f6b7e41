/*
 * Adds nothing of its own to MasterActivity; the Dashboard opens it for a user who is neither
 * agent nor activated.
 */
package abc.activities;

public class FirstRegistration extends MasterActivity {
}
