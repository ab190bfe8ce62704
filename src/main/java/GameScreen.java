/*
 * Runs a maze game on a MIDP canvas. A background thread calls tick every 200 ms: the player moves
 * one tile in the chosen direction and scores what it eats, each ghost takes one random step, and
 * collisions are checked before and after the ghosts move. The screen is then repainted from the
 * shared fields. Pausing clears the thread field to end that loop, and starting after game over
 * resets the maze and score.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/** The game: a tile maze with dots, power pellets, a cherry, the player and two ghosts. */
class GameScreen extends Canvas implements Runnable {
    // 11 by 11 tiles, row by row
    static final int COLUMNS = 11;
    /**
     * Tile i is at row i / 11, column i % 11: '#' wall, '.' dot, 'o' power pellet, 'c' cherry. The
     * outer ring is all wall, so a step from any open tile stays inside the string.
     */
    static final String MAZE = "###########"
        + "#o...#...o#"
        + "#.##.#.##.#"
        + "#.........#"
        + "#.#.# #.#.#"
        + "#...# #...#"
        + "##.#...#.##"
        + "#....#....#"
        + "#.##. .##.#"
        + "#o..c#...o#"
        + "###########";
    // Indexes into MAZE: the player's start and the ghosts' home
    static final int START = 93;
    static final int HOME = 60;
    static final int[] ACTIONS = {UP, DOWN, LEFT, RIGHT};
    // The four actions' steps, then standing still
    static final int[] STEPS = {-COLUMNS, COLUMNS, -1, 1, 0};

    Command startCommand;
    Command pauseCommand;
    SoundManager sound = SoundManager.getInstance();
    Random random = new Random();
    Thread thread;
    boolean playing;
    boolean over;
    char[] maze;
    int dots;
    int score;
    int edible;
    int player;
    /**
     * Index into STEPS; 4 means standing still.
     */
    int dir;
    int[] ghosts;

    public GameScreen(Command startCommand, Command pauseCommand) {
        this.startCommand = startCommand;
        this.pauseCommand = pauseCommand;
        sound.setScreen(this);
        sound.loadEatingSound();
        reset();
        addCommand(startCommand);
    }

    private void reset() {
        fill();
        score = 0;
        player = START;
        dir = 4;
        ghosts = new int[] {HOME, HOME};
    }

    /**
     * Copies MAZE afresh, so eaten dots, pellets and the cherry all return.
     */
    private void fill() {
        maze = MAZE.toCharArray();
        dots = 0;
        for (int i = 0; i < maze.length; i++) {
            if (maze[i] == '.') {
                dots++;
            }
        }
    }

    public void startGame() {
        // A paused game resumes with its state kept; a new or ended game resets first.
        if (!playing) {
            reset();
            over = false;
            playing = true;
            sound.playSound(4);
        }
        removeCommand(startCommand);
        addCommand(pauseCommand);
        // An older thread still sleeping wakes to find thread no longer names it, and exits.
        thread = new Thread(this);
        thread.start();
    }

    public void pauseGame() {
        thread = null;
        removeCommand(pauseCommand);
        addCommand(startCommand);
    }

    public void run() {
        Thread ticker = Thread.currentThread();
        try {
            for (Thread.sleep(200); thread == ticker; Thread.sleep(200)) {
                tick();
                repaint();
            }
        } catch (InterruptedException e) {
        }
    }

    void tick() {
        player = step(player, dir);
        char c = maze[player];
        maze[player] = ' ';
        if (c == '.') {
            score += 10;
            sound.playEatingSound();
            // Eating the last dot refills the maze, including this tile.
            if (--dots == 0) {
                fill();
            }
        } else if (c == 'o') {
            score += 50;
            // The count drops at the end of each tick, so this lasts 30 ticks.
            edible = 30;
        } else if (c == 'c') {
            score += 100;
            sound.playSound(1);
        }
        // Checked before the ghosts move to catch the player walking onto a ghost, and again after
        // to catch a ghost walking onto the player.
        meet();
        for (int i = 0; i < 2 && playing; i++) {
            ghosts[i] = step(ghosts[i], random.nextInt(4));
        }
        meet();
        if (edible > 0) {
            edible--;
        }
    }

    private int step(int at, int d) {
        // A wall leaves the position unchanged: from 93, up is 82, which is '#', so it stays 93.
        return maze[at + STEPS[d]] == '#' ? at : at + STEPS[d];
    }

    private void meet() {
        for (int i = 0; i < 2 && playing; i++) {
            if (ghosts[i] == player) {
                if (edible > 0) {
                    score += 200;
                    sound.playSound(3);
                    ghosts[i] = HOME;
                } else {
                    sound.playSound(2);
                    playing = false;
                    over = true;
                    pauseGame();
                }
            }
        }
    }

    protected void keyPressed(int keyCode) {
        for (int d = 0; d < 4; d++) {
            // Keys with no arrow action, such as FIRE, leave dir unchanged.
            if (getGameAction(keyCode) == ACTIONS[d]) {
                dir = d;
            }
        }
    }

    protected void paint(Graphics g) {
        // Leaves 20 pixels below the maze for the score; a 240 by 320 screen gives min(240, 300) /
        // 11 = 21.
        int t = Math.min(getWidth(), getHeight() - 20) / COLUMNS;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < maze.length; i++) {
            if (maze[i] == '#') {
                g.setColor(0x0000A0);
                g.fillRect(i % COLUMNS * t, i / COLUMNS * t, t, t);
            } else if (maze[i] != ' ') {
                disc(g, maze[i] == 'c' ? 0xFF0000 : 0xFFC0A0, i, maze[i] == '.' ? t / 4 : t / 2, t);
            }
        }
        disc(g, 0xFFFF00, player, t, t);
        for (int i = 0; i < 2; i++) {
            disc(g, edible > 0 ? 0x8080FF : i == 0 ? 0xFF80C0 : 0x00E0E0, ghosts[i], t, t);
        }
        g.setColor(0xFFFFFF);
        g.drawString((over ? "GAME OVER  " : "") + "Score " + score, 0, COLUMNS * t, 0);
    }

    private void disc(Graphics g, int color, int at, int size, int t) {
        g.setColor(color);
        // Centres the disc in its tile: a 5-pixel dot in a 21-pixel tile starts 8 pixels in.
        g.fillArc(at % COLUMNS * t + (t - size) / 2, at / COLUMNS * t + (t - size) / 2, size, size, 0, 360);
    }
}
