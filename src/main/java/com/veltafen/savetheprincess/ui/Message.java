package com.veltafen.savetheprincess.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A short note in the middle of the camera's view that fades out and leaves the stage by itself.
 */
public class Message extends Label {

    public Message(Skin skin, String text, OrthographicCamera cam) {
        super(text, skin);
        // Touch passes through to the tiles below.
        setTouchable(Touchable.disabled);
        // The label's size comes from its text, so it is centred by that size: a 200x40 note with
        // the camera at 640,360 lands at 540,340.
        setPosition(cam.position.x - getWidth() / 2, cam.position.y - getHeight() / 2);
        // Shown for 1.5 s, then faded over 0.5 s, so it is gone 2 s after it was made.
        addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
    }
}
