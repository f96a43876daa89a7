/*
 * Actor for a cannon on one side of the Zeminler grid, with degree 0, 180, -90 or 90 picking the
 * side and facing. It starts on a random sira slot, and every kaymaAraligi seconds, when idle, it
 * slides one slot with Kay. A Fire set from outside plays the 5-frame shot with its sound. act is
 * a small state machine over action: None turns to Kay on the timer, Kay returns to None when the
 * next slot is reached, and Fire returns to None after 0.5 s. Bullet reads sira and degree to
 * place and rotate its shot.
 */
package com.veltafen.savetheprincess.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.veltafen.savetheprincess.MainGame;
import com.veltafen.savetheprincess.screens.PlayScreen;

public class Gun extends Actor {

    /**
     * Kay is a slide to the next slot, Fire the shot animation, None idle.
     */
    public enum Actions{
        Fire,
        Kay,
        None
    }

    /**
     * The sprite sheet is one row of five frames.
     */
    private final int row = 1;
    private final int col = 5;

    private float stateTime = 0f;
    private float moveTime = 0f;
    /**
     * Slide distance in units per act call.
     */
    private float speed = 3;

    /**
     * Seconds between slide attempts.
     */
    private float kaymaAraligi=2;
    /**
     * Limits the cannon sound to one play per Fire.
     */
    private boolean soundCanPlay = true;
    public Actions action = Actions.None;

    public Sound gunSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/CanonSound.mp3"));

    /**
     * Slot index: 0 to 6 (first Zeminler index) for degree 0 and 180, 0 to 4 (second index) for
     * -90 and 90.
     */
    public int sira;
    /**
     * Slide direction: 1 lowers sira, -1 raises it.
     */
    private int yon;
    public float degree;
    public Vector2 pos;
    private Animation fireAnimation;
    private TextureRegion currentFrame;

    public Gun(int degree, float x, float y) {

        // A zero-duration alpha action sets alpha to 0 on the first act, so the gun starts
        // transparent until another action raises it.
        this.addAction(alpha(0));

        yon = randomSign();
        if (degree == 0 || degree == 180)
            sira = MathUtils.random(0, 6);
        else
            sira = MathUtils.random(0, 4);

        this.degree = degree;
        pos = new Vector2(x, y);
        Texture gun = new Texture(Gdx.files.internal("Object/GunTexture.png"));

        TextureRegion[][] tmp = TextureRegion.split(gun,
                gun.getWidth()/col,
                gun.getHeight()/row );

        TextureRegion[] frames = new TextureRegion[col];
        currentFrame = tmp[0][0];

        for (int i = 0; i < col; i++) {
            frames[i] = tmp[0][i] ;
        }

        // Degree 0 centres on column sira and drops by 3/4 of the frame height; 180 keeps y. -90
        // moves left by the frame width and 90 keeps x. Both sideways guns centre on row sira
        // using the frame width, since the sprite is turned a quarter turn. Any other degree keeps
        // the (x, y) from the arguments.
        if (degree == 0)
            pos = new Vector2(PlayScreen.Zeminler[sira][0].getX() + Zemin.Size / 2 - frames[0].getRegionWidth() / 2, y - frames[0].getRegionHeight() * 3 / 4);
        else if (degree == -90)
            pos = new Vector2(x - frames[0].getRegionWidth(), PlayScreen.Zeminler[0][sira].getY() + Zemin.Size / 2 - (frames[0].getRegionWidth() / 2));
        else if (degree == 90)
            pos = new Vector2(x, PlayScreen.Zeminler[0][sira].getY() + Zemin.Size / 2 - (frames[0].getRegionWidth() / 2));
        else if (degree == 180)
            pos = new Vector2(PlayScreen.Zeminler[sira][0].getX() + Zemin.Size / 2 - frames[0].getRegionWidth() / 2, y);

        // 5 frames of 0.1 s give 0.5 s, the same time at which act ends Fire.
        fireAnimation = new Animation(0.1f, frames);
    }

    private int randomSign(){
        return Math.random() < 0.5 ? -1 : 1;
    }


    @Override
    public void act(float delta) {

        moveTime += delta;
        // Subtracting rather than zeroing keeps the remainder, e.g. 2.01 leaves 0.01. If the gun
        // is firing when the timer fires, that slide is skipped.
        if (moveTime >= kaymaAraligi)
        {
            moveTime -= kaymaAraligi;
            if(this.action == Actions.None)
                this.action = Actions.Kay;
        }

        if (this.action == Actions.Kay) {
            // Shows the first frame while sliding.
            this.currentFrame=fireAnimation.getKeyFrame(0);
            Kay();
        }


        if (this.action == Actions.Fire)
        {
            stateTime += delta;
            currentFrame = fireAnimation.getKeyFrame(stateTime);
            if (soundCanPlay && MainGame.prefs.getBoolean("SoundEffects")) {
                gunSound.play();
                soundCanPlay = false;
            }
            // After 0.5 s, resets to idle and to the first frame, and re-arms the sound for the
            // next Fire.
            if (stateTime >= 0.5f)
            {
                this.action = Actions.None;
                soundCanPlay = true;
                stateTime = 0f;
                currentFrame=fireAnimation.getKeyFrame(0);
            }
        }
        // Runs attached actions such as the initial alpha action.
        super.act(delta);
    }

    /**
     * Moves speed units per frame toward the neighbouring tile. yon 1 lowers sira, -1 raises it.
     * The gun stays centred on its tile, as placed in the constructor.
     */
    public void Kay() {
        // Left edge that centres the frame on a tile.
        float offset = Zemin.Size / 2 - currentFrame.getRegionWidth() / 2;
        if (degree == 0f) {
            // At the ends the direction is forced inward, so sira - 1 and sira + 1 stay inside 0
            // to 6.
            if (sira == 0)
                yon = -1;
            if (sira == 6)
                yon = 1;
            if (yon == 1) {
                pos.x += yon * speed;
                // Snaps to the target tile once passed, since steps of 3 can overshoot. It then
                // steps sira and goes idle until the next timer.
                if (pos.x >= PlayScreen.Zeminler[sira - 1][0].getX() + offset) {
                    this.action = Actions.None;
                    pos.x = PlayScreen.Zeminler[sira - 1][0].getX() + offset;
                    sira--;
                }
            } else {
                pos.x += yon * speed;
                if (pos.x <= PlayScreen.Zeminler[sira + 1][0].getX() + offset) {
                    this.action = Actions.None;
                    pos.x = PlayScreen.Zeminler[sira + 1][0].getX() + offset;
                    sira++;
                }
            }
        } else if (degree == 180f) {
            if (sira == 0)
                yon = -1;
            if (sira == 6)
                yon = 1;
            if (yon == 1) {
                pos.x += yon * speed;
                if (pos.x >= PlayScreen.Zeminler[sira - 1][0].getX() + offset) {
                    this.action = Actions.None;
                    pos.x = PlayScreen.Zeminler[sira - 1][0].getX() + offset;
                    sira--;
                }
            } else {
                pos.x += yon * speed;
                if (pos.x <= PlayScreen.Zeminler[sira + 1][0].getX() + offset) {
                    this.action = Actions.None;
                    pos.x = PlayScreen.Zeminler[sira + 1][0].getX() + offset;
                    sira++;
                }
            }
        } else if (degree == -90f) {
            if (sira == 0)
                yon = -1;
            if (sira == 4)
                yon = 1;
            if (yon == 1) {
                pos.y += yon * speed;
                if (pos.y >= PlayScreen.Zeminler[0][sira - 1].getY() + offset) {
                    this.action = Actions.None;
                    pos.y = PlayScreen.Zeminler[0][sira - 1].getY() + offset;
                    sira--;
                }
            } else {
                pos.y += yon * speed;
                if (pos.y <= PlayScreen.Zeminler[0][sira + 1].getY() + offset) {
                    this.action = Actions.None;
                    pos.y = PlayScreen.Zeminler[0][sira + 1].getY() + offset;
                    sira++;
                }
            }
        } else {
            if (sira == 0)
                yon = -1;
            if (sira == 4)
                yon = 1;
            if (yon == 1) {
                pos.y += yon * speed;
                if (pos.y >= PlayScreen.Zeminler[0][sira - 1].getY() + offset) {
                    this.action = Actions.None;
                    pos.y = PlayScreen.Zeminler[0][sira - 1].getY() + offset;
                    sira--;
                }
            } else {
                pos.y += yon * speed;
                if (pos.y <= PlayScreen.Zeminler[0][sira + 1].getY() + offset) {
                    this.action = Actions.None;
                    pos.y = PlayScreen.Zeminler[0][sira + 1].getY() + offset;
                    sira++;
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Rotates by degree about the point half the frame width right and up from pos, at scale
        // 1.
        batch.draw(currentFrame, pos.x, pos.y, (currentFrame.getRegionWidth()/2), (currentFrame.getRegionWidth()/2), (currentFrame.getRegionWidth()), (currentFrame.getRegionHeight()), 1, 1, degree);
    }

    /**
     * Frees the sound and texture but does not call remove(), unlike Bullet and Coin.
     */
    public void dispose(){
        gunSound.dispose();
        currentFrame.getTexture().dispose();
    }
}
