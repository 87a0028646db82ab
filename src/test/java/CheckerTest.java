import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CheckerTest {

    //Start job: main opens a visible main window (a missing icon hangs rather than throws)
    @Test(timeout = 20000)
    public void mainOpensTheWindow() throws Exception {
        Checker.main(new String[0]);
        boolean found = false;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Checker && frame.isVisible()) {
                // Checks the first menu title against the one Checker builds.
                found = ((Checker) frame).getJMenuBar().getMenu(0).getText().equals("遊戲");
                // Disposed so the window does not stay open into later tests.
                frame.dispose();
            }
        }
        assertTrue(found);
    }

    //Single-player job: steps, a capture, crowning and a crowned piece moving back
    @Test(timeout = 20000)
    public void singlePlayerGame() {
        Checker checker = new Checker();
        checker.mItemLocal_actionPerformed(null);
        CheckerFrame board = (CheckerFrame) checker.mdiChecker.getAllFrames()[0];
        assertEquals(12, board.numpieceA);
        assertEquals(12, board.numpieceB);
        move(board, 2, 2, 3, 3);
        assertEquals('A', board.checkerdisc[3][3]);
        assertEquals(' ', board.checkerdisc[2][2]);
        assertEquals('B', board.cTurn);
        move(board, 5, 5, 4, 4);
        // Jumping from 3,3 over 4,4 to 5,5 takes the B piece.
        move(board, 3, 3, 5, 5);
        assertEquals(' ', board.checkerdisc[4][4]);
        assertEquals(11, board.numpieceB);
        move(board, 5, 7, 4, 6);
        move(board, 1, 1, 2, 2);
        move(board, 6, 6, 5, 7);
        move(board, 0, 0, 1, 1);
        move(board, 7, 7, 6, 6);
        // The capture lands on row 7, the far row for A, which crowns the piece.
        move(board, 5, 5, 7, 7);
        assertTrue(board.checkergrid[7][7].isCrown());
        assertEquals(10, board.numpieceB);
        //Resized to a width that is no multiple of 8, a release on the right border hits no square
        board.setSize(407, 407);
        layOut(board);
        release(board, board.getWidth() - 2, 200);
        // This move and the next only work if the stray release left the turn and selection
        // unchanged.
        move(board, 4, 6, 3, 7);
        // A crowned A piece moves back toward row 0.
        move(board, 7, 7, 6, 6);
        assertEquals('A', board.checkerdisc[6][6]);
        assertTrue(board.checkergrid[6][6].isCrown());
    }

    //Network jobs: a server and a client set up as Checker sets them up, on loopback
    @Test(timeout = 30000)
    public void networkGame() throws Exception {
        RemoteGame server = new RemoteGame();
        server.setServerMode(true);
        server.initialize(new JDesktopPane(), 0);
        server.start();
        // The client needs the server's real port, which getLocalPort reports only once the socket
        // is bound.
        waitFor(() -> server.serverSocket != null && server.serverSocket.isBound());
        RemoteGame client = new RemoteGame();
        client.setServerMode(false);
        client.initialize(new JDesktopPane(), server.serverSocket.getLocalPort(), "localhost");
        client.start();
        CheckerFrame red = server.checkerFrame;
        CheckerFrame black = client.checkerFrame;
        waitFor(() -> red.outData != null && black.outData != null);
        //Not black's turn: its board takes no move, not even of a red piece
        move(black, 2, 2, 3, 3);
        assertEquals('A', black.checkerdisc[2][2]);
        move(red, 2, 2, 3, 3);
        // Moves travel over the socket, so asserting at once would race the other side.
        waitFor(() -> black.checkerdisc[3][3] == 'A' && black.cTurn == 'B');
        move(black, 5, 5, 4, 4);
        waitFor(() -> red.checkerdisc[4][4] == 'B' && red.cTurn == 'A');
        move(red, 2, 6, 3, 7);
        waitFor(() -> black.cTurn == 'B');
        move(black, 4, 4, 2, 2);
        waitFor(() -> red.checkerdisc[2][2] == 'B');
        assertEquals(' ', red.checkerdisc[3][3]);
        assertEquals(11, red.numpieceA);
        server.serverSocket.close();
    }

    //Bad port: the error message is shown, and no game starts
    @Test(timeout = 20000)
    public void badPortStartsNothing() throws Exception {
        Checker checker = new Checker();
        // Run later on the event thread, so this thread is free to answer the modal dialogs.
        SwingUtilities.invokeLater(() -> checker.mItemServer_actionPerformed(null));
        answer("abc");
        assertEquals("通訊埠格式錯誤.", answer(null));
        // An empty task flushes queued events, so the handler has finished before the frames are
        // counted.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, checker.mdiChecker.getAllFrames().length);
        assertTrue(checker.mItemClient.isEnabled());
    }

    //Waits for the open message dialog, types the input (if any), presses OK and returns its message
    static Object answer(String input) throws Exception {
        Object[] message = new Object[1];
        while (message[0] == null) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isVisible()) {
                        // JOptionPane.createDialog puts the pane first in the dialog's content
                        // pane.
                        JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                        message[0] = pane.getMessage();
                        if (input != null) {
                            pane.setInputValue(input);
                        }
                        // Setting a value closes a dialog built by JOptionPane.
                        pane.setValue(JOptionPane.OK_OPTION);
                    }
                }
            });
        }
        return message[0];
    }

    //Clicks the square at (row, col) and then the one at (row2, col2), as a user would
    static void move(CheckerFrame board, int row, int col, int row2, int col2) {
        click(board, row, col);
        click(board, row2, col2);
    }

    //Clicks just inside the far corner of the square, where the laid-out board shows it
    static void click(CheckerFrame board, int row, int col) {
        // Components have no size until laid out, because the board is never shown in a window.
        layOut(board);
        CheckerBoard square = board.checkergrid[row][col];
        // Converted because the listener reads board coordinates, not square coordinates.
        Point p = SwingUtilities.convertPoint(square, square.getWidth() - 2, square.getHeight() - 2, board);
        release(board, p.x, p.y);
    }

    static void release(CheckerFrame board, int x, int y) {
        board.mouseReleased(new MouseEvent(board, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
    }

    static void layOut(Container container) {
        container.doLayout();
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                layOut((Container) child);
            }
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            // There is no bound here; the test's timeout ends a wait that never comes true.
            Thread.sleep(20);
        }
    }
}
