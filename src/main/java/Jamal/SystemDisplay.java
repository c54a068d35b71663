/*
 * Refreshes Swing text areas and a label from a VirtualMachine's state: code listing, registers,
 * stack, heap, lookup table, trace and program counter. displayState clears each area, then
 * rebuilds it from the machine's memory vector using the region bounds Memory keeps.
 */
package Jamal;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class SystemDisplay
{
	VirtualMachine computer;

	JTextArea codeD, regD, regD2, stackD, heapD, lookupD, traceD;

	JLabel PC;

	public SystemDisplay(VirtualMachine CPU, JTextArea codeDisplay,
			JTextArea regDisplay, JTextArea regDisplay2,
			JTextArea stackDisplay, JTextArea heapDisplay,
			JTextArea lookupDisplay, JLabel PCdisp, JTextArea traceDisp)
	{
		computer = CPU;
		codeD = codeDisplay;
		regD = regDisplay;
		regD2 = regDisplay2;
		stackD = stackDisplay;
		heapD = heapDisplay;
		lookupD = lookupDisplay;
		PC = PCdisp;
		traceD = traceDisp;
	}

	public void displayState()
	{
		codeD.setText("");
		regD.setText("");
		stackD.setText("");
		heapD.setText("");
		lookupD.setText("");
		traceD.setText("");

		// Both branches list instructions from memory index 0; displayLabs only inverts the flag
		// passed to Instruction.toString, and the loop stops one short of progCode's size.
		if (JamalFrame.displayLabs)
		{
			for (int x = 0; x < (computer.progCode.size() - 1); x++)
			{
				Instruction tempInst = (Instruction) computer.memory
						.elementAt(x);
				codeD.append(x + ": " + tempInst.toString(false) + "\n");
			}
		}
		else
		{
			for (int x = 0; x < (computer.progCode.size() - 1); x++)
			{
				Instruction tempInst = (Instruction) computer.memory
						.elementAt(x);
				codeD.append(x + ": " + tempInst.toString(true) + "\n");
			}
		}

		for (int x = 0; x < computer.regs.size(); x++)
		{
			regD.append(x + ": " + computer.regs.elementAt(x).toString()
					+ "\n");
		}
		// The stack runs from spStart up to but not including sp, so the last pushed slot, sp-1,
		// is tagged sp.
		for(int i=computer.memory.spStart;i<computer.memory.sp;i++)
		{
			if(i==(computer.memory.sp-1)){
				stackD.append("sp: " + i + ": " + computer.memory.elementAt(i).toString() + "\n");
			}
			else if(computer.memory.elementAt(i).getClass().getName().compareToIgnoreCase("java.lang.Integer")==0)
			{
				Integer ii = 0;
				ii = (Integer) computer.memory.elementAt(i);
				// An Integer slot holding its own index is tagged fp, e.g. slot 1004 containing
				// 1004.
				if(i==ii.intValue())
					stackD.append("fp:   "+i + ": " + computer.memory.elementAt(i).toString() + "\n");
				else
					stackD.append("       "+i + ": " + computer.memory.elementAt(i).toString() + "\n");
			}
			else
				stackD.append("       "+i + ": " + computer.memory.elementAt(i).toString() + "\n");
		}
		for(int i=computer.memory.hpStart;i<computer.memory.hp;i++)
		{
			heapD.append(i + ": " + computer.memory.elementAt(i).toString() + "\n");
		}
		// Lookup rows span lTable.size() slots counted from lt, not from ltStart.
		for(int i=computer.memory.ltStart;i<(computer.lTable.size()+computer.memory.lt);i++)
		{
			lookupD.append(i + ": " + computer.memory.elementAt(i).toString() + "\n");
		}
		for(int i=0;i<computer.trace.size();i++)
		{
			traceD.append((String)computer.trace.elementAt(i) + "\n");
		}
		// The second register area mirrors the first.
		regD2.setText(regD.getText());
		PC.setText(Integer.toString(computer.pc));
	}

}
