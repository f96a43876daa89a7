/*
 * Builds a scene2d stage with a heading, four coin-amount buttons and a MENU button, laid out in a
 * four-column table that covers the game world. show() creates the camera, viewport, batch, stage,
 * atlas and skin, wires the click listeners and starts an entrance animation, and render() then
 * advances and draws the stage every frame. Each coin button passes its amount to
 * MainGame.purchaseApi.purchase. The MENU button plays an exit animation and only then hands the
 * game a new MainMenu. hide() calls dispose(), so everything made in show() lasts only while the
 * screen is shown.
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

public class PayScreen implements Screen {

    private Table table;
    private Stage stage;
    private SpriteBatch batch;
    private Skin skin;
    private TextureAtlas atlas;
    private FitViewport viewp;
    private OrthographicCamera cam;
    /**
     * Kept so the MENU listener can switch the game to a new MainMenu.
     */
    private Game game;

    public PayScreen(Game game){
        this.game=game;
    }

    @Override
    public void show() {
        // The viewport width is fixed at GAME_WORLD_WIDTH and its height follows the window's
        // shape; a 1920x1080 window gives 1.777..., so the height is GAME_WORLD_WIDTH * 0.5625.
        float aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        cam=new OrthographicCamera();
        viewp=new FitViewport(MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_WIDTH/aspectRatio,cam);
        batch=new SpriteBatch();
        stage=new Stage(viewp,batch);

        // The camera is centred on the middle of the GAME_WORLD_WIDTH x GAME_WORLD_HEIGHT
        // rectangle that the table fills, not on the viewport's own height.
        cam.position.set(MainGame.GAME_WORLD_WIDTH/2,MainGame.GAME_WORLD_HEIGHT/2,0);

        // With the back key caught, Android does not pass it on to the system, so pressing it does
        // not leave the app from this screen.
        Gdx.input.setCatchBackKey(true);

        // The stage must be the input processor or the buttons never receive clicks.
        Gdx.input.setInputProcessor(stage);

        atlas = new TextureAtlas("ui/atlas.pack");
        // The skin takes its regions from this atlas, so both are created together here and
        // released together in dispose().
        skin=new Skin(Gdx.files.internal("ui/skin.json"),atlas);

        table=new Table(skin);
        // The table covers the whole world rectangle, and its rows are centred inside it.
        table.setBounds(0,0,MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_HEIGHT);

        TextButton menuButton=new TextButton("MENU",skin);
        menuButton.pad(0,20,0,20);
        menuButton.getLabel().setFontScale(0.5f);

        TextButton coin100=new TextButton("100",skin);
        TextButton coin150=new TextButton("150",skin);
        TextButton coin250=new TextButton("250",skin);
        TextButton coin500=new TextButton("500",skin);

        coin100.pad(0,20,0,20);
        coin100.getLabel().setFontScale(0.5f);

        coin150.pad(0,20,0,20);
        coin150.getLabel().setFontScale(0.5f);

        coin250.pad(0,20,0,20);
        coin250.getLabel().setFontScale(0.5f);

        coin500.pad(0,20,0,20);
        coin500.getLabel().setFontScale(0.5f);

        // Spanning four columns puts the heading above all four coin buttons; getActor() returns
        // the Label made from the string, which is scaled larger than the buttons' 0.5.
        table.add("CLICK TO BUY COINS").spaceBottom(40).colspan(4).getActor().setFontScale(0.75f);
        table.row();
        table.add(coin100).pad(10);
        table.add(coin150).pad(10);
        table.add(coin250).pad(10);
        table.add(coin500).pad(10);
        table.row();
        table.add(menuButton).colspan(4).spaceTop(40);

        stage.addActor(table);

        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Exit animation: the stage root moves down by a third of the stage height over
                // 0.5 s with swingIn while it fades out.
                MoveByAction moveBy=new MoveByAction();
                moveBy.setAmount(0,-stage.getHeight()/3);
                moveBy.setDuration(0.5f);
                moveBy.setInterpolation(Interpolation.swingIn);

                // The sequence lets the fade and move finish before setScreen runs; setScreen
                // hides this screen, and hide() disposes it.
                stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.5f),moveBy)
                        ,Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new MainMenu(game));
                            }
                        })));
            }
        });

        coin100.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the amount is sent; this screen does nothing with the result of the
                // purchase.
                MainGame.purchaseApi.purchase(100);
            }
        });

        coin150.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.purchaseApi.purchase(150);
            }
        });

        coin250.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.purchaseApi.purchase(250);
            }
        });

        coin500.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.purchaseApi.purchase(500);
            }
        });

        // Entrance animation: the root is made transparent and moved up a third of the stage
        // height, then fades in while it slides back to (0,0) over 0.5 s with swingOut.
        MoveToAction moveTo=new MoveToAction();
        moveTo.setPosition(0,0);
        moveTo.setDuration(0.5f);
        moveTo.setInterpolation(Interpolation.swingOut);

        stage.addAction(Actions.sequence(Actions.alpha(0),Actions.moveTo(0,stage.getHeight()/3)
            ,Actions.parallel(Actions.fadeIn(0.5f),moveTo)));
    }

    @Override
    public void render(float delta) {
        // act() with no argument uses the frame's delta time, so the entrance and exit animations
        // run at wall-clock speed.
        stage.act();
        cam.update();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewp.update(width,height);
        // The camera is set back to the world centre after each viewport update, so the layout
        // stays in place at any window size.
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
        // The stage was given this batch from outside, so it does not dispose it; the batch is
        // released here on its own.
        batch.dispose();
        stage.dispose();
        skin.dispose();
        atlas.dispose();
    }
}
