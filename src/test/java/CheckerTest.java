import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

public class CheckerTest {

    //Start job: main opens a visible main window (a missing icon hangs rather than throws)
    @Test(timeout = 20000)
    public void mainOpensTheWindow() throws Exception {
        Checker.main(new String[0]);
        boolean found = false;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Checker && frame.isVisible()) {
                found = ((Checker) frame).getJMenuBar().getMenu(0).getText().equals("遊戲");
                frame.dispose();
            }
        }
        assertTrue(found);
    }
}
