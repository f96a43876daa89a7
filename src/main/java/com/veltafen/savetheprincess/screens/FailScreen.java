/*
 * Shows the result of a failed run and lets the player start again or go back to the menu. The
 * constructor saves the score as the new highScore if it beats the stored one, before show builds
 * the labels that read it. show builds a Stage with a table of labels and two buttons, then plays
 * an entry animation. Each button fades and slides the stage down, then switches screens. The
 * Android back key also returns to the menu, and hide disposes everything, because a new
 * FailScreen is made for each failure.
 */
package com.veltafen.savetheprincess.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.veltafen.savetheprincess.MainGame;

public class FailScreen implements Screen {
	private FitViewport viewp;
	private SpriteBatch batch;
	private OrthographicCamera cam;
	private Stage stage;
	private Skin skin;
	private TextureAtlas atlas;
	private Game game;
	private int score;
	private Table table;
	/**
	 * A score equal to the stored highScore is not written again; a missing key reads as 0, so any
	 * positive first score is saved.
	 */
	public FailScreen(Game game, int score){
		this.game = game;
		this.score = score;
		if(score > MainGame.prefs.getInteger("highScore")){
			MainGame.prefs.putInteger("highScore", score);
			MainGame.prefs.flush();
		}
	}
	@Override
	public void show() {
		final float screenWidth = MainGame.GAME_WORLD_WIDTH;
		// Keeps the world width fixed and derives the height from the window's aspect ratio; a
		// 1920x1080 window gives width divided by about 1.78.
		float screenHeight = screenWidth/((float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight());
		
		// Catching back stops the system from closing the app, so render can handle the key
		// itself.
		Gdx.input.setCatchBackKey(true);
		cam = new OrthographicCamera();
		viewp = new FitViewport(screenWidth, screenHeight , cam);
		batch = new SpriteBatch();
		stage = new Stage(viewp, batch);
		cam.position.set(360, 202.5f, 0);
		Gdx.input.setInputProcessor(stage);
		atlas = new TextureAtlas("ui/atlas.pack");
		skin = new Skin(Gdx.files.internal("ui/skin.json"), atlas);
		// Scaling the skin's font affects every label and button built from this skin; the skin is
		// loaded again on each show.
		skin.getFont("white").setScale(.5f);
		table = new Table(skin);
		table.setBounds(0, 0, MainGame.GAME_WORLD_WIDTH, MainGame.GAME_WORLD_HEIGHT);
		final TextButton PlayButton = new TextButton("PLAY AGAIN", skin);
		PlayButton.pad(10, 20, 10, 20);
		TextButton homeButton = new TextButton("MENU", skin);
		homeButton.pad(10, 20, 10, 20);
		// colspan(2) lets the three text rows span both button columns so they stay centred above
		// the pair.
		table.add("YOU'VE FAILED").colspan(2);
		table.row();
		table.add("SCORE = " + score).colspan(2).spaceBottom(30);
		table.row();
		table.add("HIGH SCORE = " + MainGame.prefs.getInteger("highScore")).colspan(2).spaceBottom(20);
		table.row();
		table.add(PlayButton).spaceRight(15f);
		table.add(homeButton);
		stage.addActor(table);
		// Fades the stage and swings it down a third of its height over .5 s, then starts a new
		// PlayScreen.
		PlayButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				MoveByAction move = new MoveByAction();
		    	move.setAmount(0, -stage.getHeight()/3.f);
		    	move.setDuration(.5f);
		    	move.setInterpolation(Interpolation.swingIn);
		    	stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f), move), Actions.run(new Runnable() {
	                @Override
	                public void run () {
	                    game.setScreen(new PlayScreen(game));
	                }
	            })));
			}
		});
		homeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				MoveByAction move = new MoveByAction();
		    	move.setAmount(0, -stage.getHeight()/3.f);
		    	move.setDuration(.5f);
		    	move.setInterpolation(Interpolation.swingIn);
		    	stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f), move), Actions.run(new Runnable() {
	                @Override
	                public void run () {
	                    game.setScreen(new MainMenu(game));
	                }
	            })));
			}
		});
		{
			// Makes the stage transparent and moves it up a third of its height at once, then
			// fades it in while it swings back to (0, 0) over .5 s.
			MoveToAction move = new MoveToAction();
			move.setPosition(0, 0);
	    	move.setDuration(.5f);
	    	move.setInterpolation(Interpolation.swingOut);
	    	stage.addAction(Actions.sequence(Actions.alpha(0), Actions.moveTo(0, stage.getHeight()/3), Actions.parallel(Actions.fadeIn(.5f), move)));
		}
	}

	@Override
	public void render(float delta) {
		// Checked every frame while back is held, so it can switch to the menu even while an exit
		// animation is playing.
		if(Gdx.input.isKeyPressed(Keys.BACK)){
			game.setScreen(new MainMenu(game));
		}
		stage.act();
		cam.update();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Without centring, the update leaves the camera where it is, so the fixed camera position
		// is set again afterwards.
		viewp.update(width, height);
		cam.position.set(360, 202.5f, 0);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// Each visit makes a new screen, so a screen that is left is released at once.
		dispose();
	}

	@Override
	public void dispose() {
		// The Stage was given this batch from outside, so the batch has to be disposed here on its
		// own.
		batch.dispose();
		stage.dispose();
		skin.dispose();
		atlas.dispose();
	}
}
