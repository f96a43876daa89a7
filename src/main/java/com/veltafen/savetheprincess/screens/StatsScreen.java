/*
 * Shows a read-only stats screen with the stored high score and coin count, and a menu button that
 * returns to the main menu. show() builds the camera, viewport, stage and skin, reads both values
 * once from preferences into labels, and plays a slide-and-fade entry. The menu button plays the
 * reverse animation and then calls setScreen. That runs hide(), which disposes every resource made
 * in show().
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

public class StatsScreen implements Screen {
    private Game game;

    private OrthographicCamera cam;
    private FitViewport viewp;
    private SpriteBatch batch;
    private Stage stage;

    private Skin skin;
    private Table table;

    private TextureAtlas atlas;

    public StatsScreen(Game game) {
        this.game = game;
    }

    @Override
    public void show() {

        // The viewport keeps the world width fixed and derives the height from the window's aspect
        // ratio, such as 720 / 1.78 ≈ 405 for a 1280x720 window.
        float screenRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

        cam = new OrthographicCamera();
        viewp = new FitViewport(MainGame.GAME_WORLD_WIDTH, MainGame.GAME_WORLD_WIDTH/screenRatio, cam);

        batch = new SpriteBatch();
        stage = new Stage(viewp, batch);
        cam.position.set(MainGame.GAME_WORLD_WIDTH/2,MainGame.GAME_WORLD_HEIGHT/2,0);
        // The back key is caught so that it is not passed on to the system while this screen is
        // shown.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);

        atlas = new TextureAtlas("ui/atlas.pack");
        skin = new Skin(Gdx.files.internal("ui/skin.json"),atlas);

        // The skin lets add(String) create labels for the title and the two stat rows.
        table = new Table(skin);
        table.setBounds(0,0,MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_HEIGHT);



        TextButton menuButton = new TextButton("MENU",skin);
        menuButton.pad(0,10,0,10);
        menuButton.getLabel().setFontScale(.5f);


        // colspan(2) on the title only widens its cell; the rows below each hold one actor.
        table.add("STATS").spaceBottom(25).colspan(2);
        table.row();
        // The values are read once here, so they do not change while the screen is open; a missing
        // key reads as 0.
        table.add("HIGH SCORE : "+ MainGame.prefs.getInteger("highScore")).spaceBottom(10).getActor().setFontScale(.5f);
        table.row();
        table.add("COINS : "+ MainGame.prefs.getInteger("Coin")).spaceBottom(15).getActor().setFontScale(.5f);
        table.row();
        table.add(menuButton);

        stage.addActor(table);

        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The root moves down a third of the stage height while fading out over half a
                // second, and then the main menu replaces this screen.
                MoveByAction moveAx = new MoveByAction();
                moveAx.setAmount(0,-stage.getHeight()/3);
                moveAx.setDuration(.5f);
                moveAx.setInterpolation(Interpolation.swingIn);

                stage.addAction(Actions.sequence( Actions.parallel(Actions.fadeOut(.5f),moveAx), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new MainMenu(game));
                    }
                })));


            }
        });



        MoveToAction moveAx1 = new MoveToAction();
        moveAx1.setPosition(0,0);
        moveAx1.setDuration(.5f);
        moveAx1.setInterpolation(Interpolation.swingOut);


        // The root starts hidden a third of the stage height up, then fades in and swings down to
        // (0,0).
        stage.addAction(Actions.sequence(Actions.alpha(0),Actions.moveTo(0,stage.getHeight()/3), Actions.parallel(Actions.fadeIn(.5f),moveAx1)));
    }


    @Override
    public void render(float delta) {
        // act() without an argument reads the frame time itself.
        stage.act();
        cam.update();

        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Centring is done by the next line, not by update(), since update is called without
        // centerCamera.
        viewp.update(width,height);
        cam.position.set(MainGame.GAME_WORLD_WIDTH/2,MainGame.GAME_WORLD_HEIGHT/2,0);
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
        // All four were created in show(), so dispose() expects show() to have run.
        batch.dispose();
        stage.dispose();
        skin.dispose();
        atlas.dispose();
    }
}
