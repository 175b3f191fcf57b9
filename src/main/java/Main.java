/*
 * Asks the user for one line of text in a modal, always-on-top Swing dialog and prints it, or a
 * fallback. main fills the title, message, default response and field width from up to four
 * arguments, then calls InputBox. InputBox shows an HTML label above a text field and blocks until
 * the dialog closes, then reads which option was chosen.
 */
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Main
{
    /**
     * display an input box
     * @param titre String
     * @param message String
     * @param fieldSize Integer
     * @return String
     */
    public static String InputBox(String titre, String message, Integer fieldSize)
    {
        String result = null;
        JPanel panel = new JPanel();
        // Newlines become HTML line breaks because JLabel only shows several lines in HTML mode,
        // so "a\nb" is shown on two lines.
        message = message.replaceAll("\n", "<br/>");
        message = "<html>" + message + "</html>";
        JLabel label = new JLabel(message);
        final JTextField response = new JTextField(fieldSize);
        panel.add(label);
        panel.add(response);
        JOptionPane op = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        JDialog dlg = op.createDialog(titre);
        dlg.setLocationRelativeTo(null);
        dlg.setAlwaysOnTop(true);
        dlg.addWindowFocusListener(new WindowFocusListener() {
                public void windowLostFocus(WindowEvent e)
                {
                }
                public void windowGainedFocus(WindowEvent e)
                {
                    // Each time the dialog gains focus, the text field takes it, so the user can
                    // type at once.
                    response.requestFocusInWindow();
                }
            });
        // The dialog is modal, so this call returns only after it closes.
        dlg.setVisible(true);
        // Only the OK button gives a text; any other way of closing leaves the result null.
        if ((op.getValue() != null) && op.getValue().equals(JOptionPane.OK_OPTION))
        {
            result = response.getText();
        }
        dlg.dispose();
        return result;
    }

    /**
     * Reads title, message, default response and field size from the arguments,
     * then prints the user's response or the default one when empty.
     */
    public static void main(String[] args)
    {
        String vTitre = "Titre [1]";
        if (args.length >= 1)
            vTitre = args[0];
        String vMessage = "Message [2]";
        if (args.length >= 2)
            vMessage = args[1];
        String vDefaultResponse = "EmptyResponse [3]";
        if (args.length >= 3)
            vDefaultResponse = args[2];
        Integer vSize = 25;
        if (args.length >= 4)
        {
            try
            {
                // decode also accepts hex, so "0x20" gives a width of 32; any unparsable value
                // falls back to 25.
                vSize = Integer.decode(args[3]);
            }
            catch(Exception e)
            {
                vSize = 25;
            }
        }
        String vUserResponse = InputBox(vTitre, vMessage, vSize);
        // A cancelled dialog and an empty answer both print the default response.
        if ((vUserResponse == null) || vUserResponse.isEmpty())
            vUserResponse = vDefaultResponse;
        System.out.println(vUserResponse);
    }
}
