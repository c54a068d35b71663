/*
 * Lays out one Vector as code, then a lookup pool, then stack, then heap, with cursors lt, sp and
 * hp moving through each region.
 */
package Jamal;

import java.util.Vector;

public class Memory extends Vector
{
	public int ltStart = 900;

	public int spStart = 1000;

	public int hpStart = 3000;

	public int memSize = 6000;

	public int lt = ltStart;

	public int sp = spStart;

	public int hp = hpStart;
	
	public int fp = 0;

	public Memory(int codeLength, int poolLength, int stackLength,
			int heapLength)
	{
		// Each region starts where the previous ends, e.g. code 10, pool 5, stack 20 gives lt 10,
		// sp 15, hp 35.
		ltStart = codeLength;
		spStart = ltStart + poolLength;
		hpStart = spStart + stackLength;
		memSize = hpStart + heapLength;
		lt = ltStart;
		sp = spStart;
		hp = hpStart;
	}

	public void addStack(Object o)
	{
		set(sp, o);
		sp++;
	}
	
	public void popStack()
	{
		set(sp, -1);
		sp--;
	}

	public void addHeap(Object o)
	{
		set(hp, o);
		hp++;
	}

}
