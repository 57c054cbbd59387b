/*
 * Exercises script loading and calling on files under app/unittest, which write creates and clean
 * removes. Each test instance puts a new StringBuilder into the prototype context. Generated
 * scripts read their out field from that context when called.
 */
package mirevel.dsl.script;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import mirevel.context.Context;
import mirevel.convert.DslToJava;
import mirevel.engine.IScript;
import mirevel.engine.ScriptAtc;
import mirevel.util.ResourceLocator;
import tds.dsl.ScriptStandaloneSetup;

public class ScriptModuleTest {

	private final File app = new File("app/unittest");
	private final File f = new File(app, "scripts/order.script");
	private final StringBuilder out = session();

	private static StringBuilder session() {
		// setInstance returns its argument, so the cast gives back the builder just registered,
		// replacing any earlier one.
		return (StringBuilder) Context.getPrototype().setInstance(StringBuilder.class, new StringBuilder());
	}

	private IScript load(File dir) {
		return new ScriptModule().loadScripts(new ResourceLocator(dir), getClass().getClassLoader());
	}

	private void write(String body) throws Exception {
		f.getParentFile().mkdirs();
		// Writes a data type S with an out field, a module extending S, and one method a holding
		// the given body.
		Files.writeString(f.toPath(), "data S {\n\tStringBuilder out\n}\nmodule extends S\ndef a {\n" + body + "\n}\n");
	}

	@After
	public void clean() {
		f.delete();
		// The notes folder must go first, since File.delete cannot remove the scripts folder while
		// it still holds entries.
		new File(app, "scripts/notes").delete();
		f.getParentFile().delete();
		app.delete();
	}

	@Test
	public void loadsAndCallsScripts() {
		assertNotNull(load(new File("app/demo")));
		assertEquals(0, ScriptAtc.callScript("hello.twice"));
		// -1 comes back both for an unknown script and for an unknown method.
		assertEquals(-1, ScriptAtc.callScript("missing.twice"));
		assertEquals(-1, ScriptAtc.callScript("hello.none"));
		assertEquals("hello hello world", out.toString());
	}

	@Test
	public void fieldsReadCurrentSession() throws Exception {
		write("out.append(\"a\")");
		// A plain folder among the scripts must not stop loading.
		new File(app, "scripts/notes").mkdir();
		load(app);
		// This session is registered after loading, so output reaching it proves the out field is
		// looked up at call time.
		StringBuilder next = session();
		ScriptAtc.callScript("order.a");
		assertEquals("a", next.toString());
		assertEquals("", out.toString());
	}

	@Test
	public void editedScriptRunsNewCode() throws Exception {
		write("out.append(\"old\")");
		load(app);
		write("out.append(\"new\")");
		// Moving the time ahead two seconds makes the edit visible even when both writes land
		// within the file system's timestamp precision.
		f.setLastModified(f.lastModified() + 2000);
		ScriptAtc.callScript("order.a");
		assertEquals("new", out.toString());
	}

	@Test
	public void missingScriptsFolderGivesNull() {
		// No scripts folder exists under app/unittest here, so loading yields null.
		assertNull(load(app));
	}

	@Test
	public void scriptWithErrorNamesTheFile() throws Exception {
		// Calling an undefined method fails validation, and the error message must carry the
		// script file name.
		write("noSuchMethod()");
		try {
			load(app);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("order.script"));
		}
	}

	@Test
	public void compilesScriptFileToClass() throws Exception {
		write("out.append(\"a\")");
		DslToJava interpret = new ScriptStandaloneSetup().createInjectorAndDoEMFRegistration().getInstance(DslToJava.class);
		// With auto reload off, the class is compiled once and named from the file: order.script
		// gives "order".
		Class<?> c = new ReloadableScript(f, new ResourceLocator(app), getClass().getClassLoader(), interpret, false).loadScriptClass(f);
		assertEquals("order", c.getName());
		((IScript) c.getConstructor().newInstance()).callScript("a");
		assertEquals("a", out.toString());
	}

}
