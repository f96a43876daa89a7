/*
 * Plays rounds through RoundTestBase and checks the play screen's rules by reading PlayScreen's
 * static state: the tile grid Zeminler, each character's tile indices, guns, bullets, coins,
 * canPlay and stateTime. Tests move the own character with swipes and let time pass with step or
 * play. Some set a tile's or gun's action directly to force a crack or a shot. A lost round is
 * expected to stop input at once and, a few seconds later, show the fail screen with the whole
 * seconds played.
 */
package com.veltafen.savetheprincess;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.veltafen.savetheprincess.effects.ExplosionEffect;
import com.veltafen.savetheprincess.objects.Bullet;
import com.veltafen.savetheprincess.objects.Gun;
import com.veltafen.savetheprincess.objects.Zemin;
import com.veltafen.savetheprincess.players.Player;
import com.veltafen.savetheprincess.screens.FailScreen;
import com.veltafen.savetheprincess.screens.MainMenu;
import com.veltafen.savetheprincess.screens.PlayScreen;
import com.veltafen.savetheprincess.ui.Message;
import com.veltafen.savetheprincess.ui.Timer;
import org.junit.Test;

public class PlayScreenTest extends RoundTestBase {

    /**
     * A move counts only if the indices, the tile's back reference and the drawn position all
     * agree, the position within 0.01.
     */
    private void assertMovedTo(Player player, int x, int y, float screenX, float screenY) {
        assertEquals(x, player.bulunduguZeminX);
        assertEquals(y, player.bulunduguZeminY);
        assertSame(player, PlayScreen.Zeminler[x][y].ustundekiPlayer);
        assertEquals(screenX, player.getX(), 0.01f);
        assertEquals(screenY, player.getY(), 0.01f);
    }

    /** Input stops at once; after the fade the fail screen shows the whole seconds played. */
    private void assertRoundEndsWithTheSecondsPlayed() {
        assertFalse(PlayScreen.canPlay);
        // Read before stepping. The cast truncates, so 12.9 s played must show SCORE = 12, and
        // stateTime must stop growing once canPlay is false.
        int score = (int) PlayScreen.stateTime;
        // Four seconds covers the fade before the fail screen appears.
        step(4);
        assertTrue(game.getScreen() instanceof FailScreen);
        assertNotNull(find("SCORE = " + score));
    }

    @Test
    public void swipeMovesTheOwnCharacterOneTileEachWay() {
        startRound(0);
        Player player = own();
        // An upward swipe lowers the row index by one and raises the character by one Zemin.Size
        // on screen; the loop repeats this until row 0.
        while (player.bulunduguZeminY > 0) {
            int x = player.bulunduguZeminX, y = player.bulunduguZeminY;
            float screenY = player.getY() + Zemin.Size;
            swipe(tileOf(player), 0, 40);
            step(0.7f);
            assertMovedTo(player, x, y - 1, player.getX(), screenY);
            assertNull(PlayScreen.Zeminler[x][y].ustundekiPlayer);
        }
        int x = player.bulunduguZeminX;
        float screenX = player.getX(), screenY = player.getY();
        // At row 0 one more upward swipe is refused, so indices and position stay the same.
        swipe(tileOf(player), 0, 40);
        step(0.7f);
        assertMovedTo(player, x, 0, screenX, screenY);

        // Down twice at once: the second swipe comes while the character still moves.
        swipe(tileOf(player), 0, -40);
        // The character ends on row 1, one tile down, so the second swipe had no effect.
        swipe(tileOf(player), 0, -40);
        step(0.7f);
        assertMovedTo(player, x, 1, screenX, screenY - Zemin.Size);

        // Left raises the column index, right lowers it.
        int way = x < 6 ? 1 : -1;
        // way picks the side with room. Below column 6, a leftward swipe of -40 takes the
        // character to column x + 1, one Zemin.Size to the left on screen; at column 6 it goes the
        // other way.
        swipe(tileOf(player), -40 * way, 0);
        step(0.7f);
        assertMovedTo(player, x + way, 1, screenX - way * Zemin.Size, screenY - Zemin.Size);
        // The opposite swipe brings the character back to its starting column.
        swipe(tileOf(player), 40 * way, 0);
        step(0.7f);
        assertMovedTo(player, x, 1, screenX, screenY - Zemin.Size);
    }

    @Test
    public void swipeOntoAnotherCharacterDoesNothing() {
        // Two NO CRACK items protect the two tiles used below.
        startRound(2);
        // Eleven seconds of play is enough for a side character to appear.
        play(11, null);
        Player side = players(false).first();
        int sideX = side.bulunduguZeminX, sideY = side.bulunduguZeminY;
        // The neighbour row lies where the grid has room: row sideY + 1, unless sideY is 4.
        int way = sideY < 4 ? 1 : -1;
        // Neither tile can crack while the own character walks there.
        Zemin next = PlayScreen.Zeminler[sideX][sideY + way];
        dragNoCrackTo(tileOf(side));
        dragNoCrackTo(next);
        // play walks the own character to next along passable tiles for up to eight seconds.
        play(8, next);
        Player player = own();
        assertSame(next, tileOf(player));
        float screenY = player.getY();
        // A swipe of 40 * way in stage y points back at the side character's occupied row, so the
        // own character must stay put.
        swipe(next, 0, 40 * way);
        step(0.7f);
        assertMovedTo(player, sideX, sideY + way, player.getX(), screenY);
        assertSame(side, PlayScreen.Zeminler[sideX][sideY].ustundekiPlayer);
    }

    @Test
    public void ownCharacterFallsThroughAnOpenTileAndTheRoundEnds() {
        startRound(0);
        Zemin tile = tileOf(own());
        // Setting the action directly starts a crack under the own character.
        tile.action = Zemin.Actions.Yan;
        // Three seconds in, the tile is open but canPlay still holds, so the fall does not begin
        // the instant the tile opens.
        step(3);
        assertTrue(tile.acik);
        assertTrue(PlayScreen.canPlay);
        step(1);
        assertTrue(own().falling);
        assertRoundEndsWithTheSecondsPlayed();
    }

    @Test
    public void sideCharactersAppearAfterElevenSecondsAndFall() {
        startRound(0);
        // No side character is on the board at nine seconds; one is at eleven, and yanciSayisi
        // counts it.
        play(9, null);
        assertEquals(0, players(false).size);
        play(2, null);
        assertEquals(1, players(false).size);
        assertEquals(1, PlayScreen.yanciSayisi);
        Player side = players(false).first();
        Zemin tile = tileOf(side);
        assertSame(side, tile.ustundekiPlayer);

        // The same forced crack as for the own character. Within four seconds the side character
        // is falling and no longer counted.
        tile.action = Zemin.Actions.Yan;
        play(4, null);
        assertEquals(0, PlayScreen.yanciSayisi);
        assertTrue(side.falling);
        // After two and a half more seconds it has left the stage.
        play(2.5f, null);
        assertNull(side.getStage());
        // The tile closes again 8.6 s after it started to crack.
        for (int i = 0; i < 90 && tile.action != Zemin.Actions.None; i++) play(0.1f, null);
        // The loop above allows up to 90 steps of 0.1 s, 9 s in all, for the tile to return to
        // None and close.
        assertEquals(Zemin.Actions.None, tile.action);
        assertFalse(tile.acik);
    }

    @Test
    public void cannonsFadeInAfterThirtySecondsSlideAndFire() {
        startRound(0);
        // At 28 s every cannon is still transparent. pos.x + pos.y gives one number that changes
        // when a cannon moves along either axis.
        play(28, null);
        float[] start = new float[4];
        for (int i = 0; i < 4; i++) {
            assertEquals(0, PlayScreen.guns[i].getColor().a, 0.001f);
            start[i] = PlayScreen.guns[i].pos.x + PlayScreen.guns[i].pos.y;
        }
        // By 31 s all four cannons are opaque and at least one has slid.
        play(3, null);
        boolean slid = false;
        for (int i = 0; i < 4; i++) {
            assertEquals(1, PlayScreen.guns[i].getColor().a, 0.001f);
            slid |= start[i] != PlayScreen.guns[i].pos.x + PlayScreen.guns[i].pos.y;
        }
        assertTrue(slid);
        // Up to 1200 frames, 40 s, are allowed for the first bullet, which is expected no earlier
        // than 35 s of round time.
        for (int i = 0; i < 40 * 30 && PlayScreen.bullets.size == 0; i++) play(DELTA, null);
        assertTrue(PlayScreen.bullets.size > 0);
        assertTrue(PlayScreen.stateTime >= 35);
    }

    /** How far a cannon stands from the edge of its tile, along the side it slides on. */
    private float offset(int g) {
        // Even guns are measured by x against column gun.sira's tile in row 0; odd guns by y
        // against row gun.sira's tile in column 0.
        Gun gun = PlayScreen.guns[g];
        return g % 2 == 0 ? gun.pos.x - PlayScreen.Zeminler[gun.sira][0].getX() : gun.pos.y - PlayScreen.Zeminler[0][gun.sira].getY();
    }

    @Test
    public void cannonsStayCentredOnTheirTileAfterASlide() {
        startRound(0);
        for (int g = 0; g < 4; g++) {
            Gun gun = PlayScreen.guns[g];
            int sira = gun.sira;
            float centred = offset(g);
            // Steps until the gun has left its index and stopped moving, five seconds at most,
            // then expects the same offset at the new index.
            for (int i = 0; i < 5 * 30 && (gun.sira == sira || gun.action != Gun.Actions.None); i++) step(DELTA);
            assertNotEquals(sira, gun.sira);
            assertEquals(centred, offset(g), 0.01f);
        }
    }

    /** Waits until a still gun has the character in line with nobody between, then fires it as the round does. */
    private void fireAt(Player target) {
        // Checks all four guns every frame for up to 1200 frames, 40 s.
        for (int frame = 0; frame < 40 * 30; frame++) {
            step(DELTA);
            for (int g = 0; g < 4; g++) {
                Gun gun = PlayScreen.guns[g];
                boolean vertical = g % 2 == 0;
                // A gun qualifies only when still and lined up: on the target's column for even
                // guns, on its row for odd guns.
                if (gun.action != Gun.Actions.None || gun.sira != (vertical ? target.bulunduguZeminX : target.bulunduguZeminY)) continue;
                boolean clear = true;
                // Gun 0 fires up from below row 4, 1 from beyond column 6, 2 down from above row 0, 3 from beyond column 0.
                int from = g < 2 ? (vertical ? target.bulunduguZeminY : target.bulunduguZeminX) + 1 : 0;
                // For a target on row 2, gun 0 checks rows 3 to 4 and gun 2 checks rows 0 to 1.
                int to = g < 2 ? (vertical ? 4 : 6) : (vertical ? target.bulunduguZeminY : target.bulunduguZeminX) - 1;
                for (int i = from; i <= to; i++)
                    clear &= (vertical ? PlayScreen.Zeminler[target.bulunduguZeminX][i] : PlayScreen.Zeminler[i][target.bulunduguZeminY]).ustundekiPlayer == null;
                // A character in between would stand in the shot's path, so this gun is skipped.
                if (!clear) continue;
                // The bullet goes into PlayScreen.bullets as well as onto the stage; its
                // constructor takes the gun index.
                gun.action = Gun.Actions.Fire;
                Bullet bullet = new Bullet(g);
                PlayScreen.bullets.add(bullet);
                PlayScreen.stage.addActor(bullet);
                return;
            }
        }
        fail("no gun came in line");
    }

    private int count(Class<?> type) {
        int count = 0;
        // Only the stage's top-level actors are counted, not actors inside groups.
        for (Actor actor : PlayScreen.stage.getActors()) if (type.isInstance(actor)) count++;
        return count;
    }

    @Test
    public void bulletRemovesASideCharacterAndExplodesTheOwnOne() {
        // Two NO CRACK items keep both characters' tiles from cracking, so only shots can remove
        // them.
        startRound(2);
        // By 11 s a side character is on the board.
        step(11);
        Player side = players(false).first();
        dragNoCrackTo(tileOf(side));
        dragNoCrackTo(tileOf(own()));

        fireAt(side);
        int sides = PlayScreen.yanciSayisi;
        // Up to 150 frames, five seconds, for the bullet to reach the side character.
        for (int i = 0; i < 150 && side.getStage() != null; i++) step(DELTA);
        assertNull(side.getStage());
        assertEquals(sides - 1, PlayScreen.yanciSayisi);
        // Hitting a side character leaves one explosion effect, and the round goes on.
        assertEquals(1, count(ExplosionEffect.class));
        assertTrue(PlayScreen.canPlay);

        Player player = own();
        // A shot at the own character must end the round just as a fall does.
        fireAt(player);
        for (int i = 0; i < 150 && player.getStage() != null; i++) step(DELTA);
        assertNull(player.getStage());
        assertRoundEndsWithTheSecondsPlayed();
    }

    @Test
    public void collectedCoinAddsTenToTheSavedCoins() {
        // A round can be lost to a shot, or a side character can take the coin's tile: then another round.
        for (int round = 0; round < 4 && MainGame.prefs.getInteger("Coin") == 0; round++) {
            // Later rounds need a fresh game, which also clears the preferences and brings back
            // the menu that startRound clicks.
            if (round > 0) startGame();
            startRound(0);
            while (PlayScreen.coins.size == 0 && PlayScreen.canPlay && PlayScreen.stateTime < 52) play(0.5f, null);
            // If no coin appeared by 52 s, or the round ended first, another round is tried.
            if (PlayScreen.coins.size == 0) continue;
            // The coin is expected only between 40 and 51 s of round time.
            assertTrue(PlayScreen.stateTime >= 40 && PlayScreen.stateTime <= 51);
            Zemin coinTile = null;
            for (Zemin[] column : PlayScreen.Zeminler) for (Zemin tile : column) if (tile.hasCoin) coinTile = tile;
            // Walks toward the coin's tile in half-second slices, up to 20 s, until the saved
            // coins change or the round ends.
            for (int i = 0; i < 40 && MainGame.prefs.getInteger("Coin") == 0 && PlayScreen.canPlay; i++) play(0.5f, coinTile);
            // Three more seconds of play before the checks below.
            play(3, null);
        }
        // The ten coins must be in MainGame.prefs, flushed to the file, and shown on screen.
        assertEquals(10, MainGame.prefs.getInteger("Coin"));
        assertEquals(10, savedFile().getInteger("Coin"));
        assertNotNull(find("COINS\n10"));
    }

    @Test
    public void noCrackDroppedOnATilePowersItUp() {
        startRound(2);
        // The bracketed number next to NO CRACK follows the saved count.
        assertNotNull(find("(2)"));
        Zemin tile = PlayScreen.Zeminler[0][0];
        dragNoCrackTo(tile);
        // One drop powers the tile, lowers the saved count to 1 and adds one Timer.
        assertTrue(tile.poweredUp);
        assertEquals(1, MainGame.prefs.getInteger("zeminPowerUpNumber"));
        assertNotNull(find("(1)"));
        assertEquals(1, count(Timer.class));
        // The timer shows the remaining seconds rounded up, so 59 appears while more than 58 and
        // at most 59 seconds remain.
        step(1.5f);
        assertNotNull(find("59"));

        // Again on the same tile: a message, and the count stays.
        dragNoCrackTo(tile);
        // A second drop on a powered tile adds one Message and leaves the count at 1.
        assertEquals(1, count(Message.class));
        assertEquals(1, MainGame.prefs.getInteger("zeminPowerUpNumber"));
        assertNotNull(find("(1)"));

        // Outside every tile: nothing.
        dragNoCrackTo(find("MENU"));
        // Dropped on the MENU button, the item changes neither count nor label.
        assertEquals(1, MainGame.prefs.getInteger("zeminPowerUpNumber"));
        assertNotNull(find("(1)"));

        // A second tile uses up the last item.
        dragNoCrackTo(PlayScreen.Zeminler[1][0]);
        assertNotNull(find("(0)"));
        // With none left nothing is dragged.
        dragNoCrackTo(PlayScreen.Zeminler[2][0]);
        // Timers stay at two, one for each powered tile.
        assertFalse(PlayScreen.Zeminler[2][0].poweredUp);
        assertEquals(0, MainGame.prefs.getInteger("zeminPowerUpNumber"));
        assertNotNull(find("(0)"));
        assertEquals(2, count(Timer.class));
    }

    /** Powers up the own character's tile and others, 30 in all, and returns them. */
    private Array<Zemin> powerUpThirtyTiles() {
        // Thirty items cover the thirty drops.
        startRound(30);
        Array<Zemin> powered = new Array<>();
        // The own tile comes first, so the character cannot fall and end the round; grid tiles
        // follow in order until there are 30.
        powered.add(tileOf(own()));
        for (Zemin[] column : PlayScreen.Zeminler) for (Zemin tile : column) if (powered.size < 30 && !powered.contains(tile, true)) powered.add(tile);
        for (Zemin tile : powered) dragNoCrackTo(tile);
        return powered;
    }

    @Test
    public void poweredUpTilesNeverCrack() {
        Array<Zemin> powered = powerUpThirtyTiles();
        boolean cracked = false;
        // 750 frames, 25 s, with every tile checked in each frame.
        for (int i = 0; i < 25 * 30; i++) {
            step(DELTA);
            for (Zemin[] column : PlayScreen.Zeminler) for (Zemin tile : column) {
                // A tile's powered state must match the list exactly, and a powered tile never
                // starts an action.
                assertTrue(tile.poweredUp == powered.contains(tile, true));
                if (tile.poweredUp) assertEquals(Zemin.Actions.None, tile.action);
                else cracked |= tile.acik;
            }
        }
        // At least one unpowered tile opened, so cracking was active all along.
        assertTrue(cracked);
    }

    @Test(timeout = 120000)
    public void roundGoesOnWhenFramesTakeLongerThanAThirtiethOfASecond() {
        powerUpThirtyTiles();
        // Frames report a quarter second while step still counts them by DELTA. The finally
        // restores the static frameTime for later tests.
        frameTime = 0.25f;
        try {
            step(20);
        } finally {
            frameTime = DELTA;
        }
        assertTrue(PlayScreen.canPlay);
        // Round time must end within one second of 20 s.
        assertEquals(20, PlayScreen.stateTime, 1);
    }

    @Test
    public void menuLeavesTheRoundForTheMainMenu() {
        // Managed-texture count with only the main menu loaded, compared after leaving the round.
        int menu = Texture.getNumManagedTextures();
        startRound(0);
        click("MENU");
        assertTrue(game.getScreen() instanceof MainMenu);
        assertNotNull(find("PLAY"));
        // The round's skin, tiles, cannons and character are released with it.
        assertEquals(menu, Texture.getNumManagedTextures());
    }
}
