package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PC-connection packets: a reply or command is "COMMAND:arg:arg" text that the handlers split.
 */
@RunWith(RobolectricTestRunner.class)
public class PduTest {

    @Test
    public void aTextPacketSplitsIntoCommandAndArguments() {
        Pdu pdu = TextPdu.fromUtf8("RET_SYSTEM_EXAM_SAVESCORE:OK:\u5b89\u5168");
        assertEquals(1, pdu.getType());
        assertEquals("RET_SYSTEM_EXAM_SAVESCORE", pdu.getCommand());
        assertEquals("OK", pdu.getArg());
        assertArrayEquals(new String[] {"OK", "\u5b89\u5168"}, pdu.getArgs());

        Pdu received = new Pdu((short) 1, pdu.payload);
        assertEquals("RET_SYSTEM_EXAM_SAVESCORE:OK:\u5b89\u5168", received.getText());

        Pdu bare = new TextPdu("CMD_SYSTEM_EXAM_UNBIND");
        assertNull(bare.getArgs());
        assertNull(bare.getArg());

        StreamPdu stream = new StreamPdu("RET_FILE:OK", new ByteArrayInputStream(new byte[3]));
        assertEquals(2, stream.getType());
        assertEquals("RET_FILE", stream.getCommand());
    }
}
