package lock.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.frame.BtFrameParser;

@RunWith(RobolectricTestRunner.class)
public class BlePackageUtilTest {

    @Test
    public void builtFrameIsReadBackAndABadCrcIsRejected() {
        // A reply frame is 55AA | cmd | status | len | data | CRC: the cmd field carries cmd and status.
        String frame = BlePackageUtil.buildPacket("76" + "01", "A1B2C3").joinFields();

        BtFrameParser parser = new BtFrameParser(frame);
        assertEquals((byte) 0x76, parser.cmd);
        assertEquals(1, parser.status);
        assertEquals("A1B2C3", parser.dataHex);

        String badCrc = frame.substring(0, frame.length() - 4) + "0000";
        assertEquals(251, new BtFrameParser(badCrc).status);
    }
}
