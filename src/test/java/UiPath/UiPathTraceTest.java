package UiPath;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class UiPathTraceTest {

    @Test
    public void linesReachSystemErrWithTheirLevel() {
        System.load(new File("target/libuipathtrace.so").getAbsolutePath());
        UiPathTrace.startTracing();
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        UiPathTrace.trace("t");
        UiPathTrace.error("e");
        UiPathTrace.warning("w");
        UiPathTrace.info("i");
        UiPathTrace.debug("d");
        UiPathTrace.exception("x", new Exception("bad"));
        System.setErr(err);
        assertTrue(out.toString().startsWith("[0] t\n[1] e\n[2] w\n[4] i\n[8] d\n[1] x\njava.lang.Exception: bad\njava.lang.Exception: bad\n\tat UiPath."));
    }
}
