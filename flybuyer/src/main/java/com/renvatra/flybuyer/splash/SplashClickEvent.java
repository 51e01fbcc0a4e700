/*
 * Carries a tapped splash link; SplashActivity opens MainActivity with it when non-empty.
 */
package com.renvatra.flybuyer.splash;

public class SplashClickEvent {
    public String link;

    public SplashClickEvent(String link) {
        this.link = link;
    }
}
