/*
 * Non-touchable Actor showing a looping 10-frame coin spin at 25 by 25, centred on the
 * Zeminler[x][y] tile. A forever action moves it 6 units down and back up. getBounds gives a box
 * at its current position for hit tests. Its own stateTime drives the spin, while super.act runs
 * the moving actions.
 */
package com.veltafen.savetheprincess.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.veltafen.savetheprincess.screens.PlayScreen;

public class Coin extends Actor {

    public static final int value=10;

    private float stateTime=0 ;
    private Animation coinAnimation;

    public Coin(int x,int y){
        this.setTouchable(Touchable.disabled);

        Texture texture;
        texture=new Texture("Object/CoinTexture.png");

        setWidth(25);
        setHeight(25);
        // Cells are 50 by 50 but drawn at 25 by 25, so the coin shows at half size.
        TextureRegion[][] tmp=TextureRegion.split(texture,50,50);

        TextureRegion[] frames=new TextureRegion[10];
        for(int i=0;i<10;i++){
            frames[i]=tmp[0][i];
        }

        setX(PlayScreen.Zeminler[x][y].getX()+ Zemin.Size/2-getWidth()/2);
        // The extra 1 lifts the coin one unit above the tile centre.
        setY(PlayScreen.Zeminler[x][y].getY()+ Zemin.Size/2-getHeight()/2+1);

        // 10 frames at 0.05 s give one full spin every 0.5 s; draw plays it looping.
        coinAnimation =new Animation(0.05f,frames);

        //---------------- coin animasyonu yukari ve asagi indirme ---------------------------
        MoveByAction moveDown = new MoveByAction();
        MoveByAction moveUp = new MoveByAction();
        moveDown.setAmountY(-6);
        moveDown.setDuration(1f);
        moveDown.setInterpolation(Interpolation.pow2);

        moveUp.setAmountY(6);
        moveUp.setDuration(1f);
        moveUp.setInterpolation(Interpolation.pow2);

        SequenceAction sequence =new SequenceAction();
        sequence.addAction(moveDown);
        sequence.addAction(moveUp);

        // Down 6 then up 6, 1 s each with pow2 easing, so the coin bobs in a 2 s cycle and never
        // drifts from its start.
        addAction(Actions.forever(sequence));
    }

    @Override
    public void act(float delta) {
        stateTime+=delta;
        // super.act must run, or the bobbing actions would never advance.
        super.act(delta);
    }

    public Rectangle getBounds(){
        // Built fresh from the current position on each call, so it follows the bob.
        return new Rectangle(getX(),getY(),getWidth(),getHeight());
    }

    public void dispose(){
        TextureRegion[] tmp=coinAnimation.getKeyFrames();
        for(int i=0;i<10;i++){
            tmp[i].getTexture().dispose();
        }
        remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color=getColor();
        // Multiplies the actor alpha by the parent alpha so fades on the actor or its group show.
        batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
        batch.draw(coinAnimation.getKeyFrame(stateTime,true),getX(),getY(),this.getWidth(),this.getHeight());
    }
}
