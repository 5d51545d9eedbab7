/*
 * Shows the lines Trace has kept, as a read-only snapshot in a scrolling monospaced text area,
 * with a Close button that disposes the dialog. Lines traced after the dialog is built do not
 * appear in it.
 */
package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * TraceDialog
 * Shows the trace lines that Trace has kept.
 **/

public class TraceDialog extends JDialog implements ActionListener
{
    private JTextArea m_TextArea = new JTextArea();

    public TraceDialog(Window owner)
    {
        // DOCUMENT_MODAL blocks input only to the owner's window hierarchy, not to other top-level
        // windows.
        super(owner, "Trace", ModalityType.DOCUMENT_MODAL);

        String[]     lines = Trace.getLines();
        StringBuffer text  = new StringBuffer();

        for (int i = 0; i < lines.length; i++)
        {
            // Each kept line gets a newline; a stored stack trace also carries its own inner
            // newlines.
            text.append(lines[i]).append('\n');
        }

        m_TextArea.setText(text.toString());
        m_TextArea.setEditable(false);
        m_TextArea.setFont(new Font("Monospaced", Font.PLAIN, 11));

        JButton closeButton = new JButton("Close");
        JPanel  buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        getContentPane().add(new JScrollPane(m_TextArea), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(new Dimension(700, 450));
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog listens only to its Close button, so any action disposes it.
        dispose();
    }
}
