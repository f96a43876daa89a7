/*
 * Sets up one shared headless libGDX environment per test run and a fresh game before each test,
 * then lets subclasses drive it frame by frame and with simulated touches. Graphics report a fixed
 * size and a changeable frame time. Sounds count their plays in soundsPlayed. Input remembers the
 * processor the game sets, and a proxy answers every GL call. Tests reach the current stage
 * through that remembered processor, find actors by their text, and turn actor coordinates into
 * screen points for touch events.
 */
package com.veltafen.savetheprincess;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.veltafen.savetheprincess.desktop.DesktopLauncher;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the game on the headless backend with a 1280x720 screen, a fixed frame time and a GL20
 * that draws nothing; input is fed to the current screen's stage as a player's touches.
 */
public abstract class GameTestBase {
    /**
     * step divides seconds by this to count frames, whatever frameTime is set to.
     */
    protected static final float DELTA = 1 / 30f;
    /** The time each frame takes. */
    protected static float frameTime = DELTA;
    /** How many sounds have been played. */
    protected static int soundsPlayed;
    protected DesktopLauncher launcher;
    protected MainGame game;

    @BeforeClass
    public static void startHeadless() {
        // The backend is created once per JVM, and later test classes reuse it and its mocks.
        if (Gdx.app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative interval disables the backend's own rendering, so frames run only through
        // step and play.
        config.renderInterval = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Assigned after the application is built, so these mocks replace the backend's own;
        // getDeltaTime reads the static frameTime, which a test may change between frames.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 1280; }
            public int getHeight() { return 720; }
            public float getDeltaTime() { return frameTime; }
        };
        Gdx.audio = new MockAudio() {
            public Sound newSound(FileHandle file) {
                // Each play returns the running count and then raises it, so a test can zero
                // soundsPlayed and read how many sounds started since.
                return new MockSound() {
                    public long play() { return soundsPlayed++; }
                };
            }
        };
        // Keeps the processor so stage() can find the stage of whichever screen set it last.
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            public InputProcessor getInputProcessor() { return processor; }
        };
        // A proxy answers every GL20 call. Creation calls get handle 1, and glGet queries that
        // write into an IntBuffer get 1 in its first slot, so status checks read as nonzero. Any
        // other call returns zero, false, an empty string or null to match its return type.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenTexture")) return 1;
                if (name.startsWith("glGet") && args != null && args[args.length - 1] instanceof IntBuffer)
                    ((IntBuffer) args[args.length - 1]).put(0, 1);
                Class<?> type = method.getReturnType();
                if (type == int.class) return 0;
                if (type == boolean.class) return false;
                if (type == float.class) return 0f;
                return type == String.class ? "" : null;
            });
    }

    @Before
    public void startGame() {
        // Clearing and flushing the preferences makes every test start as a first launch, which
        // the default checks in MainGameTest rely on.
        Gdx.app.getPreferences("SaveThePrincessPreferences").clear();
        Gdx.app.getPreferences("SaveThePrincessPreferences").flush();
        // Each test gets a new launcher, so a store set to paid in one test does not carry into
        // the next.
        launcher = new DesktopLauncher();
        game = launcher.game;
        game.create();
        // One second of frames runs before the test begins, the same pause click leaves after each
        // press.
        step(1);
    }

    /** The preferences as they were flushed to their file. */
    protected Preferences savedFile() {
        // Reads the file anew, so it shows only values that were flushed, not ones merely put into
        // MainGame.prefs.
        return new HeadlessPreferences("SaveThePrincessPreferences", ".prefs/");
    }

    protected void step(float seconds) {
        // The frame count is seconds / DELTA even when frameTime differs, so every frame reports
        // frameTime as its delta to the game.
        for (int i = 0; i < seconds / DELTA; i++) game.render();
    }

    protected Stage stage() {
        // This relies on the current screen having set its stage as the input processor; if
        // anything else were set, the cast would throw.
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** The first actor on the stage showing the text: a button, or else a label. */
    protected Actor find(String text) {
        // A TextButton's inner label shows the same text, so a matching label is only kept as a
        // fallback while the search goes on for the button itself.
        Actor label = null;
        for (Actor actor : all(stage().getRoot(), new com.badlogic.gdx.utils.Array<Actor>())) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) return actor;
            if (label == null && actor instanceof Label && ((Label) actor).getText().toString().equals(text)) label = actor;
        }
        return label;
    }

    /**
     * Depth-first, with each parent added before its children, into the given array.
     */
    private com.badlogic.gdx.utils.Array<Actor> all(Group group, com.badlogic.gdx.utils.Array<Actor> into) {
        for (Actor actor : group.getChildren()) {
            into.add(actor);
            if (actor instanceof Group) all((Group) actor, into);
        }
        return into;
    }

    /** Screen coordinates of a point in an actor. */
    protected Vector2 screen(Actor actor, float x, float y) {
        // Goes from the local point to stage coordinates, then to screen coordinates with y
        // counted from the top, as Stage.touchDown expects.
        return stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }

    /** A touch from one point to another, held there for some milliseconds before it is lifted. */
    protected void touch(Vector2 from, Vector2 to, long holdMillis) {
        Stage stage = stage();
        // Pointer 0 and button 0 throughout; the midpoint drag gives drag listeners a position
        // between start and end.
        stage.touchDown((int) from.x, (int) from.y, 0, 0);
        stage.touchDragged((int) ((from.x + to.x) / 2), (int) ((from.y + to.y) / 2), 0);
        stage.touchDragged((int) to.x, (int) to.y, 0);
        try {
            // The hold is wall-clock time, not frames, and no frames run while it lasts.
            Thread.sleep(holdMillis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        stage.touchUp((int) to.x, (int) to.y, 0, 0);
    }

    /** Clicks the middle of the button or label with this text. */
    protected void press(String text) {
        Actor actor = find(text);
        // Throws a NullPointerException when no actor shows the text.
        Vector2 middle = screen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        touch(middle, middle, 0);
    }

    /** Clicks, then lets one second pass. */
    protected void click(String text) {
        press(text);
        step(1);
    }
}
