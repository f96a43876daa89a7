/*
 * Entry point of the game: it opens the main menu, then loads the shared preferences store and
 * writes defaults for any missing key. Each frame it clears the screen to a fixed green before the
 * current screen renders. It also adds purchase amounts to the saved coin total. The static prefs
 * and purchaseApi are shared with other classes; prefs is null until create() has run.
 */
package com.veltafen.savetheprincess;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.veltafen.savetheprincess.screens.MainMenu;

public class MainGame extends Game implements Purchased {

    public static final float GAME_WORLD_WIDTH = 720 ;
    /**
     * Keeps a 16:9 world: 720 * 9 / 16 = 405.
     */
    public static final float GAME_WORLD_HEIGHT = GAME_WORLD_WIDTH * 9 / 16;
    public static Preferences prefs;
    public static PurchaseAPI purchaseApi;

    public MainGame(PurchaseAPI PurchaseApi) {
        purchaseApi = PurchaseApi;
    }

    @Override
    public void create() {
        setScreen(new MainMenu(this));
        prefs = Gdx.app.getPreferences("SaveThePrincessPreferences");

        // Each default is written only when its key is absent, so saved values survive restarts;
        // one flush persists them all.
        if(!prefs.contains("highScore")) {
            prefs.putInteger("highScore", 0);
        }
        if(!prefs.contains("SoundEffects")) {
            prefs.putBoolean("SoundEffects", true);
        }
        if(!prefs.contains("Coin")) {
            prefs.putInteger("Coin", 0);
        }
        if(!prefs.contains("zeminPowerUpNumber")) {
            prefs.putInteger("zeminPowerUpNumber", 0);
        }
        prefs.flush();

    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(49f / 256f, 113f / 256f, 0f / 256f,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(); //Need to add this method to work.
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void purchased(int cost) {
        // Adds cost to the stored total and flushes at once, e.g. Coin 30 with cost 100 becomes
        // 130.
        prefs.putInteger("Coin",prefs.getInteger("Coin")+cost);
        prefs.flush();
    }
}
