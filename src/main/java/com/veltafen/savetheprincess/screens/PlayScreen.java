/*
 * Runs one round of the game on a single stage: a 7x5 grid of Zemin tiles, four Gun actors around
 * it, Player actors, coins, bullets, a time label, a coin label, and a drag-and-drop power-up
 * list. Most game state sits in public static fields that other classes can reach without a
 * reference to the screen. The constructor resets the static counters and show() rebuilds every
 * object, so each new PlayScreen starts a fresh round. While canPlay holds, render() advances
 * several timers and, when each one is due, sets a random tile's action to Yan, fires a random
 * idle gun, adds a player or places a coin. The tile and gun intervals shrink over time. The MENU
 * button fades the music and the stage out before switching to MainMenu, and hide() disposes
 * everything.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.veltafen.savetheprincess.MainGame;
import com.veltafen.savetheprincess.action.MusicFadeIn;
import com.veltafen.savetheprincess.action.MusicFadeOut;
import com.veltafen.savetheprincess.objects.Bullet;
import com.veltafen.savetheprincess.objects.Coin;
import com.veltafen.savetheprincess.objects.Gun;
import com.veltafen.savetheprincess.objects.MyMusic;
import com.veltafen.savetheprincess.objects.Zemin;
import com.veltafen.savetheprincess.players.Player;
import com.veltafen.savetheprincess.ui.Message;
import com.veltafen.savetheprincess.ui.Timer;

public class PlayScreen implements Screen{

    /**
     * Static so that other classes can add actors to it; it is replaced with a new Stage on each
     * show().
     */
    public static Stage stage;
    public static Game game;
    public static Zemin[][] Zeminler;
    public static Gun[] guns;
    public static Array<Bullet> bullets;
    /**
     * The grid size; these are used as the array bounds and as the ranges for every random tile
     * pick below.
     */
    public static final int ZeminDimensionX=7;
    public static final int ZeminDimensionY=5;
    /**
     * Set true in the constructor; while it is false, stateTime stops and no tiles, guns, players
     * or coins are triggered, though the stage still acts and draws.
     */
    public static boolean canPlay;
    public static MyMusic backgroundMusic;
    public static float stateTime;
    public static Label Coins;
    public static Array<Coin> coins;
    /**
     * Counts the players added by the timer; the player timer stops advancing at 5, so at most
     * five are added after the first.
     */
    public static int yanciSayisi;
    /**
     * Stays true until the first frame in which tempGunTime rises above 0, when the guns are faded
     * in once.
     */
    public static boolean gunFadeIn;

    private Label time;
    private Table table;
    private SpriteBatch batch;
    private Skin skin;
    private TextureAtlas atlas;
    private FitViewport viewp;
    private OrthographicCamera cam;
    /**
     * Seconds between tile actions. It is multiplied by 0.999 on each use only while it is above
     * minAcilmaAraligi, so it can settle just under 0.8, e.g. 0.8005 * 0.999 = 0.7997.
     */
    private float acilmaAraligi=2.3f;
    private float tempZeminTime;
    /**
     * Seconds between gun attempts, starting at 5 and multiplied by 0.99 per attempt while it is
     * above 1.
     */
    private float gunFireAraligi;
    private float minGunFireAraligi;
    private float tempGunTime;
    private TextButton menuButton;
    /**
     * Seconds between added players. It grows by 7.5% after each one, so the gaps run 11, 11.825,
     * about 12.71, and so on.
     */
    private float addPlayerAraligi=11;
    private float tempPlayerTime;
    private float minAcilmaAraligi;
    private float tempCoinTime;
    /**
     * Seconds until the next coin, drawn again after each coin from 40 up to, but not including,
     * 50.
     */
    private float coinAraligi;

    public PlayScreen(Game game){
        PlayScreen.game=game;
        canPlay=true;
        stateTime=0f;
        // Negative starts delay the first events: with tempZeminTime at -10, the first tile action
        // comes at 12.3 s; with tempGunTime at -30, the guns fade in at 30 s and first fire at 35
        // s.
        tempZeminTime=-10;
        gunFireAraligi=5;
        minGunFireAraligi=1;
        tempGunTime=-30;
        tempPlayerTime=0;
        minAcilmaAraligi=0.8f;
        yanciSayisi=0;
        gunFadeIn=true;
        tempCoinTime=0;
    }

    @Override
    public void show() {
        coinAraligi=40+(float) (Math.random()*10);
        float aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        cam=new OrthographicCamera();
        viewp=new FitViewport(MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_WIDTH/aspectRatio,cam);
        batch=new SpriteBatch();
        stage=new Stage(viewp,batch);

        cam.position.set(MainGame.GAME_WORLD_WIDTH/2,MainGame.GAME_WORLD_HEIGHT/2,0);

        Gdx.input.setInputProcessor(stage);

        Gdx.input.setCatchBackKey(true);

        atlas = new TextureAtlas("ui/atlas.pack");
        skin=new Skin(Gdx.files.internal("ui/skin.json"),atlas);

        // Scales the skin's "white" font for this screen's labels; the skin is loaded again on
        // every show().
        skin.getFont("white").setScale(0.3f);

        table=new Table(skin);
        table.setBounds(0,0,MainGame.GAME_WORLD_WIDTH,MainGame.GAME_WORLD_HEIGHT);

        menuButton=new TextButton("MENU",skin);
        menuButton.pad(10,20,10,20);

        time=new Label("TIME\n0",skin);
        time.setAlignment(Align.center);

        // Reads the stored "Coin" count once, at show time.
        Coins=new Label("COINS\n"+MainGame.prefs.getInteger("Coin"),skin);
        Coins.setAlignment(Align.center);

        // listArray and miktarArray run in parallel: the label at index i in list is counted by
        // the label at index i in miktar, shown as "(n)". Right now there is one entry, whose
        // count comes from zeminPowerUpNumber.
        final Array<Label> listArray = new Array<>();
        listArray.add(new Label("NO CRACK", skin));

        final Array<Label> miktarArray = new Array<>();
        miktarArray.add(new Label("("+MainGame.prefs.getInteger("zeminPowerUpNumber")+")",skin));

        final Table list = new Table();
        final Table miktar = new Table();

        for (int i = 0; i < listArray.size; i++){
            list.add(listArray.get(i)).getActor().setFontScale(0.2f);
            list.row();

            miktar.add(miktarArray.get(i)).getActor().setFontScale(0.2f);
            miktar.row();
        }

        DragAndDrop dnd = new DragAndDrop();

        dnd.addSource(new DragAndDrop.Source(list) {
            @Override
            public DragAndDrop.Payload dragStart (InputEvent event, float x, float y, int pointer) {
                DragAndDrop.Payload payload = null;
                if (pointer == 0) {
                    Label cActor = (Label) list.hit(x, y, true);

                    int index = listArray.indexOf(cActor,true);

                    String text = "" + miktarArray.get(index).getText();
                    int count = Integer.parseInt(text.substring(1,text.length()-1));

                    payload = new DragAndDrop.Payload();
                    payload.setObject(new int[]{index,count});

                    if (count>0) {

                        miktarArray.get(index).setText("(" + (count-1) + ")");

                        payload.setDragActor(new Label(cActor.getText(), skin));
                    }
                    else payload.setDragActor(null);
                }

                return payload;
            }

            @Override
            public void dragStop (InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload,
                                  DragAndDrop.Target target) {

                // A drop outside any target puts the label back to the count saved in the payload;
                // a drop on a tile is settled in that target's drop().
                if (target == null) {
                    int[] array= (int[]) payload.getObject();
                    miktarArray.get(array[0]).setText("(" + (array[1]) + ")");
                }
            }
        });

        stage.addActor(time);

        // The HUD positions are fixed world coordinates: time and coins on the left, and the menu
        // and power-up list on the right.
        time.setPosition(30,300);

        stage.addActor(Coins);

        Coins.setPosition(30,225);

        stage.addActor(menuButton);

        menuButton.setPosition(590,300);

        stage.addActor(list);

        list.setPosition(635,225);

        stage.addActor(miktar);

        miktar.setPosition(690,225);

        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // All four guns' sounds are stopped at once so none keeps playing through the exit
                // animation.
                guns[0].gunSound.stop();
                guns[1].gunSound.stop();
                guns[2].gunSound.stop();
                guns[3].gunSound.stop();

                MoveByAction moveBy=new MoveByAction();
                moveBy.setAmount(0,-stage.getHeight()/3);
                moveBy.setDuration(0.5f);
                moveBy.setInterpolation(Interpolation.swingIn);

                // The end() override disposes the music once this fade-out action finishes.
                MusicFadeOut FadeOut = new MusicFadeOut(backgroundMusic,0.5f){
                    @Override
                    protected void end() {
                        backgroundMusic.dispose();
                    }
                };

                // The outer parallel runs the music fade next to the 0.5 s fade-and-move sequence,
                // which ends by switching to MainMenu.
                stage.addAction(Actions.parallel(FadeOut,
                        Actions.sequence(Actions.parallel(Actions.fadeOut(0.5f),moveBy)
                        ,Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new MainMenu(game));
                            }
                        }))));
            }
        });

        // The music starts silent and looping, and it is added to the stage as an actor so that it
        // acts with the stage.
        backgroundMusic=new MyMusic(Gdx.files.internal("Sounds/PlayScreenMusic.mp3"));
        backgroundMusic.setVolume(0);
        backgroundMusic.setLooping(true);
        new MusicFadeIn(backgroundMusic,5);
        backgroundMusic.play();

        stage.addActor(backgroundMusic);

        Zeminler=new Zemin[ZeminDimensionX][ZeminDimensionY];

        for (int i = 0; i < ZeminDimensionX; i++) {
            for (int j = 0; j < ZeminDimensionY; j++) {
                // x falls as i grows, and y falls as j grows. With s = Zemin.Size, i=0 gives x =
                // 360 + 2.5s and i=6 gives 360 - 3.5s, so column 0 is on the right and row 0 is at
                // the top.
                float x=360-Zemin.Size*(i-2.5f);
                float y=MainGame.GAME_WORLD_HEIGHT/2-Zemin.Size*(j-1.5f);
                Zeminler[i][j]=new Zemin(x,y,skin);
                dnd.addTarget(new DragAndDrop.Target(Zeminler[i][j]){
                    @Override
                    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                        // The tile accepts the drag only while the stored power-up count is
                        // positive, and then it is highlighted; reset() below clears the highlight
                        // under the same test.
                        boolean b = MainGame.prefs.getInteger("zeminPowerUpNumber")>0;
                        if (b) ((Zemin)getActor()).ColorSet();
                        return b;
                    }

                    @Override
                    public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                        boolean b = MainGame.prefs.getInteger("zeminPowerUpNumber")>0;
                        if (b) ((Zemin)getActor()).ColorReset();
                    }

                    @Override
                    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                        // array[1] is the count from before the drag. A tile that is not powered
                        // up is powered up, gets a Timer centred on it (x = tile x + width/2 -
                        // timer width/2), and the stored count drops by one. A tile that is
                        // already powered up gets its list label restored and shows a message.
                        int[] array= (int[]) payload.getObject();
                        Zemin zemin= (Zemin) getActor();
                        if (array[1]>0){
                            if (!zemin.poweredUp){
                                zemin.powerTimer();
                                zemin.poweredUp=true;

                                Timer timer=new Timer(skin,Zemin.powerUpSuresi,cam);
                                timer.setPosition(zemin.getX()+zemin.getWidth()/2-timer.getWidth()/2,zemin.getY()+zemin.getHeight()/2-timer.getHeight()/2);
                                stage.addActor(timer);

                                MainGame.prefs.putInteger("zeminPowerUpNumber",MainGame.prefs.getInteger("zeminPowerUpNumber")-1);
                                zemin.ColorReset();
                            }else{
                                miktarArray.get(array[0]).setText("(" + (array[1]) + ")");
                                Message message=new Message(skin,"Already Powered Up",cam);
                                stage.addActor(message);
                            }
                        }
                    }
                });
                stage.addActor(Zeminler[i][j]);
            }
        }

        // One gun sits on each side of the grid: on the bottom row's y, on the leftmost column's
        // x, on the top row's y + Size, and on the right column's x + Size, each with its own
        // first argument.
        guns=new Gun[4];
        guns[0]=new Gun(0,360,Zeminler[ZeminDimensionX-1][ZeminDimensionY-1].getY());
        guns[1]=new Gun(-90,Zeminler[ZeminDimensionX-1][ZeminDimensionY-1].getX(),MainGame.GAME_WORLD_HEIGHT/2);
        guns[2]=new Gun(180,360,Zeminler[0][0].getY()+Zemin.Size);
        guns[3]=new Gun(90,Zeminler[0][0].getX()+Zemin.Size,MainGame.GAME_WORLD_HEIGHT/2);

        stage.addActor(guns[0]);
        stage.addActor(guns[1]);
        stage.addActor(guns[2]);
        stage.addActor(guns[3]);

        bullets=new Array<>();

        // The first player goes on any random tile and is created with 0 as its third argument;
        // players added later use 1.
        int x= (int) Math.floor(Math.random()*(ZeminDimensionX));
        int y= (int) Math.floor(Math.random()*(ZeminDimensionY));

        Player player=new Player(x,y,0);
        Zeminler[x][y].ustundekiPlayer=player;
        stage.addActor(player);
        // The player starts invisible at 1.5x scale, then fades in and shrinks to 1x over
        // Player.belirmeHizi.
        player.addAction(Actions.alpha(0));
        player.addAction(Actions.scaleTo(1.5f,1.5f));
        player.addAction(Actions.parallel(Actions.fadeIn(Player.belirmeHizi),Actions.scaleTo(1,1,Player.belirmeHizi)));

        coins=new Array<>();

        MoveToAction moveTo=new MoveToAction();
        moveTo.setPosition(0,0);
        moveTo.setDuration(0.5f);
        moveTo.setInterpolation(Interpolation.swingOut);

        stage.addAction(Actions.sequence(Actions.alpha(0),Actions.moveTo(0,stage.getHeight()/3)
                ,Actions.parallel(Actions.fadeIn(0.5f),moveTo)));
    }

    @Override
    public void render(float delta) {
        // Stage.act() moves the actors on by at most 1/30 s a frame, so the timers below keep the
        // same pace; else, under 30 frames a second, tiles crack faster than they close again.
        delta = Math.min(delta, 1 / 30f);
        if (canPlay) stateTime+=delta;
        tempZeminTime+=delta;
        tempGunTime+=delta;
        if (yanciSayisi<5) tempPlayerTime+=delta;
        tempCoinTime+=delta;

        // Subtracting the interval instead of zeroing the timer carries the overshoot forward,
        // e.g. 45.02 - 45 leaves 0.02; the same holds for the tile, gun and player timers below.
        if (tempCoinTime>=coinAraligi && canPlay){
            tempCoinTime-=coinAraligi;
            coinAraligi=40+(float) (Math.random()*10);
            int coinX,coinY;
            // Random picks repeat until a tile is found that is not acik, has no player and has no
            // coin.
            do{
                coinX= (int) Math.floor(Math.random()*(ZeminDimensionX));
                coinY= (int) Math.floor(Math.random()*(ZeminDimensionY));
            }
            while (Zeminler[coinX][coinY].acik || Zeminler[coinX][coinY].ustundekiPlayer!=null || Zeminler[coinX][coinY].hasCoin);
            Zeminler[coinX][coinY].hasCoin=true;
            Coin coin=new Coin(coinX,coinY);
            coins.add(coin);
            coin.addAction(Actions.sequence(Actions.alpha(0),Actions.fadeIn(1)));
            stage.addActor(coin);
        }

        // This is not gated by canPlay, so the guns fade in once tempGunTime passes 0, whatever
        // the state of play.
        if (tempGunTime>0 && gunFadeIn){
            gunFadeIn=false;
            for (int i=0;i<4;i++){
                guns[i].addAction(Actions.fadeIn(1));
            }
        }

        // The time shows whole seconds, truncated.
        time.setText("TIME\n"+(int)stateTime);
        if (tempZeminTime>=acilmaAraligi && canPlay) {
            tempZeminTime-=acilmaAraligi;
            if (acilmaAraligi>minAcilmaAraligi) acilmaAraligi*=0.999f;
            int simdikiX,simdikiY;
            // Tiles that are acik or powered up are skipped, so a powered-up tile never has its
            // action set to Yan.
            do{
                simdikiX= (int) Math.floor(Math.random()*(ZeminDimensionX));
                simdikiY= (int) Math.floor(Math.random()*(ZeminDimensionY));
            }
            while (Zeminler[simdikiX][simdikiY].acik || Zeminler[simdikiX][simdikiY].poweredUp);
            Zeminler[simdikiX][simdikiY].action= Zemin.Actions.Yan;
        }
        if (tempGunTime>=gunFireAraligi && canPlay){
            tempGunTime-=gunFireAraligi;
            if (gunFireAraligi>minGunFireAraligi) gunFireAraligi*=0.99f;

            // When the chosen gun is busy, this attempt fires nothing, yet the interval has
            // already shrunk.
            int gunNumber= (int) Math.floor(Math.random()*4);
            if (guns[gunNumber].action== Gun.Actions.None){
                guns[gunNumber].action= Gun.Actions.Fire;
                Bullet bullet=new Bullet(gunNumber);
                bullets.add(bullet);
                stage.addActor(bullet);
            }
        }
        if (tempPlayerTime>=addPlayerAraligi && canPlay){
            tempPlayerTime-=addPlayerAraligi;
            addPlayerAraligi=(float) (addPlayerAraligi*1.075);
            int xx,yy;
            // A new player needs a tile with no player on it whose action is None.
            do{
                xx= (int) Math.floor(Math.random()*(ZeminDimensionX));
                yy= (int) Math.floor(Math.random()*(ZeminDimensionY));
            }
            while (Zeminler[xx][yy].ustundekiPlayer!=null || Zeminler[xx][yy].action!= Zemin.Actions.None);
            Player player=new Player(xx,yy,1);
            Zeminler[xx][yy].ustundekiPlayer=player;
            stage.addActor(player);
            player.addAction(Actions.alpha(0));
            player.addAction(Actions.scaleTo(1.5f,1.5f));
            player.addAction(Actions.parallel(Actions.fadeIn(Player.belirmeHizi),Actions.scaleTo(1,1,Player.belirmeHizi)));
            yanciSayisi++;
        }
        // act() runs after the timers, so actors added in this frame act before they are first
        // drawn.
        stage.act();
        cam.update();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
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
        // The stage was given this batch from outside and does not dispose it, so it is released
        // here separately.
        batch.dispose();
        stage.dispose();
        skin.dispose();
        atlas.dispose();
        backgroundMusic.dispose();
        for (Gun gun : guns) gun.dispose();
        for (Bullet bullet : bullets) bullet.dispose();
        for (Coin coin : coins) coin.dispose();
        for (int i = 0; i < ZeminDimensionX; i++) {
            for (int j = 0; j < ZeminDimensionY; j++) {
                // Players are reached through the tiles' ustundekiPlayer references, so each is
                // disposed along with its tile.
                if (Zeminler[i][j].ustundekiPlayer != null) Zeminler[i][j].ustundekiPlayer.dispose();
                Zeminler[i][j].dispose();
            }
        }
    }
}
