/*
 * Actor for a shot from gun number (an index into PlayScreen.guns). It starts at the edge of the
 * Zeminler grid on that gun's sira line and moves a fixed step on each act call in one of four
 * directions. The collision Rectangle bounds moves by the same step. The bullet loops a 4-frame
 * animation, is drawn rotated to match its gun, and removes itself from the stage and from
 * PlayScreen.bullets once it leaves the screen area.
 */
package com.veltafen.savetheprincess.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.veltafen.savetheprincess.screens.PlayScreen;

public class Bullet extends Actor {
    /**
     * Units moved on each act call, not per second. The direction vector is built from it in the
     * constructor, so a change affects only bullets created afterwards.
     */
    public static float speed =4;
    public Vector2 pos;
    private float stateTime=0;
    private Vector2 direction;
    private TextureRegion[] frames;
    private TextureRegion currentFrame;
    private Animation fireAnimation;
    private int number;
    public Rectangle bounds;

    public Bullet(int number)
    {
        this.number=number;

        frames=new TextureRegion[4];
        Texture bulletTexture  =new Texture(Gdx.files.internal("Object/BulletTexture.png"));

        // Splits the texture into one row of 4 equal frames.
        TextureRegion[][] tmp=TextureRegion.split(bulletTexture,bulletTexture.getWidth()/4,bulletTexture.getHeight());
        for(int i=0;i<4;i++){
            frames[i]=tmp[0][i];
        }
        currentFrame=frames[0];
        // For cases 0 and 2 sira is the first Zeminler index, so those bullets move vertically
        // along that column; for cases 1 and 3 it is the second index, so they move horizontally.
        int zeminXY=PlayScreen.guns[number].sira;

        switch (number) {
            case 0:
                pos = new Vector2(PlayScreen.Zeminler[zeminXY][0].getX() - Zemin.Size / 2 - (currentFrame.getRegionHeight() / 24), PlayScreen.Zeminler[zeminXY][4].getY() - Zemin.Size / 2);
                direction = new Vector2(0, speed);
                // For vertical bullets the width comes from texture height and the height from
                // texture width; the offsets fit the box to the drawn sprite.
                bounds = new Rectangle(pos.x + 63, pos.y - 6, currentFrame.getTexture().getHeight() / 3 - 20, currentFrame.getTexture().getWidth() / 12);
                break;
            case 1:
                pos = new Vector2(PlayScreen.Zeminler[6][zeminXY].getX() - Zemin.Size / 2, PlayScreen.Zeminler[0][zeminXY].getY() + Zemin.Size / 2 - (currentFrame.getRegionHeight() / 6));
                direction = new Vector2(speed, 0);
                bounds = new Rectangle(pos.x, pos.y+10, currentFrame.getTexture().getWidth() / 12, currentFrame.getTexture().getHeight() / 3 - 20);
                break;
            case 2:
                pos = new Vector2(PlayScreen.Zeminler[zeminXY][0].getX() + Zemin.Size / 2 - (currentFrame.getRegionHeight() / 4), PlayScreen.Zeminler[zeminXY][0].getY() + Zemin.Size / 2);
                direction = new Vector2(0, -speed);
                bounds = new Rectangle(pos.x + 17, pos.y + 49, currentFrame.getTexture().getHeight() / 3 - 20, currentFrame.getTexture().getWidth() / 12);
                break;
            case 3:
                pos = new Vector2(PlayScreen.Zeminler[0][zeminXY].getX() + Zemin.Size / 2 - (currentFrame.getRegionHeight() / 6), PlayScreen.Zeminler[0][zeminXY].getY() - Zemin.Size / 2);
                direction = new Vector2(-speed, 0);
                bounds = new Rectangle(pos.x + 56, pos.y + 57, currentFrame.getTexture().getWidth() / 12, currentFrame.getTexture().getHeight() / 3 - 20);
                break;
        }

        // 4 frames of 0.1 s make a 0.4 s cycle, matching the wrap in act.
        fireAnimation=new Animation(0.1f,frames);

    }

    @Override
    public void act(float delta) {
        stateTime+=delta;
        // Wraps time back by one 0.4 s cycle so the non-looping animation keeps repeating; 0.41
        // becomes 0.01.
        if(stateTime>0.2f*2)
            stateTime-=4*0.1f;

        currentFrame=fireAnimation.getKeyFrame(stateTime);
        // pos and bounds must move by the same step, or collisions would drift away from the drawn
        // sprite.
        pos.add(direction);
        bounds.x += direction.x;
        bounds.y += direction.y;

        // Limits reach 75 units beyond the 720 by 405 world, so the sprite is fully off screen
        // before removal.
        if(pos.x<-75 || pos.x>725 || pos.y<-75 || pos.y>410){
            dispose();
            PlayScreen.bullets.removeValue(this ,true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn at a third of the frame size and rotated to the gun's degree + 90, so the shot
        // points away from the barrel.
        batch.draw(currentFrame,pos.x,pos.y,currentFrame.getRegionWidth()/2,currentFrame.getRegionHeight()/2,currentFrame.getRegionWidth()/3,currentFrame.getRegionHeight()/3,1,1, PlayScreen.guns[number].degree +90);
    }

    public void dispose(){
        for (int i = 0; i <4; i++) {
            frames[i].getTexture().dispose();
        }
        currentFrame.getTexture().dispose();
        remove();
    }


}
