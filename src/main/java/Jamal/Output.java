/*
 * Sends printed text to one of three sinks chosen by the constructor: standard output, a Swing
 * text area, or a file stream.
 */
package Jamal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class Output
{
	FileOutputStream output;

	PrintStream p;

	JTextArea consoleOut;

	boolean commandLine = false;

	boolean console;

	boolean consoleEmpty;

	public Output()
	{
		commandLine = true;
		console = true;
	}

	public Output(JTextArea conOut)
	{
		consoleOut = conOut;
		consoleEmpty = true;
		console = true;
	}

	public Output(File file) throws FileNotFoundException
	{
		output = new FileOutputStream(file);
		p = new PrintStream(output);
		consoleEmpty = true;
		console = false;
	}

	public void print(String toPrint)
	{
		// console false means file mode, where p is the only sink set.
		if (!console)
			p.print(toPrint);
		else if (!commandLine)
		{
			// The first print replaces whatever the area held; later prints append by rewriting
			// its whole text.
			if (consoleEmpty)
			{
				consoleOut.setText(toPrint);
				consoleEmpty = false;
			}
			else
				consoleOut.setText(consoleOut.getText() + toPrint);
		}
		else
			System.out.print(toPrint);

	}
}
