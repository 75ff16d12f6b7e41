/*
 * Adds nothing to MasterActivity, whose onCreate records it as the current screen.
 */
package logger.payments;

import abc.activities.MasterActivity;

public class BuyDays extends MasterActivity {
}
