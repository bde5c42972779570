package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class AspireActivation {
	// activation state.
	private static boolean activated = false;
	private static boolean discounted = false;
	private String message;
	private String status = "";
	private Thread worker;
	private int state;
	
	protected final void resetFields() {
		worker = null;
		message = null;
		status = null;
	}
	
	protected final void resetState() {
		state = 0;
	}
	
	// run the activation steps and handle keys.
	protected final int handleKey(int key) {
		byte[] data;
		switch (state) {
		case 2: // perform activation.
			if (worker == null) {
				worker = new LoaderThread(this);
				worker.start();
			}
			break;
		case 1: // purchase message shown, wait for the user's choice.
			if ((key & 0x100) != 0 || (key & 0x10) != 0) { // confirm.
				ScreenManager.setSoftKeyState(0, 0);
				state = 2;
			}
			if ((key & 0x200) != 0) { // cancel.
				ScreenManager.setSoftKeyState(0, 0);
				state = 0;
				return 1;
			}
			break;
		case 0: // check the stored activation.
			data = loadRecord();
			activated = (data[0] == 1);
			if (!activated && !discounted) { // not activated.
				ScreenManager.setSoftKeyState(3, 4);
				state = 1;
			} else { // already activated.
				return 2;
			}
			break;
		case 3: // result screens.
		case 4: // handle both states.
			if ((key & 0x100) != 0 || (key & 0x10) != 0) {
				ScreenManager.setSoftKeyState(0, 0);
				state = 0;
			}
			break;
		}
		return 0;
	}
	
	// draw activation messages.
	protected final void paint(Graphics g, int w, int h) {
		switch (state) {
		case 0: // clear the screen.
			g.setColor(0x000000);
			g.fillRect(0, 0, w, h);
			break;
		case 1: // draw purchase message.
			ScreenManager.drawCenteredLines(g, "亲爱的用户，|感谢您的下载！|您需要支付15元|来激活游戏。|一次激活，|终生使用！");
			break;
		case 2: // connecting message.
			ScreenManager.drawCenteredLines(g, "正在连接网络|请稍候……");
			break;
		case 3: // activation succeeded.
			if (discounted) {
				ScreenManager.drawCenteredLines(g, "激活成功！|本次激活不扣费|请继续游戏。|||祝您游戏愉快！");
			} else {
				ScreenManager.drawCenteredLines(g, "您已购买成功！|扣除话费15元|请继续游戏。|||祝您游戏愉快！");
			}
			break;
		case 4: // draw the stored message.
			ScreenManager.drawCenteredLines(g, message);
			break;
		}
	}

  // sends the order request and parses the activation status.
  public final boolean requestOrder() {
    status = "fail";
    String body = "";
    HttpConnection conn = null;
    InputStream is = null;
    String url = "http://gmp.i139.cn/bizcontrol/OrderSingleGame?sender=202&cpId=CP_ID&cpServiceId=CP_SERVICE_ID&channelId=1000";
    // original host, sent as X-Online-Host when routed through the gateway.
    String host = null;
    // the gateway (host[:port]) comes from the application property, 10.0.0.172 where it is absent.
    String gateway = GALSADEX.GALSADEX_2.getProperty("Billing-Gateway");
    if (gateway == null) {
      gateway = "10.0.0.172";
    }

    // tokenization.
    int idx = -1;
    int idx2 = -1;

    // split the host off and route the request through the gateway.
    if ((idx = url.indexOf("//")) != -1) {
      idx += 2;
      if ((idx2 = url.indexOf('/', idx)) != -1) {
        host = url.substring(idx, idx2);
        // keep path and query string.
        StringBuffer b = new StringBuffer();
        b.append("http://");
        b.append(gateway);
        b.append(url.substring(idx2));
        url = b.toString();
      } else {
        host = url.substring(idx);
        url = "http://" + gateway;
      }
    }

    try {
      boolean loop = true;
      int maxRetries = 1; /* max retries */
      int retries = 0;
      do {
        conn = (HttpConnection) Connector.open(url, Connector.READ, true);

        // request parameters.
        conn.setRequestMethod("GET");
        if (host != null) {
          conn.setRequestProperty("X-Online-Host", host);
        }
        conn.setRequestProperty("accept", "application/vnd.oma.dd+xml, */*");
        conn.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");

        // Handle the response.
        int response = conn.getResponseCode();
        if (response == HttpConnection.HTTP_OK) {
          is = conn.openInputStream();
        }
        // read the response body.
        int len = (int) conn.getLength();
        if (len > 0) {
          byte[] data = new byte[len];
          int bytesRead = 0;
          int totalRead = 0;
          // read the string data.
          while ((totalRead != len) && (bytesRead != -1)) {
            bytesRead = is.read(data, totalRead, len - totalRead);
            totalRead += bytesRead;
          }
          body = new String(data);
          if (body.indexOf("hRet=") == -1) {
            if (retries++ == maxRetries) {
              // the retry failed as well.
              if (is != null) {
                is.close();
              }
              if (conn != null) {
                conn.close();
              }
              return false;
            }
          } else {
            loop = false;
          }
        }
      } while (loop);

      // clean up connection.
      if (is != null) {
        is.close();
      }
      if (conn != null) {
        conn.close();
      }

      // parse operation status from response.
      String token = "status=";
      int temp = body.indexOf(token);
      token = body.substring(temp + token.length());
      status = token.substring(0, token.indexOf("\r"));

      if (status.equals("1300")) { // success.
        activated = true;
        return true;
      } else if (status.equals("1301")) { // activated without charge.
        discounted = true;
        activated = false;
        return true;
      }

    } catch (Exception e) {
      // clean up connection.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      if (conn != null) {
        try {
          conn.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      return false;
    }
    return false;
  }

  // retrieve activation data from rms, creating an empty record if missing.
  private static byte[] loadRecord() {
    byte[] b = new byte[2];
    try {
      RecordStore r = RecordStore.openRecordStore("Aspire", false);
      return r.getRecord(1);
    } catch (RecordStoreNotFoundException e2) {
      try {
        b[0] = 0;
        b[1] = 0;
        RecordStore r = RecordStore.openRecordStore("Aspire", true);
        r.addRecord(b, 0, b.length);
        r.closeRecordStore();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return b;
  }

  // look up the message for a status code in the words table.
  private static String lookupMessage(String status) {
    if (status.equals("fail")) {
      return "激活失败|请确认您已经|正确地配置了|手机的上网方式";
    } else {
      String r = "激活失败|请确认您已经|正确地配置了|手机的上网方式";
      InputStream is = null;
      DataInputStream dis = null;
      try {
        is = GALSADEX.Launcher.getResourceAsStream(Runtime.getRuntime().getClass(), "/standard/aspireWords.bin");
        dis = new DataInputStream(is);
        int aspireCode = Short.parseShort(status);
        while (true) {
          int code = dis.readShort();
          int len = dis.readShort();
          if (code == aspireCode) {
            byte[] data = new byte[len];
            dis.read(data);
            return new String(data, "UTF-8");
          }
          if (code == 0) { // end of table.
            break;
          } else {
            dis.skip(len);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return r;
    }
  }

  // save activation information.
  static void saveState() {
    RecordStore rs;
    byte[] data = new byte[2];
    data[0] = (byte) (activated ? 0x01 : 0x00); // first byte stores active value.
    data[1] = 0; // second byte is always 0.
    
    try {
      rs = RecordStore.openRecordStore("Aspire", false);
      rs.setRecord(1, data, 0, data.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static void setState(AspireActivation a, int state) {
    a.state = state;
  }

  static String setMessage(AspireActivation a, String msg) {
    a.message = msg;
    return msg;
  }

  static String getStatus(AspireActivation a) {
    return a.status;
  }

  static String resolveMessage(AspireActivation a, String status) {
    return lookupMessage(status);
  }

  static Thread clearWorker(AspireActivation a, Thread t) {
    a.worker = null;
    t = null;
    return t;
  }
}
