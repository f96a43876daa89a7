/*
 * Represents one floor tile of a grid indexed 0 to 6 by 0 to 4 in PlayScreen.Zeminler. It shows an
 * idle loop until its action is switched into a flame-and-open cycle. act advances a per-state
 * clock through Yan and Son for yanmaSayisi rounds, then Acil and Kapan, and during the open
 * window it drops a standing player whose dus flag is set. Swipes on the tile move its player one
 * cell into an empty neighbour, handing the player reference from this tile to the target tile. A
 * fall of the player numbered 0 ends the game through a music and stage fade into FailScreen.
 */
package com.veltafen.savetheprincess.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.veltafen.savetheprincess.action.MusicFadeOut;
import com.veltafen.savetheprincess.players.Player;
import com.veltafen.savetheprincess.screens.FailScreen;
import com.veltafen.savetheprincess.screens.PlayScreen;

public class Zemin extends Actor {

    /**
     * Seconds after a powerTimer call before poweredUp is cleared; being static, it is shared by
     * all tiles.
     */
    public static int powerUpSuresi = 60;
    /**
     * Grid pitch in pixels: every swipe and every fall moves a player by exactly this distance.
     */
    public static float Size = 62f;
    /**
     * Seconds spent in the current action; each state change resets it to 0 so every animation
     * starts from its first frame.
     */
    private float stateTime = 0;
    /**
     * How long the Acil state lasts, in seconds, before the tile starts closing.
     */
    private float acikKalmaSuresi = 5f;
    /**
     * States driven by act: None loops the idle frames, Yan and Son play the flame forward and
     * back, Acil opens the tile and Kapan closes it.
     */
    public enum Actions {Acil, Kapan, Yan, Son, None}
    private TextureRegion[] yanFrames ;
    /**
     * Number of Yan-then-Son rounds before the tile opens; with 2 and 0.8 s per pass, the flame
     * takes 2 × 1.6 = 3.2 s before Acil.
     */
    private int yanmaSayisi = 2;
    private int flameRounds = 0;
    private Animation yanAnimation, sonAnimation, acilAnimation, durAnimation, kapanAnimation;
    /**
     * The region draw renders; act replaces it every frame from the current state's animation.
     */
    private TextureRegion currentFrame;
    public boolean acik = false;
    /**
     * True only in the window where a standing player can fall: from 0.5 s into Acil until 0.35 s
     * into Kapan.
     */
    private boolean canFall = false;
    public Player ustundekiPlayer = null;
    public Actions action = Actions.None;
    /**
     * Tint captured at construction and restored by ColorReset.
     */
    private Color firstColor = getColor().cpy();
    /**
     * The same tint with red reduced by one; from the default white this gives (0, 1, 1, 1).
     * ColorSet applies it.
     */
    private Color nextColor = firstColor.cpy().sub(1, 0, 0, 0);
    public boolean hasCoin, poweredUp;
    /**
     * Touch-down position in the tile's local coordinates, compared with the touch-up position to
     * find the swipe direction.
     */
    private float touchX;
    private float touchY;

    public Zemin (float x, float y, Skin skin) {
        setX(x);            // zemin koordinatlarını belirle
        setY(y);
        hasCoin = false;
        poweredUp = false;

        // Holds the last eight regions of the closing atlas in reverse order, so that atlas needs
        // at least eight regions.
        yanFrames = new TextureRegion[8] ;

        TextureAtlas duratlas = new TextureAtlas(Gdx.files.internal("Object/durFrames.pack"));    // durma gifini hazırla
        currentFrame = duratlas.getRegions().first();

        TextureAtlas acilatlas = new TextureAtlas(Gdx.files.internal("Object/kapanFrames.pack"));
        Array<AtlasRegion> tmp = acilatlas.getRegions();
        int size = tmp.size;
        for (int i = 0; i < 8; i++) {
            yanFrames[i] = tmp.get(size - 1 - i);
        }      // tersten yandaki gifi oluştur

        // Opening reuses the closing frames at 0.05 s each, played backwards and not looping, so
        // it holds its final frame until Acil times out.
        acilAnimation = new Animation(0.05f, acilatlas.getRegions());
        acilAnimation.setPlayMode(Animation.PlayMode.REVERSED);

        kapanAnimation = new Animation(0.05f, acilatlas.getRegions());

        // Eight flame frames at 0.1 s give 0.8 s for Yan and the same for the reversed Son.
        yanAnimation = new Animation(0.1f, yanFrames);

        sonAnimation = new Animation(0.1f, yanFrames);
        sonAnimation.setPlayMode(Animation.PlayMode.REVERSED);

        // Math.random() is in [0, 1), so the idle frame time lies in (0.5, 1] s; for example 0.25
        // gives 1/1.25 = 0.8 s, so tiles do not idle in step.
        durAnimation = new Animation((float) (1/(Math.random() + 1)), duratlas.getRegions());

        // Bounds come from the first idle frame, and the stage hit-tests the swipes below against
        // them.
        setWidth(currentFrame.getRegionWidth());
        setHeight(currentFrame.getRegionHeight());

        addListener(new InputListener() {

            // Returning true makes this listener receive the matching touchUp.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchX = x; touchY = y;          // dokunma başlangıç koordinatlarını sakla
                return true;
            }

            // A swipe is classified by whichever of vertical or horizontal travel is larger; a tie
            // counts as horizontal, and zero travel matches no branch. Each branch also needs the
            // player idle (action None) and the target cell inside the grid and empty.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (ustundekiPlayer != null && PlayScreen.canPlay) {    // üstünde player varsa işlem yap

                    // Stage y grows upward, so an upward swipe lowers the row index, making row 0
                    // the top row. Example: from (3, 2), touch-down y 10 and touch-up y 40 with x
                    // unchanged moves the player to (3, 1) by +Size pixels.
                    if (y > touchY && Math.abs(y - touchY) > Math.abs(x - touchX) && ustundekiPlayer.bulunduguZeminY > 0
                            && PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX][ustundekiPlayer.bulunduguZeminY - 1].ustundekiPlayer == null    // yukarı
                            && ustundekiPlayer.action == Player.Actions.None) {

                        // old keeps the start coordinate of the move, and clearing dus makes the
                        // fall check skip the player until that flag is set again.
                        ustundekiPlayer.old = ustundekiPlayer.getY();
                        ustundekiPlayer.dus = false;
                        ustundekiPlayer.action = Player.Actions.Up;
                        ustundekiPlayer.bulunduguZeminY--;
                        MoveByAction move = new MoveByAction();
                        move.setInterpolation(Interpolation.pow2);
                        move.setAmount(0, Size);
                        move.setDuration(Player.speed);
                        ustundekiPlayer.addAction(move);
                        // The player is registered on the target tile at once, before the move
                        // finishes, and dropped from this one. After that only the target cell is
                        // blocked, and only that tile can swipe or drop the player.
                        PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX][ustundekiPlayer.bulunduguZeminY].ustundekiPlayer = ustundekiPlayer;
                        ustundekiPlayer = null;
                    }
                    else if (y < touchY && Math.abs(y - touchY) > Math.abs(x - touchX) && ustundekiPlayer.bulunduguZeminY < 4
                            && PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX][ustundekiPlayer.bulunduguZeminY + 1].ustundekiPlayer == null
                            && ustundekiPlayer.action == Player.Actions.None) {     // aşağı

                        ustundekiPlayer.old = ustundekiPlayer.getY();
                        ustundekiPlayer.dus = false;
                        ustundekiPlayer.action = Player.Actions.Down;
                        ustundekiPlayer.bulunduguZeminY++;
                        MoveByAction move = new MoveByAction();
                        move.setInterpolation(Interpolation.pow2);
                        move.setAmount(0, -Size);
                        move.setDuration(Player.speed);
                        ustundekiPlayer.addAction(move);
                        PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX][ustundekiPlayer.bulunduguZeminY].ustundekiPlayer = ustundekiPlayer;
                        ustundekiPlayer = null;
                    }
                    else if (x < touchX && Math.abs(y - touchY) <= Math.abs(x - touchX) && ustundekiPlayer.bulunduguZeminX < 6
                            && PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX + 1][ustundekiPlayer.bulunduguZeminY].ustundekiPlayer == null
                            && ustundekiPlayer.action == Player.Actions.None) {      // sol

                        ustundekiPlayer.old = ustundekiPlayer.getX();
                        ustundekiPlayer.dus = false;
                        ustundekiPlayer.action = Player.Actions.Left;
                        ustundekiPlayer.bulunduguZeminX++;
                        MoveByAction move = new MoveByAction();
                        move.setInterpolation(Interpolation.pow2);
                        move.setAmount(-Size, 0);
                        move.setDuration(Player.speed);
                        ustundekiPlayer.addAction(move);
                        PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX][ustundekiPlayer.bulunduguZeminY].ustundekiPlayer = ustundekiPlayer;
                        ustundekiPlayer = null;
                    }
                    else if (x > touchX && Math.abs(y - touchY) <= Math.abs(x - touchX) && ustundekiPlayer.bulunduguZeminX > 0
                            && PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX - 1][ustundekiPlayer.bulunduguZeminY].ustundekiPlayer == null
                            && ustundekiPlayer.action == Player.Actions.None) {      // sağ

                        ustundekiPlayer.old = ustundekiPlayer.getX();
                        ustundekiPlayer.dus = false;
                        ustundekiPlayer.action = Player.Actions.Right;
                        ustundekiPlayer.bulunduguZeminX--;
                        MoveByAction move = new MoveByAction();
                        move.setInterpolation(Interpolation.pow2);
                        move.setAmount(Size, 0);
                        move.setDuration(Player.speed);
                        ustundekiPlayer.addAction(move);
                        PlayScreen.Zeminler[ustundekiPlayer.bulunduguZeminX][ustundekiPlayer.bulunduguZeminY].ustundekiPlayer = ustundekiPlayer;
                        ustundekiPlayer = null;
                    }
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        // Each state adds delta to stateTime and picks currentFrame from its own animation; every
        // transition resets stateTime.
        switch(action) {
            case Acil:
                stateTime += delta;
                currentFrame = acilAnimation.getKeyFrame(stateTime);
                // Falls are allowed from 0.5 s into opening. At acikKalmaSuresi the tile switches
                // to closing.
                if(stateTime >= 0.5f) canFall = true;
                if(stateTime >= acikKalmaSuresi) { action = Actions.Kapan; stateTime = 0; }
            break;
            case Kapan:
                stateTime += delta;
                currentFrame = kapanAnimation.getKeyFrame(stateTime);
                // Falls stop 0.35 s into closing, before the closing frames finish; once they
                // finish, the tile is marked shut and returns to idle.
                if(stateTime >= 0.35f) canFall = false;
                if(kapanAnimation.isAnimationFinished(stateTime)) { stateTime = 0; acik = false; action = Actions.None; }
            break;
            case Yan:
                // acik is set as soon as the flame starts and cleared only when Kapan finishes.
                acik = true;
                stateTime += delta;
                currentFrame = yanAnimation.getKeyFrame(stateTime);
                // Son starts from 0 and plays the same eight frames backwards. With yanmaSayisi 2
                // the order is Yan, Son, Yan, Son, then Acil.
                if(yanAnimation.isAnimationFinished(stateTime)) { action = Actions.Son; stateTime = 0; }
            break;
            case Son:
                stateTime += delta;
                currentFrame = sonAnimation.getKeyFrame(stateTime);
                if(sonAnimation.isAnimationFinished(stateTime)) {
                    // flameRounds counts completed flame-and-back rounds. It is reset so the next
                    // cycle starts from zero.
                    if(++flameRounds < yanmaSayisi) action = Actions.Yan;
                    else { action = Actions.Acil; flameRounds = 0; }
                    stateTime = 0;
                }
            break;
            case None:
                stateTime += delta;
                // Looping is passed explicitly, so the idle frames cycle for as long as the state
                // is None.
                currentFrame = durAnimation.getKeyFrame(stateTime, true);
            break;
        }
        // Checked every frame after the state update, whatever the state; the player must also
        // have dus set, which each swipe clears.
        if(canFall && ustundekiPlayer != null && ustundekiPlayer.dus) {         // açıkken ve üstünde player varsa
            ustundekiPlayer.setZIndex(0);                           // zeminlerin altında gözükmesi için
            // The player is flagged as falling and its action reset before its exit actions start.
            ustundekiPlayer.falling = true;
            ustundekiPlayer.action = Player.Actions.None;
            MoveByAction move = new MoveByAction();
            move.setAmount(0, -Zemin.Size);
            move.setDuration(2);

            // Shrink, fade and sink together over 2 s, then remove the actor from the stage and
            // release its texture.
            final Player dusen = ustundekiPlayer;
            // These actions run on the player, not the tile. After the shrink, fade and sink,
            // removeActor takes the player off the stage. The Runnable then disposes it through
            // the captured reference, because ustundekiPlayer is nulled before that runs.
            ustundekiPlayer.addAction(sequence(parallel(scaleTo(0, 0, 2), fadeOut(2), move), removeActor(), run(new Runnable() {
                @Override
                public void run() {
                    dusen.dispose();
                }
            })));

            // A player with any number other than 0 only lowers PlayScreen.yanciSayisi; number 0
            // ends the round.
            if (ustundekiPlayer.number != 0) {
                PlayScreen.yanciSayisi--;
            } else {
                // Clearing canPlay stops every tile from accepting swipes.
                PlayScreen.canPlay = false;
                // After a 3 s delay the whole stage drops by a third of its height with swingIn
                // while fading over 0.5 s, so a 480-pixel stage moves down 160 pixels. The music
                // fades over 3.5 s alongside and is disposed when its fade ends.
                MoveByAction moveBy = new MoveByAction();
                moveBy.setAmount(0, -PlayScreen.stage.getHeight() / 3);
                moveBy.setDuration(0.5f);
                moveBy.setInterpolation(Interpolation.swingIn);
                MusicFadeOut FadeOut = new MusicFadeOut(PlayScreen.backgroundMusic, 3.5f) {
                    @Override
                    protected void end() {
                        PlayScreen.backgroundMusic.dispose();
                    }
                };
                PlayScreen.stage.addAction(parallel(FadeOut, sequence(delay(3), parallel(fadeOut(0.5f), moveBy), run(new Runnable() {
                    @Override
                    public void run() {
                        // FailScreen gets the elapsed play time cast to int, which truncates: 42.9
                        // s becomes 42.
                        PlayScreen.game.setScreen(new FailScreen(PlayScreen.game, (int) PlayScreen.stateTime));
                    }
                }))));
            }
            // Releasing the reference makes the fall block run only once per player.
            ustundekiPlayer = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The tile colour's alpha is multiplied by the parent's alpha so that stage fades reach
        // the tile.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        // Draws at the region's own pixel size at the actor position, ignoring width, height and
        // scale.
        batch.draw(currentFrame, getX(), getY());
    }

    public void dispose(){
        // Frees the textures behind the flame frames, the frame currently shown and the idle frames.
        for(int i = 0; i < 8; i++){
            yanFrames[i].getTexture().dispose();
        }
        currentFrame.getTexture().dispose();
        durAnimation.getKeyFrame(0).getTexture().dispose();
    }

    /**
     * Tints the tile with nextColor until ColorReset restores firstColor.
     */
    public void ColorSet(){
        setColor(nextColor);
    }

    public void ColorReset(){
        setColor(firstColor);
    }

    /**
     * powerTimer does not set poweredUp itself. Each call schedules its own task, so overlapping
     * calls each clear the flag powerUpSuresi seconds after that call.
     */
    public void powerTimer(){
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                poweredUp = false;
            }
        }, powerUpSuresi);
    }
}
