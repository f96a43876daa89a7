package com.veltafen.savetheprincess;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.veltafen.savetheprincess.objects.Bullet;
import com.veltafen.savetheprincess.objects.Zemin;
import com.veltafen.savetheprincess.players.Player;
import com.veltafen.savetheprincess.screens.PlayScreen;
import java.util.ArrayDeque;

/**
 * Starts a round from the main menu and plays it with touches: swipes on tiles, and the NO CRACK
 * item dragged from its list.
 */
public abstract class RoundTestBase extends GameTestBase {

    /** Saves this many NO CRACK items, then clicks PLAY. */
    protected void startRound(int noCracks) {
        // Flushed, so memory and file agree when the round reads the count.
        MainGame.prefs.putInteger("zeminPowerUpNumber", noCracks);
        MainGame.prefs.flush();
        click("PLAY");
    }

    protected Array<Player> players(boolean own) {
        Array<Player> players = new Array<>();
        for (Actor actor : PlayScreen.stage.getActors())
            if (actor instanceof Player && (((Player) actor).number == 0) == own) players.add((Player) actor);
        return players;
    }

    protected Player own() {
        Array<Player> own = players(true);
        // Null once the own character has left the stage by falling or being shot.
        return own.size == 0 ? null : own.first();
    }

    protected Zemin tileOf(Player player) {
        return PlayScreen.Zeminler[player.bulunduguZeminX][player.bulunduguZeminY];
    }

    /** A swipe that starts in the middle of the tile and goes dx, dy from there. */
    protected void swipe(Zemin tile, float dx, float dy) {
        touch(screen(tile, 31, 31), screen(tile, 31 + dx, 31 + dy), 0);
    }

    /** Swipes the own character from its tile onto the neighbouring tile x, y. */
    protected void swipeTo(int x, int y) {
        Player player = own();
        // A swipe moves the character against the index: from column 3 to column 4 is dx -40, and
        // from row 2 to row 1 is dy +40.
        swipe(tileOf(player), 40 * (player.bulunduguZeminX - x), 40 * (player.bulunduguZeminY - y));
    }

    /** Drags NO CRACK from the list and drops it in the middle of the actor; a drop counts after 250 ms. */
    protected void dragNoCrackTo(Actor target) {
        Actor item = find("NO CRACK");
        // A 300 ms hold is past the 250 ms a drop needs.
        touch(screen(item, item.getWidth() / 2, item.getHeight() / 2), screen(target, target.getWidth() / 2, target.getHeight() / 2), 300);
    }

    /** True while a bullet in flight is on the tile's row or column. */
    private boolean inLine(Zemin tile) {
        for (Bullet bullet : PlayScreen.bullets) {
            // The narrow side tells the direction: a vertical bullet runs along a column, so its x
            // span is what matters.
            boolean vertical = bullet.bounds.width < bullet.bounds.height;
            float from = vertical ? bullet.bounds.x : bullet.bounds.y, size = vertical ? bullet.bounds.width : bullet.bounds.height;
            float at = vertical ? tile.getX() : tile.getY();
            // The spans overlap when the bullet's [from, from + size) meets the tile's [at, at +
            // Zemin.Size).
            if (from < at + Zemin.Size && from + size > at) return true;
        }
        return false;
    }

    private boolean passable(Zemin tile) {
        // An open tile counts only if it is powered up.
        return (!tile.acik || tile.poweredUp) && !inLine(tile);
    }

    /** Where the character may stay: once the cannons are up not on the rim, where a shot hits at once. */
    private boolean safe(int x, int y) {
        boolean rim = x == 0 || y == 0 || x == PlayScreen.ZeminDimensionX - 1 || y == PlayScreen.ZeminDimensionY - 1;
        // Until the cannons fade in, the rim is as good as any tile.
        return passable(PlayScreen.Zeminler[x][y]) && (PlayScreen.gunFadeIn || !rim);
    }

    /**
     * Plays on for the given time as a player would: steps off a cracking tile or out of a
     * bullet's line, else walks toward the target tile (null: stays). Stops when the round ends.
     */
    protected void play(float seconds, Zemin target) {
        // One frame per pass, counted in DELTA; the loop stops as soon as the round ends.
        for (float time = 0; time < seconds && PlayScreen.canPlay; time += DELTA) {
            game.render();
            Player player = own();
            // No swipe while the character moves, since a swipe then is dropped.
            if (player == null || player.action != Player.Actions.None) continue;
            boolean danger = !safe(player.bulunduguZeminX, player.bulunduguZeminY);
            if (!danger && target == null) continue;
            // In danger the target is dropped and the nearest safe tile is sought.
            int[] next = nextStep(player, danger ? null : target);
            if (next != null) swipeTo(next[0], next[1]);
        }
    }

    /** The first tile on the shortest free, passable way to the target, or to a safe idle tile without one. */
    private int[] nextStep(Player player, Zemin target) {
        // Breadth-first over the grid, index x * ZeminDimensionY + y; first holds the first step
        // of the way to each tile.
        int[][] first = new int[PlayScreen.ZeminDimensionX * PlayScreen.ZeminDimensionY][];
        boolean[] seen = new boolean[first.length];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[] {player.bulunduguZeminX, player.bulunduguZeminY});
        seen[player.bulunduguZeminX * PlayScreen.ZeminDimensionY + player.bulunduguZeminY] = true;
        // Already on the target: no step.
        if (target == tileOf(player)) return null;
        while (!queue.isEmpty()) {
            int[] at = queue.poll();
            for (int[] move : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int x = at[0] + move[0], y = at[1] + move[1], index = x * PlayScreen.ZeminDimensionY + y;
                if (x < 0 || y < 0 || x >= PlayScreen.ZeminDimensionX || y >= PlayScreen.ZeminDimensionY || seen[index]) continue;
                Zemin tile = PlayScreen.Zeminler[x][y];
                // Occupied or unpassable tiles are neither entered nor searched through.
                if (tile.ustundekiPlayer != null || !passable(tile)) continue;
                seen[index] = true;
                // Each tile inherits the first step of the tile it was reached from; the start's
                // neighbours are their own first step.
                first[index] = first[at[0] * PlayScreen.ZeminDimensionY + at[1]] != null
                    ? first[at[0] * PlayScreen.ZeminDimensionY + at[1]] : new int[] {x, y};
                // Without a target, the way ends on a safe tile that is not cracking.
                if (target == null ? safe(x, y) && tile.action == Zemin.Actions.None : tile == target) return first[index];
                queue.add(new int[] {x, y});
            }
        }
        // No way found: the character stays where it is.
        return null;
    }
}
