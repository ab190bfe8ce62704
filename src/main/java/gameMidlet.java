/*
 * Entry point that builds the Exit, Start and Pause commands, passes Start and Pause to the game
 * screen and shows that screen when the application starts. Command presses are routed to the
 * screen: Exit ends the MIDlet, Start starts the game, and any other command pauses it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class gameMidlet extends MIDlet implements CommandListener {

    private Display display = Display.getDisplay(this);
    private GameScreen gameScreen;
    private Command exitCommand;
    public Command startCommand;
    public Command pauseCommand;

    public gameMidlet() {
        exitCommand = new Command("Exit", Command.SCREEN, 1);
        startCommand = new Command("Start", Command.SCREEN, 2);
        pauseCommand = new Command("Pause", Command.SCREEN, 2);
        // The screen receives Start and Pause here, while Exit is added later in startApp.
        gameScreen = new GameScreen(startCommand, pauseCommand);
    }

    public void startApp() {
        gameScreen.addCommand(exitCommand);
        // Registering this MIDlet sends every command press on the screen to commandAction.
        gameScreen.setCommandListener(this);
        display.setCurrent(gameScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {

    }

    public void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            // destroyApp does nothing; notifyDestroyed tells the application manager that the
            // MIDlet has ended.
            destroyApp(false);
            notifyDestroyed();
        } else if (c == startCommand) {
            gameScreen.startGame();
        } else {
            // Reached by any command other than Exit and Start, including pauseCommand.
            gameScreen.pauseGame();
        }
    }
}
