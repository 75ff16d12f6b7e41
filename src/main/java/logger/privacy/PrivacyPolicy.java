/*
 * Inherits everything from MasterActivity, so creating it only sets MasterActivity.context.
 */
package logger.privacy;

import abc.activities.MasterActivity;

public class PrivacyPolicy extends MasterActivity {
}
