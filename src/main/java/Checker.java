/*
 * Opens the main window, a desktop pane under a single menu, and starts each game inside it as an
 * internal frame. Choosing server or client builds a RemoteGame, asks for a port (and for a client
 * a host), passes it the desktop pane and calls start. Choosing a single-player game builds a
 * CheckerFrame directly. After a network game starts, the other two start items are disabled. Exit
 * and closing the window both dispose the frame and end the JVM.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Checker extends JFrame {

    /**
     * Replaced by a new instance on every server or client choice; only those two handlers set it.
     */
    RemoteGame remotegame;
	boolean blnServer = false;
	boolean blnClient = false;
	/**
	 * Both network handlers overwrite this with the parsed input, or with -1 when parsing fails,
	 * before testing it.
	 */
	int port = 8080;


    /**
     * Replaced in the constructor by the labelled items that actually go into the menu.
     */
    JMenuItem mItemServer = new JMenuItem();
    JMenuItem mItemClient = new JMenuItem();
    JMenuItem mItemLocal = new JMenuItem();
    JMenuItem mItemExit = new JMenuItem();
    /**
     * Every game window, local or networked, is added to this pane, which fills the frame.
     */
    JDesktopPane mdiChecker = new JDesktopPane();

	//Construct the application
	public Checker() {
		//Window title
		super("西洋跳棋 (Checker)");
        //Set Font of Main Frame
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
		//Set icon image of the Main Frame
		ClassLoader cl = this.getClass().getClassLoader();
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(
			cl.getResource("images/icon.jpg")));
		//Add the desktop pane to the main frame ContentPane
		this.getContentPane().add(this.mdiChecker);
        //Set Menu Bar
        JMenuBar bar = new JMenuBar();
        setJMenuBar(bar);
        //Menu Items
        JMenu mGame = new JMenu("遊戲");
            mGame.setFont(new Font("Dialog", Font.PLAIN, 12));
        JMenu mConnection = new JMenu("連線");
            mConnection.setFont(new Font("Dialog", Font.PLAIN, 12));
        mItemServer = new JMenuItem("伺服端");
            mItemServer.setFont(new Font("Dialog", Font.PLAIN, 12));
                mItemServer.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mItemServer_actionPerformed(e);
                    }
                });
        mItemClient = new JMenuItem("用戶端");
            mItemClient.setFont(new Font("Dialog", Font.PLAIN, 12));
                mItemClient.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mItemClient_actionPerformed(e);
                    }
                });
        mItemLocal = new JMenuItem("單人遊戲");
            mItemLocal.setFont(new Font("Dialog", Font.PLAIN, 12));
                mItemLocal.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mItemLocal_actionPerformed(e);
                    }
                });
        mItemExit = new JMenuItem("結束");
            mItemExit.setFont(new Font("Dialog", Font.PLAIN, 12));
                mItemExit.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        dispose();
                        System.exit(0);
                    }
                });
            //Put Items in the menu
            bar.add(mGame);
            // The top menu holds a submenu with the server and client items, then the
            // single-player item, a separator and exit.
            mConnection.add(mItemServer);
            mConnection.add(mItemClient);
            mGame.add(mConnection);
            mGame.add(mItemLocal);
            mGame.addSeparator();
            mGame.add(mItemExit);
        //Exit when the window is closed
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                    dispose();
                    System.exit(0);
                }
            });
	}

	//Main method
	public static void main(String[] args) {
		try {
			// A failed look-and-feel switch is only printed, and the window opens with the default
			// look and feel.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		Checker checker = new Checker();
        checker.validate();
		//Set Default size
		checker.setSize(410,450);
		//Make it resizeable
		checker.setResizable(true);
		//Center it
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window using the size set just above; on a 1920x1080 screen the corner lands
		// at (755, 315).
		checker.setLocation((screenSize.width - checker.getSize().width) / 2,
			(screenSize.height - checker.getSize().height) / 2);
		//Shall show itself now
		checker.setVisible(true);
	}

	/**
	 * The RemoteGame is created and put in server mode before the port prompt, so it exists even
	 * when the prompt fails.
	 */
	void mItemServer_actionPerformed(ActionEvent e) {
		//Start Listening and accepting Connection
		this.remotegame = new RemoteGame();
		this.remotegame.setServerMode(true);
		try {
			// A cancelled dialog returns null, and Integer.parseInt(null) throws
			// NumberFormatException, so cancelling takes the same error branch as text such as
			// "abc".
			this.port = Integer.parseInt(JOptionPane.showInputDialog(null,
				"請輸入伺服端所需之通訊埠.","西洋跳棋 (Checker)",
				JOptionPane.INFORMATION_MESSAGE));
		}
		catch (NumberFormatException exception){
			JOptionPane.showMessageDialog(this.remotegame.checkerFrame,
				"通訊埠格式錯誤.","西洋跳棋 (Checker)",JOptionPane.ERROR_MESSAGE);
			this.port = -1;
		}
		// Only a positive port starts the game; 0 or a negative entry is dropped with no message,
		// and the -1 from the catch fails here too.
		if (this.port > 0) {
			this.remotegame.initialize(this.mdiChecker, this.port);
			this.remotegame.start();
			// The server item itself stays enabled; only the client and single-player items are
			// turned off.
			this.mItemClient.setEnabled(false);
			this.mItemLocal.setEnabled(false);
		}
	}

	/**
	 * Follows the server path, but asks for the host after the port, and only when the port
	 * passed.
	 */
	void mItemClient_actionPerformed(ActionEvent e) {
		//Start Connecting
		this.remotegame = new RemoteGame();
		this.remotegame.setServerMode(false);
		try {
			this.port = Integer.parseInt(JOptionPane.showInputDialog(null,
				"請輸入伺服端之通訊埠.","西洋跳棋 (Checker)",JOptionPane.INFORMATION_MESSAGE));
		}
		catch (NumberFormatException exception){
			JOptionPane.showMessageDialog(this.remotegame.checkerFrame,
				"通訊埠格式錯誤.","西洋跳棋 (Checker)",JOptionPane.ERROR_MESSAGE);
			this.port = -1;
		}
		if (this.port > 0) {
			String address = JOptionPane.showInputDialog(null,
				"請輸入伺服端之IP位址或主機名稱.","西洋跳棋 (Checker)",JOptionPane.INFORMATION_MESSAGE);
			// A cancelled host dialog returns null; like a bad port, it starts nothing.
			if (address == null) {
				return;
			}
			// The three-argument initialize is the client form, and the address goes in exactly as
			// typed.
			this.remotegame.initialize(this.mdiChecker, this.port, address);
			this.remotegame.start();
			this.mItemServer.setEnabled(false);
			this.mItemLocal.setEnabled(false);
		}
	}

	/**
	 * No RemoteGame and no remote mode, so the frame's mouse handler accepts clicks for both sides
	 * in turn.
	 */
	void mItemLocal_actionPerformed(ActionEvent e) {
		//Start Local game
		CheckerFrame checkerframe = new CheckerFrame(' ');
		checkerframe.setTitle("單人遊戲 (紅子先)");
		// The constructor already set up the board. Resetting zeroes both piece counts, so placing
		// again leaves 12 pieces a side, not 24: red (A) from index 0 fills rows 0 to 2, and black
		// (B) from index 40 fills rows 5 to 7.
		checkerframe.resetCheckerFrame();
		checkerframe.setCheckerPosition('A', 0);
		checkerframe.setCheckerPosition('B', 40);
		checkerframe.addInternalFrame(this.mdiChecker);
	}
}
