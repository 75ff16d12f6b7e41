package logger.util;

import android.content.Context;

import offline.db.manage.DbManager;

/**
 * Checks one ticket against the stored prizes of one draw.
 */
public class CheckSinglePrize {

    public Context context;
    public String serial, number, drawNumber;

    public CheckSinglePrize(Context context, String serial, String number, String drawNumber) {
        this.context = context;
        this.serial = serial;
        this.number = number;
        this.drawNumber = drawNumber;
    }

    /**
     * Shows the ticket's prize and amount, or that it won no prize. The barcode check passes
     * false and nulls for the other parameters, which stay unused.
     */
    public final void showPizeDetails(boolean fromList, String listSerial, String listNumber, String listDrawNumber,
                                      String listPrize, String listAmount, String listMessage) {
        String[] prize = new DbManager(context).getPrize(drawNumber, serial, number);
        String message = prize == null ? "No prize for this ticket."
                : "Prize: " + prize[0] + "\nAmount: " + prize[1];
        AmrMethods.CustomDialog(context, serial + "-" + number + " (Draw " + drawNumber + ")", message, false);
    }
}
