/*
 * Drives Main's input dialog from a background thread and checks what it returns or prints. Each
 * case starts the call on its own thread and polls the open windows until a dialog is showing. On
 * the event thread it then types into the dialog's text field and clicks its button, or closes the
 * dialog. The main helper also redirects System.out into a buffer so printed answers can be
 * compared. The field of the last dialog stays in field for the column and label checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainTest
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private FutureTask<String> call;
    private JTextField field;

    /** Starts the call, then types the text and presses OK, or closes the dialog when text is null. */
    private JDialog answer(Callable<String> callable, String text) throws Exception
    {
        call = new FutureTask<>(callable);
        new Thread(call).start();
        JDialog dlg = null;
        // Polls every 50 ms, and also stops once the call has finished, so a call that returns
        // without showing a dialog does not keep the loop spinning.
        while ((dlg == null) && !call.isDone())
        {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if ((w instanceof JDialog) && w.isShowing())
                    dlg = (JDialog) w;
        }
        // The lambda needs an effectively final copy, because dlg is reassigned inside the loop.
        final JDialog shown = dlg;
        field = find(shown, JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            if (text == null)
                shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
            else
            {
                field.setText(text);
                find(shown, JButton.class).doClick();
            }
        });
        // The timeout rethrows any exception from the call and fails the case instead of letting
        // it hang.
        call.get(10, TimeUnit.SECONDS);
        return dlg;
    }

    /** Runs Main with these arguments and answers its dialog; what it prints goes to out. */
    private JDialog main(String text, String... args) throws Exception
    {
        PrintStream stdout = System.out;
        // Clearing the buffer keeps earlier runs out of the comparison, and autoflush makes
        // printed lines reach it at once.
        out.reset();
        System.setOut(new PrintStream(out, true));
        try
        {
            return answer(() -> { Main.main(args); return null; }, text);
        }
        finally
        {
            System.setOut(stdout);
        }
    }

    /**
     * Searches depth-first and returns the first match in component order, or null if none
     * matches.
     */
    private static <T> T find(Container parent, Class<T> type)
    {
        for (Component c : parent.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            T found = (c instanceof Container) ? find((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void commandLinePrintsTypedAnswer() throws Exception
    {
        assertEquals("Title", main("typed", "Title", "first\nsecond", "Default", "30").getTitle());
        // The label is expected as the first child of the field's parent, with the message's
        // newline turned into a br tag.
        assertEquals("<html>first<br/>second</html>", ((JLabel) field.getParent().getComponent(0)).getText());
        assertEquals(30, field.getColumns());
        assertEquals("typed" + System.lineSeparator(), out.toString());
    }

    @Test
    public void emptyOrClosedPrintsDefaultAnswer() throws Exception
    {
        main("", "Title", "Message", "Default");
        assertEquals("Default" + System.lineSeparator(), out.toString());
        main(null);
        assertEquals("EmptyResponse [3]" + System.lineSeparator(), out.toString());
    }

    @Test
    public void fieldSizeIsDecodedOrFallsBackTo25() throws Exception
    {
        // 0x1E is hexadecimal for 30, and the unparsable "wide" must fall back to 25 columns.
        main("x", "T", "M", "D", "0x1E");
        assertEquals(30, field.getColumns());
        main("x", "T", "M", "D", "wide");
        assertEquals(25, field.getColumns());
    }

    @Test
    public void inputBoxReturnsTextOrNullWhenClosed() throws Exception
    {
        answer(() -> Main.InputBox("T", "M", 10), "typed");
        assertEquals("typed", call.get());
        // Sending a window-closing event instead of clicking must make InputBox return null.
        answer(() -> Main.InputBox("T", "M", 10), null);
        assertNull(call.get());
    }
}
