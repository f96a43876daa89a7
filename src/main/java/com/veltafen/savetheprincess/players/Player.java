/*
 * Draws and animates one character on the PlayScreen grid, and handles what happens when it
 * touches bullets or coins. The constructor cuts a 4x4 sprite sheet into four walking animations
 * and centres the actor on the cell PlayScreen.Zeminler[zeminX][zeminY]. Each act call advances
 * the animation that matches action while move actions are queued, sets dus once the actor has
 * moved far enough from old, and rebuilds bounds. It then tests bounds against PlayScreen.bullets
 * and, for number 0 only, against PlayScreen.coins. All of this shares static PlayScreen state, so
 * a PlayScreen must already be set up before any Player is built.
 */
package com.veltafen.savetheprincess.players;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.veltafen.savetheprincess.MainGame;
import com.veltafen.savetheprincess.action.MusicFadeOut;
import com.veltafen.savetheprincess.effects.ExplosionEffect;
import com.veltafen.savetheprincess.objects.Bullet;
import com.veltafen.savetheprincess.objects.Coin;
import com.veltafen.savetheprincess.objects.Zemin;
import com.veltafen.savetheprincess.screens.FailScreen;
import com.veltafen.savetheprincess.screens.PlayScreen;

public class Player extends Actor {

	/**
	 * The direction whose animation act plays; act resets it to None by itself once the actor has
	 * no actions left.
	 */
	public enum Actions{
		Right, Left, Up, Down, None
	}
	//x ve y, oyuncunun bulunduğu zeminin Zeminler dizisindeki indeksleri.
	public int bulunduguZeminX, bulunduguZeminY;
	/**
	 * The sheet is split into 4 rows and 4 columns; each row holds one direction's walking frames.
	 */
	private static final int row = 4, col = 4;
	private int height, width;
	private Animation rightAnimation, leftAnimation, upAnimation, downAnimation;
	private TextureRegion currentFrame;
	public static final float belirmeHizi = .5f, speed = .5f;
	private float stateTime = 0;
	/**
	 * act only ever sets dus to true; while falling is true, bullets pass through this character.
	 */
	public boolean dus = true, falling = false;
	public Actions action = Actions.None;
	public int number;
	public float old;
	public Rectangle bounds;
	public Player(int zeminX, int zeminY, int number){
		bulunduguZeminX = zeminX;
		bulunduguZeminY = zeminY;
		this.number = number;
		
		//0 numaralı oyuncu kendi karakterimiz, diğerleri farklı doku kullanır
		Texture temp;
		// Number 0 uses the celesmaria sheet and every other number uses the farisscherwiz sheet.
		if(this.number == 0){
			temp = new Texture(Gdx.files.internal("Player/celesmaria.png"));
		}else{
			temp = new Texture(Gdx.files.internal("Player/farisscherwiz.png"));
		}
		
		
		// One frame's size is the sheet size divided by the grid; a 128x192 sheet would give 32x48
		// frames.
		width = temp.getWidth()/col;
		height = temp.getHeight()/row;	
		TextureRegion[][] playerTexture = TextureRegion.split(temp, width, height);
		TextureRegion[] rightFrames = new TextureRegion[col],
				leftFrames = new TextureRegion[col],
				upFrames = new TextureRegion[col],
				downFrames = new TextureRegion[col];
		// Centres the frame on the cell: cell x minus half the frame width plus half Zemin.Size,
		// and the same for y; width/2 is integer division.
		final Vector2 konum = new Vector2(PlayScreen.Zeminler[zeminX][zeminY].getX() - width/2 + Zemin.Size/2.f, PlayScreen.Zeminler[zeminX][zeminY].getY() - height/2 + Zemin.Size/2.f);
		setX(konum.x);
		setY(konum.y);
		// Sheet rows map to directions as row 0 down, 1 left, 2 right, 3 up.
		for (int i = 0; i < col; i++) {
		    rightFrames[i] = playerTexture[2][i];
		    leftFrames[i] = playerTexture[1][i];
		    upFrames[i] = playerTexture[3][i];
		    downFrames[i] = playerTexture[0][i];
		}
		// Four frames at .1 s each make a .4 s cycle, which is why act wraps stateTime at .4.
		rightAnimation = new Animation(.1f, rightFrames);
		leftAnimation = new Animation(.1f, leftFrames);
		upAnimation = new Animation(.1f, upFrames);
		downAnimation = new Animation(.1f, downFrames);
		currentFrame = downFrames[0];
		//dönme ve ölçekleme merkezi karenin ortası
		setOriginX(width/2);
		setOriginY(height/2);
		// Uses the same insets as act: 6 from the left, 5 from the bottom, 10 off each size, so a
		// 32x48 frame gives a 22x38 box.
		bounds = new Rectangle(konum.x + 6, konum.y + 5, width - 10, height - 10);
	}
	@Override
	public void draw(Batch batch, float alpha) {
		// Multiplies the actor's alpha by the parent alpha so that fades on the stage also fade
		// this actor.
		batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * alpha);
		
		// The size comes from the overridden getWidth and getHeight, which means it is always the
		// frame size.
		batch.draw(currentFrame,
				this.getX(),
				this.getY(),
				this.getOriginX(),
				this.getOriginY(),
				this.getWidth(),
				this.getHeight(),
				this.getScaleX(),
				this.getScaleY(),
				this.getRotation());
	}
	@Override
	public void act(float dt) {
		super.act(dt);
		// The four walking cases follow the same steps and differ only in the animation and in the
		// axis and sign of the dus test.
		switch (action) {
		case Right:
			stateTime += dt;
			// Keeps stateTime inside one cycle; .37 plus a dt of .05 gives .42, which wraps to
			// .02, frame 0.
			if (stateTime >= .4f) {
	            stateTime -= .4f;
	        }
			currentFrame = rightAnimation.getKeyFrame(stateTime);
			// dus turns true once X is more than two thirds of Zemin.Size past old.
			if(getX() > old + 2*Zemin.Size/3.f){
        		dus = true;
        		
        	}
			// When the queued move actions have finished, the actor goes idle and shows the
			// direction's first frame.
			if(this.getActions().size <= 0){
				action = Actions.None;
				currentFrame = rightAnimation.getKeyFrame(0);
			}
			break;
		case Left:
			stateTime += dt;
			if (stateTime >= .4f) {
	            stateTime -= .4f;
	        }
			currentFrame = leftAnimation.getKeyFrame(stateTime);
			if(getX() < old - 2*Zemin.Size/3.f){
        		dus = true;
        	}
			if(this.getActions().size <= 0){
				action = Actions.None;
				currentFrame = leftAnimation.getKeyFrame(0);
			}
			break;	
		case Up:
			stateTime += dt;
			if (stateTime >= .4f) {
	            stateTime -= .4f;
	        }
			currentFrame = upAnimation.getKeyFrame(stateTime);
			if(getY() > old + 2*Zemin.Size/3.f){
        		dus = true;
        		
        	}
			if(this.getActions().size <= 0){
				action = Actions.None;
				currentFrame = upAnimation.getKeyFrame(0);
			}
			break;
		case Down:
			stateTime += dt;
			if (stateTime >= .4f) {
	            stateTime -= .4f;
	        }
			currentFrame = downAnimation.getKeyFrame(stateTime);
			if(getY() < old - 2*Zemin.Size/3.f){
        		dus = true;
        	}
			if(this.getActions().size <= 0){
				action = Actions.None;
				currentFrame = downAnimation.getKeyFrame(0);
			}
		default:
			break;
		}
		//çarpışma kutusu kenarlardan içeri çekilir
		bounds.set(getX() + 6, getY() + 5, getWidth() - 10, getHeight() - 10);
		//mermi çarpışma kontrolü
		for (final Bullet b : PlayScreen.bullets) {
			// A character is hit only when its bounds overlap a bullet and it is not falling.
			if(b.bounds.overlaps(bounds) && !falling){
				//kendi karakterimiz vurulursa oyun biter
				if(number == 0){
					// Setting canPlay to false happens at once, while the screen change waits for
					// the stage actions below.
					PlayScreen.canPlay = false;
					MoveByAction move = new MoveByAction();
			    	move.setAmount(0, -PlayScreen.stage.getHeight()/3.f);
			    	move.setDuration(.5f);
			    	move.setInterpolation(Interpolation.swingIn);
			    	// The music fades over 3.5 s, and the music is disposed when the fade ends.
			    	MusicFadeOut fadeOut = new MusicFadeOut(PlayScreen.backgroundMusic , 3.5f) {
						@Override
						protected void end() {
							PlayScreen.backgroundMusic.dispose();
						}
					};
					// The music fade runs in parallel with a timeline: wait 3 s, then fade the
					// stage and slide it down a third of its height over .5 s, then switch
					// screens.
					PlayScreen.stage.addAction(parallel(fadeOut, sequence(delay(3f), parallel(fadeOut(.5f), move), run(new Runnable() {
		                @Override
		                public void run () {
		                    // The score is PlayScreen.stateTime truncated to whole seconds, so
		                    // 42.9 becomes 42.
		                    PlayScreen.game.setScreen(new FailScreen(PlayScreen.game, (int) PlayScreen.stateTime));
		                }
		            }))));
				}
				// A 50x50 explosion centred on the frame; with a 32x48 frame it is placed at
				// x+16-25 and y+24-25.
				ExplosionEffect patlama = new ExplosionEffect();
				patlama.setWidth(50);
				patlama.setHeight(50);
				patlama.setPosition(getX() + width/2 - patlama.getWidth()/2.f, getY()+ height/2 - patlama.getHeight()/2.f);
				PlayScreen.stage.addActor(patlama);
				//sonrasında da bulletleri temizleyelim...
				b.dispose();
				// Passing true removes this exact bullet object by identity rather than by equals.
				PlayScreen.bullets.removeValue(b, true);
				// Clears the cell's reference so the cell no longer points at this character.
				PlayScreen.Zeminler[bulunduguZeminX][bulunduguZeminY].ustundekiPlayer = null;
				if(number != 0){
					PlayScreen.yanciSayisi--;
				}
				this.remove();
				dispose();
				// A character is hit once, even when two bullets reach it in the same frame.
				break;
			}
		
		}
				
		// Only the player's own character, number 0, collects coins.
		if(number == 0){
		    	for (final Coin c : PlayScreen.coins) {
					if(c.getBounds().overlaps(bounds)){
						// hasCoin is cleared on the cell the player occupies, not on the coin's
						// own cell.
						PlayScreen.Zeminler[bulunduguZeminX][bulunduguZeminY].hasCoin = false;
						MoveToAction m = new MoveToAction();
						m.setPosition(50, 240);
						m.setInterpolation(Interpolation.circleOut);
						m.setDuration(2);
						// The coin flies to (50, 240) over 2 s; at 1 s it fades for .5 s, and then
						// the reward runs while the move is still going.
						c.addAction(parallel(m, sequence(delay(1f), fadeOut(.5f), run(new Runnable() {
							
							@Override
							public void run() {
								// Adds Coin.value to the stored "Coin" total, writes it to disk,
								// and shows the new total on the label.
								MainGame.prefs.putInteger("Coin", MainGame.prefs.getInteger("Coin") + Coin.value);
								MainGame.prefs.flush();
								PlayScreen.Coins.setText("COINS\n" + MainGame.prefs.getInteger("Coin"));
								c.dispose();
							}
						}))));
					}
				}

				
		}
	}
	/**
	 * Every frame region comes from one sheet, so disposing currentFrame's texture frees the whole
	 * sheet.
	 */
	public void dispose(){
		currentFrame.getTexture().dispose();
	}
	@Override
	public float getWidth() {
		return width;
	}
	@Override
	public float getHeight() {
		return height;
	}
}
