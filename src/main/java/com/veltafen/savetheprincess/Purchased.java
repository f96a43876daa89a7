/*
 * Callback that receives the cost of a completed purchase.
 */
package com.veltafen.savetheprincess;

public interface Purchased {
    void purchased(int cost);
}
