/*
 * Type 1 text packet built from a string, encoded as ASCII by default or in a named charset, with
 * fromUtf8 as the UTF-8 shortcut. A charset the platform does not support leaves the payload null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

// 文字命令协议的数据包
public class TextPdu extends Pdu {


    // 不分配数据
    public TextPdu() {
    }

    public TextPdu(String txt) {
        this.type = 1;
        try {
            // Characters outside ASCII become '?', so such text needs fromUtf8 or the two-argument
            // constructor.
            this.payload = txt.getBytes("ASCII").clone();
        } catch (UnsupportedEncodingException e) {
            this.payload = null;
            e.printStackTrace();
        }
    }

    public TextPdu(String txt, String encode) {
        this.type = 1;
        try {
            this.payload = txt.getBytes(encode).clone();
        } catch (UnsupportedEncodingException e) {
            this.payload = null;
            e.printStackTrace();
        }
    }

    public static TextPdu fromUtf8(String message) {
        return new TextPdu(message, "UTF-8");
    }

    @Override
    public String toString() {
        return String.format("TextPdu( %d ): %s", this.getType(), this.getText());
    }

}
