/*
 * Reads one typed value per call, either from a Swing input dialog or from the next line of a text
 * file. The no-argument constructor picks the dialog; the File constructor picks the file. Each
 * public getter either shows a dialog or calls its private read method. The result goes into the
 * matching field of one shared InputItem, and the getter returns that field. In file mode, each
 * call uses up exactly one line, so the file's lines must follow the order of the getter calls.
 */
package Jamal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.JOptionPane;

public class Input
{
	/**
	 * Only set by the File constructor; stays null in dialog mode, where it is never read.
	 */
	LineNumberReader input;
	String line = null;
	boolean console;
	boolean cmdLine = false;
	/**
	 * Shared result holder; when a read fails or is skipped, the field keeps the value from the
	 * previous call.
	 */
	private InputItem inItem = new InputItem();

	public Input()
	{
		console = true;
	}

	public Input(File file) throws FileNotFoundException
	{
		input = new LineNumberReader(new FileReader(file));
		console = false;
	}

	public boolean getBoolean()
	{
		if (console)
		{
			line = JOptionPane.showInputDialog("Input a boolean value: ");
			if (line != null)
			{
				line = line.trim();
				// The text is trimmed and compared ignoring case, so " T " and "TRUE" give true;
				// any other text gives false.
				if (line.compareToIgnoreCase("t") == 0
						|| line.compareToIgnoreCase("true") == 0)
					inItem.booleanVal = true;
				else
					inItem.booleanVal = false;
			}
			else
			{
				inItem.booleanVal = false;
			}

		}
		else
			readBool();
		return inItem.booleanVal;
	}

	/**
	 * Returns the character code as an int; an empty entry or a cancelled dialog gives 32, a
	 * space.
	 */
	public int getChar()
	{
		char[] c = new char[100];
		if (console)
		{
			line = JOptionPane.showInputDialog("Input a character: ");
			if (line != null && line.length() > 0)
			{
				c = line.toCharArray();
				inItem.charVal = c[0];
			}
			else
				inItem.charVal = 32;
		}
		else
			readChar();
		return inItem.charVal;
	}

	public float getFloat()
	{
		if (console)
		{
			String temp = JOptionPane.showInputDialog("Input a float: ");
			if (temp != null)
				inItem.floatVal = Float.parseFloat(temp);
			else
				inItem.floatVal = (float) 0.0;
		}
		else
			readFloat();

		return inItem.floatVal;
	}

	public int getInt()
	{
		if (console)
		{
			String s = JOptionPane.showInputDialog("Input an integer: ");
			if (s != null)
				inItem.intVal = Integer.parseInt(s);
			else
				inItem.intVal = 0;
		}
		else
			readInt();
		return inItem.intVal;
	}

	public String getString()
	{
		if(console)
		{
			String string = JOptionPane.showInputDialog("Input a string: ");
			if(string != null)
			{
				inItem.stringVal = string;
			}
			else
				inItem.stringVal = " ";
		}
		else
		{
			readString();
		}
		return inItem.stringVal;
	}
	private void readBool()
	{
		// An IOException is swallowed, so the previous booleanVal is returned unchanged.
		try
		{
			line = input.readLine();
			// Boolean.parseBoolean accepts only "true" (any case), so unlike the dialog path "t"
			// gives false here; a null line at end of file gives false.
			inItem.booleanVal = Boolean.parseBoolean(line);
		}
		catch (IOException E)
		{
		}
	}

	private void readChar()
	{
		try
		{	
			line = input.readLine();
			if (line != null && line.length() > 0)
				inItem.charVal = line.charAt(0);
			else
				inItem.charVal = 32;
		}
		catch (IOException E)
		{
		}
	}
	
	
	private void readFloat()
	{
		try
		{
			line = input.readLine();
			if (line != null)
				inItem.floatVal = Float.parseFloat(line);
			else
				inItem.floatVal = (float) 0.0;
		}
		catch (IOException E)
		{
		}
	}
	
	
	private void readInt()
	{
		try
		{
			line = input.readLine();
			// At end of file readLine returns null, which yields 0 instead of a parse error.
			if (line != null)
				inItem.intVal = Integer.parseInt(line);
			else
				inItem.intVal = 0;
		}
		catch (IOException E)
		{
		}
	}
	
	
	private void readString()
	{
		try
		{
			line = input.readLine();
			// At end of file this stores null, so getString returns null in file mode but " " for
			// a cancelled dialog.
			inItem.stringVal = line;
		}
		catch (IOException E)
		{
		}
	}
	
}
