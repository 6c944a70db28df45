/*
 * Collects sound requests as four flags that callers raise through the add methods. play() checks
 * the mute flag, then clears every request, so each request lasts only until the next play() or
 * clear(). The mute flag starts false and changes only through toggleVolumeMuted().
 */
package com.welsanix.swappy10.game.soundsplayer;

import com.welsanix.swappy10.assets.AssetManager;

public class SoundsPlayer {
    private boolean volumeMuted;
    private boolean playLevelup = false;
    private boolean playSelect = false;
    private boolean playProper = false;
    private boolean playWrong = false;

    public SoundsPlayer(AssetManager assetManager) {
    }

    public void addLevelup() {
        playLevelup = true;
    }

    public void addSelect() {
        playSelect = true;
    }

    public void addProper() {
        playProper = true;
    }

    public void addWrong() {
        playWrong = true;
    }

    public void play() {
        if(!volumeMuted) {
            playFirstSound();
        }


        // The reset happens whether or not the volume is muted, so requests made while muted are
        // dropped rather than held until unmuting.
        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }

    private void playFirstSound() {
        boolean somePlayed = false;

        // select play only if not levelup
        somePlayed = playLevelup || (playSelect && !somePlayed );

        somePlayed = playWrong || somePlayed;
        somePlayed = playProper || somePlayed;
    }

    public void playSilent() {
        // never play sounds
    }

    public void clear() {
        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }

    public boolean isVolumeMuted() {
        return volumeMuted;
    }

    public void toggleVolumeMuted() {
        volumeMuted = !volumeMuted;
    }
}
