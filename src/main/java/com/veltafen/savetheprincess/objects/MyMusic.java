package com.veltafen.savetheprincess.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Music as an invisible actor, so fade actions added to it run while it stands on the stage.
 */
public class MyMusic extends Actor {

    /**
     * Every call goes to this one Music, so volume changes from fade actions act on what is
     * playing.
     */
    private Music music;

    public MyMusic(FileHandle file) {
        music = Gdx.audio.newMusic(file);
    }

    public void setVolume(float volume) {
        music.setVolume(volume);
    }

    public float getVolume() {
        return music.getVolume();
    }

    public void setLooping(boolean looping) {
        music.setLooping(looping);
    }

    public void play() {
        music.play();
    }

    /**
     * The stage does not dispose its actors, so the owner must call this itself; after it the
     * other methods must not be called.
     */
    public void dispose() {
        music.dispose();
    }
}
