/*
 * Tests JamalFrame two ways: as a command-line run whose System.out is captured, and as a Swing
 * window built and driven on the event thread. The window tests reach private fields and the
 * private addCode method by reflection. Several tests set static members of JamalFrame directly:
 * input and displayLabs. close resets displayLabs after every test and disposes the frame. Runs
 * that block on an input dialog need answer called first, because it answers from a separate
 * thread.
 */
package Jamal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JamalFrameTest
{
	static final String DIR = "src/test/resources/programs";
	/**
	 * Expected output of cmp.spm, shared by the command-line test and the window tests.
	 */
	static final String CMP_OUTPUT = "1\t1\t1\t0\t0\t0\t1\t\r\n";
	/**
	 * Expected output of io.spm when every read is satisfied from io.txt.
	 */
	static final String IO_OUTPUT = "typed textx42\t1.5\ttrue ";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	JamalFrame frame;

	// command line: what JamalFrame prints to System.out
	static String run(String... args)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream autoflushes, and the finally block restores System.out even if the
		// constructor throws, so later tests print normally.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			// Given arguments, the constructor performs the whole run before returning; dispose
			// then releases the window.
			new JamalFrame(args).dispose();
		}
		finally
		{
			System.setOut(old);
		}
		return bytes.toString();
	}

	// the output of test programs run with -s DIR NAMES
	static String program(String... args)
	{
		// Three extra slots hold the fixed options; program("cmp.spm") becomes {"-c", "-s", DIR,
		// "cmp.spm"}.
		String[] all = new String[args.length + 3];
		all[0] = "-c";
		all[1] = "-s";
		all[2] = DIR;
		System.arraycopy(args, 0, all, 3, args.length);
		String out = run(all);
		// Keeps only what follows the first three consecutive newlines. If there are none, indexOf
		// gives -1 and the result starts at index 2.
		return out.substring(out.indexOf("\n\n\n") + 3);
	}

	@Test
	public void exampleWritesItsSumsToTheOutputFile() throws Exception
	{
		// TemporaryFolder deletes this file after the test.
		File out = temp.newFile("out.txt");
		new JamalFrame(new String[] { "-c", "-s", "examples", "-i",
				"examples/input.txt", "-o", out.getPath() }).dispose();
		assertEquals("Sum and twice the sum = 15\t30\t\r\n",
				new String(Files.readAllBytes(out.toPath())));
	}

	// types text into the next input dialog and presses OK
	static void answer(final String text)
	{
		// The run blocks the calling thread while its dialog is open, so a second thread polls
		// every 50 ms for a showing JDialog. It answers only the first one it finds, then ends.
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						for (final Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing())
							{
								// Components are touched only on the event thread, and
								// invokeAndWait blocks until the answer has been entered.
								SwingUtilities.invokeAndWait(new Runnable()
								{
									public void run()
									{
										press((Container) w, text);
									}
								});
								return;
							}
						Thread.sleep(50);
					}
				}
				catch (Exception e) { }
			}
		};
		// As a daemon, the thread cannot keep the JVM alive if no dialog ever appears.
		t.setDaemon(true);
		t.start();
	}

	static void press(Container c, String text)
	{
		// Walks the tree depth-first in child order, filling every text field and clicking every
		// button labelled OK. A field placed after the button is filled only after the click.
		for (Component part : c.getComponents())
			if (part instanceof JTextField)
				((JTextField) part).setText(text);
			else if (part instanceof AbstractButton && "OK".equals(((AbstractButton) part).getText()))
				((AbstractButton) part).doClick();
			else if (part instanceof Container)
				press((Container) part, text);
	}

	@Test
	public void helpStopsTheRun()
	{
		// -? comes last yet still prevents the program from running, so no "Sum" appears.
		String out = run("-c", "-s", "examples", "-i", "examples/input.txt", "-?");
		assertTrue(out.contains("How to run Jamal"));
		assertTrue(out.contains("\t\t-s[directory]"));
		assertFalse(out.contains("Sum"));
	}

	@Test
	public void aTargetDirectoryThatIsNotThereIsReported()
	{
		assertTrue(run("-c", "-s", "nowhere").contains("cannot read target directory nowhere"));
	}

	@Test
	public void anInputFileThatIsNotThereLeavesTheDialogs()
	{
		// Queued before the run, because the missing file sends reads to a dialog that would
		// otherwise block the run.
		answer("");
		String out = run("-c", "-s", DIR, "lines.spm", "-i", "nowhere.txt");
		assertTrue(out.contains("cannot open input file nowhere.txt"));
		assertTrue(out.endsWith("1\t "));
	}

	@Test
	public void linesTakeTwoLetterOpcodesAndCommentsRightAfterText()
	{
		assertEquals("1\tt", program("lines.spm", "-i", DIR + "/io.txt"));
	}

	@Test
	public void floatComparisonsPrintOnOneLine()
	{
		assertEquals(CMP_OUTPUT, program("cmp.spm"));
	}

	@Test
	public void proceduresReturnAndReachFramesThroughStaticLinks()
	{
		assertEquals("1\t6\t0\t7\t\r\n", program("procs.spm"));
	}

	@Test
	public void readsAndPrintsEachKindFromAFile() throws Exception
	{
		assertEquals(IO_OUTPUT, program("io.spm", "-i", DIR + "/io.txt"));

		// With only the string present in the file, the remaining reads yield 0, 0.0 and false.
		File shorter = temp.newFile("short.txt");
		Files.write(shorter.toPath(), "typed text\n".getBytes());
		assertEquals("typed text 0\t0.0\tfalse ", program("io.spm", "-i", shorter.getPath()));
	}

	// the window
	interface Step
	{
		void run() throws Exception;
	}

	static void onEdt(final Step step) throws Exception
	{
		// Runnable cannot throw checked exceptions, so the step's exception is carried out in a
		// one-element array and rethrown on the test thread.
		final Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					step.run();
				}
				catch (Exception e)
				{
					failed[0] = e;
				}
			}
		});
		if (failed[0] != null)
			throw failed[0];
	}

	Object field(String name) throws Exception
	{
		// getDeclaredField finds only fields declared in JamalFrame itself, not inherited ones.
		Field f = JamalFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	void open() throws Exception
	{
		onEdt(new Step()
		{
			public void run()
			{
				// An empty argument array opens the interactive window instead of running.
				frame = new JamalFrame(new String[0]);
			}
		});
	}

	// what the file chooser of "Add program file" hands to addCode
	void add(final String name) throws Exception
	{
		onEdt(new Step()
		{
			public void run() throws Exception
			{
				Method addCode = JamalFrame.class.getDeclaredMethod("addCode", File.class);
				addCode.setAccessible(true);
				addCode.invoke(frame, new File(DIR, name));
			}
		});
	}

	void click(final String... names) throws Exception
	{
		// Each button is clicked in its own event-thread task, in the order given.
		for (final String name : names)
			onEdt(new Step()
			{
				public void run() throws Exception
				{
					((AbstractButton) field(name)).doClick();
				}
			});
	}

	String text(String area) throws Exception
	{
		return ((JTextArea) field(area)).getText();
	}

	@After
	public void close() throws Exception
	{
		// displayLabs is static and outlives the frame, so it is set back to true before the next
		// test.
		JamalFrame.displayLabs = true;
		if (frame != null)
			onEdt(new Step()
			{
				public void run()
				{
					frame.dispose();
				}
			});
	}

	// the window with io.spm added, reading io.txt, the globals at 50
	void openIo() throws Exception
	{
		open();
		// Globals start at 50, which is why the tests expect the lookupD listing to begin with
		// "50: ".
		frame.codeSize = 50;
		add("io.spm");
		click("fileIn");
		// input is static and shared by every frame; it is assigned after the fileIn click so that
		// io.txt is the file read.
		JamalFrame.input = new Input(new File(DIR, "io.txt"));
	}

	@Test
	public void windowRunsAProgramAndListsTheStringItRead() throws Exception
	{
		openIo();
		click("initMachine", "runBut");
		assertEquals(IO_OUTPUT, text("consoleOutput"));
		assertTrue(text("lookupD").startsWith("50: "));
		assertTrue(text("lookupD").contains("typed text"));
	}

	@Test
	public void initializingAgainKeepsTheStringsReadInTheGlobals() throws Exception
	{
		openIo();
		// After two steps the string has been read into global 50. The second initMachine must
		// keep it there.
		click("initMachine", "stepBut", "stepBut", "initMachine");
		assertTrue(text("lookupD").startsWith("50:   str temp \"typed text\""));
	}

	@Test
	public void clearAllBeforeAndAfterTheMachineStarts() throws Exception
	{
		open();
		click("clearFiles");
		add("cmp.spm");
		click("initMachine", "clearFiles");
		// The layout expected after clearing both before and after initialization.
		Memory memory = frame.Computer.memory;
		assertEquals(900, memory.ltStart);
		assertEquals(1000, memory.spStart);
		assertEquals(3000, memory.hpStart);
		assertEquals(6000, memory.memSize);
	}

	@Test
	public void stepShowsTheStateAfterItsInstruction() throws Exception
	{
		open();
		add("cmp.spm");
		click("initMachine");
		// PC shows 0 after initMachine and 1 once one instruction has executed.
		assertEquals("0", ((JLabel) field("PCdisp")).getText());
		click("stepBut");
		assertEquals("1", ((JLabel) field("PCdisp")).getText());
	}

	@Test
	public void displayAddressesShowsTargetsAsNumbers() throws Exception
	{
		open();
		add("procs.spm");
		// displayAddresses is clicked before initMachine, so the code listing shows targets as
		// numbers, such as 8, not labels.
		click("displayAddresses", "initMachine");
		assertTrue(text("codeD").contains("cst 8 r2"));
		assertFalse(text("codeD").contains("cst foo"));
	}

	@Test
	public void outputGoesBackToThePaneAfterAFileWasChosen() throws Exception
	{
		open();
		add("cmp.spm");
		click("fileOut");
		frame.outFile = temp.newFile("out.txt");
		click("clearOutput", "initMachine", "runBut");
		assertEquals(CMP_OUTPUT, text("consoleOutput"));

		add("cmp.spm");
		// consoleOut, clicked after fileOut, sends output back to the pane.
		click("fileOut", "consoleOut", "initMachine", "runBut");
		assertEquals(CMP_OUTPUT, text("consoleOutput"));
	}

	@Test
	public void clearAllCodeFilesLeavesOnlyTheNextProgram() throws Exception
	{
		open();
		add("procs.spm");
		// Discards procs.spm, so only cmp.spm is loaded and run.
		click("clearProgram");
		add("cmp.spm");
		click("initMachine", "runBut");
		assertEquals(CMP_OUTPUT, text("consoleOutput"));
	}

	@Test
	public void clearInputGoesBackToTheConsole() throws Exception
	{
		open();
		click("fileIn");
		JamalFrame.input = new Input(new File(DIR, "io.txt"));
		// Afterwards input reads from the console, and the frame prompts for each value.
		click("clearInput");
		assertTrue(JamalFrame.input.console);
		assertTrue(frame.promptsForInput);
	}
}
