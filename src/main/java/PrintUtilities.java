/*
 * Prints one component on a single page. print() shows the printer dialog and, only when the user
 * confirms, runs the job, which calls back print(Graphics, PageFormat, int). That callback moves
 * to the imageable area and scales the component down to fit, never up. Printer errors are written
 * to standard output instead of being thrown.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a component, scaled to fit the page.
 */
public class PrintUtilities implements Printable {

    private Component component;

    public static void printComponent(Component component) {
        new PrintUtilities(component).print();
    }

    public PrintUtilities(Component component) {
        this.component = component;
    }

    public void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException pe) {
                System.out.println("Error printing: " + pe);
            }
        }
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // Only page index 0 exists, so the job stops after one page.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // A 1000x500 component on a 500x700 imageable area gives min(0.5, 1.4) = 0.5, so it prints
        // at half size. A component that already fits keeps a scale of 1.0.
        double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / component.getWidth(),
                                              pageFormat.getImageableHeight() / component.getHeight()));
        g2.scale(scale, scale);
        component.printAll(g2);
        return PAGE_EXISTS;
    }
}
