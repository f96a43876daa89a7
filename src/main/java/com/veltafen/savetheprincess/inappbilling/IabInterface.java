/*
 * Request code, four coin-pack product IDs and one purchase method for each pack.
 */
package com.veltafen.savetheprincess.inappbilling;

public interface IabInterface {
    final int RC_REQUEST=1001;
    final String SKU_COIN_100="com.veltafen.coin100";
    final String SKU_COIN_150="com.veltafen.coin150";
    final String SKU_COIN_250="com.veltafen.coin250";
    final String SKU_COIN_500="com.veltafen.coin500";

    void getCoin100();
    void getCoin150();
    void getCoin250();
    void getCoin500();
}
