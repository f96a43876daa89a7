/*
 * Actor that plays a one-shot explosion: an 81-frame animation cut from 100 by 100 cells of one
 * texture, drawn at 100 by 100. The sound plays once in the constructor when the SoundEffects
 * preference is true. act advances the animation and, after the last frame, disposes the sound and
 * texture and removes the actor from its stage.
 */
package com.veltafen.savetheprincess.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.veltafen.savetheprincess.MainGame;

public class ExplosionEffect extends Actor{
    private TextureRegion currentFrame;
    private Animation animation;
    private float stateTime;
    private Sound explosionSound;

    public ExplosionEffect() {
        Texture texture=new Texture(Gdx.files.internal("Effects/ExplosionTexture.png"));
        TextureRegion[][] tmp=TextureRegion.split(texture,100,100);

        setWidth(100);
        setHeight(100);
        // Reads a 9 by 9 grid of cells, so the texture must be at least 900 by 900 pixels.
        TextureRegion[] frames=new TextureRegion[9*9];
        currentFrame= new TextureRegion();
        int index=0;
        for(int i=0;i<9;i++){
            for(int j=0;j<9;j++){
                frames[index]=tmp[i][j];
                index++;
            }
        }
        // Each frame lasts 0.05 * 4 / 7, about 0.0286 s, so all 81 frames take about 2.31 s.
        animation = new Animation(0.05f * 4 / 7, frames);
        explosionSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/ExplosionSound.mp3"));
        if(MainGame.prefs.getBoolean("SoundEffects"))
        {
            explosionSound.play();
        }
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        currentFrame = animation.getKeyFrame(stateTime);
        if (animation.isAnimationFinished(stateTime)) {
            dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Before the first act, currentFrame is an empty region with no texture, so drawing is
        // skipped.
        if(currentFrame.getTexture()!=null) {
            batch.draw(currentFrame, getX(), getY(), getWidth(), getHeight());
        }
    }
    public void dispose(){
        explosionSound.dispose();
        currentFrame.getTexture().dispose();
        remove();
    }
}
