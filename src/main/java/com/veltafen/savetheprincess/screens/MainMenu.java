/*
 * Main menu. show builds a Stage with a title, a large PLAY button, and a nested row of STATS,
 * SETTINGS and SHOP buttons. Every button plays the same exit animation: the stage fades and
 * swings down a third of its height over .5 s, and only then does the click create the target
 * screen and pass it to game.setScreen. The stage itself drops in from a third of its height when
 * the screen opens. Switching away calls hide, which disposes the batch, stage, skin and atlas, so
 * the menu can be shown again only through a new MainMenu instance.
 */
package com.veltafen.savetheprincess.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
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

public class MainMenu implements Screen {
	private FitViewport viewp;
	private SpriteBatch batch;
	private OrthographicCamera cam;
	private Stage stage;
	private Skin skin;
	private TextureAtlas atlas;
	private Game game;
	private Table table;
	public MainMenu(Game game){
		this.game = game;
	}
	@Override
	public void show() {
		final float screenWidth = MainGame.GAME_WORLD_WIDTH;
		// The world width stays fixed and the height follows the window's aspect ratio, so wider
		// windows give a shorter world.
		float screenHeight = screenWidth/((float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight());
		cam = new OrthographicCamera();
		viewp = new FitViewport(screenWidth, screenHeight , cam);
		batch = new SpriteBatch();
		stage = new Stage(viewp, batch);
		cam.position.set(360, 202.5f, 0);
		// The back key is caught here, but render never reads it.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);
		atlas = new TextureAtlas("ui/atlas.pack");
		skin = new Skin(Gdx.files.internal("ui/skin.json"), atlas);
		// Sets the skin font to three quarters of its size; FailScreen loads its own skin and uses
		// .5 instead.
		skin.getFont("white").setScale(.75f);
		table = new Table(skin);
		table.setBounds(0, 0, MainGame.GAME_WORLD_WIDTH, MainGame.GAME_WORLD_HEIGHT);
		TextButton PlayButton = new TextButton("PLAY", skin);
		TextButton settingsButton = new TextButton("SETTINGS", skin);
		TextButton statsButton = new TextButton("STATS", skin);
		TextButton shopButton = new TextButton("SHOP", skin);
		// Each label is scaled on its own: PLAY gets .5, and the three smaller buttons get .25.
		PlayButton.getLabel().setFontScale(.5f);
		settingsButton.getLabel().setFontScale(.25f);
		statsButton.getLabel().setFontScale(.25f);
		shopButton.getLabel().setFontScale(.25f);
		PlayButton.pad(10, 20, 10, 20);
		// The three small buttons have no vertical padding and different side padding.
		settingsButton.pad(0, 10, 0, 10);
		statsButton.pad(0, 28, 0, 28);
		shopButton.pad(0,35,0,35);
		table.add("SAVE THE PRINCESS").spaceBottom(50);
		table.row();
		table.add(PlayButton);
		table.row();
		// The nested table keeps the three small buttons in one row inside a single cell of the
		// main table, 50 units below PLAY.
		Table miniTable = new Table(skin);
		miniTable.add(statsButton).spaceRight(20f);
		miniTable.add(settingsButton).spaceRight(20f);
		miniTable.add(shopButton);
		table.add(miniTable).spaceTop(50);
		stage.addActor(table);
		// The new screen is created only in the final run step, after the .5 s fade and swing have
		// finished.
		PlayButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				MoveByAction move = new MoveByAction();
		    	move.setAmount(0,-stage.getHeight()/3.f);
		    	move.setDuration(.5f);
		    	move.setInterpolation(Interpolation.swingIn);
		    	stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f),move), Actions.run(new Runnable() {
	                @Override
	                public void run () {
	                    game.setScreen(new PlayScreen(game));
	                }
	            })));
			}
		});
		// Same exit animation as PLAY, then opens StatsScreen.
		statsButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				MoveByAction move = new MoveByAction();
		    	move.setAmount(0, -stage.getHeight()/3.f);
		    	move.setDuration(.5f);
		    	move.setInterpolation(Interpolation.swingIn);
		    	stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f), move), Actions.run(new Runnable() {
	                @Override
	                public void run () {
	                	game.setScreen(new StatsScreen(game));
	                }
	            })));
			}
		});
		// Same exit animation, then opens SettingsScreen.
		settingsButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				MoveByAction move = new MoveByAction();
		    	move.setAmount(0, -stage.getHeight()/3.f);
		    	move.setDuration(.5f);
		    	move.setInterpolation(Interpolation.swingIn);
		    	stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f), move), Actions.run(new Runnable() {
	                @Override
	                public void run () {
	                	game.setScreen(new SettingsScreen(game));
	                }
	            })));
			}
		});
		// Same exit animation, then opens ShopScreen.
		shopButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				MoveByAction move = new MoveByAction();
		    	move.setAmount(0, -stage.getHeight()/3.f);
		    	move.setDuration(.5f);
		    	move.setInterpolation(Interpolation.swingIn);
		    	stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f), move), Actions.run(new Runnable() {
	                @Override
	                public void run () {
	                	game.setScreen(new ShopScreen(game));
	                }
	            })));
			}
		});
		{
			// Makes the stage invisible and places it a third of its height up, then fades it in
			// while it swings back to (0, 0) over .5 s.
			MoveToAction move = new MoveToAction();
			move.setPosition(0, 0);
	    	move.setDuration(.5f);
	    	move.setInterpolation(Interpolation.swingOut);
	    	stage.addAction(Actions.sequence(Actions.alpha(0), Actions.moveTo(0, stage.getHeight()/3), Actions.parallel(Actions.fadeIn(.5f), move)));
		}
	}
	@Override
	public void render(float delta) {
		// Calling act with no argument advances the actions by the frame's delta time, which
		// drives both the entry and exit animations.
		stage.act();
		cam.update();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Centring the camera in update is then overridden by setting the fixed camera position
		// again.
		stage.getViewport().update(width, height, true);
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
		// The Stage did not create the batch, so the batch has to be disposed here as well as the
		// stage, skin and atlas.
		batch.dispose();
		stage.dispose();
		skin.dispose();
		atlas.dispose();
	}
}
