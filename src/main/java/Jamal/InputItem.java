/*
 * Bundles int, float, string, boolean and charVal fields, each starting at zero or empty.
 */
package Jamal;

public class InputItem
{

	public int intVal = 0;

	public float floatVal = 0;

	public String stringVal = "";

	public boolean booleanVal = false;

	public int charVal = 0;

	public void InputItem()
	{
		
	}
}
