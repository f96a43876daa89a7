/*
 * Scene2d TemporalAction that raises a MyMusic volume in a straight line up to 1 over the given
 * duration. The constructor registers the action with its target.
 */
package com.veltafen.savetheprincess.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.veltafen.savetheprincess.objects.MyMusic;

public class MusicFadeIn extends TemporalAction {

    private MyMusic Target;
    private float startVolume;
    private float endVolume;

    public MusicFadeIn(MyMusic Target, float duration){
        this.Target = Target;
        Target.addAction(this);
        setDuration(duration);
    }

    @Override
    protected void update(float percent) {
        Target.setVolume(startVolume + (endVolume - startVolume) * percent);
    }

    @Override
    protected void begin() {
        // The start volume is read when the action begins, not in the constructor, so it uses the
        // volume at that moment; from 0.4, half way gives 0.7.
        startVolume = Target.getVolume();
        endVolume=1f;
    }

    @Override
    public boolean act(float delta) {
        return super.act(delta);
    }

    public void setActor(MyMusic actor) {
        Target=actor;
    }

    @Override
    public MyMusic getActor() {
        return Target;
    }

    @Override
    public void setDuration(float duration) {
        super.setDuration(duration);
    }
}
