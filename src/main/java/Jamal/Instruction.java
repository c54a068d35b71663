/*
 * Parses one source line of the form "label: OPC op1, op2, op3, op4 // comment" into public string
 * fields. The constructor removes the comment, splits off any label before the first colon, and
 * takes the opcode from the leading characters. It then splits the rest on commas into up to four
 * operands. Operands that are missing keep the placeholder "%". The toString methods print the
 * fields and replace those placeholders with spaces.
 */
package Jamal;

public class Instruction
{
	/**
	 * Line text with the comment removed; it is padded with NUL characters to 100, which the later
	 * trim() calls remove because trim drops characters up to ' '.
	 */
	public String wholeInst;

	public String label = null;

	public String command;

	public String opcode;

	public String operands;

	/**
	 * "%" marks an operand that is absent; the same rule applies to operand_2 through operand_4
	 * and to alt_op1 through alt_op4.
	 */
	public String operand_1 = "%";

	public String operand_2 = "%";

	public String operand_3 = "%";

	public String operand_4 = "%";

	/**
	 * Starts equal to operand_1; toString(true) prints the alt_op fields instead of the operand
	 * fields.
	 */
	public String alt_op1 = "%";

	public String alt_op2 = "%";

	public String alt_op3 = "%";

	public String alt_op4 = "%";

	public Instruction(String line)
	{
		char[] input = new char[100];
		char[] newInst = new char[100];
		input = line.toCharArray();
		for (int a = 0; a < input.length; a++)
		{
			if (input[a] != '/')
			{
				// Copying stops at the character just before a "//", so for "ADD R1 // x" only
				// "ADD R1 " is kept; a '/' character itself is never copied.
				if (a != (input.length - 1))
					if (input[a + 1] != '/')
						newInst[a] = input[a];
					else
					{
						newInst[a] = input[a];
						a = input.length;
					}
				else
					newInst[a] = input[a];
			}
		}
		wholeInst = new String(newInst);
		char[] tempLabel = new char[100];
		char[] tempWholeInst = wholeInst.trim().toCharArray();
		char[] charCommand = new char[100];
		if (wholeInst.contains(":"))
		{
			int x = 0;
			// The label is taken from the trimmed text, so "LOOP: ADD R1, R2" gives label "LOOP"
			// and command "ADD R1, R2".
			while (tempWholeInst[x] != ':')
			{
				tempLabel[x] = tempWholeInst[x];
				x++;
			}
			label = new String(tempLabel);
			label = label.trim();
			x++;
			for (int y = 0; (y + x) < tempWholeInst.length; y++)
			{
				charCommand[y] = tempWholeInst[x + y];
			}
			command = new String(charCommand);
			command = command.trim();
		}
		else
			command = wholeInst.trim();

		charCommand = command.toCharArray();
		char[] tempOpcode = new char[4];
		// The opcode is always the first two characters. The third is added only if it is not a
		// space, and the fourth only if neither the third nor the fourth is a space. For example,
		// "ADD R1" gives "ADD" and "JMP" gives "JMP".
		tempOpcode[0] = charCommand[0];
		tempOpcode[1] = charCommand[1];

		if(charCommand.length>2 && charCommand[2]!=' ')
			tempOpcode[2] = charCommand[2];
		else
			tempOpcode[2] = ' ';
		if(charCommand.length>3 && tempOpcode[2]!=' ' && charCommand[3]!=' ')
			tempOpcode[3] = charCommand[3];
		else
			tempOpcode[3] = ' ';
		opcode = new String(tempOpcode);
		opcode = opcode.trim();

		char[] operandsChar = new char[100];
		// readjusting charCommand to exclude opcode and leading spaces in operands
		for (int cc=0; cc<charCommand.length-opcode.length(); cc++)
			operandsChar[cc] = charCommand[cc+opcode.length()];
		
		operands = new String(operandsChar);
		operands = operands.trim();
		operandsChar = operands.toCharArray();
		
		int commas = 0;			// In the loop, increments on each comma
		int opIndex = 0;		// Operand's array's index. Controlled by commas.
		boolean atLeastOneOp = false;		// If there is at least one operand
		char[] op_1 = new char[35];
		char[] op_2 = new char[35];
		char[] op_3 = new char[35];
		char[] op_4 = new char[35];
		for (int x=0; x<operandsChar.length; x++)
		{
			atLeastOneOp = true;
			if (commas==0)
			{
				if (operandsChar[x]!=',')
					op_1[opIndex] = operandsChar[x];
				else
				{
					commas++;
					// Set to -1 because of the increment at the bottom of the loop, so the next
					// operand starts writing at index 0.
					opIndex=-1;
				}
			}
			else if (commas==1)
			{
				if (operandsChar[x]!=',')
					op_2[opIndex] = operandsChar[x];
				else
				{
					commas++;
					opIndex=-1;
				}
			}
			else if (commas==2)
			{
				if (operandsChar[x]!=',')
					op_3[opIndex] = operandsChar[x];
				else
				{
					commas++;
					opIndex=-1;
				}
			}
			else op_4[opIndex] = operandsChar[x];
			opIndex++;
		}
		if (atLeastOneOp)
		{
			operand_1 = new String(op_1);
			operand_1 = operand_1.trim();
			alt_op1 = String.valueOf(operand_1);
		}
		// The number of commas seen decides how many operands are filled: "R1, R2" has one comma
		// and sets operand_1 "R1" and operand_2 "R2".
		if (commas>0)
		{
			operand_2 = new String(op_2);
			operand_2 = operand_2.trim();
			alt_op2 = String.valueOf(operand_2);
		}
		if (commas>1)
		{
			operand_3 = new String(op_3);
			operand_3 = operand_3.trim();
			alt_op3 = String.valueOf(operand_3);
		}
		if(commas>2)
		{
			operand_4 = new String(op_4);
			operand_4 = operand_4.trim();
			alt_op4 = String.valueOf(operand_4);
		}
		
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		String word = " ";
		if (label!=null)
			word = label +": ";
		// This rewrites the fields themselves, so after a call any absent operand holds " " rather
		// than "%". For example, with no label it returns "  ADD R1 R2    ".
		if (operand_1.equals("%"))
			operand_1 = " ";
		if (operand_2.equals("%"))
			operand_2 = " ";
		if(operand_3.equals("%"))
			operand_3 = " ";
		if(operand_4.equals("%"))
			operand_4 = " ";
		word = word +" "+ opcode +" "+ operand_1 +" "+ operand_2 +" "+ operand_3 +" "+ operand_4;
		return word;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(boolean showNumbers)
	{
		String word = " ";
		if (!showNumbers)
		{
			if (label!=null)
				word = label +": ";
			if (operand_1.equals("%"))
				operand_1 = " ";
			if (operand_2.equals("%"))
				operand_2 = " ";
			if(operand_3.equals("%"))
				operand_3 = " ";
			if(operand_4.equals("%"))
				operand_4 = " ";
			word = word +" "+ opcode +" "+ operand_1 +" "+ operand_2 +" "+ operand_3 +" "+ operand_4;
		}
		else
		{
			if (label!=null)
				word = label +": ";
			if (alt_op1.equals("%"))
				alt_op1 = " ";
			if (alt_op2.equals("%"))
				alt_op2 = " ";
			if(alt_op3.equals("%"))
				alt_op3 = " ";
			if(alt_op4.equals("%"))
				alt_op4 = " ";
			word = word +" "+ opcode +" "+ alt_op1 +" "+ alt_op2 +" "+ alt_op3 +" "+ alt_op4;
		}
		return word;
	}
	
}
