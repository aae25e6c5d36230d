/*
 * Prints the tape onto an image, using the print button's action listener, which is also its
 * Printable, with a page only four rows tall. The test checks the page count and counts dark
 * pixels. It also checks the error shown when no printer is present and the page format built from
 * stored page settings.
 */
package net.lanvivio.superbcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Printing the tape and the saved page. */
class PrintTest {
	@BeforeEach
	void clear() throws Exception {
		App.reset();
	}

	@Test
	void printsEveryRowOverAsManyPagesAsItNeeds() throws Exception {
		// Ten additions fill pages 0 to 2 at four rows per page, so page 2 exists and page 3 does
		// not.
		for (int i = 0; i < 10; i++)
			App.press("8 +");
		Printable tape = (Printable) SuperbCalc.printButton.getActionListeners()[0];
		PageFormat page = new PageFormat();
		Paper paper = new Paper();
		int rowHeight = SuperbCalc.tapeList.getFixedCellHeight();
		int rowWidth = SuperbCalc.tapeList.getFixedCellWidth();
		paper.setImageableArea(10, 10, rowWidth, rowHeight * 4);
		page.setPaper(paper);
		BufferedImage image = new BufferedImage(rowWidth + 20, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Fills the image with white, the default colour of a new image's graphics, so printed
		// text shows as dark pixels.
		g.fillRect(0, 0, rowWidth + 20, 792);
		assertEquals(Printable.PAGE_EXISTS, (int) App.edt(() -> tape.print(g, page, 2)));
		assertEquals(Printable.NO_SUCH_PAGE, (int) App.edt(() -> tape.print(g, page, 3)));
		// Page 2 holds the last rows, drawn from the top margin at y 10.
		assertTrue(dark(image, 10, 10 + rowWidth, rowHeight * 2) > 20);
		// a row wider than the page is scaled down: its operator at the right end is printed
		paper.setImageableArea(10, 10, rowWidth / 2, rowHeight * 4);
		page.setPaper(paper);
		g.fillRect(0, 0, rowWidth + 20, 792);
		assertEquals(Printable.PAGE_EXISTS, (int) App.edt(() -> tape.print(g, page, 0)));
		// Half the width halves the row, so its right end falls between 3/8 and 1/2 of a row width
		// from the margin. With a 200-pixel row that is columns 85 to 109.
		assertTrue(dark(image, 10 + rowWidth * 3 / 8, 10 + rowWidth / 2, rowHeight) > 5);
	}

	/** The dark pixels in the columns from x0 to x1 of the rows printed from the top of the page. */
	static int dark(BufferedImage image, int x0, int x1, int height) {
		int dark = 0;
		// A pixel counts as dark when its blue channel is below 128. Rows are counted from y 10,
		// the top of the imageable area.
		for (int x = x0; x < x1; x++)
			for (int y = 10; y < 10 + height; y++)
				if ((image.getRGB(x, y) & 0xff) < 128)
					dark++;
		return dark;
	}

	@Test
	void withoutAPrinterItSaysSo() throws Exception {
		App.press("8 +");
		// The click is queued so that App.answer can answer the error message it shows.
		EventQueue.invokeLater(() -> SuperbCalc.printButton.doClick(0));
		assertTrue(App.answer(0).startsWith("Error printing the tape"));
	}

	@Test
	void savedPageComesBack() throws Exception {
		SuperbCalc.config.setProperty("page.orientation", String.valueOf(PageFormat.LANDSCAPE));
		SuperbCalc.config.setProperty("page.width", "300");
		SuperbCalc.config.setProperty("page.height", "500");
		SuperbCalc.config.setProperty("page.x", "20");
		SuperbCalc.config.setProperty("page.y", "30");
		SuperbCalc.config.setProperty("page.w", "200");
		SuperbCalc.config.setProperty("page.h", "400");
		// The paper keeps its stored width in landscape, and the imageable area comes from page.x,
		// page.y, page.w and page.h.
		PageFormat page = SuperbCalc.createPageFormat();
		assertEquals(PageFormat.LANDSCAPE, page.getOrientation());
		assertEquals(300, page.getPaper().getWidth());
		assertEquals(400, page.getPaper().getImageableHeight());
		assertEquals(30, page.getPaper().getImageableY());
	}
}
