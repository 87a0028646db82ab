import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * One square of the board. It paints its background and a piece as a disc in its foreground
 * colour (an empty square has its foreground set to its background colour), plus marks for a
 * crown, a selection and a possible move. It takes no mouse input: CheckerFrame reads the clicks.
 */
public class CheckerBoard extends JPanel {
    private boolean blnPossible = false;
    private Color colorPossible;
    private boolean blnSelected = false;
    private Color colorSelected;
    private boolean blnCrown = false;

    public void setPossible(boolean bln, Color color) {
        this.blnPossible = bln;
        this.colorPossible = color;
        repaint();
    }

    public boolean isPossible() {
        return blnPossible;
    }

    public void setSelected(boolean bln, Color color) {
        this.blnSelected = bln;
        this.colorSelected = color;
        repaint();
    }

    public void setCrown(boolean bln) {
        this.blnCrown = bln;
        repaint();
    }

    public boolean isCrown() {
        return blnCrown;
    }

    /**
     * Marks are painted after the piece, so the crown, frame and dot always sit on top of it.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        //The piece (or nothing, when the foreground is the background colour)
        g.setColor(getForeground());
        // The disc fills three quarters of the square, inset an eighth on each side. For a
        // 50-pixel square that is 6, 6, 37 by 37 after integer division.
        g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
        //Crown mark: a gold ring inside the piece
        if (blnCrown) {
            g.setColor(Color.yellow);
            g.drawOval(w * 5 / 16, h * 5 / 16, w * 3 / 8, h * 3 / 8);
            // A second ring one pixel inside the first makes the crown two pixels thick.
            g.drawOval(w * 5 / 16 + 1, h * 5 / 16 + 1, w * 3 / 8 - 2, h * 3 / 8 - 2);
        }
        //Selection mark: a frame round the square
        if (blnSelected) {
            g.setColor(colorSelected);
            // drawRect covers width + 1 pixels, so w - 3 from x = 1 ends at w - 2 and leaves one
            // pixel clear.
            g.drawRect(1, 1, w - 3, h - 3);
            g.drawRect(2, 2, w - 5, h - 5);
        }
        //Possible move mark: a dot in the middle
        if (blnPossible) {
            g.setColor(colorPossible);
            // A quarter-size dot centred in the square, drawn last so it shows over the crown.
            g.fillOval(w * 3 / 8, h * 3 / 8, w / 4, h / 4);
        }
    }
}
