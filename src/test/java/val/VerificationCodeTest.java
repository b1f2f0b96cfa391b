/*
 * Tests VerificationCode against Spring mock request and response objects, with no servlet
 * container. One test runs the full val call and checks both outputs, the JPEG body and the
 * session text. The others sample the random helpers many times. JUnit creates a new instance for
 * each test method, so the fields below start fresh every time.
 */
package val;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class VerificationCodeTest {
    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    /**
     * The mocks are shared, so tests can read the session and body that val wrote to them.
     */
    private final VerificationCode code = new VerificationCode(request, response);

    @Test
    public void valWritesJpegAndKeepsTextInSession() throws Exception {
        code.val(80, 40, new Font("Serif", Font.PLAIN, 20), new Font("SansSerif", Font.BOLD, 24));

        assertEquals("image/jpeg", response.getContentType());
        // Decoding the body checks that real image bytes were written, not just the content type.
        final BufferedImage img = ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
        assertEquals(80, img.getWidth());
        assertEquals(40, img.getHeight());
        final String comment = (String) request.getSession().getAttribute("comment");
        // characters is placed inside a regex character class, so the check holds only while it
        // contains no class metacharacters such as ']' or '\'. Passing comment as the message
        // shows the actual text if the check fails.
        assertTrue(comment, comment.matches("[" + code.characters + "]{4}"));
    }

    @Test
    public void getRandomTextHasLengthAndOnlyTheseCharacters() {
        // A long sample makes any character outside the set likely to appear.
        final String text = code.getRandomText(500);
        assertTrue(text, text.matches("[" + code.characters + "]{500}"));
    }

    @Test
    public void getRandomColorIsLight() {
        // The colour is random, so 1000 draws each check every channel falls within 127 to 253
        // inclusive.
        for (int i = 0; i < 1000; i++) {
            final Color color = code.getRandomColor();
            for (final int c : new int[] {color.getRed(), color.getGreen(), color.getBlue()}) {
                assertTrue(color.toString(), c >= 127 && c <= 253);
            }
        }
    }
}
