/*
 * Checks PDFGenerator output by reading the written files back with the iText reader and text
 * extractor. It covers content in call order, metadata, inserting another PDF, scaling of images,
 * repeating table headers across pages, and a table file that cannot be read. Helpers write
 * tab-separated tables and blank PNG images into the temporary folder.
 */
package de.dalrador.golm.common.pdf.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

public class PDFGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildsDocumentInCallOrder() throws Exception {
        // Builds the two-page PDF that the main document inserts after its first page.
        File other = tmp.newFile("other.pdf");
        PDFGenerator inner = new PDFGenerator(other);
        inner.addParagraph("Inserted page", PDFGenerator.console, Element.ALIGN_LEFT);
        inner.newPage();
        inner.addParagraph("Second inserted page", PDFGenerator.console, Element.ALIGN_RIGHT);
        inner.writeDocumentToFile();

        File out = tmp.newFile("out.pdf");
        PDFGenerator gen = new PDFGenerator(out);
        // The assertions expect the first argument as the document title and the fourth as the
        // author.
        gen.addMetaData("Report", "Tests", "pdf", "Tester");
        gen.addHeaderLine("Main header", Element.ALIGN_CENTER);
        gen.addSubHeaderLine("Sub header", Element.ALIGN_LEFT);
        gen.addParagraph("Body text", PDFGenerator.smallRegular, Element.ALIGN_LEFT);
        // The limit of 3 is expected to give only the header and the first two rows, so it counts
        // the header line.
        gen.addTable(table("Name\tValue", 3), 3);
        gen.addImage(image(1000));
        gen.addImage(image(200));
        gen.newPage();
        gen.insertPDF(other);
        gen.writeDocumentToFile();

        PdfReader reader = new PdfReader(out.getPath());
        assertEquals("Report", reader.getInfo().get("Title"));
        assertEquals("Tester", reader.getInfo().get("Author"));
        // Three pages means the newPage before insertPDF adds no blank page, and the two inserted
        // pages follow page one.
        assertEquals(3, reader.getNumberOfPages());
        String page1 = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(page1, page1.matches("(?s)Main header\nSub header\nBody text\nName Value\nrow1 cell1\nrow2 cell2\\s*"));
        assertEquals("Inserted page", PdfTextExtractor.getTextFromPage(reader, 2).trim());
        assertEquals("Second inserted page", PdfTextExtractor.getTextFromPage(reader, 3).trim());
        // I11 of the image matrix is the drawn width in points. The 1000-pixel image is expected
        // at 500 and the 200-pixel one unscaled.
        assertEquals("[500.0, 200.0]", imageWidths(reader, 1).toString());
    }

    @Test
    public void tableHeaderRepeatsOnEachPage() throws Exception {
        File out = tmp.newFile("long.pdf");
        PDFGenerator gen = new PDFGenerator(out);
        // 200 rows do not fit on one page. The limit of 1000 is above the 201 lines, so every row
        // is read.
        gen.addTable(table("Key\tAmount", 200), 1000);
        gen.writeDocumentToFile();

        PdfReader reader = new PdfReader(out.getPath());
        assertTrue(reader.getNumberOfPages() > 1);
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            // Every page must start with the header row, so the header repeats after each page
            // break.
            assertTrue(PdfTextExtractor.getTextFromPage(reader, page).startsWith("Key Amount\n"));
        }
        String last = PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages());
        assertTrue(last, last.trim().endsWith("row200 cell200"));
    }

    @Test
    public void unreadableTableIsLoggedAndDocumentStillWritten() throws Exception {
        File out = tmp.newFile("missing.pdf");
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The failed table read is reported on standard output, which is captured to check for the
        // FileNotFoundException.
        System.setOut(new PrintStream(buffer, true));
        try {
            PDFGenerator gen = new PDFGenerator(out);
            gen.addHeaderLine("Before", Element.ALIGN_LEFT);
            gen.addTable(new File(tmp.getRoot(), "absent.tsv"), 10);
            gen.addParagraph("After", PDFGenerator.smallRegular, Element.ALIGN_LEFT);
            gen.writeDocumentToFile();
        } finally {
            System.setOut(stdout);
        }
        assertTrue(buffer.toString().contains("java.io.FileNotFoundException"));
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(out.getPath()), 1);
        assertTrue(text, text.startsWith("Before\n"));
        assertTrue(text, text.endsWith("After"));
        // No row text may appear, so nothing of the missing table is added, while the content
        // before and after it is still written.
        assertFalse(text, text.contains("row"));
    }

    /**
     * Writes the header line, then rows "rowN", a tab and "cellN" for N from 1 to rows, each
     * ending in a newline.
     */
    private File table(String header, int rows) throws Exception {
        StringBuilder b = new StringBuilder(header).append('\n');
        for (int i = 1; i <= rows; i++) {
            b.append("row").append(i).append('\t').append("cell").append(i).append('\n');
        }
        File f = tmp.newFile();
        Files.write(f.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private File image(int width) throws Exception {
        File f = tmp.newFile(width + ".png");
        // A black image 40 pixels high. Only its width matters to the tests.
        ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static List<Float> imageWidths(PdfReader reader, int page) throws Exception {
        final List<Float> widths = new ArrayList<Float>();
        // Only renderImage records anything. The text callbacks are left empty.
        new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
            public void renderImage(ImageRenderInfo info) {
                widths.add(info.getImageCTM().get(Matrix.I11));
            }
            public void beginTextBlock() {
            }
            public void renderText(TextRenderInfo info) {
            }
            public void endTextBlock() {
            }
        });
        return widths;
    }
}
