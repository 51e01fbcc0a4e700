/*
 * Callbacks that PublicAlert fires around showing, confirming, cancelling and closing its popups.
 */
package com.tallarix.zbhui.util;

public interface PublicAlertListener {
	void showBefore();
	void ok();
	void cancel();
	void dismiss();
}
