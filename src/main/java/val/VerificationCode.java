/*
 * Builds a captcha image with a light random background, four random characters in a darker color
 * and five asterisk noise marks, then sends it as a JPEG through the response. The text is stored
 * in the session under "comment" before the image is written, so it is set even if writing fails.
 */
package val;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerificationCode {
    private static final SecureRandom RANDOM = new SecureRandom();

    private HttpServletRequest request;
    private HttpServletResponse response;

    public VerificationCode(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    /**
     * This is the pool for getRandomText. It leaves out 'l', 'o' and 'O'.
     */
    String characters = "abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNPQRSTUVWXYZ0123456789";

    public String val(final int width, final int height, final Font firstFont, final Font secondFont) {
        //1. 设置响应的MIME类型
        response.setContentType("image/jpeg");

        //2. 创建图片和绘制对象
        final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics g = img.createGraphics();//创建绘制到img上的图形对象

        //3. 绘制随机背景色
        g.setColor(getRandomColor());
        g.fillRect(0, 0, width, height);

        //4. 设置字体和颜色
        g.setFont(firstFont);
        g.setColor(getRandomColor());

        //5. 绘制文字
        final String randomText = getRandomText(4);
        request.getSession().setAttribute("comment", randomText);//存入session作用域
        // Each channel falls in 0..126, below the 127..253 range of getRandomColor, so the text
        // stays darker than the background.
        final int red = (int) (Math.random() * 127);
        final int green = (int) (Math.random() * 127);
        final int blue = (int) (Math.random() * 127);
        g.setColor(new Color(red, green, blue));
        g.setFont(secondFont);
        // Math.random() is below 1, so the cast always gives x = 0, and the baseline sits at y =
        // 30.
        g.drawString(randomText, (int) Math.random(), 30);

        //6. 绘制干扰字符
        /*绘制5个随机干扰字符*/
        for (int i = 0; i < 5; i++) {
            g.setColor(getRandomColor());

            /* 设置字符的坐标 */
            final int x = (int) (Math.random() * 60);
            final int y = (int) (Math.random() * 40);
            g.drawString("*", x, y);
        }

        //7. 释放绘图资源
        g.dispose();

        //8. 把图片写给浏览器
        try {
            ImageIO.write(img, "jpg", response.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public Color getRandomColor() {
        /* 颜色偏浅,不能太刺眼 */
        int r = (int) (Math.random() * 127 + 127);
        int g = (int) (Math.random() * 127 + 127);
        int b = (int) (Math.random() * 127 + 127);
        return new Color(r, g, b);
    }

    public String getRandomText(final int len) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // nextInt(length) returns an index from 0 to length - 1, so each pick is uniform over
            // the pool.
            stringBuilder.append(characters.charAt(RANDOM.nextInt(characters.length())));
        }
        return stringBuilder.toString();
    }
}
