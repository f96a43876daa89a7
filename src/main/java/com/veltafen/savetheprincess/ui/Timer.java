package com.veltafen.savetheprincess.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Counts down the whole seconds left of a power-up and leaves the stage at 0.
 */
public class Timer extends Label {

    private float kalanSure;

    public Timer(Skin skin, int sure, OrthographicCamera cam) {
        // Starts with the full count, for example "60".
        super("" + sure, skin);
        kalanSure = sure;
        // Touch passes through, so the tile below still takes swipes and drops.
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        kalanSure -= delta;
        // The shown count is rounded up, so 58.5 s left shows 59 and 0.2 s shows 1; 0 is never
        // shown, because the label leaves instead.
        if (kalanSure <= 0) remove();
        else setText("" + (int) Math.ceil(kalanSure));
    }
}
