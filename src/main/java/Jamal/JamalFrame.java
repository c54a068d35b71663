/*
 * Provides the Swing window and the command-line launcher for a virtual machine that runs programs
 * read from .spm files. Each line of a program file that is not blank or a comment becomes an
 * Instruction appended to the shared code vector. setupLookup then resolves names by writing the
 * vector index of each target into the alt operand fields, and setupMachine passes the code, the
 * I/O objects, the display areas and the memory sizes to a new VirtualMachine. With no arguments
 * the constructor builds the window and waits for the user to add files, initialize, then step or
 * run. With arguments it parses options, loads files from a directory and runs the program at
 * once.
 */
package Jamal;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

public class JamalFrame extends javax.swing.JFrame {

    
    /**
     * File chooser created anew by each file dialog and kept in a field so the handler can read
     * the selection after the dialog closes.
     */
    JFileChooser fc;
    /**
     * Input file set by -i or the Select Input File dialog; it is passed to the VirtualMachine at
     * setup and set back to null by Clear input file selection.
     */
    File inFile;
    /**
     * Output file set by -o or the Select Output File dialog, passed to the VirtualMachine at
     * setup and set back to null by Clear output file selection.
     */
    File outFile;
    /**
     * True only when the constructor received arguments; in that case initComponents never runs,
     * so every display component passed to the machine is null.
     */
    public boolean cmdLine = false;
    /**
     * Set true in window mode and by Console Output, false by File Output; it is read when the
     * machine is built, so a change applies from the next initialization.
     */
    public boolean usingConsoleForOutput = false;
    /**
     * Becomes false once input is to come from a file (-i or File Input) and returns to true with
     * Console Input.
     */
    public boolean promptsForInput = true;
    /**
     * Destination for program output: an Output on the consoleOutput text area, one on a file, or
     * the no-argument Output in command-line mode.
     */
    public Output output;
    /**
     * Static, so one Input object is shared; it is replaced each time the input source changes and
     * handed to the machine at setup.
     */
    public static Input input;
    /**
     * Static display flag set by the Display mode menu; the two menu handlers keep it matching
     * whichever radio item is selected.
     */
    public static boolean displayLabs = true;
    /**
     * Instructions in load order. A position in this vector is the address that setupLookup writes
     * into alt fields, so the load order fixes every address. Raw Vector, so elements are cast
     * back to Instruction.
     */
    private Vector code;
    /**
     * Handed to the VirtualMachine at setup; this class only creates it and replaces it with an
     * empty vector after a run.
     */
    private Vector lookup;
    
    
    /**
     * Memory sizes passed by value into the VirtualMachine constructor, so edits from the Memory
     * settings menu take effect only at the next Initialize Machine.
     */
    public int codeSize = 900;
    public int poolSize = 100;
    public int stackSize = 2000;
    public int heapSize = 3000;

    
    /** Creates new form JamalFrame */
    public JamalFrame(String[] args) {
        // Both vectors must exist before either mode starts loading code or building the machine.
        code = new Vector();
        lookup = new Vector();
        
        // No arguments selects window mode; any argument at all, such as the -c shown in the help
        // text, selects command-line mode.
        if(args.length == 0)
        {
            cmdLine = false;
            setVisible(true);
            setTitle("Jamal");
            usingConsoleForOutput = true;
            // Starts with console input; a file Input replaces it only after File Input is chosen
            // and a file is picked.
            input = new Input();
            
            
            // initComponents has to run before the Output below, because it creates the
            // consoleOutput text area; built earlier, the Output would receive null.
            initComponents(); 
            output = new Output(consoleOutput);

        }
        else
        {
            cmdLine = true;
            System.out.println("Running Jamal in command line mode");


            System.out.println();
            System.out.println();
            // Command-line output uses the no-argument Output unless an -o option replaces it
            // during parsing.
            output = new Output();
            File dir = new File(".");
            File[] files = dir.listFiles();
            // Accepts only names ending in .spm, so other files in the target directory are never
            // loaded as code.
            FilenameFilter filter = new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".spm");
                }
            };
            // Set only when -i names a file that opens; left false otherwise so console input is
            // created after parsing.
            boolean hasInputFile = false;
            boolean pathSpecified = true;
            // File names collected after -s; when non-empty they restrict which .spm files are
            // loaded.
            Vector fileNames = new Vector();
            // process the command line
            File targetPath = new File(".");
            // Options are read from index 1 onward; the first argument only selects this mode.
            // Example: "-c -s progs a.spm b.spm -i in.txt" sets targetPath to progs and collects
            // a.spm and b.spm, then the outer loop steps past those names because they match no
            // option, and reaches -i.
            for(int x = 1; x < args.length; x++)
            {
                if(args[x].compareToIgnoreCase("-s") == 0)
                {
                    if(args.length > x + 1)
                    {
                        String path = args[x+1];
                        x++;
                        targetPath = new File(path);
                        // Every argument after the directory up to the next -i, -o or -? is taken
                        // as a file name to load from that directory.
                        for(int y = x + 1; y < args.length; y++)
                        {
                            if(args[y].compareToIgnoreCase("-i") == 0 || args[y].compareToIgnoreCase("-?") == 0 || args[y].compareToIgnoreCase("-o") == 0)
                                break;
                            else
                                fileNames.add(args[y]);
                        }
                    }
                    else
                    {
                        // Only prints a message; targetPath stays at the current directory.
                        System.out.println("must specify target directory");
                    }
                }
                // -i switches input to a file and consumes the following argument as its name.
                if(args[x].compareToIgnoreCase("-i") == 0) // file input instead of console
                {
                    promptsForInput = false;
                    if(args.length > x + 1)
                    {
                        String inputName = args[x+1];
                        File inputFile = new File(inputName);
                        inFile = inputFile;
                        x++;
                        hasInputFile = true;
                        
                        try {
                            // If the file cannot be opened, hasInputFile drops back to false so
                            // console input is created after parsing.
                            input = new Input(inputFile);
                        } catch (IOException e) {
                            System.out.println("cannot open input file " + inputName);
                            hasInputFile = false;
                        }
                    }
                    else
                    {
                        System.out.println("must specify input file");
                    }
                }
                // An -o with no following name is ignored without a message, unlike -s and -i.
                if((args[x].compareToIgnoreCase("-o") == 0) && (args.length > x + 1)) // file output instread of console
                {
                    String outputName = args[x+1];
                    File outputFile = new File(outputName);
                    outFile = outputFile;
                    x++;
                    
                    // If the file cannot be created, setOutputFile prints the stack trace and the
                    // earlier console Output stays in use.
                    setOutputFile(outputFile);
                    
                }
                // Prints usage and returns from the constructor before any file is loaded or the
                // machine is built.
                if(args[x].compareToIgnoreCase("-?") == 0)
                {
                    printHelp();
                    return;
                }
            } // end of for for loop
            // add all of the files in the specified directory or named in the -s option
            if(pathSpecified)
            {
                // Relists the target directory through the .spm filter; listFiles returns null
                // when the path is missing or not a directory, so nothing runs in that case.
                files = targetPath.listFiles(filter);
                if(files == null)
                {
                    System.out.println("cannot read target directory " + targetPath);
                    return;
                }
                // With names given, loads every file ending in main.spm or Main.spm plus the
                // exactly matching listed names. Example: with main.spm, a.spm and c.spm present
                // and names [a.spm], main.spm and a.spm load and c.spm does not. Load order
                // follows listFiles, which the library does not guarantee, and that order decides
                // addresses.
                if(fileNames.size() > 0) // one or more files specified
                {
                    for(int x = 0; x < files.length; x++)
                    {
                        // A file that fails to read is skipped; instructions read from it before
                        // the failure stay in the code vector.
                        try{
                            if(files[x].getName().endsWith("main.spm") || files[x].getName().endsWith("Main.spm") || fileNames.contains(files[x].getName()))
                                addCode(files[x]);
                        }catch(IOException e) { }
                    }
                }
                else  // target path specified 
                {
                    // Without names, every .spm file in the directory is loaded.
                    for(int x = 0; x < files.length; x++)
                    {
                        try{
                            addCode(files[x]);
                        }catch(IOException e) { }
                    }
                }
            }
            // Falls back to console input when no -i was given or its file failed to open.
            if(!hasInputFile)
                input = new Input();
            // Resolves names, builds the machine and runs the whole program inside the
            // constructor, which main calls on the event dispatch thread.
            initMachine();
            Computer.run();
        }
    }



    /**
     * Prints usage for command-line mode; called only for -?, after which the constructor returns.
     */
    private void printHelp()
    {
        System.out.println("How to run Jamal:\n");
        System.out.println("\tjava - jar Jamal.jar -c\n");
        System.out.println("\t\t-s[directory][.spm files]");
        System.out.println("\t\tif the files you wish to execute are not in");
        System.out.println("\t\tthe current directory, specify the directory here.");
        System.out.println("\t\tSpecific .spm files may be named to run ");
        System.out.println("\t\tfrom this directory. The main.spm file need not be");
        System.out.println("\t\tspecified as it is implicit\n");
        System.out.println("\t\t-i[inputFile]");
        System.out.println("\t\tto specify an input file in the current directory");
        System.out.println("\t\tor directory specified above\n");
        System.out.println("\t\t-? this prompt");
    }
    /**
     * Replaces output only when the file can be opened; on FileNotFoundException the trace is
     * printed and the previous Output is kept.
     */
    private void setOutputFile(File outputFile)
    {
        try {
            output = new Output(outputFile);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Appends the file's instructions to the end of code, so several files share one address space
     * in load order. Each line is trimmed; lines of zero or one character and lines starting with
     * // are skipped. Example: "   // loop" trims to "// loop" and is dropped. An IOException
     * reaches the caller after finally closes the reader.
     */
    private void addCode(File file) throws IOException
    {
        BufferedReader inputStream = null;
        try {
            String l;
            char[] chars = new char[100];
            inputStream = new BufferedReader(new FileReader(file));
            while ((l = inputStream.readLine()) != null)
            {
                l = l.trim();
                // test to see if the line from the IO file is a comment
                chars = l.toCharArray();
                // The length test comes first so that chars[1] exists when the comment check reads
                // it.
                if((l.length() > 1) && !(chars[0] == '/' && chars[1] == '/'))
                {
                    Instruction tempInst2 = new Instruction(l);
                    code.add(tempInst2);
                }
            }
        }
        finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
/**
 * Call only after all code is loaded: it links names across the full vector, then replaces any
 * earlier machine with a new one.
 */
public void initMachine()
    {
        setupLookup();
        setupMachine();
    }
    /**
     * Four passes, each a nested scan over code, so cost grows with the square of program size.
     * Each match stores the decimal vector index of the defining instruction in an alt field.
     * Names compare case-insensitively, and the fourth pass can overwrite alt values set by the
     * earlier ones.
     */
    public void setupLookup()// method to create the first pass lookup table and to add addresses
    {
        String tempLabel = null;
        Instruction tempInst2 = null;
        Instruction tempInst;
        // first pass through code vector to link all cls and cst pairs
        for(int za = 0; za < code.size(); za++)
        {
            tempInst = (Instruction)code.elementAt(za);
            // For a cls at index za, every cst whose operand_1 names it gets alt_op1 = za, and
            // every cls whose operand_2 names it gets alt_op2 = za. Example: cls Shape at 3 and
            // cst Shape at 12 give the cst alt_op1 "3"; a cls whose operand_2 is Shape gets
            // alt_op2 "3".
            if(tempInst.opcode.compareToIgnoreCase("cls") == 0)
            {
                tempLabel = tempInst.operand_1;
                // iterate through vector again to find the cst corespoinding to this cls
                for(int zb = 0; zb < code.size(); zb++)
                {
                    tempInst2 = (Instruction)code.elementAt(zb);
                    // query whether the operand entry equals the label
                    if(tempInst2.opcode.compareToIgnoreCase("cst") == 0 && tempInst2.operand_1.compareToIgnoreCase(tempLabel) == 0)
                    {
                        tempInst2.alt_op1 = Integer.toString(za);
                        code.set(zb, tempInst2);
                    }
                    else if(tempInst2.opcode.compareToIgnoreCase("cls") == 0 && tempInst2.operand_2.compareToIgnoreCase(tempLabel) == 0)
                    {
                        tempInst2.alt_op2 = Integer.toString(za);
                        code.set(zb, tempInst2);
                    }
                }
            }
        }
        // second pass through code vector to link all mth and ntr pairs and set alt values
        for(int za = 0; za < code.size(); za++)
        {
            tempInst = (Instruction)code.elementAt(za);
            // Links mth and ntr both ways: each ntr with the same operand_1 gets the mth index,
            // and the mth gets that ntr's index. If several ntr match, the mth keeps the index of
            // the last one in the vector.
            if(tempInst.opcode.compareToIgnoreCase("mth") == 0)
            {
                tempLabel = tempInst.operand_1;
                // iterate through vector again to find the ntr corespoinding to this mth
                for(int zb = 0; zb < code.size(); zb++)
                {
                    tempInst2 = (Instruction)code.elementAt(zb);
                    // query whether the operand entry equals the label
                    if(tempInst2.opcode.compareToIgnoreCase("ntr") == 0 && tempInst2.operand_1.compareToIgnoreCase(tempLabel) == 0)
                    {
                        tempInst2.alt_op1 = Integer.toString(za);
                        // Removing and reinserting at the same index keeps the vector size and
                        // every other position unchanged, so indexes already written stay valid.
                        code.removeElementAt(zb);
                        code.insertElementAt(tempInst2, zb);
                        tempInst.alt_op1 = Integer.toString(zb);
                        code.set(za, tempInst);
                    }
                }
            }
        }
        // third pass through code vector to link all str and cst\str pairs
        for(int za = 0; za < code.size(); za++)
        {
            tempInst = (Instruction)code.elementAt(za);
            // For each str at za, every cst or str with the same operand_1 gets alt_op1 = za.
            // Later matches overwrite earlier ones: with str s at 5 and 9, both end with alt_op1
            // "9", as does a cst s.
            if(tempInst.opcode.compareToIgnoreCase("str") == 0)
            {
                tempLabel = tempInst.operand_1;
                // iterate through vector again to find the cst/str corespoinding to this str
                for(int zb = 0; zb < code.size(); zb++)
                {
                    tempInst2 = (Instruction)code.elementAt(zb);
                    // query whether the operand entry equals the label
                    if(tempInst2.opcode.compareToIgnoreCase("cst") == 0 && tempInst2.operand_1.compareToIgnoreCase(tempLabel) == 0)
                    {
                        tempInst2.alt_op1 = Integer.toString(za);
                        code.set(zb, tempInst2);
                    }
                    else if(tempInst2.opcode.compareToIgnoreCase("str") == 0 && tempInst2.operand_1.compareToIgnoreCase(tempLabel) == 0)
                    {
                        tempInst2.alt_op1 = Integer.toString(za);
                        code.set(zb, tempInst2);
                    }
                }
            }
        }
        // fourth pass queries with every defined label and assigns the matching alt values (if any)
        for(int za = 0; za < code.size(); za++)
        {
            tempInst = (Instruction)code.elementAt(za);
            // For each instruction carrying a label, any instruction whose operand equals it gets
            // that slot's alt set to the label's index; the else-if chain sets only the first
            // matching slot in order 1 to 4. Example: label loop at 7 and an instruction with
            // operand_1 loop gives alt_op1 "7". Operand fields reached in the chain must be
            // non-null, or compareToIgnoreCase throws NullPointerException.
            if(tempInst.label != null)
            {
                tempLabel = tempInst.label;
                for(int zb = 0; zb < code.size(); zb++)
                {
                    tempInst2 = (Instruction)code.elementAt(zb);
                    for(int zc = 0; zc < 4; zc++)
                    {
                        if(tempInst2.operand_1.compareToIgnoreCase(tempLabel) == 0)
                        {
                            tempInst2.alt_op1 = Integer.toString(za);
                            code.set(zb, tempInst2);
                        }
                        else if(tempInst2.operand_2.compareToIgnoreCase(tempLabel) == 0)
                        {                           
                            tempInst2.alt_op2 = Integer.toString(za);
                            code.set(zb, tempInst2);
                        }
                        else if(tempInst2.operand_3.compareToIgnoreCase(tempLabel) == 0)
                        {                         
                            tempInst2.alt_op3 = Integer.toString(za);
                            code.set(zb, tempInst2);
                        }
                        else if(tempInst2.operand_4.compareToIgnoreCase(tempLabel) == 0)
                        {                    
                            tempInst2.alt_op4 = Integer.toString(za);
                            code.set(zb, tempInst2);
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds a new VirtualMachine from the current fields; flags, sizes and files are read at this
     * moment. In command-line mode every text area and PCdisp passed here is null.
     */
    public void setupMachine()
    {
        Computer = new VirtualMachine(code, lookup, output, consoleOutput, input, codeD, regD, regD1, stackD, heapD, lookupD, PCdisp, traceDisp, cmdLine, codeSize, poolSize, stackSize, heapSize, usingConsoleForOutput, promptsForInput, outFile, inFile);
    }

	/**
	 * Appends with a single space and no newline: from an empty area, writing "a" then "b" leaves
	 * " a b".
	 */
	public void writeToConsole(String text)
	{
			consoleOutput.setText(consoleOutput.getText() + " " + text);
	}

	/**
	 * Null until setupMachine runs; Step and Run stay disabled until Initialize Machine builds it,
	 * and clearFiles checks for null before resetting it.
	 */
	VirtualMachine Computer;
    /** Builds the form's components, menus and layout. */
    private void initComponents() {

        addCodeBut = new JButton();
        inBut = new JButton();
        outBut = new JButton();
        stepBut = new JButton();
        runBut = new JButton();
        jLabel7 = new JLabel();
        PCdisp = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        codeD = new JTextArea();
        jLabel8 = new JLabel();
        jScrollPane7 = new JScrollPane();
        traceDisp = new JTextArea();
        jScrollPane8 = new JScrollPane();
        regD1 = new JTextArea();
        jLabel9 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        consoleOutput = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane5 = new JScrollPane();
        heapD = new JTextArea();
        jLabel5 = new JLabel();
        jScrollPane4 = new JScrollPane();
        regD = new JTextArea();
        jScrollPane6 = new JScrollPane();
        lookupD = new JTextArea();
        jLabel6 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane3 = new JScrollPane();
        stackD = new JTextArea();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        consoleIn = new JRadioButtonMenuItem();
        fileIn = new JRadioButtonMenuItem();
        jSeparator1 = new JSeparator();
        consoleOut = new JRadioButtonMenuItem();
        fileOut = new JRadioButtonMenuItem();
        jSeparator2 = new JSeparator();
        clearProgram = new JMenuItem();
        clearInput = new JMenuItem();
        clearOutput = new JMenuItem();
        clearFiles = new JMenuItem();
        jSeparator3 = new JSeparator();
        exit = new JMenuItem();
        system = new JMenu();
        initMachine = new JMenuItem();
        jMenu3 = new JMenu();
        displayAddresses = new JRadioButtonMenuItem();
        displayLabels = new JRadioButtonMenuItem();
        jMenu2 = new JMenu();
        setCode = new JMenuItem();
        setPool = new JMenuItem();
        setStack = new JMenuItem();
        setHeap = new JMenuItem();

        // Closing the window ends the JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addCodeBut.setText("Add program file");
        addCodeBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCodeButActionPerformed(evt);
            }
        });

        inBut.setText("Select Input File");
        // The input and output file buttons start disabled and are enabled only by File Input and
        // File Output.
        inBut.setEnabled(false);
        inBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inButActionPerformed(evt);
            }
        });

        outBut.setText("Select Output File");
        outBut.setEnabled(false);
        outBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outButActionPerformed(evt);
            }
        });

        stepBut.setText("Step");
        // Step and Run start disabled; initMachineActionPerformed enables them once a machine
        // exists.
        stepBut.setEnabled(false);
        stepBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stepButActionPerformed(evt);
            }
        });

        runBut.setText("Run");
        runBut.setEnabled(false);
        runBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runButActionPerformed(evt);
            }
        });

        jLabel7.setText("PC:");

        PCdisp.setText("0");

        jLabel1.setText("Code:");

        codeD.setColumns(20);
        codeD.setRows(5);
        jScrollPane2.setViewportView(codeD);

        jLabel8.setText("Stack trace:");

        traceDisp.setColumns(20);
        traceDisp.setRows(5);
        jScrollPane7.setViewportView(traceDisp);

        regD1.setColumns(20);
        regD1.setRows(5);
        jScrollPane8.setViewportView(regD1);

        jLabel9.setText("Registers:");

        // View 1 places code, stack trace and registers side by side; only the register column
        // stretches horizontally.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jScrollPane7, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addComponent(jScrollPane8, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                    .addComponent(jScrollPane8, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                    .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE))
                .addGap(25, 25, 25))
        );
        jTabbedPane1.addTab("View 1", jPanel1);

        consoleOutput.setColumns(20);
        consoleOutput.setEditable(false);
        consoleOutput.setRows(5);
        jScrollPane1.setViewportView(consoleOutput);

        jLabel2.setText("Output:");

        heapD.setColumns(20);
        heapD.setRows(5);
        jScrollPane5.setViewportView(heapD);

        jLabel5.setText("Heap:");

        regD.setColumns(20);
        regD.setRows(5);
        jScrollPane4.setViewportView(regD);

        lookupD.setColumns(20);
        lookupD.setRows(5);
        jScrollPane6.setViewportView(lookupD);

        jLabel6.setText("Globals:");

        jLabel3.setText("Registers:");

        jLabel4.setText("Stack:");

        stackD.setColumns(20);
        stackD.setRows(5);
        jScrollPane3.setViewportView(stackD);

        // View 2 puts the stack on the left, heap beside globals and registers, and the output
        // area beneath them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jLabel2)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel5))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                                .addComponent(jScrollPane6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                                .addComponent(jLabel6, Alignment.LEADING)
                                .addComponent(jLabel3, Alignment.LEADING))))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(17, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollPane4)))
                        .addPreferredGap(ComponentPlacement.RELATED, 6, Short.MAX_VALUE)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)))
                .addGap(24, 24, 24))
        );
        jTabbedPane1.addTab("View 2", jPanel2);

        jMenu1.setText("File");

        // Console input and output start selected, matching the constructor's window-mode
        // defaults. These items are not in a ButtonGroup, so each handler deselects its partner.
        consoleIn.setSelected(true);
        consoleIn.setText("Console Input");
        consoleIn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                consoleInActionPerformed(evt);
            }
        });
        jMenu1.add(consoleIn);

        fileIn.setText("File Input");
        fileIn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileInActionPerformed(evt);
            }
        });
        jMenu1.add(fileIn);
        jMenu1.add(jSeparator1);

        consoleOut.setSelected(true);
        consoleOut.setText("Console Output");
        consoleOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                consoleOutActionPerformed(evt);
            }
        });
        jMenu1.add(consoleOut);

        fileOut.setText("File Output");
        fileOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOutActionPerformed(evt);
            }
        });
        jMenu1.add(fileOut);
        jMenu1.add(jSeparator2);

        clearProgram.setText("Clear all Code files");
        clearProgram.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearProgramActionPerformed(evt);
            }
        });
        jMenu1.add(clearProgram);

        clearInput.setText("Clear input file selection");
        clearInput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearInputActionPerformed(evt);
            }
        });
        jMenu1.add(clearInput);

        clearOutput.setText("Clear output file selection");
        clearOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearOutputActionPerformed(evt);
            }
        });
        jMenu1.add(clearOutput);

        clearFiles.setText("Clear all");
        clearFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearFilesActionPerformed(evt);
            }
        });
        jMenu1.add(clearFiles);
        jMenu1.add(jSeparator3);

        exit.setText("Exit");
        exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitActionPerformed(evt);
            }
        });
        jMenu1.add(exit);

        jMenuBar1.add(jMenu1);

        system.setText("System");

        initMachine.setText("Initialize Machine");
        initMachine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                initMachineActionPerformed(evt);
            }
        });
        system.add(initMachine);

        jMenuBar1.add(system);

        jMenu3.setLabel("Display mode");

        displayAddresses.setText("Display addresses in code");
        displayAddresses.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                displayAddressesActionPerformed(evt);
            }
        });
        jMenu3.add(displayAddresses);

        displayLabels.setSelected(true);
        displayLabels.setText("Display labels in code");
        displayLabels.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                displayLabelsActionPerformed(evt);
            }
        });
        jMenu3.add(displayLabels);

        jMenuBar1.add(jMenu3);

        jMenu2.setLabel("Memory settings");

        setCode.setText("Set code size");
        setCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setCodeActionPerformed(evt);
            }
        });
        jMenu2.add(setCode);

        setPool.setText("Set String Pool size");
        setPool.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setPoolActionPerformed(evt);
            }
        });
        jMenu2.add(setPool);

        setStack.setText("Set Stack size");
        setStack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setStackActionPerformed(evt);
            }
        });
        jMenu2.add(setStack);

        setHeap.setText("Set Heap size");
        setHeap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setHeapActionPerformed(evt);
            }
        });
        jMenu2.add(setHeap);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        // The tabbed pane sits above a single row of buttons and the PC display.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addCodeBut)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(inBut)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(outBut, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 144, Short.MAX_VALUE)
                        .addComponent(jLabel7)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(PCdisp)
                        .addGap(46, 46, 46)
                        .addComponent(stepBut, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(runBut))
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 573, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(runBut)
                    .addComponent(stepBut)
                    .addComponent(jLabel7)
                    .addComponent(PCdisp)
                    .addComponent(addCodeBut)
                    .addComponent(inBut)
                    .addComponent(outBut))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPane1.getAccessibleContext().setAccessibleName("tabs");

        // Sizes the window to its components' preferred sizes.
        pack();
    }

    /**
     * Reachable only after Initialize Machine has enabled the button, so Computer is set.
     */
    private void stepButActionPerformed(ActionEvent evt) {
        
        
        Computer.step();
    }

    private void outButActionPerformed(ActionEvent evt) {
        // The output dialog opens in the working directory; the input dialog uses the chooser's
        // default directory.
        String currentDir = System.getProperty("user.dir");
    	fc = new JFileChooser(currentDir);
    	int returnVal = fc.showOpenDialog(this);
    	if(returnVal == JFileChooser.APPROVE_OPTION)
    	{
			if(fc != null)
			{
				// The chosen file becomes outFile and output is replaced at once; the machine
				// receives outFile at the next initialization.
				outFile = fc.getSelectedFile();
				setOutputFile(outFile);
			}
    	}
    }

    private void inButActionPerformed(ActionEvent evt) {
        fc = new JFileChooser();
    	int returnVal = fc.showOpenDialog(this);
    	if(returnVal == JFileChooser.APPROVE_OPTION)
    	{
			if(fc != null)
			{
				inFile = fc.getSelectedFile();
                                try
                                {
                                    // On failure the trace is printed and the previous Input is
                                    // kept, although inFile already points at the new file.
                                    input = new Input(inFile);
                                }
                                catch(FileNotFoundException ex)
                                {
                                    ex.printStackTrace();
                                }
			}
    	}
    }

    /**
     * Allows several files; they are appended in the order the chooser returns them. An
     * IOException stops loading the remaining files of this selection, and files loaded before it
     * stay in code.
     */
    private void addCodeButActionPerformed(ActionEvent evt) {
        	File[] files = null;
		
		// create the file chooser for the .spm files
		fc = new JFileChooser();
		fc.setMultiSelectionEnabled(true);
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
                    // Enables Initialize Machine only when the dialog is approved.
                    initMachine.setEnabled(true);
		    files = fc.getSelectedFiles();
		}
		// evaluate the files chosen from the File chooser
		if(files != null)
		{
			try
			{
				for(int x = 0; x < files.length; x++)
				{
					this.addCode(files[x]);
				}
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}
    }

    private void runButActionPerformed(ActionEvent evt) {
        // Afterwards code and lookup are replaced with empty vectors, so files must be added again
        // before the next Initialize Machine.
        Computer.run();
        code = new Vector();
        lookup = new Vector();
    }

    private void initMachineActionPerformed(ActionEvent evt) {
         // Relinks names over the current code and builds a new machine, then enables Step and
         // Run.
         initMachine();
         stepBut.setEnabled(true);
         runBut.setEnabled(true);
    }

    /**
     * Switching back to console input creates a fresh console Input and disables the file button.
     */
    private void consoleInActionPerformed(ActionEvent evt) {
         fileIn.setSelected(false);
         consoleIn.setSelected(true);
         inBut.setEnabled(false);
         promptsForInput = true;
         input = new Input();
    }

    /**
     * Only changes flags and menu state; input stays unchanged until a file is chosen with Select
     * Input File.
     */
    private void fileInActionPerformed(ActionEvent evt) {
        fileIn.setSelected(true);
        consoleIn.setSelected(false);
        inBut.setEnabled(true);
        promptsForInput = false;
    }

    private void consoleOutActionPerformed(ActionEvent evt) {
        fileOut.setSelected(false);
        consoleOut.setSelected(true);
        outBut.setEnabled(false);
        // Console output is restored immediately, unlike File Output, which waits for a file to be
        // chosen.
        output = new Output(consoleOutput);
        usingConsoleForOutput = true;
    }

    /**
     * The output object is left as it was until Select Output File picks a file.
     */
    private void fileOutActionPerformed(ActionEvent evt) {
        fileOut.setSelected(true);
        consoleOut.setSelected(false);
        outBut.setEnabled(true);
        usingConsoleForOutput = false;
    }

    private void exitActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Empties code only; lookup and any machine already built are untouched, so Step and Run keep
     * using that machine.
     */
    private void clearProgramActionPerformed(ActionEvent evt) {
        code = new Vector();
    }

    private void clearInputActionPerformed(ActionEvent evt) {
        // Forgets the input file, then applies the same steps as choosing Console Input.
        inFile = null;
        consoleInActionPerformed(evt);
    }

    /**
     * Forgets the output file, then applies the same steps as choosing Console Output.
     */
    private void clearOutputActionPerformed(ActionEvent evt) {
        outFile = null;
        consoleOutActionPerformed(evt);
    }

    /**
     * Resets the current machine when one exists and empties code; lookup is left as it is.
     */
    private void clearFilesActionPerformed(ActionEvent evt) {
        if(Computer != null)
            Computer.reset();
        code = new Vector();
    }

    /**
     * The radio items are not grouped, so each handler deselects the other item itself.
     */
    private void displayLabelsActionPerformed(ActionEvent evt) {
        displayLabs = true;
        displayAddresses.setSelected(false);
    }

    private void displayAddressesActionPerformed(ActionEvent evt) {
        displayLabels.setSelected(false);
        displayLabs = false;
    }

    /**
     * Cancel returns null and keeps the old size; text that is not an integer makes parseInt throw
     * NumberFormatException. The new value is used at the next Initialize Machine.
     */
    private void setCodeActionPerformed(ActionEvent evt) {
        String amount = JOptionPane.showInputDialog("Please enter the amount of space you wish to allocate for code");
        if(amount != null)
        {
            codeSize = Integer.parseInt(amount);
        }
    }

    /**
     * Same handling as the code size: null keeps the value, and the new size applies at the next
     * initialization.
     */
    private void setPoolActionPerformed(ActionEvent evt) {
        String amount = JOptionPane.showInputDialog("Please enter the amount of space you wish to allocate for the String Pool");
        if(amount != null)
        {
            poolSize = Integer.parseInt(amount);
        }
    }

    /**
     * Same handling as the code size: null keeps the value, and the new size applies at the next
     * initialization.
     */
    private void setStackActionPerformed(ActionEvent evt) {
        String amount = JOptionPane.showInputDialog("Please enter the amount of space you wish to allocate for the stack");
        if(amount != null)
        {
            stackSize = Integer.parseInt(amount);
        }
    }

    /**
     * Same handling as the code size: null keeps the value, and the new size applies at the next
     * initialization.
     */
    private void setHeapActionPerformed(ActionEvent evt) {
        String amount = JOptionPane.showInputDialog("Please enter the amount of space you wish to allocate for the heap");
        if(amount != null)
        {
            heapSize = Integer.parseInt(amount);
        }
    }

    private void exitComponentShown(ComponentEvent evt) {

    }

    /**
     * Builds the frame on the event dispatch thread; in command-line mode the program's whole run
     * also happens there, inside the constructor.
     */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JamalFrame(args);
            }
        });
    }
    /**
     * Components created in initComponents; all stay null in command-line mode.
     */
    private JButton addCodeBut;
    private JLabel PCdisp;
    private JMenuItem clearFiles;
    private JMenuItem clearInput;
    private JMenuItem clearOutput;
    private JMenuItem clearProgram;
    private JTextArea codeD;
    private JRadioButtonMenuItem consoleIn;
    private JRadioButtonMenuItem consoleOut;
    private JTextArea consoleOutput;
    private JRadioButtonMenuItem displayAddresses;
    private JRadioButtonMenuItem displayLabels;
    private JMenuItem exit;
    private JRadioButtonMenuItem fileIn;
    private JRadioButtonMenuItem fileOut;
    private JTextArea heapD;
    private JButton inBut;
    private JMenuItem initMachine;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JTabbedPane jTabbedPane1;
    private JTextArea lookupD;
    private JButton outBut;
    private JTextArea regD;
    private JTextArea regD1;
    private JButton runBut;
    private JMenuItem setCode;
    private JMenuItem setHeap;
    private JMenuItem setPool;
    private JMenuItem setStack;
    private JTextArea stackD;
    private JButton stepBut;
    private JMenu system;
    private JTextArea traceDisp;
    // End of variables declaration
}
