/*
 * Launching builds one DesktopLauncher and hands its game field to the LWJGL application, and that
 * same object answers MainGame's purchase requests. A cost goes through purchase to a getCoin
 * method, which names the SKU and coin count for buy. The store's listener then credits the coins.
 */
package com.veltafen.savetheprincess.desktop;

import appstore.AppStore;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.veltafen.savetheprincess.MainGame;
import com.veltafen.savetheprincess.PurchaseAPI;
import com.veltafen.savetheprincess.inappbilling.IabInterface;

/**
 * Starts the game in a 1280x720 window and is its platform side of billing: a coin pack is sold
 * through the app store, and only a paid one reaches MainGame.purchased.
 */
public class DesktopLauncher implements PurchaseAPI, IabInterface {

    /**
     * Declared before game, so the store already exists when MainGame receives this object during
     * field initialization.
     */
    public final AppStore store = new AppStore();
    public final MainGame game = new MainGame(this);

    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 1280;
        config.height = 720;
        new LwjglApplication(new DesktopLauncher().game, config);
    }

    @Override
    public void purchase(int cost) {
        // A cost other than 100, 150, 250 or 500 matches no case and starts no purchase.
        switch (cost) {
            case 100: getCoin100(); break;
            case 150: getCoin150(); break;
            case 250: getCoin250(); break;
            case 500: getCoin500(); break;
        }
    }

    /**
     * The listener captures the coin count and ignores the SKU it is passed. An unpaid result, for
     * example the 250 pack with paid false, adds nothing.
     */
    private void buy(String sku, final int coins) {
        store.launchPurchaseFlow(sku, RC_REQUEST, new AppStore.PurchaseListener() {
            @Override
            public void purchaseFinished(String sku, boolean paid) {
                if (paid) game.purchased(coins);
            }
        });
    }

    @Override
    public void getCoin100() {
        buy(SKU_COIN_100, 100);
    }

    @Override
    public void getCoin150() {
        buy(SKU_COIN_150, 150);
    }

    @Override
    public void getCoin250() {
        buy(SKU_COIN_250, 250);
    }

    @Override
    public void getCoin500() {
        buy(SKU_COIN_500, 500);
    }
}
