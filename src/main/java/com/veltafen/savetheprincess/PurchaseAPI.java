/*
 * Hook the game calls to start a purchase of a given cost.
 */
package com.veltafen.savetheprincess;

public interface PurchaseAPI {
    public void purchase(int cost);

}
