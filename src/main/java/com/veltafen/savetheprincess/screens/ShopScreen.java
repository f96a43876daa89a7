/*
 * Runs a shop screen where coins stored in preferences buy "NO CRACK" power-ups at 75 coins each.
 * show() lays out a title, a coin count, the buy button, the owned count and a menu button, and it
 * wires the listeners. Clicking buy opens a confirm dialog. On yes, the price is checked against
 * the coins, and the screen either updates both stored values and the two labels and shows a
 * success dialog, or it offers to go to PayScreen. Leaving by menu or by market plays the same
 * slide-and-fade exit before setScreen, which calls hide() and so dispose().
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
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.veltafen.savetheprincess.MainGame;

public class ShopScreen implements Screen {

    private Game game;

    private OrthographicCamera cam;
    private FitViewport viewp;
    private SpriteBatch batch;
    private Stage stage;

    private Table table;
    private Skin skin;
    private TextureAtlas atlas;

    /**
     * Coins and having are fields because the purchase dialog rewrites their text long after
     * show() returns.
     */
    private Label Coins;
    private Label having;

    public ShopScreen(Game game) {
        this.game = game;
    }


    @Override
    public void show() {

        // The viewport height is the world width divided by the window ratio; for example, 720 /
        // (1280/720) = 405.
        float screenRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

        cam = new OrthographicCamera();
        viewp = new FitViewport(MainGame.GAME_WORLD_WIDTH, MainGame.GAME_WORLD_WIDTH/screenRatio, cam);

        batch = new SpriteBatch();
        stage = new Stage(viewp, batch);
        cam.position.set(MainGame.GAME_WORLD_WIDTH/2,MainGame.GAME_WORLD_HEIGHT/2,0);
        // The back key is caught so that it is not handed to the system while this screen is up.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);

        atlas = new TextureAtlas("ui/atlas.pack");
        skin = new Skin(Gdx.files.internal("ui/skin.json"),atlas);

        // The skin lets add("SHOP") turn a string into a label.
        table = new Table(skin);
        table.setBounds(0,0,MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_HEIGHT);



        final TextButton zeminPowerUpButton = new TextButton("NO CRACK",skin);
        zeminPowerUpButton.pad(0,20,0,20);
        zeminPowerUpButton.getLabel().setFontScale(.5f);


        TextButton menuButton = new TextButton("MENU",skin);
        menuButton.pad(0,15,0,15);
        menuButton.getLabel().setFontScale(.25f);

        // getInteger returns 0 for a missing key, so a first visit shows "YOU HAVE : 0".
        having = new Label("YOU HAVE : " +MainGame.prefs.getInteger("zeminPowerUpNumber"),skin);
        having.setFontScale(.25f);

        Coins = new Label("COINS\n" + MainGame.prefs.getInteger("Coin"),skin);
        Coins.setAlignment(Align.center);
        Coins.setFontScale(.25f);

        // The first row has two columns, the title (expanded across the spare width) and the coin
        // count; each later row uses colspan(2) so that its single widget spans both.
        table.add("SHOP").spaceBottom(25).padLeft(90).expandX();
        table.add(Coins).spaceBottom(25).padRight(30).row();
        table.add(zeminPowerUpButton).colspan(2).row();
        table.add(having).colspan(2).row();
        table.add(menuButton).colspan(2).spaceTop(20);

        stage.addActor(table);

        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The exit animation moves the root down by a third of the stage height and fades
                // it out in parallel for 0.5 s; the screen switches only after both finish.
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


        zeminPowerUpButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {


                // The instance initializer builds the dialog. button(actor, value) hands that
                // value to result() when the button is pressed, which here is true for YES and
                // false for CANCEL.
                new Dialog("",skin){
                    {
                        TextButton yesButton = new TextButton("YES",skin);
                        TextButton cancelButton = new TextButton("CANCEL",skin);
                        Label text = new Label("BUY THIS ITEM?",skin);

                        yesButton.getLabel().setFontScale(.25f);
                        cancelButton.getLabel().setFontScale(.25f);
                        text.setFontScale(.25f);

                        yesButton.pad(0,25,0,25);
                        cancelButton.pad(0,10,0,10);

                        text(text);
                        button(yesButton,true);
                        button(cancelButton,false);
                        setMovable(false);

                        pad(10);

                    }

                    @Override
                    protected void result(Object object)
                    {
                        // Only true, from YES, goes further; CANCEL's false does nothing.
                        if((boolean) object ){




                                // Coins are read fresh at purchase time rather than taken from the
                                // label, so the check uses the stored value.
                                int coins = MainGame.prefs.getInteger("Coin");

                                // The price check is inclusive. With 100 coins the balance becomes
                                // 25 and the count goes up by one; exactly 75 leaves 0; 74 takes
                                // the not-enough branch.
                                if(coins>=75) {

                                    MainGame.prefs.putInteger("Coin",coins -75);
                                    MainGame.prefs.putInteger("zeminPowerUpNumber",MainGame.prefs.getInteger("zeminPowerUpNumber")+1);
                                    // Both stored values are flushed together, and only after that
                                    // are the labels rebuilt from the stored values, so the screen
                                    // shows what was saved.
                                    MainGame.prefs.flush();
                                    Coins.setText("COINS\n" + MainGame.prefs.getInteger("Coin"));
                                    having.setText("YOU HAVE : " +MainGame.prefs.getInteger("zeminPowerUpNumber"));

                                    new Dialog("",skin){
                                        {
                                            TextButton yesButton = new TextButton("OK",skin);
                                            Label text = new Label("COMPLETE",skin);


                                            yesButton.getLabel().setFontScale(.25f);
                                            text.setFontScale(.25f);

                                            yesButton.pad(0,20,0,20);

                                            text(text);
                                            // This button carries no value, and this dialog does
                                            // not override result(), so pressing OK only closes
                                            // it.
                                            button(yesButton);
                                            setMovable(false);

                                            pad(0,40,10,40);

                                        }

                                    }.show(stage);


                                }else {
                                    // This dialog reuses the true/false pattern; MARKET passes
                                    // true and starts the exit to PayScreen, and CANCEL passes
                                    // false and only closes.
                                    new Dialog("",skin){
                                        {
                                            TextButton yesButton = new TextButton("MARKET",skin);
                                            TextButton cancelButton = new TextButton("CANCEL",skin);
                                            Label text = new Label("NOT ENOUGH COINS",skin);


                                            yesButton.getLabel().setFontScale(.25f);
                                            cancelButton.getLabel().setFontScale(.25f);
                                            text.setFontScale(.25f);

                                            yesButton.pad(0,10,0,10);
                                            cancelButton.pad(0,15,0,15);

                                            text(text);
                                            button(yesButton,true);
                                            button(cancelButton,false);
                                            setMovable(false);

                                            pad(10);

                                        }

                                        @Override
                                        protected void result(Object object)
                                        {
                                            if((boolean) object ){

                                                MoveByAction moveAx = new MoveByAction();
                                                moveAx.setAmount(0,-stage.getHeight()/3);
                                                moveAx.setDuration(.5f);
                                                moveAx.setInterpolation(Interpolation.swingIn);

                                                // The sequence acts on the stage root, so the open
                                                // dialog slides and fades out together with the rest
                                                // of the screen.
                                                stage.addAction(Actions.sequence( Actions.parallel(Actions.fadeOut(.5f),moveAx), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        game.setScreen(new PayScreen(game));
                                                    }
                                                })));


                                            }
                                        }

                                    }.show(stage);
                                }



                        }
                    }

                }.show(stage);


            }

        });

        MoveToAction moveAx1 = new MoveToAction();
        moveAx1.setPosition(0,0);
        moveAx1.setDuration(.5f);
        moveAx1.setInterpolation(Interpolation.swingOut);

        // Entry sets the root transparent a third of the stage height up, then fades it in and
        // swings it to (0,0) over half a second.
        stage.addAction(Actions.sequence(Actions.alpha(0),Actions.moveTo(0,stage.getHeight()/3), Actions.parallel(Actions.fadeIn(.5f),moveAx1)));

    }


    @Override
    public void render(float delta) {
        // act() reads the frame time itself; it runs the dialog and transition actions.
        stage.act();
        cam.update();

        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Without centerCamera the viewport leaves the camera alone, so the next line centres it
        // on the layout.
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
        // These four resources exist only after show(), so dispose() expects show() to have run.
        batch.dispose();
        stage.dispose();
        skin.dispose();
        atlas.dispose();
    }
}
