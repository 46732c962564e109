/*
 * Calls the face module through ReactHost as JavaScript would and checks its output lines.
 * verifyFace must start RPVerifyActivity and end with an audit event. verifyImageFace must accept
 * a large face, and answer -1 with a separate message for a small face, no face and a cut-short
 * picture.
 */
package com.melvotro.reactnative.aliyun.face;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AliyunFaceModule's jobs, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AliyunFaceModuleTest {

    @Test
    public void verifyFaceEndsInTheAuditEvent() {
        List<String> out = new ReactHost().call("AliyunFaceModule", "verifyFace", "cert-1");
        assertTrue(out.toString(), out.get(0).matches("activity start .*RPVerifyActivity.*"));
        // The audit event may come after the activity start, so any position in the output counts.
        assertTrue(out.toString(), out.contains("event onFaceResultCallBack {\"audit\":1}"));
    }

    @Test
    public void verifyImageFaceTakesOneFaceLargeEnough() throws IOException {
        ReactHost host = new ReactHost();
        // Both pictures put the face at 75% of the side, 300 of 400 and 90 of 120 pixels, so the
        // module's choice between them rests on size in pixels, not on the ratio.
        assertEquals(Arrays.asList("callback AliyunFaceModule.verifyImageFace [1,\"成功！\"]"),
                host.call("AliyunFaceModule", "verifyImageFace", picture(400, 300)));
        assertEquals(Arrays.asList("callback AliyunFaceModule.verifyImageFace [-1,\"检测到人脸太小，请靠近摄像头。\"]"),
                host.call("AliyunFaceModule", "verifyImageFace", picture(120, 90)));
        // A face size of 0 leaves every pixel white.
        assertEquals(Arrays.asList("callback AliyunFaceModule.verifyImageFace [-1,\"必须是一张人脸。\"]"),
                host.call("AliyunFaceModule", "verifyImageFace", picture(120, 0)));
        // a picture cut short: no whole Base64
        assertEquals(Arrays.asList("callback AliyunFaceModule.verifyImageFace [-1,\"图片无法识别。\"]"),
                host.call("AliyunFaceModule", "verifyImageFace", "iVBORw0KG"));
    }

    /** A PNG, Base64: a white square with a grey square (the face) in its middle. */
    private static String picture(int size, int face) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Centres the face: for 400 and 300, from is 50, so grey fills x and y from 50 to 349.
        int from = (size - face) / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean inFace = x >= from && x < from + face && y >= from && y < from + face;
                image.setRGB(x, y, inFace ? 0x808080 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Plain Base64 of the PNG bytes, with no data-URI prefix.
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
