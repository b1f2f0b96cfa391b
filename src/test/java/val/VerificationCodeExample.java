/*
 * Runs an embedded Jetty server with one servlet mapped at the root path. Each GET has
 * VerificationCode write an 80x40 image with two fonts, then prints the session attribute
 * "comment" that the call stored.
 */
package val;

import java.awt.Font;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/** Serves a captcha at http://localhost:8080/ in embedded Jetty and prints its text. */
public class VerificationCodeExample extends HttpServlet {
    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) {
        new VerificationCode(request, response).val(80, 40,
                new Font("Serif", Font.PLAIN, 20), new Font("SansSerif", Font.BOLD, 24));
        // This read must come after val, or it returns the previous request's text or null.
        System.out.println("captcha: " + request.getSession().getAttribute("comment"));
    }

    public static void main(final String[] args) throws Exception {
        final Server server = new Server(8080);
        // SESSIONS turns on session support, which the getSession call in doGet relies on.
        final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(VerificationCodeExample.class, "/");
        server.setHandler(context);
        server.start();
        // join blocks main until the server stops, so the process stays alive to serve requests.
        server.join();
    }
}
