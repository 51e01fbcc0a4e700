/*
 * Callbacks for delivery-time pickers: a chosen period, a tapped row, and the window closing.
 */
package com.tallarix.zbhui.cartpage;

public interface DeliTimeSelectRstListener{
    
    public void onClick(DeliTimePeriod selectTime);
    public void onClick(int type, int pos);

    public void viewDismiss();
}
