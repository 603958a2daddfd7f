// Stand-in for the browser's LiveConnect window (netscape.javascript.JSObject): the page's
// JavaScript is not here, so each call prints one line "JS method(arg, ...)" on standard output.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object call(String methodName, Object[] args) {
        StringBuffer line = new StringBuffer("JS ").append(methodName).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            line.append(i > 0 ? ", " : "").append(args[i]);
        }
        System.out.println(line.append(')'));
        return null;
    }
}
