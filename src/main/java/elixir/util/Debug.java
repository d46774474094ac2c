package elixir.util;

import com.alvator.util.Assert;
import elixir.fx.FrameManager;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class Debug {


/**
* Writes a stack trace to a stream (generally System.err or System.out),
* (shows only a partial trace from the place where this method was invoked)
*
* @param os the stream to write it to
* @param count the number of items to trace
*/

public static void traceCalls(OutputStream os, int count) {

  StringWriter sw = new StringWriter();
  PrintWriter stack = new PrintWriter(sw);
  PrintWriter pw = new PrintWriter(new OutputStreamWriter(os));

  // The exception is thrown only to capture the current stack.
  try { throw new Assert("TraceCalls"); }

  catch(Throwable ex)  {
    try {
      ex.printStackTrace(stack);

// skip the first two
      
      BufferedReader br = new BufferedReader(new StringReader(sw.toString()));
      // Drops the exception line and this method's own frame, so output starts at the caller.
      String line = br.readLine();
      line = br.readLine();

// print the requested number
      
      for(int i=0;i<count;i++) {
        // Past the end of the trace readLine returns null, which prints as "null" for each
        // remaining count.
        line = br.readLine();
        pw.println(line);
      }

// flush the buffer
    
      pw.flush();
    }
      
    catch(IOException ex2) {
// some kind of error
      pw.println("Exception : " + ex2);
    }
      
  } 
}


/**
* Writes a stack trace to a stream (generally System.err or System.out),
* (shows only a partial trace to a given stack depth)
*
* @param ex the exception to trace
* @param os the stream to write it to
* @param count the number of items to trace
*/

public static void printStackTrace(Exception ex, OutputStream os, int count) {

  StringWriter sw = new StringWriter();
  PrintWriter stack = new PrintWriter(sw);
  PrintWriter pw = new PrintWriter(new OutputStreamWriter(os));

  try {
    ex.printStackTrace(stack);
      
      BufferedReader br = new BufferedReader(new StringReader(sw.toString()));
      // The first line is the exception text, so count includes it; 3 gives the message and two
      // frames.
      for(int i=0;i<count;i++) {
        String line = br.readLine();
        pw.println(line);
      }

// flush the buffer
    
      pw.flush();
    }
      
   catch(IOException ex2) {
// some kind of error
      pw.println("Exception : " + ex2);
    } 
}

public static void processThrowable(String text, Throwable t) {
  System.out.println(text + " : " + t.toString());
  final JFrame f = new JFrame("Debug");
  // Modal, so setVisible below blocks until Continue disposes the dialog.
  final JDialog dlg = new JDialog(f, text + " : " + t.toString(),true);
  // Only the Continue button can close the dialog, so both dialog and hidden owner frame get
  // disposed.
  dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  Container c = dlg.getContentPane();
  JTextPane tp = new JTextPane();
  StringWriter sw = new StringWriter();
  PrintWriter stack = new PrintWriter(sw);
  t.printStackTrace(stack);
  tp.setText(sw.toString());
  c.add(new JScrollPane(tp));
  JPanel south = new JPanel();
  JButton cont = new JButton("Continue");
  cont.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      dlg.dispose();
      f.dispose();
    }
  });
  south.add(cont);
  c.add(south,"South");
  dlg.pack();
  // Overrides the packed size with a fixed 320 by 200.
  dlg.setSize(320,200);
  FrameManager.current().centerDialog(dlg);
  dlg.setVisible(true);
}

/**
*
* Prints a time stamp, formatted, with a message to standard out
*
* @param desc the message
*/

public static void timestamp(String desc) {
  Date now = new Date();
  // Uses deprecated Date getters, which give local time.
  System.out.println(leftpad(now.getHours(),'0',2) + ":" + leftpad(now.getMinutes(),'0',2) + ":" + leftpad(now.getSeconds(),'0',2) + " " + desc);
}

/**
 * Pads on the left until width is reached; longer values are never cut, e.g. 7 gives "07" and 123
 * stays "123".
 */
private static String leftpad(int i, char c, int width) {
  StringBuffer sb = new StringBuffer(Integer.toString(i));
  while(sb.length() < width) {
    sb.insert(0,c);
  }
  return sb.toString();
}
      

}
