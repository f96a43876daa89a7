/*
 * Checks MainGame.create on a cleared store: it writes default values and opens the main menu with
 * its four buttons. A second create leaves the flushed values as they are.
 */
package com.veltafen.savetheprincess;

import static org.junit.Assert.*;

import com.veltafen.savetheprincess.screens.MainMenu;
import org.junit.Test;

public class MainGameTest extends GameTestBase {

    @Test
    public void createWritesDefaultsAndShowsTheMainMenu() {
        // The fallbacks -1 and false differ from the expected values, so each assertion fails if
        // its key was never written.
        assertEquals(0, MainGame.prefs.getInteger("highScore", -1));
        assertEquals(0, MainGame.prefs.getInteger("Coin", -1));
        assertTrue(MainGame.prefs.getBoolean("SoundEffects", false));
        assertEquals(0, MainGame.prefs.getInteger("zeminPowerUpNumber", -1));
        assertTrue(game.getScreen() instanceof MainMenu);
        for (String button : new String[] {"PLAY", "STATS", "SETTINGS", "SHOP"}) assertNotNull(button, find(button));
    }

    @Test
    public void createKeepsSavedValues() {
        MainGame.prefs.putInteger("Coin", 40);
        MainGame.prefs.putBoolean("SoundEffects", false);
        MainGame.prefs.flush();
        // A second game on the same launcher, created after the flush, must read back 40 and false
        // rather than reset them.
        new MainGame(launcher).create();
        assertEquals(40, MainGame.prefs.getInteger("Coin"));
        assertFalse(MainGame.prefs.getBoolean("SoundEffects"));
    }
}
