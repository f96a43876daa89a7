/*
 * Builds and shows a settings screen with a title, one sound-effects check box and a menu button,
 * laid out in a Table on a scene2d Stage. The check box starts from the stored "SoundEffects"
 * preference and writes it back on every change. show() creates every resource and wires the
 * listeners. render() drives the stage. hide() releases everything, because leaving the screen
 * through setScreen calls hide(). Entry and exit both animate the stage root: it slides and fades
 * in on show, and it slides down and fades out before switching to the main menu.
 */
package com.veltafen.savetheprincess.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.veltafen.savetheprincess.MainGame;

public class SettingsScreen implements Screen {
    private Game game;

    private OrthographicCamera cam;
    private Viewport viewp;
    private SpriteBatch batch;
    private Stage stage;

    private Skin skin;
    private TextureAtlas atlas;
    private CheckBox soundEffectsCheckBox;

    private Table table;
    private TextButton menuButton;

    public SettingsScreen(Game game) {
        this.game = game;
    }

    @Override
    public void show() {

        // The viewport width is fixed and its height follows the window's aspect ratio, so the
        // world is never letterboxed; for example, a 1280x720 window gives a ratio of about 1.78,
        // and a world width of 720 then gives a height of 405.
        float screenRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

        cam = new OrthographicCamera();
        viewp = new FitViewport(MainGame.GAME_WORLD_WIDTH, MainGame.GAME_WORLD_WIDTH/screenRatio, cam);

        batch = new SpriteBatch();
        stage = new Stage(viewp, batch);
        // Centers the camera on the 720x405 layout.
        cam.position.set(MainGame.GAME_WORLD_WIDTH/2,MainGame.GAME_WORLD_HEIGHT/2,0);
        // The stage takes all input only while this screen is shown; the next screen's show()
        // replaces the processor.
        Gdx.input.setInputProcessor(stage);

        atlas = new TextureAtlas("ui/atlas.pack");
        skin = new Skin(Gdx.files.internal("ui/skin.json"),atlas);
        // The scale is set on the "white" font held by this screen's skin, so it applies to every
        // widget here that uses that font.
        skin.getFont("white").setScale(.75f);


        // The table gets the skin so that add("SETTINGS") can build a label from a plain string.
        table = new Table(skin);

        table.setBounds(0,0,MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_HEIGHT);

        menuButton = new TextButton("MENU",skin);
        soundEffectsCheckBox = new CheckBox("SOUND EFFECTS",skin);


        menuButton.pad(10,20,10,20);

        // Cell 0 of a CheckBox holds the box image, so only the box is resized, not the text.
        soundEffectsCheckBox.getCells().get(0).size(35,35).pad(10);
        soundEffectsCheckBox.getLabel().setFontScale(.4f);
        // The change listener is attached only after this toggle, so showing the stored value does
        // not also flip the stored value.
        if(MainGame.prefs.getBoolean("SoundEffects"))
            soundEffectsCheckBox.toggle();

        table.add("SETTINGS");
        table.row();
        // expandY gives this middle row the spare height, which pushes the title to the top and
        // the menu button to the bottom.
        table.add(soundEffectsCheckBox).expandY();
        table.row();
        table.add(menuButton).padBottom(10);

        stage.addActor(table);


        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The exit animation moves the stage root down by a third of the stage height
                // while it fades out for half a second.
                MoveByAction moveAx = new MoveByAction();
                moveAx.setAmount(0,-stage.getHeight()/3);
                moveAx.setDuration(.5f);
                moveAx.setInterpolation(Interpolation.swingIn);

                stage.addAction(Actions.sequence( Actions.parallel(Actions.fadeOut(.5f),moveAx), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // setScreen calls hide() on this screen and that disposes it, so the
                        // switch must be the last step of the sequence.
                        game.setScreen(new MainMenu(game));
                    }
                })));


            }
        });

        soundEffectsCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The preference is inverted instead of read from the box, so it stays in step
                // only because each change fires exactly once; for example, a stored true shows a
                // checked box, and unchecking it writes false.
                if(MainGame.prefs.getBoolean("SoundEffects"))
                    MainGame.prefs.putBoolean("SoundEffects",false);
                else
                    MainGame.prefs.putBoolean("SoundEffects",true);
                // flush() writes the change to storage, so it survives the app closing.
                MainGame.prefs.flush();
            }
        });


        MoveToAction moveAx1 = new MoveToAction();
        moveAx1.setPosition(0,0);
        moveAx1.setDuration(.5f);
        moveAx1.setInterpolation(Interpolation.swingOut);


        // The root starts fully transparent and a third of the stage height up, then fades in and
        // swings down to (0,0) over half a second.
        stage.addAction(Actions.sequence(Actions.alpha(0),Actions.moveTo(0,stage.getHeight()/3), Actions.parallel(Actions.fadeIn(.5f),moveAx1)));
    }

    @Override
    public void render(float delta) {

        // act() with no argument reads the frame time itself, which advances the entry and exit
        // actions.
        stage.act();
        cam.update();

        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // The third argument recenters the camera on the viewport, and the next line then puts it
        // back on the layout's centre.
        stage.getViewport().update(width,height,true);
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
        // All four resources are created in show(), so dispose() expects show() to have run first.
        batch.dispose();
        stage.dispose();
        skin.dispose();
        atlas.dispose();
    }
}
