/*
 * Interprets a program of Instruction objects held in one Memory vector that also carries a lookup
 * (string) table, a stack and a heap. The constructor loads code and lookup data into their
 * regions, builds the main object on the heap, and points pc at the "ntr main_create" entry. run
 * or step then fetch the instruction at pc, dispatch on its opcode text, and refresh the Swing
 * display unless running from the command line. Fifteen registers live in a Vector of boxed
 * Integer, Float or Instruction values, and the last one serves as the return register "rr". ntr
 * builds a stack frame by saving every register, and rtn unwinds to the saved frame pointer and
 * restores them; the program ends once returns balance entries.
 */
package Jamal;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * All instruction handlers take no arguments and communicate only through currInst, pc, fp, ra,
 * tempSL, regs and memory.
 */
public class VirtualMachine {

  // Declare objects for machine memory
  Memory memory;

  // Declare registers
  Vector regs = new Vector();
  /**
   * Memory index of the next instruction; step advances it before dispatch, so branch and call
   * handlers overwrite an already incremented value.
   */
  public int pc = 0;
  public int ra = 0; // return address
  public int fp = 0; // frame pointer
  /**
   * Static link computed by cal and pushed by the following ntr as the new frame's link word.
   */
  public int tempSL = 0;

  // Declare objects for machine code
  Instruction currInst;
  public Vector progCode = new Vector(); // program code
  public Vector lTable = new Vector(); // the program's lookup table
  /**
   * gstr writes each new string at this index and advances it.
   */
  int lookupTableTop = 0; // mark the top of the lookup table

  /**
   * procEnters and procReturns count ntr and rtn executions; step sets endProgram whenever they
   * are equal after an instruction, so the first instruction run must be an ntr or the program
   * stops after one step.
   */
  int procEnters = 0;
  int procReturns = 0;

  /**
   * ntr appends operand_1 and rtn removes the last entry, so the list mirrors the active calls.
   */
  public Vector trace = new Vector(); // names of entered procedures
  public boolean endProgram = false; // program completed
  /**
   * Set only when initProgram finds the ntr main_create entry.
   */
  public boolean initOk = false;

  SystemDisplay systemOut;
  Output output; // program output
  Input input; // program input
  /**
   * When true, the constructor swaps in console or file input and creates no SystemDisplay, so
   * step skips the GUI refresh.
   */
  boolean commandLine = false; // running vm from cmd line?

  // GUI integration
  SystemDisplay sysDis;
  JTextArea conOut;
  JTextArea codeD;
  JTextArea regD;
  JTextArea regD2;
  JTextArea stackD;
  JTextArea heapD;
  JTextArea lookupD;

  // init
  public VirtualMachine(Vector programCode, Vector lookup, Output out, JTextArea consOut,
      Input in, JTextArea codeDisplay, JTextArea regDisplay, JTextArea regDisplay2, JTextArea stackDisplay,
      JTextArea heapDisplay, JTextArea lookupDisplay, JLabel PCdisp, JTextArea traceDisp, boolean cmdLine,
      int codeLength, int poolLength, int stackLength, int heapLength, boolean usingConsoleForOutput,
      boolean promptsForInput, File outFile, File inFile) {

    // init memory
    this.memory = new Memory(codeLength,poolLength,stackLength,heapLength);

    // init program code and lookup
    this.progCode = programCode;
    this.lTable = lookup;

    // init IO
    this.output = out;
    this.conOut = consOut;
    this.input = in;

    // init GUI
    this.codeD = codeDisplay;
    this.regD = regDisplay;
    this.regD2 = regDisplay2;
    this.stackD = stackDisplay;
    this.heapD = heapDisplay;
    this.lookupD = lookupDisplay;

    // type: Cmd or GUI
    this.commandLine = cmdLine;

    // read program code and lookup table into memory
    initMachine(programCode, lookup);

    // prep first instruction
    initProgram();

    // In GUI mode the passed Output is replaced by one bound to the console area or the output
    // file; if the file cannot be opened the exception is swallowed and the original out object
    // stays in use.
    if (!commandLine) { // running from GUI

      // configure output
      if (usingConsoleForOutput) {
        this.output = new Output(consOut);
      } else {
        try {
          this.output = new Output(outFile);
        } catch (FileNotFoundException e) {
        }
      }

      // init system output (GUI)
      this.systemOut = new SystemDisplay(this, codeD, regD, regD2, stackD, heapD, lookupD, PCdisp, traceDisp);
      // Runs after initMachine and initProgram, so the first display already shows loaded memory,
      // the main object and the starting pc.
      this.systemOut.displayState();

    } else { // running from command line
      // Command-line mode replaces the passed Input with console or file input instead; a missing
      // input file leaves the passed-in object in place.
      if (promptsForInput) {
        this.input = new Input(); // console input
      } else {
        try {
          this.input = new Input(inFile);
        } catch (FileNotFoundException e) {
        }
      }
    }
  }

  /**
   * Lays memory out as code, -1 padding up to ltStart, lookup entries, then -1 padding up to
   * spStart and on to memSize. The loop counters i are unused; each padding loop stops on
   * memory.size(), so it relies on add growing the size by one. Example: 40 code words and ltStart
   * 100 give -1 in slots 40 to 99 and the first lookup entry at 100.
   */
  private void initMachine(Vector programCode, Vector lookup) {

    // Fifteen registers, r0 to r14; getReg maps "rr" to the last one, index 14.
    for (int i = 0; i < 15; i++) {
      this.regs.add(0);
    }

    // load the program, lookup table into memory
    for (int i = 0; i < programCode.size(); i++) {
      memory.add(programCode.elementAt(i));
    }

    for (int i = memory.size(); memory.size() < memory.ltStart; i++) {
      memory.add(-1);
    }
    for (int i = 0; i < lookup.size(); i++) {
      memory.add(lookup.elementAt(i)); // lookup data
    }

    // Everything from here up to spStart is padding that gstr later overwrites with input strings.
    lookupTableTop = memory.size(); // mark end of table

    for (int i = memory.size(); memory.size() < memory.spStart; i++) {
      memory.add(-1);
    }
    for (int i = memory.size(); memory.size() < memory.memSize; i++) {
      memory.add(-1);
    }
  }

  /**
   * Scans the code region below memory.lt three times: for the end instruction (operand_1 is the
   * main object's word count, operand_2 the main class name), for that class's cls entry (alt_op2
   * goes into the object's first word), and for the ntr main_create entry that becomes pc.
   * Class-name checks skip non-Instruction slots in the first two scans; the third casts every
   * slot it meets, so each slot before the match must be an Instruction, as must slot 0.
   */
  private void initProgram() {
    // first look for the program's "end" instruction
    Instruction tempInst = (Instruction) memory.elementAt(0);
    String mainClass = "";
    int words = 0;

    for (int i = 0; i < memory.lt; i++) {
      if (memory.elementAt(i).getClass().getName().equals(tempInst.getClass().getName())) {
        tempInst = (Instruction) memory.elementAt(i);
        if (tempInst.opcode.equalsIgnoreCase("end")) {
          words = Integer.parseInt(tempInst.operand_1);
          mainClass = tempInst.operand_2;
          break;
        }
      }
    }

    int mainSuper = 0;
    for (int i = 0; i < memory.lt; i++) {
      if (memory.elementAt(i).getClass().getName().equals(tempInst.getClass().getName())) {
        tempInst = (Instruction) memory.elementAt(i);
        if (tempInst.opcode.equalsIgnoreCase("cls") && tempInst.operand_1.compareToIgnoreCase(mainClass) == 0) {
          mainSuper = Integer.parseInt(tempInst.alt_op2);
          break;
        }
      }
    }

    // allocate the required heap memory
    memory.addHeap(mainSuper);
    int heapStart = memory.hp;
    // Starts at 1 because the cls word already fills the first slot: words 4 gives the mainSuper
    // word plus three zeros, while words 0 or 1 still allocate that single word.
    for (int i = 1; i < words; i++) {
      memory.addHeap(0);
    }

    // push the main object's heap address onto the stack
    memory.addStack(heapStart);

    // find first instruction
    for (int i = 0; i < memory.lt; i++) {
      tempInst = (Instruction) memory.elementAt(i);
      if (tempInst.opcode.equalsIgnoreCase("ntr") && tempInst.operand_1.equalsIgnoreCase("main_create")) {
        // pc points at the ntr itself, so the first step builds main_create's frame and records
        // the first procedure entry.
        this.pc = i;
        initOk = true;
        break;
      }
    }
  }

  // reset machine
  public void reset() {

    // reset memory
    this.memory = new Memory(memory.ltStart, memory.spStart - memory.ltStart, memory.hpStart - memory.spStart,
        memory.memSize - memory.hpStart);

    // reset machine
    this.regs = new Vector();
    // The new Memory reuses the old region sizes, each derived as the gap between successive
    // region starts. Registers become an empty vector, no program is loaded and initMachine is not
    // rerun; pc, ra, fp, tempSL and the I/O objects keep their current values.
    this.progCode = new Vector();
    this.lTable = new Vector();
    lookupTableTop = 0;
    procEnters = 0;
    procReturns = 0;
    this.trace = new Vector();
    endProgram = false;
    initOk = false;
    commandLine = false;
  }

  // gets value of register rN. Return rN (register number specified by
  // operand). Needed because register numbers can be one- or two-digit.
  public int getReg(String operand) {

    // handle request for return register
    if (operand.compareToIgnoreCase("rr") == 0) {
      // The return register is the last index; with 15 registers "rr" resolves to 14.
      return (this.regs.size() - 1);
    }

    // Copies the characters after the first one into a zeroed char array; unused slots hold the
    // null char, which trim removes before parsing. Examples: "r3" gives 3 and "r12" gives 12.
    // Operands of any other length fall back to register 1, and a non-digit after the prefix makes
    // parseInt throw NumberFormatException.
    char[] registerSecond = new char[3];
    String regNumber = "1";
    char[] registerFirst = operand.toCharArray();
    if (registerFirst.length == 2) {
      registerSecond[0] = registerFirst[1];
      regNumber = new String(registerSecond);
    } else if (registerFirst.length == 3) {
      registerSecond[0] = registerFirst[1];
      registerSecond[1] = registerFirst[2];
      regNumber = new String(registerSecond);
    }
    return Integer.parseInt(regNumber.trim());
  }

  public void run() {
    // Only the balance check in step stops this loop.
    while (!endProgram) {
      step();
    }
  }

  /**
   * Opcodes matched by no branch below, such as cls and end entries, do nothing beyond advancing
   * pc.
   */
  public void step() {

    // fetch and run
    currInst = (Instruction) memory.elementAt(this.pc);
    // Incrementing before dispatch lets cal save the following instruction as ra and lets bra, brf
    // and cal simply overwrite pc.
    this.pc++;

    String opcode = currInst.opcode;

    if (opcode.equalsIgnoreCase("add")) {
      add();
    } else if (opcode.equalsIgnoreCase("addf")) {
      addf();
    } else if (opcode.equalsIgnoreCase("and")) {
      and();
    } else if (opcode.equalsIgnoreCase("alc")) {
      alc();
    } else if (opcode.equalsIgnoreCase("bra")) {
      bra();
    } else if (opcode.equalsIgnoreCase("brf")) {
      brf();
    } else if (opcode.equalsIgnoreCase("cal")) {
      cal();
    } else if (opcode.equalsIgnoreCase("cst")) {
      cst();
    } else if (opcode.equalsIgnoreCase("cstf")) {
      cstf();
    } else if (opcode.equalsIgnoreCase("div")) {
      div();
    } else if (opcode.equalsIgnoreCase("divf")) {
      divf();
    } else if (opcode.equalsIgnoreCase("eql")) {
      eql();
    } else if (opcode.equalsIgnoreCase("eqlf")) {
      eqlf();
    } else if (opcode.equalsIgnoreCase("geq")) {
      geq();
    } else if (opcode.equalsIgnoreCase("geqf")) {
      geqf();
    } else if (opcode.equalsIgnoreCase("gtr")) {
      gtr();
    } else if (opcode.equalsIgnoreCase("gtrf")) {
      gtrf();
    } else if (opcode.equalsIgnoreCase("leq")) {
      leq();
    } else if (opcode.equalsIgnoreCase("leqf")) {
      leqf();
    } else if (opcode.equalsIgnoreCase("ltn")) {
      ltn();
    } else if (opcode.equalsIgnoreCase("ltnf")) {
      ltnf();
    } else if (opcode.equalsIgnoreCase("mul")) {
      mul();
    } else if (opcode.equalsIgnoreCase("mulf")) {
      mulf();
    } else if (opcode.equalsIgnoreCase("ndx")) {
      ndx();
    } else if (opcode.equalsIgnoreCase("neq")) {
      neq();
    } else if (opcode.equalsIgnoreCase("neg")) {
      neg();
    } else if (opcode.equalsIgnoreCase("negf")) {
      negf();
    } else if (opcode.equalsIgnoreCase("not")) {
      not();
    } else if (opcode.equalsIgnoreCase("ntr")) {
      ntr();
    } else if (opcode.equalsIgnoreCase("or")) {
      or();
    } else if (opcode.equalsIgnoreCase("psh")) {
      psh();
    } else if (opcode.equalsIgnoreCase("rem")) {
      rem();
    } else if (opcode.equalsIgnoreCase("rtn")) {
      rtn();
    } else if (opcode.equalsIgnoreCase("sel")) {
      sel();
    } else if (opcode.equalsIgnoreCase("sto")) {
      sto();
    } else if (opcode.equalsIgnoreCase("sub")) {
      sub();
    } else if (opcode.equalsIgnoreCase("subf")) {
      subf();
    } else if (opcode.equalsIgnoreCase("val")) {
      val();
    } else if (opcode.equalsIgnoreCase("var")) {
      var();
    } else if (opcode.equalsIgnoreCase("gbln")) {
      gbln();
    } else if (opcode.equalsIgnoreCase("gchr")) {
      gchr();
    } else if (opcode.equalsIgnoreCase("gflt")) {
      gflt();
    } else if (opcode.equalsIgnoreCase("gint")) {
      gint();
    } else if (opcode.equalsIgnoreCase("gstr")) {
      gstr();
    } else if (opcode.equalsIgnoreCase("pbln")) {
      pbln();
    } else if (opcode.equalsIgnoreCase("pchr")) {
      pchr();
    } else if (opcode.equalsIgnoreCase("pflt")) {
      pflt();
    } else if (opcode.equalsIgnoreCase("pint")) {
      pint();
    } else if (opcode.equalsIgnoreCase("pstr")) {
      pstr();
    } else if (opcode.equalsIgnoreCase("pln")) {
      pln();
    }

    // Example: after ntr main_create the counts are 1 and 0; its final rtn makes them 1 and 1 and
    // ends the run.
    if (procReturns - procEnters == 0) {
      endProgram = true;
    }

    // update GUI
    if (!commandLine) {
      this.systemOut.displayState();
    }
  }

  // methods to run instructions
  private void add() {

    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    // Two-register form used by the arithmetic and comparison handlers: operand_1 supplies B,
    // operand_2 supplies A and receives the result. Example: r1=3, r2=10 with "add r1, r2" leaves
    // r2=13. Removing and reinserting at one index keeps every register at its position.
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    // yes, it's inefficient!
    regs.remove(regNum);
    regs.add(regNum, (regValA + regValB));
  }

  private void addf() {

    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    // Both registers must hold Float values or the cast throws ClassCastException; the float
    // result is boxed back as Float.
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    // yes, it's inefficient!
    regs.remove(regNum);
    regs.add(regNum, regValA + regValB);
  }

  private void and() {
    int regNum = getReg(currInst.operand_1);
    int reg2 = ((Integer) regs.elementAt(regNum)).intValue();
    regNum = getReg(currInst.operand_2);
    int reg1 = ((Integer) regs.elementAt(regNum)).intValue();

    // yes, it's inefficient!
    regs.remove(regNum);
    // Works as logical and for 0/1 values, since only 1+1 gives 2; other pairs summing to 2, such
    // as 2 and 0, also yield 1.
    if ((reg1 + reg2) == 2) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void alc() {

    int regNum = 0;
    int regValB = 0;
    // The heap pointer is read before allocating, and that value ends up in operand_2's register
    // as the block's address.
    int tempHeapPtr = memory.hp;

    // get operand
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    regValB = tempRegValB.intValue();

    // Appends as many zero words as operand_1's register holds; zero or negative counts allocate
    // nothing but still return the current heap pointer.
    for (int i = 0; i < regValB; i++) {
      memory.addHeap(0);
    }

    // yes, it's inefficient!
    regNum = getReg(currInst.operand_2);
    regs.remove(regNum);

    regs.add(regNum, tempHeapPtr);
  }

  private void bra() {
    // Jumps to the code address held as text in alt_op1.
    pc = Integer.parseInt(this.currInst.alt_op1);

  }

  private void brf() {
    int regNum = 0;
    int regVal = 0;

    // get operand

    regNum = getReg(currInst.operand_1);
    Integer tempRegVal = (Integer) regs.elementAt(regNum);
    regVal = tempRegVal.intValue();

    // The branch is taken only on exactly 0; any other value falls through to the already
    // incremented pc.
    if (regVal == 0) {
      pc = Integer.parseInt(this.currInst.alt_op2);
    }
  }

  private void cal() {
    // pc already points past the cal, so ra is the caller's continuation; the following ntr pushes
    // it into the new frame.
    ra = pc;
    int displacement = 0;
    int holder = 0;
    displacement = Integer.parseInt(this.currInst.operand_1);

    // Walks operand_1 static links up the frame chain, each read at fp-2 where ntr stores it:
    // displacement 0 keeps fp, 1 moves to the frame address held in memory[fp-2]. fp itself is
    // changed here, and the result becomes tempSL for ntr.
    for (int i = 0; i < displacement; i++) {
      holder = fp - 2;
      fp = ((Integer) memory.elementAt(holder)).intValue();
    }

    tempSL = fp;
    int regNum = getReg(currInst.operand_2);

    // hmm. If this is a virtual method, get the operator. If not get the integer value

    if (regs.elementAt(regNum).getClass().equals(currInst.getClass())) {
      Instruction tempInst = (Instruction) regs.elementAt(regNum);
      pc = Integer.parseInt(tempInst.alt_op1);
    } else {
      Integer regVal = (Integer) regs.elementAt(regNum);
      pc = regVal.intValue();
    }
  }

  private void cst() {
    int regNum = 0;
    // get registers
    regNum = getReg(currInst.operand_2);
    regs.removeElementAt(regNum);
    // Loads the integer in alt_op1 into operand_2's register; operand_1 is not read.
    regs.add(regNum, Integer.parseInt(currInst.alt_op1));
  }

  private void cstf() {
    float value = 0;
    // Only text containing a decimal point is parsed: "2.5" loads 2.5, but "3" loads 0.0. The
    // value is boxed as Float so the f-suffixed handlers can cast it.
    if (this.currInst.operand_1.contains(".")) {
      value = Float.parseFloat(this.currInst.operand_1);
    }

    int regNum = getReg(currInst.operand_2);
    regs.remove(regNum);
    regs.add(regNum, value);
  }

  private void div() {
    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    // Divides in float and truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3. A zero
    // divisor throws nothing; the quotient becomes Infinity, -Infinity or NaN, which the cast
    // turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
    float regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    float regValA = tempRegValA.intValue();

    regs.remove(regNum);
    regs.add(regNum, (int) (regValA / regValB));
  }

  private void divf() {
    int regNum = 0;

    // get inputs
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    // save result
    regs.remove(regNum);
    // Dividing by 0.0 yields Infinity or NaN rather than an exception.
    regs.add(regNum, regValA / regValB);
  }

  private void eql() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // Comparisons store 1 for true and 0 for false in operand_2's register, overwriting A.
    if (regValA == regValB) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void eqlf() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    regs.remove(regNum);
    // Values within 0.005 of each other count as equal, exclusive at both ends: 1.003 against 1.0
    // gives 1, 1.01 against 1.0 gives 0. The other float comparisons use the same band.
    if ((regValA - regValB) < 0.005 && (regValA - regValB) > -0.005) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void gbln() {
    int regNum = getReg(currInst.operand_1);
    // The register is removed before reading input and reinserted at the same index with 1 or 0.
    regs.remove(regNum);
    boolean bool = input.getBoolean();
    if (bool) {
      regs.add(regNum, 1);

    } else {
      regs.add(regNum, 0);
    }
  }

  private void gchr() {
    int regNum = getReg(currInst.operand_1);
    regs.remove(regNum);
    // Stored as the character's int code, which pchr casts back to char.
    int charVal = input.getChar();
    regs.add(regNum, charVal);
  }

  private void gflt() {
    int regNum = getReg(currInst.operand_1);
    regs.remove(regNum);
    float number = input.getFloat();
    // Boxed as Float so the float handlers can read it.
    regs.add(regNum, number);
  }

  private void gint() {
    int regNum = getReg(currInst.operand_1);
    regs.remove(regNum);
    int number = input.getInt();
    regs.add(regNum, number);
  }

  private void gstr() {
    int regNum = getReg(currInst.operand_1);
    regs.remove(regNum);

    String str = input.getString();
    // Wraps the input in quotes inside str instruction text, the shape pstr expects: it reads
    // operand_2 and drops the first and last characters.
    String phonyInst = "str temp, \"" + str + "\"";
    Instruction stringHolder = new Instruction(phonyInst);

    // The entry goes into the next slot after the lookup table, lTable gets the same entry, and
    // the register receives that address.
    memory.set(lookupTableTop, stringHolder);
    lTable.add(stringHolder);
    regs.add(regNum, lookupTableTop);
    lookupTableTop++;
  }

  private void geq() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // Decides A >= B from the sign of A - B.
    if ((regValA - regValB) >= 0) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void geqf() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    regs.remove(regNum);
    // A counts as at least B unless it is 0.005 or more below it.
    if ((regValA - regValB) > -0.005) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void gtr() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // 1 only when A is strictly greater than B.
    if ((regValA - regValB) > 0) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void gtrf() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    regs.remove(regNum);
    // Strictly greater only beyond the 0.005 band, so 1.003 against 1.0 gives 0.
    if ((regValA - regValB) > 0.005) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void leq() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // Tests B >= A, which is A <= B with A in operand_2's register as in the other comparisons.
    if (regValB >= regValA) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void leqf() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    regs.remove(regNum);
    // A counts as at most B unless it exceeds B by 0.005 or more.
    if ((regValA - regValB) < 0.005) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void ltn() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // 1 only when A is strictly less than B.
    if ((regValA - regValB) < 0) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void ltnf() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    regs.remove(regNum);
    // Less only when A is more than 0.005 below B.
    if ((regValA - regValB) < -0.005) {
      regs.add(regNum, 1);
    } else {
      regs.add(regNum, 0);
    }
  }

  private void mul() {
    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    // yes, it's inefficient!
    regs.remove(regNum);

    // int multiplication wraps on overflow as Java int arithmetic does.
    regs.add(regNum, (regValA * regValB));
  }

  private void mulf() {
    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);

    Float tempRegValA = (Float) regs.elementAt(regNum);
    float regValA = tempRegValA.floatValue();

    // yes, it's inefficient!
    regs.remove(regNum);
    regs.add(regNum, regValA * regValB);
  }

  private void ndx() {
    int regNum = 0;

    // get node displacement
    regNum = getReg(currInst.operand_1);
    // The index comes from operand_1's register and the base from operand_4's; the sum replaces
    // the base. Example: base 200 and index 3 leave 203.
    int index = ((Integer) regs.elementAt(regNum)).intValue();

    // get base address
    regNum = getReg(currInst.operand_4);
    int base = ((Integer) regs.elementAt(regNum)).intValue();

    int address = base + index;

    regs.remove(regNum);
    regs.add(regNum, address);
  }

  private void neq() {
    int regNum = 0;

    // get registers
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // Inverse of eql: 0 when equal, 1 otherwise.
    if (regValA == regValB) {
      regs.add(regNum, 0);
    } else {
      regs.add(regNum, 1);
    }
  }

  private void neg() {
    int regNum = getReg(currInst.operand_1);
    // Unboxes directly to int, so the register must hold an Integer; negf likewise needs a Float.
    int regVal = (Integer) regs.elementAt(regNum);
    regs.remove(regNum);
    regVal = regVal * -1;
    regs.add(regNum, regVal);
  }

  private void negf() {
    int regNum = getReg(currInst.operand_1);
    float regVal = (Float) regs.elementAt(regNum);
    regs.remove(regNum);
    regVal = regVal * -1;
    regs.add(regNum, regVal);
  }

  private void not() {
    int regNum = getReg(currInst.operand_1);
    int reg1 = ((Integer) regs.elementAt(regNum)).intValue();
    // Any nonzero value counts as true and becomes 0; only 0 becomes 1.
    if (reg1 == 0) {
      reg1 = 1;
    } else {
      reg1 = 0;
    }

    // yes, it's inefficient!
    regs.remove(regNum);
    regs.add(regNum, reg1);
  }

  // call to develop stack frame
  private void ntr() {
    // Counted first for step's balance check against procReturns.
    procEnters++;

    // save registers
    for (int j = 0; j < regs.size(); j++) {
      // Saves r0 to r14 in order, so they sit directly below the frame's link words; rtn reads
      // them back from there.
      memory.addStack(regs.elementAt(j));
    }
    // clear the registers
    int regTableSize = regs.size();
    // Registers are zeroed, not dropped, so the callee still has all fifteen slots.
    regs.removeAllElements();
    for (int j = 0; j < regTableSize; j++) {
      regs.add(0);
    }

    // mark activation record (stack frame)
    memory.addStack(tempSL); // static link (sl)
    // Frame layout as the other handlers read it: static link at fp-2, return address at fp-1, the
    // fp word at fp holding its own address, then the environment pointer and the reserved slots.
    memory.addStack(ra); // return address (ra)
    // rtn locates a frame by finding a word equal to its own position, so the value captured here
    // must be where the next push lands.
    fp = memory.sp; // frame pointer (fp)
    memory.addStack(fp);
    memory.addStack(0); // environment pointer

    // reserve this procedure's slots on the stack
    int numParams = Integer.parseInt(this.currInst.operand_2);
    for (int i = 0; i < numParams; i++) {
      memory.addStack(0);
    }

    // keep track of current procedure
    trace.add(currInst.operand_1);
  }

  private void or() {
    int regNum = getReg(currInst.operand_1);
    int reg2 = ((Integer) regs.elementAt(regNum)).intValue();
    regNum = getReg(currInst.operand_2);
    int reg1 = ((Integer) regs.elementAt(regNum)).intValue();

    // Only an exact 1 counts as true here, unlike not, which treats any nonzero value as true.
    if (reg1 == 1 || reg2 == 1) {
      reg1 = 1;
    } else {
      reg1 = 0;
    }

    // yes, it's inefficient!
    regs.remove(regNum);
    regs.add(regNum, reg1);
  }

  private void pbln() {
    int regNum = getReg(currInst.operand_1);
    int value = ((Integer) regs.elementAt(regNum)).intValue();

    // Prints 0 as "false " and anything else as "true ", each with a trailing space.
    if (value == 0) {
      output.print("false ");
    } else {
      output.print("true ");
    }
  }

  private void pchr() {
    // Only b[0] is printed; if the register does not hold an Integer, b[0] stays the null char and
    // that is printed.
    char[] b = new char[100];
    int regNum = getReg(currInst.operand_1);

    if (regs.elementAt(regNum).getClass().getName().compareToIgnoreCase("java.lang.Integer") == 0) {
      Integer i = (Integer) regs.elementAt(regNum);
      int intVal = i.intValue();
      b[0] = (char) intVal;
    }
    output.print(new String(b, 0, 1));
  }

  private void pflt() {
    int regNum = getReg(currInst.operand_1);
    float value = ((Float) regs.elementAt(regNum)).floatValue();
    // Float and int output end with a tab, which separates consecutive numbers.
    output.print(Float.toString(value) + "\t");
  }

  private void pint() {
    int regNum = getReg(currInst.operand_1);
    Integer printThis = (Integer) regs.elementAt(regNum);
    int printMe = printThis.intValue();

    output.print(Integer.toString(printMe) + "\t");
  }

  private void pln() {
    // Emits CRLF on every platform.
    output.print("\r\n");
  }

  private void psh() {
    int regNum = getReg(currInst.operand_1);
    Object o = regs.elementAt(regNum);
    // Pushes the register's object as it is, so Integer, Float or Instruction values can reach the
    // stack.
    memory.addStack(o);
  }

  private void pstr() {
    String toPrint = null;
    Integer stringAddress = 0;
    int regNum = getReg(currInst.operand_1);
    stringAddress = (Integer) regs.elementAt(regNum);

    // The register holds the memory address of an str instruction, from the lookup table or
    // written by gstr; operand_2 is its quoted text, and substring strips the quotes, so "\"hi\""
    // prints hi.
    Instruction tempInst = (Instruction) memory.elementAt(stringAddress.intValue());

    toPrint = tempInst.operand_2;
    toPrint = toPrint.substring(1, toPrint.length() - 1);
    output.print(toPrint);
  }

  private void rem() {
    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    // yes, it's inefficient!
    regs.remove(regNum);
    // Java % keeps the sign of the dividend, so -7 % 3 gives -1; a zero divisor throws
    // ArithmeticException.
    regs.add(regNum, (regValA % regValB));

  }

  // return from procedure
  private void rtn() {

    int regNum = 0;
    Object content = 0;
    Boolean returnAVal = false;

    // return a value
    if (!currInst.operand_2.equals(" ") && !currInst.operand_2.equals("%")) {
      returnAVal = true;
      regNum = getReg(currInst.operand_1);
      content = regs.elementAt(regNum);
    }

    // pointer to return address
    Integer tempInt = (Integer) memory.elementAt(fp - 1);
    // The return address is read at fp-1, where ntr pushed ra.
    pc = tempInt.intValue();

    // pop until the saved frame pointer
    while (true) {
      // Pops from the top until it meets an Integer word whose value equals its own index, the
      // frame's fp word. Float or Instruction words make the cast throw and are popped in the
      // catch block. The loop needs such a word to exist below sp.
      int spot = memory.sp;
      try {
        tempInt = (Integer) memory.elementAt(spot);
        if (spot == tempInt.intValue()) {
          fp = spot;
          break;
        }
        memory.popStack();
      } catch (ClassCastException e) {
        memory.popStack();
      }
    }

    // remove environment pointer and fp
    memory.popStack();
    memory.popStack();

    // Restore registers. How many do we need?
    int numOfRegs = regs.size();
    // Rebuilds the first size-1 registers from saved words below sp: with 15 registers, i runs
    // from 15 down to 2, reading sp-15 to sp-2 as r0 to r13. The last register, rr, is not
    // restored but set to the returned value or 0, which is how results reach the caller.
    regs.removeAllElements();
    for (int i = numOfRegs; i > 1; i--) {
      regs.add(memory.elementAt(memory.sp - i));
    }

    if (returnAVal) {
      regs.add(content);
    } else {
      regs.add(0);
    }

    // pop remaining registers from stack
    for (int i = 0; i < regs.size(); i++) {
      // Pops one word per register, regs.size() times, which is 15 again here.
      memory.popStack();
    }

    // reset frame pointer
    for (int i = memory.sp; i > memory.spStart; i--) {
      // Recovers the caller's fp by scanning down from sp, stopping above spStart, for the nearest
      // Integer equal to its own index; if none is found fp keeps the value set by the unwinding
      // loop.
      if (memory.elementAt(i).getClass().equals(tempInt.getClass())) {
        tempInt = (Integer) memory.elementAt(i);
        if (i == tempInt.intValue()) {
          fp = i;
          break;
        }
      }
    }

    // Counted after unwinding; if this balances procEnters, step ends the program. The trace then
    // drops the returning procedure's name.
    procReturns++;
    trace.remove(trace.size() - 1);
  }

  private void sel() {
    int regNum = 0;

    // get destination
    regNum = getReg(currInst.operand_2);
    Integer tempRegVal = (Integer) regs.elementAt(regNum);
    int regVal = tempRegVal.intValue();

    regs.remove(regNum);
    // Adds the constant in operand_1 to operand_2's register: a register holding 300 with
    // operand_1 2 becomes 302.
    regs.add(regNum, (Integer.parseInt(currInst.operand_1) + regVal));
  }

  // manipulate memory
  private void sto() {

    int regNum = 0;
    Integer tempRegVal = 0;

    // get address
    regNum = getReg(currInst.operand_2);
    tempRegVal = (Integer) regs.elementAt(regNum);
    int address = tempRegVal.intValue();
    // Removing and inserting at the same address replaces that word with operand_1's register
    // contents, leaving the neighbouring words at their indexes.
    memory.remove(address); // inefficient, I know...

    // get stuff to store, remove old stuff and place it in new site
    regNum = getReg(currInst.operand_1);
    Object contents = regs.elementAt(regNum);
    // The object is stored as it is, so Float and Instruction values can be written too.
    memory.add(address, contents);
  }

  private void sub() {
    int regNum = 0;

    // get operands
    regNum = getReg(currInst.operand_1);
    Integer tempRegValB = (Integer) regs.elementAt(regNum);
    int regValB = tempRegValB.intValue();
    regNum = getReg(currInst.operand_2);
    Integer tempRegValA = (Integer) regs.elementAt(regNum);
    int regValA = tempRegValA.intValue();

    regs.remove(regNum);
    // A - B: with r1=3 as operand_1 and r2=10 as operand_2, r2 becomes 7.
    regs.add(regNum, (regValA - regValB));
  }

  private void subf() {
    int regNum = 0;
    // get operands
    regNum = getReg(currInst.operand_1);
    Float tempRegValB = (Float) regs.elementAt(regNum);
    float regValB = tempRegValB.floatValue();
    regNum = getReg(currInst.operand_2);
    Float tempRegValA = (Float) regs.elementAt(regNum);

    float regValA = tempRegValA.floatValue();

    regs.remove(regNum);
    regs.add(regNum, regValA - regValB);
  }

  private void val() {
    int address = 0;
    // This placeholder Instruction only supplies the class name for the type check below.
    Instruction tempInst = new Instruction("str TEMP, TEMP");
    Integer tempInt = 0;

    int regNum = getReg(currInst.operand_1);

    // An Instruction register gives its alt_op2 as the address for a cls entry and its alt_op1
    // otherwise; an Integer register is used directly. The memory word at that address, of any
    // type, replaces the register's contents.
    if (regs.elementAt(regNum).getClass().getName().compareToIgnoreCase(tempInst.getClass().getName()) == 0) {
      tempInst = (Instruction) regs.elementAt(regNum);
      if (tempInst.opcode.compareToIgnoreCase("cls") == 0) {
        address = Integer.parseInt(tempInst.alt_op2);
      } else {
        // cheating a bit here. Need an offset---but where do we get it?
        address = Integer.parseInt(tempInst.alt_op1);
      }
    } else {
      tempInt = (Integer) regs.elementAt(regNum);
      address = tempInt.intValue();

    }
    regs.remove(regNum);
    regs.add(regNum, memory.elementAt(address));
  }

  private void var() {

    int displacement = 0;
    // Starts at the current frame and follows operand_1 static links through holder-2, as cal
    // does, but leaves fp untouched.
    int holder = fp;

    // get static link displacement
    displacement = Integer.parseInt(this.currInst.operand_1);
    for (int i = 0; i < displacement; i++) {
      holder = ((Integer) memory.elementAt(holder - 2)).intValue();
    }

    // get offset
    int offset = Integer.parseInt(currInst.operand_2);
    // Offsets below -15 move two further down; -15 and above are used unchanged. Example: holder
    // 520 with offset 4 yields 524, while offset -16 yields 502.
    if (offset < -15) {
      offset -= 2;
    }

    // operand_3's register receives the computed address, which val and sto take as a memory
    // address.
    int regNum = getReg(currInst.operand_3);
    regs.remove(regNum);
    regs.add(regNum, (holder + offset));
  }
}
