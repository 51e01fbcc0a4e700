/*
 * Declares one callback interface whose single method, guideOverMsg, takes no arguments and
 * returns nothing.
 */
package com.tallarix.zbhui;

public interface GuideOverListener {
	public void guideOverMsg();
}
