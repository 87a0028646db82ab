/*
 * Runs one networked checkers game on its own thread, as either the server side ('A') or the
 * client side ('B'). Call setServerMode first, because it creates checkerFrame, then initialize,
 * then start the thread. run opens the connection, sets up object streams that accept only
 * Strings, and hands the output stream to the frame. It then reads a tag ("MOVE" or "EAT")
 * followed by a comma-separated payload and applies each one to the frame until a read fails.
 */
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import javax.swing.JDesktopPane;

/**
 * <p>Description: 跳棋－遠端（Remote）</p>
 */

public class RemoteGame extends Thread {
  /** 跳棋對象 */
  public CheckerFrame checkerFrame;
  /** 遠端（Remote）伺服端變數 */
  public ServerSocket serverSocket;
  /**
   * Holds the single live connection: from accept() on the server, or from new Socket on the
   * client.
   */
  private Socket clientSocket;
  private Thread gameThread;

  private ObjectOutputStream outData; //Stream for sending data.
  private ObjectInputStream inData; //Stream for receiving data.

  /**
   * Sent as the first object after each connection is made; after that it holds whatever was last
   * read.
   */
  private String strMsg = ""; //Last message received from the other side
  private String ipAddress = "127.0.0.1"; //IP 位址
  private boolean blnFlag = true; //連線旗標
  private boolean blnServer; //是否為伺服端旗標
  private int port; //埠號

  public RemoteGame() {
  }

  /**
   * Must be called before either initialize overload, since both dereference checkerFrame.
   */
  public void setServerMode(boolean b) {
    //設定為伺服或用戶端
    blnServer = b;
    if (blnServer) {
      //伺服端
      checkerFrame = new CheckerFrame('A');
    }
    else {
      //用戶端
      checkerFrame = new CheckerFrame('B');
    }
    //設定為遠端（Remote）模式
    checkerFrame.setRemoteMode(true);
    // Stays true until a connection is established, when run resets it to false.
    checkerFrame.blnFirst = true;
  }

  /**
   * Server overload; ipAddress keeps its default because the server only listens.
   */
  public void initialize(JDesktopPane desktopPane, int port) {
    //伺服器模式
    checkerFrame.addInternalFrame(desktopPane);
    this.port = port;
  }

  public void initialize(JDesktopPane desktopPane, int port, String ipAddress) {
    //用戶端模式
    checkerFrame.addInternalFrame(desktopPane);
    this.port = port;
    this.ipAddress = ipAddress;
  }

  /**
   * Both the connection phase and the read loop run here.
   */
  public void run() {
    try {
      if (blnServer) {
        //伺服器模式
        //Open a socket.
        serverSocket = new ServerSocket(this.port, 100);
        checkerFrame.setTitle("伺服端: " + InetAddress.getLocalHost() + ":" + serverSocket.getLocalPort());
        String strCMD = "Server start at: " + InetAddress.getLocalHost() + ":" + serverSocket.getLocalPort();
        System.out.println(strCMD);
      }
      // After the inner read loop ends, blnFlag is false, so this loop also ends after a single
      // game.
      while (blnFlag) {
        if (this.blnServer) {
          //伺服器模式
          //Receive a incoming connection.
          clientSocket = serverSocket.accept();
        }
        else {
          //用戶端模式
          //Connect to the game server.
          clientSocket = new Socket(InetAddress.getByName(this.ipAddress), this.port);
          checkerFrame.setTitle("用戶端: " + clientSocket.getInetAddress().getHostAddress() + ":" + clientSocket.getPort());
          String strCMD = "Client connect to: " + clientSocket.getInetAddress().getHostAddress() + ":" +clientSocket.getPort();
          System.out.println(strCMD);
        }

        checkerFrame.blnFirst = false;

        //Create the input and output stream.
        outData = new ObjectOutputStream(clientSocket.getOutputStream());
        // The stream header is flushed before the input stream is built, because the
        // ObjectInputStream constructor blocks until it reads the peer's header; if both sides
        // waited first, they would deadlock.
        outData.flush();
        inData = new ObjectInputStream(clientSocket.getInputStream());
        // Any object that is not a String is rejected, and the read throws.
        inData.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));

        outData.writeObject(strMsg);
        outData.flush();
        // From here the frame writes its own moves to the peer through this stream.
        checkerFrame.setOutputStream(outData);
        do {
          try {
            //Read the String sent by the other side.
            strMsg = (String) inData.readObject();
            // The payload is "x1,y1,x2,y2", e.g. "2,5,3,4" gives movePiece(2,5,3,4,false), and
            // then the turn passes back to this side.
            if (strMsg.equals("MOVE")) {
              strMsg = (String) inData.readObject();
              System.out.println("移動位置: " + strMsg);
              //接收到對方玩家移動訊息
              StringTokenizer st = new StringTokenizer(strMsg, ",");
              int m1x = Integer.parseInt(st.nextToken());
              int m1y = Integer.parseInt(st.nextToken());
              int m2x = Integer.parseInt(st.nextToken());
              int m2y = Integer.parseInt(st.nextToken());
              checkerFrame.movePiece(m1x, m1y, m2x, m2y, false);
              checkerFrame.setTurn();
            }
            else if(strMsg.equals("EAT")){
              // The payload is a single "x,y" square to clear, and the turn does not change.
              strMsg = (String) inData.readObject();
              System.out.println("吃掉位置: " + strMsg);
              //接收到對方玩家吃子訊息
              StringTokenizer st = new StringTokenizer(strMsg, ",");
              int m1x = Integer.parseInt(st.nextToken());
              int m1y = Integer.parseInt(st.nextToken());
              checkerFrame.eatPiece(m1x, m1y);
            }
          }
          catch (Exception e2) {
            // A parse error, a wrong type, or a closed peer all land here and end the game.
            e2.printStackTrace();
            blnFlag = false;
          }
        }
        while (blnFlag);

        //Close input and output stream.
        outData.close();
        inData.close();

        //Close socket.
        clientSocket.close();
        // The server stops listening, so no second opponent can join.
        if (blnServer) {
          serverSocket.close();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      blnFlag = false;
      //Close the sockets left open when a connection or its stream setup fails.
      try {
        // Either socket may still be null if the failure came before it was assigned.
        if (clientSocket != null) {
          clientSocket.close();
        }
        if (serverSocket != null) {
          serverSocket.close();
        }
      }
      catch (Exception e3) {
        e3.printStackTrace();
      }
    }
  }
}
