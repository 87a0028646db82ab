/*
 * Shows one checkers board as an internal frame and applies the game's rules to clicks on it. Two
 * 8x8 arrays are kept in step: checkerdisc holds what each square contains, and checkergrid holds
 * the CheckerBoard components whose color, crown, selected and possible marks display it. A click
 * selects a piece and findPossible marks its targets. A click on a marked square calls eatPiece
 * for a jump, then movePiece, and passes the turn. In remote mode those calls also write text
 * messages to the stream given to setOutputStream, which must be set first.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CheckerFrame extends JInternalFrame implements MouseListener
{
    //Operation fields
	 CheckerBoard[][] checkergrid = new CheckerBoard[8][8];
    /**
     * Uses '*' for a light square pieces never use, ' ' for an empty playable square, and 'A' or
     * 'B' for a piece; indexed [row][column].
     */
    char[][] checkerdisc = new char[8][8];
    /**
     * selx and sely hold the selected square, or -1 when nothing is selected.
     */
    int selx = -1;
    int sely = -1;
	Color colorA = Color.red;
	Color colorB = Color.black;
    /**
     * Counts kept by setCheckerPosition and eatPiece; once either is 0, clicks are ignored.
     */
    byte numpieceA = 0;
    byte numpieceB = 0;
    /**
     * findPossible only marks moves for pieces of this side, and each completed move flips it.
     */
    char cTurn = 'A';	 //Assume A = Red(sente) B = Black(gote)
	 /**
	  * In remote mode, clicks are accepted only while cTurn equals this name.
	  */
	 char cName = ' ';
	 /**
	  * While true, a remote frame ignores every click; local play never reads it.
	  */
	 public boolean blnFirst = false;
    boolean blnRemote = false;
    ObjectOutputStream outData;

	 //Construct the frame
	 public CheckerFrame(char cName) {
        super("西洋跳棋 (Checker)", true, true);
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
		  this.cName = cName;
        this.setTitle("西洋跳棋 (Checker)");
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.addMouseListener(this);
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridLayout(8,8));

        // Squares are added row by row, so row y, column x is component y*8+x, the order
        // mouseReleased uses to map a click back to a square.
        for (int i = 0; i< 8; i++) {
            for (int j = 0; j< 8; j++) {
                checkergrid[i][j] = new CheckerBoard();
                contentPane.add(checkergrid[i][j]);
            }
        }
        //initialize board and pieces
        resetCheckerFrame();
        setCheckerPosition('A', 0);
        setCheckerPosition('B', 40);

        this.setSize(400,400);
    }

    //Add this internal Frame to an jDesktopFrame object
    public void addInternalFrame(JDesktopPane desktop) {
	 	desktop.add(this);
		this.setOpaque(true);
        this.show();
    }

    public void setOutputStream(ObjectOutputStream out){
	 	this.outData = out;
		 try {
	 		 // Flushing as soon as the stream is stored pushes out anything already buffered, such
	 		 // as the header an ObjectOutputStream writes when built; a failure is only printed.
	 		 out.flush();
		 }catch (IOException e) {
			 e.printStackTrace();
		 }
	 }

    public void setRemoteMode(boolean bln) {
        this.blnRemote = bln;
    }

    //make("reset") the board
    public void resetCheckerFrame() {
        // Clears every square to ' ' or '*', so setCheckerPosition must run afterwards to put
        // pieces back.
        numpieceA = 0;
        numpieceB = 0;
        // A square is playable when row plus column is even. Playable squares get teal and '*'
        // squares white, with foreground equal to background, which is how this code shows a
        // square with no piece.
        for (int j = 0; j<8; j++){
            for (int i = 0; i<8; i++){
                //Simulate chess board
                if (j%2 == 0) {
                    if (i%2 == 0) {
                        checkerdisc[j][i] = ' ';
                    } else {
                        checkerdisc[j][i] = '*';}
                } else {
                    if (i%2 == 0) {
                        checkerdisc[j][i] = '*';
                    } else {
                        checkerdisc[j][i] = ' ';}      }
                if (checkerdisc[j][i] == '*') {
                    checkergrid[j][i].setBackground(Color.white);
                    checkergrid[j][i].setForeground(Color.white);

                } else {
                    checkergrid[j][i].setBackground(new Color(0,128,128));
                    checkergrid[j][i].setForeground(new Color(0,128,128));
                }
            }
        }
    }
    //position the pieces
    public void setCheckerPosition(char ch, int start){
	 	// j keeps its value between pieces, so each piece goes to the next free ' ' square after
	 	// the previous one. With start 0, the 12 pieces fill the four playable squares in each of
	 	// rows 0, 1 and 2.
	 	int j = 0;
		// With start 40 the scan begins at row 5, column 0. The free squares in row 5 are columns
		// 1, 3, 5 and 7, so black fills the playable squares of rows 5, 6 and 7.
		if ( (ch == 'A') || (ch == 'B'))
	 		for (int i = 0; i< 12; i++){
				// j < 32 limits the scan to 32 squares, four rows, from the index start.
				while ((j < 32)){
					// The row is index/8 and the column is index%8; index 13 with start 0 is row
					// 1, column 5.
					if (checkerdisc[(j+start)/8][(j+start)%8] != ' ') {
						j++;
					} else {
						checkerdisc[(j+start)/8][(j+start)%8] = ch;
						if (ch == 'A'){
							checkergrid[(j+start)/8][(j+start)%8].setForeground(colorA);
							numpieceA++;
						} else if (ch == 'B') {
							checkergrid[(j+start)/8][(j+start)%8].setForeground(colorB);
							numpieceB++;
						}
						break;} }
			} }

    /**
     * Marks the squares the piece at row y, column x may reach: one diagonal step onto ' ', or a
     * jump over an opposing piece onto ' '. Nothing is marked unless the piece belongs to cTurn.
     * Red moves toward higher rows and black toward lower rows, and a crowned piece also tries the
     * other direction.
     */
    private void findPossible(int y, int x){
        //If A (Red Side)
        if ((checkerdisc[y][x] == 'A') && (cTurn == 'A')) {
            //Forward moves, if not at the edge
            if (y < 7) {
                if (x < 7) {
                    // The x < 6 and y < 6 tests keep the landing square on the board. For example,
                    // red at row 2, column 1 with black at row 3, column 2 marks row 4, column 3
                    // if that square is empty.
                    if ((checkerdisc[y + 1][x + 1] == 'B') && (x < 6 ) && (y < 6)) {
                        if (checkerdisc[y + 2][x + 2] == ' ') {
                            checkergrid[y + 2][x + 2].setPossible(true, Color.cyan);
                        }
                    }
                     if (checkerdisc[y + 1][x + 1] == ' ') {
                         checkergrid[y + 1][x + 1].setPossible(true, Color.cyan);
                     }
                }
                if (x > 0) {
                      if ((checkerdisc[y + 1][x - 1] == 'B') && (y < 6)
                        && (x > 1))
                        if (checkerdisc[y + 2][x - 2] == ' ') {
                            checkergrid[y + 2][x - 2].setPossible(true, Color.cyan);
                        }
                    if (checkerdisc[y + 1][x - 1] == ' ') {
                        checkergrid[y + 1][x - 1].setPossible(true, Color.cyan);
                }}}
            //Backward moves, if not at the edge and Is a Crownpiece
            if ((y > 0) && checkergrid[y][x].isCrown()) {
                if (x < 7){
                    if ((checkerdisc[y - 1][x + 1] == 'B') && (x < 6)
                    && (y > 1))
                    if (checkerdisc[y - 2][x + 2] == ' ') {
                        checkergrid[y - 2][x + 2].setPossible(true, Color.cyan);
                    }
                    if (checkerdisc[y - 1][x + 1] == ' ') {
                        checkergrid[y - 1][x + 1].setPossible(true, Color.cyan);
                }}
                if (x>0) {
                    if ((checkerdisc[y - 1][x - 1] == 'B') && (y > 1)
                        && (x > 1))
                    if (checkerdisc[y - 2][x - 2] == ' ') {
                        checkergrid[y - 2][x - 2].setPossible(true, Color.cyan);
                    }
                    if (checkerdisc[y - 1][x - 1] == ' ') {
                        checkergrid[y - 1][x - 1].setPossible(true, Color.cyan);
            }}}}
        //If B (Black Side)
        if ((checkerdisc[y][x] == 'B') && (cTurn == 'B')) {
            // Mirrors red: forward is toward row 0, and crowned moves go toward row 7.
            if (y > 0)
            { //Forward moves, if not at the edge
                if (x < 7) {
                    if ((checkerdisc[y - 1][x + 1] == 'A') && (x < 6)
                    && (y > 1))
                    if (checkerdisc[y - 2][x + 2] == ' ') {
                        checkergrid[y - 2][x + 2].setPossible(true, Color.cyan);
                    }
                    if (checkerdisc[y - 1][x + 1] == ' ') {
                        checkergrid[y - 1][x + 1].setPossible(true, Color.cyan);
                }}
                if (x>0){
                      if ((checkerdisc[y - 1][x - 1] == 'A') && (y > 1)
                        && (x > 1))
                        if (checkerdisc[y - 2][x - 2] == ' ') {
                            checkergrid[y - 2][x - 2].setPossible(true, Color.cyan);
                        }
                        if (checkerdisc[y - 1][x - 1] == ' ') {
                        checkergrid[y - 1][x - 1].setPossible(true, Color.cyan);
            }}}
            //Backward moves, if not at the edge and Is a Crownpiece
            if ((y < 7) && checkergrid[y][x].isCrown()){
                if (x < 7) {
                    if ((checkerdisc[y + 1][x + 1] == 'A') && (x < 6)
                    && (y < 6))
                    if (checkerdisc[y + 2][x + 2] == ' ') {
                        checkergrid[y + 2][x + 2].setPossible(true, Color.cyan);
                    }
                    if (checkerdisc[y + 1][x + 1] == ' ') {
                        checkergrid[y + 1][x + 1].setPossible(true, Color.cyan);
                }}
                if (x>0){
                    if ((checkerdisc[y + 1][x - 1] == 'A') && (y < 6)
                        && (x > 1))
                        if (checkerdisc[y + 2][x - 2] == ' ') {
                            checkergrid[y + 2][x - 2].setPossible(true, Color.cyan);
                        }
                        if (checkerdisc[y + 1][x - 1] == ' ') {
                        checkergrid[y + 1][x - 1].setPossible(true, Color.cyan);
            }}}}
    }

    public void setTurn()
    {
	    cTurn = (cTurn == 'A')? 'B':'A';
    }

    /**
     * Sends the move in remote mode; the five-argument form with blnOut false changes only the
     * board.
     */
    public void movePiece(int selx, int sely, int x, int y)
    {
	 	movePiece(selx, sely, x, y, true);
	 }
	 public void movePiece(int selx, int sely, int x, int y, boolean blnOut)
    {
        // Arguments are (column, row) pairs, the reverse of the arrays' [row][column] order.
        if (checkerdisc[sely][selx] != ' ') {
            CheckerBoard source = checkergrid[sely][selx];
            CheckerBoard target = checkergrid[y][x];
            checkerdisc[y][x] = checkerdisc[sely][selx];
            checkerdisc[sely][selx] = ' ';
            // The piece's color moves with it, and the source's foreground is set to its
            // background, blanking it.
            target.setForeground(source.getForeground());
            source.setForeground(source.getBackground());
            // source.isCrown() is read before the source crown is cleared below, so swapping these
            // steps would lose an existing crown. Red crowns on row 7 and black on row 0.
            if (((y == 7) && (checkerdisc[y][x] == 'A'))
                || ((y == 0) && (checkerdisc[y][x] == 'B'))
                || source.isCrown())
            {   target.setCrown(true);   }

            checkergrid[sely][selx].setCrown(false);

            //Transmit data if remoteplay
            if (blnOut && this.blnRemote) {
		    	try {
		            // Writes two objects: "MOVE", then "selx,sely,x,y". A move from column 2, row
		            // 5 to column 3, row 4 sends "2,5,3,4".
		            this.outData.writeObject("MOVE");
		            this.outData.flush();
		            //Parameters Format = X Position, Y Position, Target X Position, Target Y Position.
		            this.outData.writeObject(Integer.toString(selx)+","+Integer.toString(sely)+","+Integer.toString(x)+","+Integer.toString(y));
		            this.outData.flush();
		    	}catch (IOException e) {
			 		e.printStackTrace();
		    	}
		    }
        }
    }

    /**
     * Unlike movePiece, this short form never transmits.
     */
    public void eatPiece(int x, int y)
    {
    	eatPiece(x, y, false);
	 }

    public void eatPiece(int x, int y, boolean blnOut)
    {
        // An empty square changes no count but is still cleared.
        if (checkerdisc[y][x]=='A') {
            numpieceA--;
        } else if (checkerdisc[y][x]=='B') {
            numpieceB--;
        }
        checkerdisc[y][x]=' ';
        checkergrid[y][x].setCrown(false);
        checkergrid[y][x].setForeground(checkergrid[y][x].getBackground());

        //Transmit data if remoteplay
        if (blnOut && this.blnRemote) {
		    try {
		         this.outData.writeObject("EAT");
		         this.outData.flush();
		         //Parameters Format = X Position, Y Position.
		         this.outData.writeObject(Integer.toString(x)+","+Integer.toString(y));
		         this.outData.flush();
		    }catch (IOException e) {
			    e.printStackTrace();
		    }
		 }
    }

    //Handle mouse events
    public void mouseReleased(MouseEvent event) {
        // Local play accepts every click; remote play accepts clicks only when blnFirst is false
        // and it is this side's turn.
        if ((!blnFirst && cTurn == cName) || !blnRemote)
        {
            // The click is mapped to the square under it, added to the content pane as component
            // y*8+x; a click on the frame's border hits no square (cell -1) and is ignored.
            Container contentPane = this.getContentPane();
            int cell = contentPane.getComponentZOrder(contentPane.getComponentAt(
                SwingUtilities.convertPoint(this, event.getPoint(), contentPane)));
            int x = cell % 8;
            int y = cell / 8;
            if ((numpieceA>0)&&(numpieceB>0)&&(cell>=0)) {
               
                   
            	// A square is marked only after a selection, so selx and sely are valid here.
            	if(checkergrid[y][x].isPossible()) {
                    //Check if it have eaten a piece
                    if (Math.abs(selx - x) == 2) {
                        this.eatPiece((selx + x)/2, (sely + y)/2, true);}
                     movePiece(selx, sely, x, y);

                    if (numpieceA==0) {
                        JOptionPane.showMessageDialog(this,"黑方勝.", "西洋跳棋 (Checker)", JOptionPane.INFORMATION_MESSAGE);
                    }
                    if (numpieceB==0) {
                       JOptionPane.showMessageDialog(this,"紅方勝.", "西洋跳棋 (Checker)", JOptionPane.INFORMATION_MESSAGE);
                    }
                    // The turn passes after every move, a jump included, so a second jump is never
                    // offered.
                    if (cTurn=='A') {cTurn='B';}
                    else {cTurn='A';}
            	}
            	// Every click clears all selections and marks, whether or not a move was made.
            	for (int i = 0; i<8; i++) {
                    for (int j =0; j<8; j++) {
                        checkergrid[j][i].setSelected(false, Color.red);
                        sely = -1;
                        selx = -1;}
            	}
                //Erase any outstanding "possible to move" bitmap
                for (int i = 0; i<8; i++) {
                    for (int j =0; j<8; j++) {
                        checkergrid[j][i].setPossible(false, Color.cyan);
                    }
                }


                // After a move, this selects the moved piece, but cTurn now names the other side,
                // so findPossible marks nothing. Clicking an opponent's piece likewise marks
                // nothing.
                if ( (checkerdisc[y][x]!=' ') && (checkerdisc[y][x]!='*')) {
                    checkergrid[y][x].setSelected(true, Color.red);
                    selx = x;
                    sely = y;
                    findPossible(y, x);
                }
            }
        }
    }

    /**
     * MouseListener requires these methods; only mouseReleased acts.
     */
    public void mouseEntered(MouseEvent event) {

    }
    public void mouseExited(MouseEvent event) {

    }
    public void mouseClicked(MouseEvent event) {

    }
    public void mousePressed(MouseEvent event) {

    }

}
