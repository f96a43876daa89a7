/*
 * Walks the menu, stats, settings, shop, pay and fail screens with clicks, and checks what each
 * shows and what it flushes to the preferences file. saved reads the file rather than
 * MainGame.prefs, so a value counts only once flushed. save writes and flushes a value before a
 * screen reads it. Sound checks rely on GameTestBase's counting audio, and coin purchases on the
 * launcher's store.
 */
package com.veltafen.savetheprincess;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.veltafen.savetheprincess.effects.ExplosionEffect;
import com.veltafen.savetheprincess.objects.Gun;
import com.veltafen.savetheprincess.screens.FailScreen;
import com.veltafen.savetheprincess.screens.MainMenu;
import com.veltafen.savetheprincess.screens.PayScreen;
import com.veltafen.savetheprincess.screens.PlayScreen;
import com.veltafen.savetheprincess.screens.SettingsScreen;
import com.veltafen.savetheprincess.screens.ShopScreen;
import com.veltafen.savetheprincess.screens.StatsScreen;
import org.junit.Test;

public class ScreensTest extends GameTestBase {

    /**
     * -1 means the key was never flushed.
     */
    private int saved(String key) {
        return savedFile().getInteger(key, -1);
    }

    private void save(String key, int value) {
        MainGame.prefs.putInteger(key, value);
        MainGame.prefs.flush();
    }

    @Test
    public void menuButtonsOpenTheirScreensAfterTheExitAnimation() {
        String[] buttons = {"STATS", "SETTINGS", "SHOP", "PLAY"};
        Class<?>[] screens = {StatsScreen.class, SettingsScreen.class, ShopScreen.class, PlayScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button waits out an exit animation: 0.3 s after the press the screen is still
            // the menu, and by 0.8 s it is the target screen.
            press(buttons[i]);
            step(0.3f);
            assertTrue(game.getScreen() instanceof MainMenu);
            step(0.5f);
            assertSame(screens[i], game.getScreen().getClass());
            step(1);
            // Back to the menu before the next button.
            click("MENU");
        }
        assertTrue(game.getScreen() instanceof MainMenu);
    }

    @Test
    public void leavingAScreenReleasesItsTextures() {
        // Count with only the menu loaded.
        int menu = Texture.getNumManagedTextures();
        for (String button : new String[] {"STATS", "SETTINGS", "SHOP"}) {
            click(button);
            click("MENU");
            assertEquals(button, menu, Texture.getNumManagedTextures());
        }
        // The pay and fail screens are set directly and left through MENU; the final count covers
        // both.
        game.setScreen(new PayScreen(game));
        step(1);
        click("MENU");
        game.setScreen(new FailScreen(game, 3));
        step(1);
        click("MENU");
        assertEquals(menu, Texture.getNumManagedTextures());
    }

    @Test
    public void failScreenSavesOnlyAHigherScore() {
        save("highScore", 10);
        // 7 is below the saved 10, so it is shown but not saved.
        game.setScreen(new FailScreen(game, 7));
        step(1);
        assertNotNull(find("SCORE = 7"));
        assertNotNull(find("HIGH SCORE = 10"));
        assertEquals(10, saved("highScore"));

        // 12 beats 10, so it is shown and flushed.
        game.setScreen(new FailScreen(game, 12));
        step(1);
        assertNotNull(find("HIGH SCORE = 12"));
        assertEquals(12, saved("highScore"));

        click("PLAY AGAIN");
        assertTrue(game.getScreen() instanceof PlayScreen);
        game.setScreen(new FailScreen(game, 3));
        step(1);
        click("MENU");
        assertTrue(game.getScreen() instanceof MainMenu);
    }

    @Test
    public void statsShowTheSavedHighScoreAndCoins() {
        save("highScore", 12);
        save("Coin", 30);
        click("STATS");
        assertNotNull(find("HIGH SCORE : 12"));
        assertNotNull(find("COINS : 30"));
    }

    @Test
    public void soundEffectsCheckboxFlipsTheSavedSetting() {
        // Put but not flushed, so the settings screen must read it from MainGame.prefs.
        MainGame.prefs.putBoolean("SoundEffects", false);
        click("SETTINGS");
        CheckBox box = (CheckBox) find("SOUND EFFECTS");
        assertFalse(box.isChecked());
        click("SOUND EFFECTS");
        assertTrue(box.isChecked());
        // The first click flushes true to the file.
        assertTrue(savedFile().getBoolean("SoundEffects"));
        click("SOUND EFFECTS");
        assertFalse(box.isChecked());
        assertFalse(MainGame.prefs.getBoolean("SoundEffects"));
    }

    @Test
    public void cannonAndExplosionSoundsPlayOnlyWhileSoundEffectsAreOn() {
        click("PLAY");
        for (boolean on : new boolean[] {false, true}) {
            MainGame.prefs.putBoolean("SoundEffects", on);
            soundsPlayed = 0;
            // Forcing one gun's fire action and a single act call plays the cannon sound; a new
            // ExplosionEffect plays the other.
            PlayScreen.guns[0].action = Gun.Actions.Fire;
            PlayScreen.guns[0].act(DELTA);
            new ExplosionEffect();
            // Two sounds with effects on, none with them off.
            assertEquals(on ? 2 : 0, soundsPlayed);
        }
    }

    @Test
    public void shopSellsNoCrackForSeventyFiveCoins() {
        save("Coin", 75);
        save("zeminPowerUpNumber", 2);
        click("SHOP");
        // Exactly 75 coins buy one item. CANCEL changes nothing; YES takes all 75 and adds 1 to
        // the 2 owned.
        click("NO CRACK");
        assertNotNull(find("BUY THIS ITEM?"));
        click("CANCEL");
        assertEquals(75, saved("Coin"));
        assertEquals(2, saved("zeminPowerUpNumber"));

        click("NO CRACK");
        click("YES");
        assertEquals(0, saved("Coin"));
        assertEquals(3, saved("zeminPowerUpNumber"));
        assertNotNull(find("COINS\n0"));
        assertNotNull(find("YOU HAVE : 3"));
        assertNotNull(find("COMPLETE"));
    }

    @Test
    public void shopWithTooFewCoinsOffersTheMarket() {
        // One coin short of the price.
        save("Coin", 74);
        click("SHOP");
        click("NO CRACK");
        click("YES");
        assertNotNull(find("NOT ENOUGH COINS"));
        assertEquals(74, saved("Coin"));
        assertEquals(0, saved("zeminPowerUpNumber"));
        click("MARKET");
        assertTrue(game.getScreen() instanceof PayScreen);
    }

    @Test
    public void coinPacksAddCoinsOnlyWhenTheStoreIsPaid() {
        game.setScreen(new PayScreen(game));
        step(1);
        // Every pack is clicked while the store is unpaid, so none of them credits coins.
        for (String pack : new String[] {"100", "150", "250", "500"}) click(pack);
        assertEquals(0, saved("Coin"));
        // Once the store is paid, the 250 pack clicked afterwards is credited.
        launcher.store.setPaid(true);
        click("250");
        assertEquals(250, saved("Coin"));
    }
}
