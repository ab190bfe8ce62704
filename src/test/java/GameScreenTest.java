/*
 * Checks the game rules under a headless MicroEmulator. Each test gets a game that was started and
 * then paused, so the tick thread stops before its first move. Most tests set positions by hand
 * and call tick directly, with tile indexes read against MAZE.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameScreenTest {
    gameMidlet midlet;
    GameScreen screen;

    @BeforeClass
    public static void emulator() {
        org.microemu.app.Headless.main(new String[0]);
    }

    // A new game, paused before its first tick
    @Before
    public void paused() throws Exception {
        midlet = new gameMidlet();
        midlet.startApp();
        // The screen is private in the midlet, so reflection fetches it.
        Field field = gameMidlet.class.getDeclaredField("gameScreen");
        field.setAccessible(true);
        screen = (GameScreen) field.get(midlet);
        midlet.commandAction(midlet.startCommand, screen);
        midlet.commandAction(midlet.pauseCommand, screen);
    }

    @Test
    public void startPauseAndResume() throws Exception {
        screen.score = 30;
        screen.dir = 2;
        Thread.sleep(300);
        // Still paused, so no tick has moved the player.
        assertEquals(93, screen.player);
        midlet.commandAction(midlet.startCommand, screen);
        Thread.sleep(300);
        // Resuming keeps the hand-set score; one tick after 200 ms moves left onto the dot at 92,
        // adding 10.
        assertEquals(92, screen.player);
        assertEquals(40, screen.score);
    }

    @Test
    public void steeringAndWalls() {
        screen.keyPressed(screen.getKeyCode(Canvas.UP));
        screen.tick();
        assertEquals(93, screen.player);
        screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
        // FIRE is not a direction, so right stays.
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        screen.tick();
        assertEquals(94, screen.player);
    }

    @Test
    public void dot() {
        screen.dir = 2;
        screen.tick();
        assertEquals(10, screen.score);
        assertEquals(' ', screen.maze[92]);
    }

    @Test
    public void pelletThenGhost() {
        screen.player = 101;
        screen.dir = 2;
        screen.tick();
        screen.ghosts[0] = 100;
        screen.tick();
        assertEquals(250, screen.score);
        // Moving from 101 onto the pellet at 100 gives 50. The wall at 99 then holds the player
        // there, so the edible ghost is eaten for 200 and sent home. One random step keeps it
        // within 11 of 60.
        assertTrue(Math.abs(screen.ghosts[0] - 60) < 12);
    }

    @Test
    public void cherry() {
        screen.player = 92;
        screen.dir = 1;
        screen.tick();
        assertEquals(100, screen.score);
    }

    @Test
    public void deathAndGameOver() {
        screen.score = 30;
        screen.ghosts[0] = 93;
        // The player stands still on the ghost, which ends the game; a restart then resets.
        screen.tick();
        assertTrue(screen.over);
        midlet.commandAction(midlet.startCommand, screen);
        assertEquals(0, screen.score);
    }

    @Test
    public void refill() {
        screen.dots = 1;
        screen.dir = 2;
        screen.tick();
        assertEquals('.', screen.maze[92]);
    }
}
