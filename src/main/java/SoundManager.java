/*
 * Plays short AMR sound effects for the game through one shared instance. The screen must be set
 * before any sound is loaded or played, because its class is used to open the audio resources. The
 * eating sound has its own player, which is prepared once and only restarted when idle. Every
 * other effect reuses a single player that is closed and rebuilt on each call. Both players get
 * the same volume before they are prefetched.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class SoundManager {
    GameScreen screen;
    Player effectPlayer;
    Player eatingPlayer;

    /**
     * Created on the first call to getInstance and returned by every later call.
     */
    private static SoundManager instance = null;
    Runtime runtime = Runtime.getRuntime();


    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Realizes the player, sets its volume and prefetches it, so later starts need no loading; any
     * failure is only printed.
     */
    public void loadEatingSound() {
        try {
            eatingPlayer = Manager.createPlayer(screen.getClass().getResourceAsStream("/eating.amr"), "audio/amr");
            eatingPlayer.realize();
            setVolume(eatingPlayer);
            eatingPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("initEatingSound" + e);
        }
    }

    /**
     * Expects loadEatingSound to have run first; if the player is still null, the exception is
     * caught and printed.
     */
    public void playEatingSound() {
        try {
            // Only start when the player is prefetched, i.e. not already playing
            switch (eatingPlayer.getState()) {
                case Player.PREFETCHED:
                    eatingPlayer.start();
                    break;
            }
        } catch (Exception e) {
            System.out.println("playEatingSound" + e);
        }
    }

    /**
     * Only ids 1 to 4 play; id 0, which maps to the eating sound, is ignored here. For example, id
     * 3 opens "/eating_ghoasts.amr".
     */
    public void playSound(int id) {
        if(id>4){
            return;
        }
        if(id==0){
            return;
        }
        String path[] = {
                "/eating.amr"
                , "/eating_cherry.amr"
                , "/dies.amr"
                , "/eating_ghoasts.amr"
                , "/opening_song.amr"
        };
        try {
            // Closing the previous player frees it before a new one is built, so a new call cuts
            // off any effect still sounding.
            if(effectPlayer!=null){
                effectPlayer.close();
            }
            effectPlayer = null;
            runtime.gc();
            effectPlayer = Manager.createPlayer(screen.getClass().getResourceAsStream(path[id]), "audio/amr");
            effectPlayer.realize();
            setVolume(effectPlayer);
            effectPlayer.prefetch();
            effectPlayer.start();
        } catch (Exception e) {
            System.out.println("playSound" + e);
        }
    }

    /**
     * Sets level 70 on the 0–100 scale when the player offers a VolumeControl; otherwise the
     * player keeps its default volume.
     */
    private void setVolume(Player player) {
        if (player != null) {
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc !=  null) {
                vc.setLevel(70);
            }
        }
    }
}
