/*
 * Protocol packet made of a short type and a raw byte payload. Its text is colon-separated: the
 * first field is the command and the remaining fields are arguments. The decoded text and
 * arguments are cached on first use.
 */
package unnamed;

public class Pdu {

    public short type = 0;

    public byte[] payload = null;

    /**
     * Lazily filled caches; if payload is replaced after a first read, they keep returning the old
     * values.
     */
    private String cachedText = null;
    private String[] cachedArgs = null;

    public Pdu() {

    }

    public Pdu(short type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * @return the type
     */
    public short getType() {
        return type;
    }


    /**
     * @return the text
     */
    public String getText() {

        if (cachedText == null) {
            try {
                // A null payload returns null without caching, and a decode failure also leaves
                // the cache null, so later calls try again.
                if (payload == null) return null;

                cachedText = new String(payload, "utf-8");
            } catch (Exception e) {
                //
            }
            return cachedText;
        }

        return cachedText;
    }


    /***
     * Pdu是一个以冒号隔开的字符串组，第一个为命令字，后面可能跟的参数
     *
     * @return
     */
    public String[] getArgs() {
        if (cachedArgs == null) {
            String s = this.getText();
            if (s != null) {
                // "scan:a:b" gives ["a","b"]. A text with no colon, or only a trailing one such as
                // "cmd:", yields no arguments, and the cache stays null, so the split is redone on
                // each call.
                String[] col = s.split(":");
                if (col != null && col.length >= 2) {
                    String[] newCol = new String[col.length - 1];
                    System.arraycopy(col, 1, newCol, 0, col.length - 1);
                    cachedArgs = newCol;
                }
            }
        }
        return cachedArgs;
    }

    public String getCommand() {
        try {
            // Decodes with the platform default charset rather than UTF-8. A null payload throws
            // inside the try, is printed, and null is returned.
            return new String(this.payload).split(":")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getArg() {
        try {
            String[] cl = new String(this.payload).split(":");
            // "cmd:x:y" gives "x"; any later fields are ignored here.
            return cl.length > 1 ? cl[1] : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return String.format("Pdu(%d):%s", this.getType(), this.getText());
    }
}
